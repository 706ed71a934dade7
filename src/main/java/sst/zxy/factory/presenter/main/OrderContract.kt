/*
 * Contract for orders: the presenter fetches all orders or only those of a given type string, and
 * both results arrive as an OrderCard.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.mine.OrderCard

interface OrderContract {
    interface View : BaseContract.View<Presenter> {
        fun onGetOrderAllSuccess(data: OrderCard)
        fun onGetOrderTypeSuccess(data: OrderCard)
    }

    interface Presenter : BaseContract.Presenter {
        fun getOrderAll()

        fun getOrderType(type: String)
    }
}
