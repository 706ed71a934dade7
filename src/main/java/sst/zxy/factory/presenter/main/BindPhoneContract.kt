/*
 * Contract for binding a phone: the presenter submits a BindPhoneModel or requests an auth code,
 * and the view gets a LogoutCard back for each success.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.BindPhoneModel
import com.example.factory.model.card.mine.LogoutCard

interface BindPhoneContract {
    interface View : BaseContract.View<Presenter> {
        fun onBindPhoneSuccess(card: LogoutCard)
        fun onGetAuthCodeSuccess(data: LogoutCard)
    }

    interface Presenter : BaseContract.Presenter {
        fun bindPhone(model: BindPhoneModel)
        fun getAuthCode(phone: String)
    }
}
