/*
 * Forwards appointment requests to MineHelper and relays each successful result to the view. Each
 * request returns a coroutine Job, which is kept in a shared list so that destroy can cancel every
 * one still tracked.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.card.mine.AppointmentManageCard
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class AppointmentManagePresenter(private val view: AppointmentManageContract.View) :
    BasePresenter<AppointmentManageContract.View>(view), AppointmentManageContract.Presenter {

    /**
     * Null after destroy. From then on the safe-call adds skip the whole expression, argument
     * included, so no new request starts.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()

    override fun getAppointmentManage() {
        mNetCallList?.add(MineHelper.getAppointmentManage(object : DataSource.Callback<AppointmentManageCard> {
            override fun onDataLoaded(t: AppointmentManageCard) {
                view.onGetAppointmentManageSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    override fun updateAppointment(status: String, appointmentId: String) {
        mNetCallList?.add(MineHelper.updateAppointment(status, appointmentId, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onUpdateAppointmentSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    /**
     * Cancels the tracked jobs after the base teardown, then drops the list so later calls do
     * nothing.
     */
    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { it.cancel() }
        mNetCallList = null
    }
}
