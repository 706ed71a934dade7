/*
 * Declares the registration presenter's two requests and the view callbacks that receive their
 * LogoutCard results, with one callback per request.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.RegisterModel
import com.example.factory.model.card.mine.LogoutCard

interface RegisterContract {
    interface Presenter : BaseContract.Presenter {
        fun register(model: RegisterModel)
        fun getAuthCode(phone: String)
    }

    interface View : BaseContract.View<Presenter> {
        fun onRegisterSuccess(commonRspCard: LogoutCard)
        fun onGetAuthCodeSuccess(data: LogoutCard)
    }
}
