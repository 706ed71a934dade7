/*
 * Sends a status change for one appointment through MineHelper.service and passes the LogoutCard
 * reply to the callback; both nullable arguments go to the service call unchecked.
 */
package com.example.factory.helper

import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal suspend fun updateAppointmentMine(status: String?, appointmentId: String?, callback: DataSource.Callback<LogoutCard>) {
    try {
        val response = withContext(Dispatchers.IO) {
            MineHelper.service.updateAppointment(status, appointmentId).execute()
        }
        if (response.isSuccessful) {
            response.body()?.let { callback.onDataLoaded(it) }
        } else {
            callback.onDataNotAvailable()
        }
    } catch (e: Exception) {
        // Also reached if onDataLoaded throws, so the callback can receive both calls.
        callback.onDataNotAvailable()
    }
}
