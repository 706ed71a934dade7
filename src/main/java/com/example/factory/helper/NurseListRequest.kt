/*
 * Fetches the nurse list with no parameters and passes the NurseListCard to the callback. run()
 * must be called from a coroutine, and it performs one blocking request on Dispatchers.IO.
 */
package com.example.factory.helper

import com.example.factory.model.card.main.NurseListCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal class NurseListRequest(private val callback: DataSource.Callback<NurseListCard>) {
    suspend fun run() {
        try {
            run {
                val response = withContext(Dispatchers.IO) {
                    MainHelper.service.nurseList().execute()
                }
                if (response.isSuccessful) {
                    // An empty body ends the request without notifying the callback
                    val card: NurseListCard = response.body()
                        ?: return
                    callback.onDataLoaded(card)
                } else {
                    callback.onDataNotAvailable()
                }
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }

}
