/*
 * Fetches all orders, or the orders of one type, through MineHelper and passes each resulting
 * OrderCard to the view. Both requests return a Job that is kept in mNetCallList, so destroy can
 * cancel whatever is still running and then drop the list.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.card.mine.OrderCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class OrderPresenter(private val view: OrderContract.View) :
    BasePresenter<OrderContract.View>(view), OrderContract.Presenter {
    private var mNetCallList: MutableList<Job>? = mutableListOf()
    override fun getOrderAll() {
        val getOrderAll = MineHelper.getOrderAll(object : DataSource.Callback<OrderCard> {
            override fun onDataLoaded(t: OrderCard) {
                view.onGetOrderAllSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(getOrderAll)
    }

    /**
     * type is passed to MineHelper unchanged; the result goes to onGetOrderTypeSuccess rather than
     * onGetOrderAllSuccess, so the view can tell the two lists apart.
     */
    override fun getOrderType(type: String) {
        val getOrderType = MineHelper.getOrderType(type,object : DataSource.Callback<OrderCard> {
            override fun onDataLoaded(t: OrderCard) {
                view.onGetOrderTypeSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(getOrderType)
    }

    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { call ->
            call.cancel()
        }
        mNetCallList = null
    }
}
