/*
 * Loads all orders off the main thread, logs the raw response and passes the OrderCard to the
 * callback, or calls onDataNotAvailable on a failed status or an exception.
 */
package com.example.factory.helper

import android.util.Log

import com.example.factory.model.card.mine.OrderCard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

suspend fun getOrderAll(callback: DataSource.Callback<OrderCard>) {
  try{
    val response= withContext(Dispatchers.IO){
      MineHelper.service.getOrderAll().execute()
    }
    if(response.isSuccessful){
      Log.e("MainHelper",response.toString())
      // A null body on success reaches neither callback method.
      response.body()?.let {
        callback.onDataLoaded(it)
      }
    }else{
      callback.onDataNotAvailable()
    }
  }catch(e:Exception){
    callback.onDataNotAvailable()
  }
}
