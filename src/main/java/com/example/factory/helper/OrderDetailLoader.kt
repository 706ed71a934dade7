/*
 * Fetches one order's detail by orderId off the caller's thread and reports it through a
 * DataSource callback. A successful response sends its body to onDataLoaded, and a failed status
 * or any exception calls onDataNotAvailable.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.mine.OrderDetailCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

class OrderDetailLoader(private val orderId: String, private val callback: DataSource.Callback<OrderDetailCard>) {

    suspend fun load() {
        try {
            val response = withContext(Dispatchers.IO) {
                MineHelper.service.getOrderDetail(orderId).execute()
            }
            try {
                if (response.isSuccessful) {
                    Log.e("MainHelper", response.toString())
                    val orderDetailCard = response.body()
                    // A successful response with a null body calls neither callback method.
                    orderDetailCard?.let {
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
