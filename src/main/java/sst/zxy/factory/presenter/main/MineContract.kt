/*
 * Contract for the personal page: the presenter loads user info, checks the login type and logs
 * out, and the view has one success callback for each.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.mine.LoginTypeCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.UserInfoCard

interface MineContract {
    interface View : BaseContract.View<Presenter> {
        fun onGetUserInfoSuccess(data: UserInfoCard)
        fun onIsWxLoginSuccess(data: LoginTypeCard)
        fun onLogoutSuccess(data: LogoutCard)
    }

    interface Presenter : BaseContract.Presenter {
        fun getUserInfo()
        fun isWxLogin()
        fun logout()
    }
}
