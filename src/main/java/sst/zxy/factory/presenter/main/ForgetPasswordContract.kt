/*
 * Contract for password reset: the presenter submits a new password or asks for an auth code, and
 * the view gets a LogoutCard for each success.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.UpdatePasswordModel
import com.example.factory.model.card.mine.LogoutCard

interface ForgetPasswordContract {
    interface View : BaseContract.View<Presenter> {
        fun onUpdatePasswordSuccess(card: LogoutCard)
        fun onGetAuthCodeSuccess(data: LogoutCard)
    }

    interface Presenter : BaseContract.Presenter {
        fun updatePassword(model: UpdatePasswordModel)
        fun getAuthCode(phone: String)
    }
}
