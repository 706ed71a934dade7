/*
 * Declares one request for an order's service rate by order_sn and the view callback that receives
 * the resulting ServiceRateCard.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.mine.ServiceRateCard

interface ServiceRateContract {
    interface Presenter : BaseContract.Presenter {
        fun getServiceRate(order_sn: String)
    }

    interface View : BaseContract.View<Presenter> {
        fun onGetServiceRateSuccess(data: ServiceRateCard)
    }
}
