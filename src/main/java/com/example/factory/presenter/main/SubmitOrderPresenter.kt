/*
 * Drives checkout through MainHelper. submitOrder creates the order, and then wechatPay or
 * IntegralPay pays for it by order number, each forwarding its card to the view. The presenter
 * does not chain these calls, so the view must supply the order number itself. All three requests
 * add their Job to mNetCallList, which destroy cancels and then clears.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MainHelper
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

//提交订单
class SubmitOrderPresenter(private val view: SubmitOrderContract.View) :
    BasePresenter<SubmitOrderContract.View>(view), SubmitOrderContract.Presenter {
    //单独 网络请求实例化集合
    private var mNetCallList: MutableList<Job>? = ArrayList()

    //微信支付
    override fun wechatPay(orderNo: String) {
        // The WechaPayCard goes to the view unchanged, since nothing here inspects it before
        // onWechaPaySuccess.
        val job = MainHelper.wechatPay(orderNo, object : DataSource.Callback<WechaPayCard> {
            override fun onDataLoaded(t: WechaPayCard) {
                view.onWechaPaySuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(job)
    }

    //积分兑换
    override fun IntegralPay(order_sn: String) {
        val job = MainHelper.IntegralPay(order_sn, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onIntegralPaySuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(job)
    }

    override fun submitOrder(model: OrderSubmitModel) {
        val job = MainHelper.submitOrder(model, object : DataSource.Callback<OrderSubmitCard> {
            override fun onDataLoaded(t: OrderSubmitCard) {
                view.onGetOrderSubmitSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(job)
    }

    override fun destroy() {
        super.destroy()
        //网络请求关闭
        mNetCallList?.let {
            for (job in it) {
                job.cancel()
            }
        }
        // Once the list is null, a repeated destroy does nothing, and payments started afterwards
        // are not recorded.
        mNetCallList = null;
    }
}
