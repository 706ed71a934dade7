/*
 * Fetches the characteristic-service card and reports it through a DataSource callback; an error
 * status or any thrown exception becomes onDataNotAvailable.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.main.CharServiceCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import sst.zxy.common.factory.data.DataSource

suspend fun loadCharacteristicService(callback: DataSource.Callback<CharServiceCard>) {
    try {
        val response: Response<CharServiceCard> =
            withContext(Dispatchers.IO) { MainHelper.service.getCharacteristicService().execute() }
        if (response.isSuccessful) {

            Log.e("MainHelper",response.toString())
            // A successful response with a null body calls neither callback method.
            response.body()?.let {  callback.onDataLoaded(it) }
        } else {
            callback.onDataNotAvailable()
        }

    } catch (e: Exception) {
        callback.onDataNotAvailable()
    }
}
