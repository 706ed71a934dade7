/*
 * Loads classification data and search results from the remote service and reports them to a
 * DataSource callback on the main thread. Each call launches a main-thread coroutine, runs the
 * blocking execute() on the IO dispatcher, and passes a successful body to onDataLoaded. Non-2xx
 * responses and thrown exceptions both go to onDataNotAvailable.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.classify.ClassifyCard
import com.example.factory.model.card.classify.ClassifySearchCard
import com.example.factory.net.Network
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

object ClassifyHelper {
    /**
     * Created once, when the object first loads, and shared by both methods.
     */
    private val service = Network.remote()

    /**
     * Returns the launched Job; GlobalScope binds it to no lifecycle.
     */
    fun getClassify(callback: DataSource.Callback<in ClassifyCard>) = GlobalScope.launch(Dispatchers.Main) {
        try {
            // Keeps the blocking call off the main thread, resuming on Main before callbacks run.
            val response = withContext(Dispatchers.IO) {
                service.getClassify().execute()
            }

            if (response.isSuccessful) {
                Log.e("MainHelper",response.toString())
                // 返回成功
                response.body()?.let { callback.onDataLoaded(it) }
            } else {
                // 请求返回数据，但是Code不是2xx
                callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            // 网络或解析异常，直接告知调用者
            callback.onDataNotAvailable()
        }
    }

    /**
     * Same flow as getClassify, with the search text passed unchanged.
     */
    fun searchClassify(content: String, callback: DataSource.Callback<in ClassifySearchCard>) = GlobalScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) {
                service.searchClassify(content).execute()
            }

            if (response.isSuccessful) {
                Log.e("MainHelper",response.toString())
                // 返回成功
                response.body()?.let { callback.onDataLoaded(it) }
            } else {
                // 请求返回数据，但是Code不是2xx
                callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            // 网络或解析异常，直接告知调用者
            callback.onDataNotAvailable()
        }
    }
}
