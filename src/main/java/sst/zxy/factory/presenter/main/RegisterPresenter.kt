/*
 * Registers a user and requests an auth code for a phone number through MineHelper, forwarding
 * each LogoutCard result to the view. Each returned Job is kept in mNetCallList until destroy
 * cancels it and clears the list.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.api.RegisterModel
import com.example.factory.model.card.mine.LogoutCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class RegisterPresenter(val view: RegisterContract.View) :
    BasePresenter<RegisterContract.View>(view), RegisterContract.Presenter {
    private var mNetCallList: MutableList<Job>? = mutableListOf()
    override fun register(model: RegisterModel) {
        // start() from BasePresenter runs only before register; getAuthCode does not call it.
        start()
        val register = MineHelper.register(model,object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) {
                view.onRegisterSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        })
        mNetCallList?.add(register)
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
     * Cancels each stored Job after the base cleanup; once the list is null, later requests are
     * not tracked.
     */
    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { call ->
            call.cancel()
        }
        mNetCallList = null
    }
}
