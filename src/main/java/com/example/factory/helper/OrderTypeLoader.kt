/*
 * Loads orders of the given type the same way as the other loaders: the blocking request runs on
 * Dispatchers.IO, then the callback gets the body or onDataNotAvailable.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.mine.OrderCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

class OrderTypeLoader(private val type: String, private val callback: DataSource.Callback<OrderCard>) {

    suspend fun load() {
        try {
            val response = withContext(Dispatchers.IO) {
                MineHelper.service.getOrderType(type).execute()
            }
            try {
                if (response.isSuccessful) {
                    // Logs the whole response at error level on every success, whatever the body
                    // holds.
                    Log.e("MainHelper", response.toString())
                    val orderCard = response.body()
                    // With a null body, no callback method is called.
                    orderCard?.let {
                        callback.onDataLoaded(it)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }
}
