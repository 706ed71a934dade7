/*
 * Loads one service item's detail from the remote service and reports it through a DataSource
 * callback. The blocking execute() call runs on the IO dispatcher inside a coroutine started on
 * Main, so every callback method runs on the main thread.
 */
package com.example.factory.helper

import android.util.Log

import com.example.factory.model.card.main.ServiceItemDetailCard
import com.example.factory.net.Network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

object ServiceItemDetailHelper {
    private val service = Network.remote()
    /**
     * The returned Job lets the caller cancel the request.
     */
    fun getServiceItemDetail(serviceId:String,callback: DataSource.Callback<in ServiceItemDetailCard>): Job
    = GlobalScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.getServiceItemDetail(serviceId).execute()
            }
            // Any non-2xx HTTP status counts as unavailable.
            if (response.isSuccessful) {
                Log.e("MainHelper", response.toString())
                response.body()?.let { callback.onDataLoaded(it) }
            }else{
                callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            // Network and parsing exceptions are reported the same way as an unsuccessful
            // response.
            callback.onDataNotAvailable()
        }
    }
}
