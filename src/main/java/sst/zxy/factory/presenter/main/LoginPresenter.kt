/*
 * Logs in by passing a LoginModel to MineHelper and fetches auth codes for a phone number,
 * delivering each successful LogoutCard to the matching view method. Both requests record their
 * Job in one list, which destroy cancels and releases.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.LoginModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class LoginPresenter(private val view: LoginContract.View) :
    BasePresenter<LoginContract.View>(view), LoginContract.Presenter {

    /**
     * After destroy this is null, so login and getAuthCode return without calling MineHelper.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()

    override fun login(model: LoginModel) {
        mNetCallList?.add(MineHelper.login(model, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onLoginSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    /**
     * Shares MineHelper.getAuthCode with the bind-phone and password-reset presenters.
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
