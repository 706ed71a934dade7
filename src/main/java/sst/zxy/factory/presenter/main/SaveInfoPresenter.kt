/*
 * Runs four independent MineHelper requests: loading the saved user info, sending an auth code,
 * verifying a phone and code, and saving a SaveInfoModel. None of them depends on another inside
 * the presenter, so any ordering between them is left to the caller. Each request's Job goes into
 * mNetCallList and each callback forwards its card to the matching view method; destroy cancels
 * all stored Jobs and nulls the list.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.SaveUserInfoCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class SaveInfoPresenter(private val view: SaveInfoContract.View) :
    BasePresenter<SaveInfoContract.View>(view), SaveInfoContract.Presenter {
    /**
     * Shared by all four requests; null after destroy.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()
    override fun getSaveUserInfo() {
        val getSaveUserInfo = MineHelper.getSaveUserInfo(object : DataSource.Callback<SaveUserInfoCard> {
            override fun onDataLoaded(t: SaveUserInfoCard) {
                view.onGetSaveUserInfoSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(getSaveUserInfo)
    }

    override fun getAuthCode(phone: String) {
        val getAuthCode = MineHelper.getAuthCode(phone,object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onGetAuthCodeSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(getAuthCode)
    }

    /**
     * phone and code are passed in that order, and the LogoutCard result goes to
     * onVerificationCodeSuccess.
     */
    override fun verificationCode(phone: String, code: String) {
        val verificationCode = MineHelper.verificationCode(phone, code,object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onVerificationCodeSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(verificationCode)
    }

    override fun saveInfo(model: SaveInfoModel) {
        val saveInfo = MineHelper.saveInfo(model, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onSaveInfoSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(saveInfo)
    }

    /**
     * Base cleanup runs first, then every Job still in the list is cancelled.
     */
    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { call ->
            call.cancel()
        }
        mNetCallList = null
    }
}
