/*
 * Claims a coupon for a service through MainHelper.service and hands the resulting LogoutCard to
 * the callback. run() must be called from a coroutine. Only the blocking execute() moves to
 * Dispatchers.IO, so the callback fires on the caller's context.
 */
package com.example.factory.helper

import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sst.zxy.common.factory.data.DataSource

internal class LingQuCouponRequest(private val couponId: String, private val servicesId: String, private val callback: DataSource.Callback<LogoutCard>) {
    suspend fun run() {
        try {
            run {
                val response = withContext(Dispatchers.IO) {
                    MainHelper.service.lingQuCoupon(couponId, servicesId).execute()
                }
                // isSuccessful covers HTTP 2xx codes. Any other status is reported as no data.
                if (response.isSuccessful) {
                    // An empty body ends the request without notifying the callback
                    val card: LogoutCard = response.body()
                        ?: return
                    callback.onDataLoaded(card)
                } else {
                    callback.onDataNotAvailable()
                }
            }
        } catch (e: Exception) {
            callback.onDataNotAvailable()
        }
    }
}
