/*
 * Requests the home coupon card and passes the parsed body to the callback, or signals
 * onDataNotAvailable on an unsuccessful status or exception.
 */
package com.example.factory.helper

import android.util.Log
import com.example.factory.model.card.main.HomeCouponCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import sst.zxy.common.factory.data.DataSource

suspend fun loadCoupon(callback: DataSource.Callback<HomeCouponCard>) {
    try {
        val response: Response<HomeCouponCard> =
            withContext(Dispatchers.IO) { MainHelper.service.getCoupon().execute() }
        if (response.isSuccessful) {
            Log.e("MainHelper",response.toString())
            // A null body on success triggers no callback.
            response.body()?.let { callback.onDataLoaded(it) }
        } else {
            callback.onDataNotAvailable()
        }
    } catch (e: Exception) {
        callback.onDataNotAvailable()
    }
}
