/*
 * Claims a coupon through MainHelper and hands the returned card to the view unchanged. The Job of
 * each claim is kept in mNetCallList, so destroy can cancel any claim still running before it
 * nulls the list.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MainHelper
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

//首页优惠券
class LinQuCouponPresenter(private val view: LinQuCouponContract.View) :
    BasePresenter<LinQuCouponContract.View>(view), LinQuCouponContract.Presenter {
    //单独 网络请求实例化集合
    private var mNetCallList: MutableList<Job>? = ArrayList()

    //领取优惠券
    override fun lingQuCoupon(couponId: String, servicesId: String) {
        val job =
            MainHelper.lingQuCoupon(couponId, servicesId, object : DataSource.Callback<LogoutCard> {
                override fun onDataLoaded(t: LogoutCard) {
                    view.onLinQuCouponSuccess(t)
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
        mNetCallList = null;
    }
}
