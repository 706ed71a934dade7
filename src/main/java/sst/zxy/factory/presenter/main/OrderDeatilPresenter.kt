/*
 * Loads one order's detail, submits an order, and starts WeChat or integral payment by handing
 * each request to MainHelper or MineHelper with a callback. Each helper call returns a Job that is
 * stored in mNetCallList, and each callback passes the loaded card straight to the matching view
 * method. destroy cancels every stored Job and drops the list, so it should be the last call the
 * presenter gets.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MainHelper
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.OrderDetailCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class OrderDeatilPresenter(private val view: OrderDetailContract.View) :
    BasePresenter<OrderDetailContract.View>(view), OrderDetailContract.Presenter {
    /**
     * Jobs of the requests started by this presenter; it is null once destroy has run, after which
     * the ?. add calls store nothing.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()
    override fun getOrderDetail(orderId: String){
        val getOrderDetail = MineHelper.getOrderDetail(orderId, object : DataSource.Callback<OrderDetailCard> {
            override fun onDataLoaded(t: OrderDetailCard) {
                view.onGetOrderDetailSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        // Recorded so that destroy can cancel the request if it is still running when destroy is
        // called.
        mNetCallList?.add(getOrderDetail)
    }

    override fun submitOrder(model: OrderSubmitModel){
        val submitOrder = MainHelper.submitOrder(model, object : DataSource.Callback<OrderSubmitCard> {
            override fun onDataLoaded(t: OrderSubmitCard) {
                view.onGetOrderSubmitSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(submitOrder)
    }

    override fun wechatPay(orderNo: String) {
        val wechatPay = MainHelper.wechatPay(orderNo, object : DataSource.Callback<WechaPayCard> {
            override fun onDataLoaded(t: WechaPayCard) {
                view.onWechaPaySuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(wechatPay)
    }

    override fun IntegralPay(order_sn: String) {
        val IntegralPay = MainHelper.IntegralPay(order_sn, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onIntegralPaySuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(IntegralPay)
    }
    /**
     * super.destroy runs before the Jobs are cancelled; setting the list to null makes a second
     * destroy a no-op for the Jobs.
     */
    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { call ->
            call.cancel()
        }
        mNetCallList = null
    }
}
