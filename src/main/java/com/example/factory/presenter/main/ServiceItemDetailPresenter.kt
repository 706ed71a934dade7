/*
 * Fetches one service item's detail through ServiceItemDetailHelper and passes it to the view only
 * when the card's error code is 0. Unlike the other presenters here, this callback checks the
 * error code itself and sends any non-zero code to onDataNotAvailable. The Job is kept so that
 * destroy can cancel it.
 */
package com.example.factory.presenter.main

import android.util.Log
import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.ServiceItemDetailHelper
import com.example.factory.model.card.main.ServiceItemDetailCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class ServiceItemDetailPresenter(private val view: ServiceItemDetailContract.View) :
    BasePresenter<ServiceItemDetailContract.View>(view), ServiceItemDetailContract.Presenter {
    //单独 网络请求实例化集合
    private var mNetCallList: MutableList<Job>? = ArrayList()

    //获取服务项目详情
    override fun getServiceItemDetail(serviceId: String) {
        val job =
            ServiceItemDetailHelper.getServiceItemDetail(
                serviceId,
                object : DataSource.Callback<ServiceItemDetailCard> {
                    override fun onDataLoaded(t: ServiceItemDetailCard) {
                        Log.e("首页", t.error.toString())
                        // For example, error 0 reaches onServcieItemDetailSuccess, while error 1
                        // or any other value goes to onDataNotAvailable, and the success callback
                        // is not called.
                        if (t.error == 0) {
                            view.onServcieItemDetailSuccess(t)
                        } else {
                            onDataNotAvailable()
                        }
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
