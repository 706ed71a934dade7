/*
 * Resets a password by sending an UpdatePasswordModel through MineHelper and requests auth codes
 * by phone number, and each successful load reaches the view. Both calls add their Job to one
 * list, which destroy cancels before discarding it.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.UpdatePasswordModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class ForgetPasswordPresenter(private val view: ForgetPasswordContract.View) :
    BasePresenter<ForgetPasswordContract.View>(view), ForgetPasswordContract.Presenter {

    /**
     * Null once destroyed. Each ?.add then short-circuits, so neither helper call runs.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()

    override fun updatePassword(model: UpdatePasswordModel) {
        mNetCallList?.add(MineHelper.updatePassword(model, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onUpdatePasswordSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    override fun getAuthCode(phone: String) {
        mNetCallList?.add(MineHelper.getAuthCode(phone, object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onGetAuthCodeSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    /**
     * Base cleanup runs first, then pending jobs are cancelled.
     */
    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { it.cancel() }
        mNetCallList = null
    }
}
