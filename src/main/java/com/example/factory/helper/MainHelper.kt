package com.example.factory.helper

import android.util.Log

import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.WechaPayCard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

object MainHelper {
    fun submitOrder(model: OrderSubmitModel, callback: DataSource.Callback) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // execute() blocks the calling thread, so it runs on the IO dispatcher, while
                // callbacks run back on the main thread.
                val response = withContext(Dispatchers.IO) {
                    service.submitOrder(model).execute()
                }

                if (response.isSuccessful) {
                    Log.e("MainHelper", response.toString())
                    // An empty body reports neither success nor failure
                    val card: OrderSubmitCard = response.body() ?: return@launch
                    callback.onDataLoaded(card)
                } else {
                    // A non-2xx status and a thrown exception both end in onDataNotAvailable, so
                    // callers can't tell them apart.
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }

    /**
     * Follows the same threading and callback rules as submitOrder, keyed by the order number.
     */
    fun wechatPay(orderNo: String, callback: DataSource.Callback) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val weCha = withContext(Dispatchers.IO) {
                    service.wechatPay(orderNo).execute()
                }

                if (weCha.isSuccessful) {
                    Log.e("MainHelper", weCha.toString())
                    // An empty body reports neither success nor failure
                    val card: WechaPayCard = weCha.body() ?: return@launch
                    callback.onDataLoaded(card)
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }
}
