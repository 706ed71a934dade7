/*
 * Contract for login: the presenter logs in with a LoginModel or fetches an auth code for a phone,
 * and the view receives each LogoutCard result.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.LoginModel
import com.example.factory.model.card.mine.LogoutCard

interface LoginContract {
    interface View : BaseContract.View<Presenter> {
        fun onLoginSuccess(card: LogoutCard)

        fun onGetAuthCodeSuccess(data: LogoutCard)
    }

    interface Presenter : BaseContract.Presenter {
        fun login(model: LoginModel)

        fun getAuthCode(phone: String)
    }
}
