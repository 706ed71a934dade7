/*
 * Fetches an auth code for a phone number on the IO dispatcher and passes the LogoutCard to the
 * callback, or calls onDataNotAvailable on a failed status or a thrown exception.
 */
package com.example.factory.helper

import android.util.Log

import com.example.factory.model.card.mine.LogoutCard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

suspend fun getAuthCode(phone:String,callback: DataSource.Callback<LogoutCard>) {
  try{
    val response= withContext(Dispatchers.IO){
      MineHelper.servicecode.getAuthCode(phone).execute()
    }
    if(response.isSuccessful){
      Log.e("MainHelper",response.toString())
      // A successful response with a null body calls neither callback method.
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
