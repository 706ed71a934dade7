/*
 * Fetches life-service card data from a remote service and passes it to a DataSource callback.
 * Each method starts a coroutine on the main dispatcher, runs the blocking request on the IO
 * dispatcher, then calls the callback back on the main thread. The returned Job lets a caller
 * cancel the request.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.life.LifeCard
import com.example.factory.net.Network
import com.example.factory.net.RemoteService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

object LifeHelper {

    /**
     * Created once, when the object is first used, and shared by both requests.
     */
    private val service: RemoteService = Network.remote()

    /**
     * 获取生活服务栏目
     */
    fun getLife(callback: DataSource.Callback<in LifeCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            val response = try {
                // execute() blocks, so it runs on the IO dispatcher; the result comes back to the
                // main dispatcher before any callback runs.
                withContext(Dispatchers.IO) {
                    service.getLife().execute()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
                // Ends the coroutine here, since there is no response to inspect after a failed
                // request.
                return@launch
            }
            try {
                if (response.isSuccessful) {
                    Log.e("MainHelper", response.toString())
                    val lifeCard = response.body()
                    // With a null body, neither callback method is called.
                    lifeCard?.let {
                        callback.onDataLoaded(lifeCard)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                // Exceptions thrown by onDataLoaded also end up here and are reported as
                // onDataNotAvailable.
                callback.onDataNotAvailable()
            }
        }
    }

    /**
     * 按类型获取生活服务栏目
     */
    fun getLifeType(type: String, callback: DataSource.Callback<in LifeCard>): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            val response = try {
                withContext(Dispatchers.IO) {
                    // Same flow as getLife, with type passed to the service unchanged.
                    service.getLifeType(type).execute()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
                return@launch
            }
            try {
                if (response.isSuccessful) {
                    Log.e("MainHelper", response.toString())
                    val lifeCard = response.body()
                    lifeCard?.let {
                        callback.onDataLoaded(lifeCard)
                    }
                } else {
                    callback.onDataNotAvailable()
                }
            } catch (e: Exception) {
                callback.onDataNotAvailable()
            }
        }
    }

}
