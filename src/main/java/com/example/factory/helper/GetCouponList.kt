/*
 * Loads the coupon list off the main thread and passes it to the callback, with failed statuses
 * and thrown exceptions both ending in onDataNotAvailable.
 */
package com.example.factory.helper

import com.example.factory.model.card.mine.CouponListCard

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import sst.zxy.common.factory.data.DataSource

suspend fun getCouponList(callback: DataSource.Callback<CouponListCard>){
  try{
    val response=withContext(Dispatchers.IO){
      MineHelper.service.getCouponList().execute()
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
