/*
 * Requests the service rate for one order number and hands the result to the callback, with the
 * same success, null-body and failure handling as the order loaders.
 */
package com.example.factory.helper

import com.example.factory.model.card.mine.ServiceRateCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

class ServiceRateLoader(private val orderSn: String, private val callback: DataSource.Callback<ServiceRateCard>) {

    suspend fun load() {
        try {
            val response = withContext(Dispatchers.IO) {
                MineHelper.service.getServiceRate(orderSn).execute()
            }
            try {
                // When isSuccessful is false, the callback gets onDataNotAvailable and the body is
                // never read.
                if (response.isSuccessful) {
                    val serviceRateCard = response.body()
                    serviceRateCard?.let {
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
