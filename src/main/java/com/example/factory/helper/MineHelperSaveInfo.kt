/*
 * Submits profile data through MineHelper.service. On success it logs the response and then hands
 * the LogoutCard body to the callback.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal suspend fun saveInfoMine(model: SaveInfoModel, callback: DataSource.Callback<LogoutCard>) {
    try {
        val response = withContext(Dispatchers.IO) {
            MineHelper.service.saveInfo(model).execute()
        }
        if (response.isSuccessful) {
            Log.e("MainHelper", response.toString())
            // A successful response with a null body calls neither callback method, so the caller
            // gets no reply.
            response.body()?.let { callback.onDataLoaded(it) }
        } else {
            callback.onDataNotAvailable()
        }
    } catch (e: Exception) {
        callback.onDataNotAvailable()
    }
}
