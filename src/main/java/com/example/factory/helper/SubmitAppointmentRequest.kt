/*
 * Submits an AppointmentSubmitModel through MainHelper.service and reports the returned LogoutCard
 * to the callback. The call blocks on Dispatchers.IO while run() is suspended. It then resumes on
 * the caller's context to notify the callback.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.api.AppointmentSubmitModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal class SubmitAppointmentRequest(private val model: AppointmentSubmitModel, private val callback: DataSource.Callback<LogoutCard>) {
    suspend fun run() {
        try {
            run {
                val response = withContext(Dispatchers.IO) {
                    MainHelper.service.submitAppointment(model).execute()
                }
                if (response.isSuccessful) {
                    // Logs the Response's string form at error level for every successful
                    // response, before the body is checked for null.
                    Log.e("MainHelper", response.toString())
                    // An empty body ends the request without notifying the callback
                    val card: LogoutCard = response.body()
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
