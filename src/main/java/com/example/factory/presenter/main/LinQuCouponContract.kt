/*
 * Declares the coupon-claim pair: the presenter claims a coupon for a service using two ids, and
 * the view gets the resulting LogoutCard.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.mine.LogoutCard

interface LinQuCouponContract {
    interface Presenter : BaseContract.Presenter {
        //领取优惠券
        fun lingQuCoupon(couponId: String, servicesId: String)
    }

    interface View : BaseContract.View<Presenter> {
        //领取优惠券
        fun onLinQuCouponSuccess(card: LogoutCard)
    }
}
