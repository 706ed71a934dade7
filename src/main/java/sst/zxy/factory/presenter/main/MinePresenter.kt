/*
 * Drives the personal page through three independent MineHelper requests for user info, login type
 * and logout, forwarding each successful result to its view callback. Every request's Job joins
 * one shared list. The calls may run in any order, and destroy cancels all of them together.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.card.mine.LoginTypeCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.UserInfoCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class MinePresenter(private val view: MineContract.View) :
    BasePresenter<MineContract.View>(view), MineContract.Presenter {

    /**
     * Nulled by destroy. Later calls then skip the helper request, because the safe call does not
     * evaluate its argument.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()

    override fun getUserInfo() {
        mNetCallList?.add(MineHelper.getUserInfo(object : DataSource.Callback<UserInfoCard> {
            override fun onDataLoaded(t: UserInfoCard) {
                view.onGetUserInfoSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    override fun isWxLogin() {
        mNetCallList?.add(MineHelper.isWxLogin(object : DataSource.Callback<LoginTypeCard> {
            override fun onDataLoaded(t: LoginTypeCard) {
                view.onIsWxLoginSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    override fun logout() {
        mNetCallList?.add(MineHelper.logout(object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onLogoutSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    /**
     * Cancels everything still running, including a pending logout.
     */
    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { it.cancel() }
        mNetCallList = null
    }
}
