/*
 * Retrieves the service-item card and routes it to the DataSource callback, reporting unavailable
 * data on an error status or a thrown exception.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.main.ServiceItemCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import sst.zxy.common.factory.data.DataSource

suspend fun loadServiceItem(callback: DataSource.Callback<ServiceItemCard>) {
    try {
        val response: Response<ServiceItemCard> =
            withContext(Dispatchers.IO) { MainHelper.service.getServiceItem().execute() }
        if (response.isSuccessful) {
            Log.e("MainHelper",response.toString())
            // Success with a null body leaves the callback uncalled.
            response.body()?.let { callback.onDataLoaded(it) }
        } else {
            callback.onDataNotAvailable()
        }

    } catch (e: Exception) {
        callback.onDataNotAvailable()
    }
}
