package com.example.factory.helper

import android.util.Log

import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.net.Network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

object MineHelper {
    private val servicecode = Network.remote()
    fun verificationCode(phone: String, code: String, callback: DataSource.Callback<LogoutCard>): Job
    = GlobalScope.launch(Dispatchers.Main) {
        try {
            val response = withContext(Dispatchers.IO) {
                // execute() blocks until the reply arrives, so it runs on the IO dispatcher while
                // the callbacks still run on Main.
                servicecode.verificationCode(phone, code).execute()
            }
            if (response.isSuccessful) {
                Log.e("MainHelper", response.toString())
                // A successful reply with a null body calls neither callback.
                response.body()?.let { callback.onDataLoaded(it) }
            }else{
                callback.onDataNotAvailable()
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }
}
