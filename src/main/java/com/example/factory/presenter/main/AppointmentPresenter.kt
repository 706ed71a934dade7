/*
 * Runs the appointment screen's two requests through MainHelper and passes each loaded card
 * straight to the view. Every call keeps the Job that MainHelper returns in mNetCallList. destroy
 * cancels all of those jobs and drops the list, so the screen should call destroy when it goes
 * away. Jobs are never removed when they finish, so the list grows by one per request until
 * destroy.
 */
package com.example.factory.presenter.main

import android.util.Log
import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MainHelper
import com.example.factory.model.api.AppointmentSubmitModel
import com.example.factory.model.card.main.AppointmentCard
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class AppointmentPresenter(private val view: AppointmentContract.View) :
    BasePresenter<AppointmentContract.View>(view), AppointmentContract.Presenter {
    //单独 网络请求实例化集合
    private var mNetCallList: MutableList<Job>? = ArrayList()

    //提交预约
    override fun submitAppointment(model: AppointmentSubmitModel) {
        val job =
            MainHelper.submitAppointment(model, object : DataSource.Callback<LogoutCard> {
                override fun onDataLoaded(t: LogoutCard) {
                    Log.e("首页", t.error.toString())
                    view.onSubmitAppointmentSuccess(t)
                }

                override fun onDataNotAvailable() {

                }
            })
        mNetCallList?.add(job)
    }

    //获取所有咨询师
    override fun getAllConsultant() {
        val job =
            MainHelper.getAllConsultant(object : DataSource.Callback<AppointmentCard> {
                override fun onDataLoaded(t: AppointmentCard) {
                    Log.e("首页", t.error.toString())
                    view.onGetAllConsultantSuccess(t)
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
                // Cancelling a job that has already finished has no effect, so finished requests
                // left in the list need no special handling.
                job.cancel()
            }
        }
        // With the list null, a second destroy cancels nothing, and later ?.add calls record
        // nothing.
        mNetCallList = null;
    }
}
