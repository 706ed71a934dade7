/*
 * Contract for an integral list screen: calling getIntegralList on the presenter leads to
 * onGetIntegralListSuccess on the view.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.mine.IntegralListCard

interface IntegralListContract {
    interface View : BaseContract.View<Presenter> {
        fun onGetIntegralListSuccess(data: IntegralListCard)
    }

    interface Presenter : BaseContract.Presenter {

        fun getIntegralList()
    }
}
