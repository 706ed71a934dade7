/*
 * Pairs the order-detail presenter's four requests with the view callbacks that receive each
 * result: getOrderDetail feeds onGetOrderDetailSuccess, submitOrder feeds onGetOrderSubmitSuccess,
 * wechatPay feeds onWechaPaySuccess and IntegralPay feeds onIntegralPaySuccess.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.OrderDetailCard

interface OrderDetailContract {
    interface Presenter : BaseContract.Presenter {
        fun getOrderDetail(orderId: String)
        fun submitOrder(model: OrderSubmitModel)
        fun wechatPay(orderNo: String)
        fun IntegralPay(order_sn: String)
    }

    /**
     * The presenter calls these only when a request loads data, passing the card that the helper
     * returned.
     */
    interface View : BaseContract.View<Presenter> {
        fun onGetOrderDetailSuccess(data: OrderDetailCard)
        fun onGetOrderSubmitSuccess(card: OrderSubmitCard)
        fun onWechaPaySuccess(card: WechaPayCard)
        fun onIntegralPaySuccess(card: LogoutCard)
    }
}
