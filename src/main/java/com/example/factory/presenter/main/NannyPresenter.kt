/*
 * Loads the nurse list, or one nurse's detail, through MainHelper and forwards each card to the
 * view without checking it. Both requests record their Job in mNetCallList, and destroy cancels
 * every recorded job before setting the list to null.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MainHelper
import com.example.factory.model.card.main.NurseDetailCard
import com.example.factory.model.card.main.NurseListCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class NannyPresenter(private val view: NannyContract.View) :
    BasePresenter<NannyContract.View>(view), NannyContract.Presenter {
    //单独 网络请求实例化集合
    private var mNetCallList: MutableList<Job>? = ArrayList()

    //获取找护工列表
    override fun nurseList() {
        val job =
            MainHelper.nurseList(object : DataSource.Callback<NurseListCard> {
                override fun onDataLoaded(t: NurseListCard) {
                    view.onNurseListSuccess(t)
                }

                override fun onDataNotAvailable() {

                }
            })
        mNetCallList?.add(job)
    }

    //获取护工详情
    override fun nurseDeatil(pId: String) {
        val job =
            MainHelper.nurseDeatil(pId, object : DataSource.Callback<NurseDetailCard> {
                override fun onDataLoaded(t: NurseDetailCard) {
                    view.onNurseDeatilSuccess(t)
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
        // A null list makes later ?.add calls and a repeated destroy do nothing.
        mNetCallList = null;
    }
}
