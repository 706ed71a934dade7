/*
 * Loads the integral list off the main thread and passes it to the callback, while a failed status
 * or any thrown exception calls onDataNotAvailable instead.
 */
package com.example.factory.helper

import com.example.factory.model.card.mine.IntegralListCard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

suspend fun getIntegralList(callback: DataSource.Callback<IntegralListCard>){
  try{
    // The blocking execute() call must stay inside the IO dispatcher.
    val response=withContext(Dispatchers.IO){
      MineHelper.service.getIntegralList().execute()
    }
    if(response.isSuccessful){
      response.body()?.let {
        callback.onDataLoaded(it)
      }
    }else{
      callback.onDataNotAvailable()
    }
  }catch (e:Exception){
    callback.onDataNotAvailable()
  }
}
