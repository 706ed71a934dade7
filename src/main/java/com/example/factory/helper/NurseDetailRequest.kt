/*
 * Loads a nurse's details for pId and passes the NurseDetailCard to the callback, or calls
 * onDataNotAvailable on failure. The network call runs on Dispatchers.IO inside run(), which has
 * to be invoked from a coroutine.
 */
package com.example.factory.helper

import com.example.factory.model.card.main.NurseDetailCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal class NurseDetailRequest(private val pId: String, private val callback: DataSource.Callback<NurseDetailCard>) {
    suspend fun run() {
        try {
            // run is inline, so the return on a null body leaves the member run() itself and skips
            // every callback.
            run {
                val response = withContext(Dispatchers.IO) {
                    MainHelper.service.nurseDeatil(pId).execute()
                }
                if (response.isSuccessful) {
                    // An empty body ends the request without notifying the callback
                    val card: NurseDetailCard = response.body()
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
