/*
 * Sends phone-binding and auth-code requests through MineHelper and passes each successful
 * LogoutCard to the view callback for that request. Jobs from both calls share one list, which
 * destroy cancels and then nulls.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.BindPhoneModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class BindPhonePresenter(private val view: BindPhoneContract.View) :
    BasePresenter<BindPhoneContract.View>(view), BindPhoneContract.Presenter {

    /**
     * Set to null by destroy, after which the safe call skips the MineHelper call entirely.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()

    override fun bindPhone(model: BindPhoneModel) {
        mNetCallList?.add(MineHelper.bindPhone(model, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onBindPhoneSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    /**
     * Uses the same MineHelper.getAuthCode call as the login and password presenters.
     */
    override fun getAuthCode(phone: String) {
        mNetCallList?.add(MineHelper.getAuthCode(phone, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onGetAuthCodeSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { it.cancel() }
        mNetCallList = null
    }
}
