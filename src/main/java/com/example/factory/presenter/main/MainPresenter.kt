/*
 * Starts each of the home screen's five loads through MainHelper and forwards each returned card
 * to its matching view callback. None of the five methods waits on another, so they can be called
 * in any order or more than once. Every returned Job goes into the shared mNetCallList, which
 * destroy cancels and then sets to null.
 */
package com.example.factory.presenter.main

import android.util.Log
import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MainHelper
import com.example.factory.model.card.main.BannerCard
import com.example.factory.model.card.main.CharServiceCard
import com.example.factory.model.card.main.HomeCouponCard
import com.example.factory.model.card.main.NewsCard
import com.example.factory.model.card.main.ServiceItemCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

//首页
class MainPresenter(private val view: MainContract.View) :
    BasePresenter<MainContract.View>(view), MainContract.Presenter {
    //单独 网络请求实例化集合
    private var mNetCallList: MutableList<Job>? = ArrayList()

    //获取特色服务
    override fun getCharacteristicService() {
        val job =
            MainHelper.getCharacteristicService(object : DataSource.Callback<CharServiceCard> {
                override fun onDataLoaded(t: CharServiceCard) {
                    // Only featured services and news log the card's error code. The card is
                    // forwarded whatever that code is, unlike the service item detail presenter,
                    // which checks for zero.
                    Log.e("首页", t.error.toString())
                    view.onGetCharServiceSuccess(t)
                }

                override fun onDataNotAvailable() {

                }
            })
        // Calling the same load twice adds a second Job, and both stay in the list until destroy.
        mNetCallList?.add(job)
    }

    //获取新闻
    override fun getNews() {
        val job = MainHelper.getNews(object : DataSource.Callback<NewsCard> {
            override fun onDataLoaded(t: NewsCard) {
                Log.e("首页", t.error.toString())
                view.onGetNewsSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(job)
    }

    //获取优惠券
    override fun getCoupon() {
        val job = MainHelper.getCoupon(object : DataSource.Callback<HomeCouponCard> {
            override fun onDataLoaded(t: HomeCouponCard) {
                view.onGetCouponSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(job)
    }

    override fun getBanner() {
        val job = MainHelper.getBanner(object : DataSource.Callback<BannerCard> {
            override fun onDataLoaded(t: BannerCard) {
                view.onGetBannerSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(job)
    }

    override fun getServiceItem() {
        val job = MainHelper.getServiceItem(object : DataSource.Callback<ServiceItemCard> {
            override fun onDataLoaded(t: ServiceItemCard) {
                view.onServcieItemSuccess(t)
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
        // After this, ?.add in every load does nothing, so a load begun after destroy is not
        // tracked for cancellation.
        mNetCallList = null;
    }
}
