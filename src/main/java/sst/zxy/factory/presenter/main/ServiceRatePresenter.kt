/*
 * Fetches the service rate for one order_sn through MineHelper and hands the ServiceRateCard to
 * the view. The request's Job is stored so that destroy can cancel it; after that the list is null
 * and nothing more is stored.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.card.mine.ServiceRateCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class ServiceRatePresenter(private val view: ServiceRateContract.View) :
    BasePresenter<ServiceRateContract.View>(view), ServiceRateContract.Presenter {
    private var mNetCallList: MutableList<Job>? = mutableListOf()
    override fun getServiceRate(order_sn: String) {
        val getServiceRate = MineHelper.getServiceRate(order_sn,object : DataSource.Callback<ServiceRateCard> {
            override fun onDataLoaded(t: ServiceRateCard) {
                view.onGetServiceRateSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        // The Job is stored even if it has already finished; cancelling a completed Job in destroy
        // has no effect.
        mNetCallList?.add(getServiceRate)
    }

    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { call ->
            call.cancel()
        }
        mNetCallList = null
    }
}
