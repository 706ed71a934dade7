/*
 * Declares a presenter that requests an auth code, checks a phone and code pair, saves a
 * SaveInfoModel and loads a SaveUserInfoCard, and a view with one success callback per request;
 * three of these callbacks carry a LogoutCard.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.SaveInfoModel
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.SaveUserInfoCard

interface SaveInfoContract {
    interface Presenter : BaseContract.Presenter {
        fun getAuthCode(phone: String)
        fun verificationCode(phone: String,code: String)
        fun saveInfo(model: SaveInfoModel)
        fun getSaveUserInfo()
    }

    interface View : BaseContract.View<Presenter> {
        fun onGetAuthCodeSuccess(data: LogoutCard)
        fun onVerificationCodeSuccess(data: LogoutCard)
        fun onSaveInfoSuccess(data: LogoutCard)
        fun onGetSaveUserInfoSuccess(data: SaveUserInfoCard)
    }
}
