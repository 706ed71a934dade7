/*
 * Declares the service item detail pair: the presenter requests one item by serviceId, and the
 * view gets the ServiceItemDetailCard on success.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.main.ServiceItemDetailCard

interface ServiceItemDetailContract {
    interface Presenter : BaseContract.Presenter {
        //获取服务项目详情
        fun getServiceItemDetail(serviceId: String)
    }

    interface View : BaseContract.View<Presenter> {
        //获取服务项目详情
        fun onServcieItemDetailSuccess(card: ServiceItemDetailCard)
    }
}
