/*
 * Declares the checkout pair: the presenter submits an order and then pays for it with points or
 * through wechatPay, and the view gets a separate card for each outcome.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.LogoutCard

//提交订单
interface SubmitOrderContract {
    interface Presenter : BaseContract.Presenter {
        //积分兑换
        fun IntegralPay(order_sn: String)

        //微信支付
        fun wechatPay(orderNo: String)

        //提交订单 获取订单号
        fun submitOrder(model: OrderSubmitModel)
    }

    interface View : BaseContract.View<Presenter> {
        //积分兑换成功
        fun onIntegralPaySuccess(card: LogoutCard)

        //微信支付成功
        fun onWechaPaySuccess(card: WechaPayCard)

        //获取订单号成功
        fun onGetOrderSubmitSuccess(card: OrderSubmitCard)
    }
}
