/*
 * Declares the life-circle presenter calls getLife and getLifeType(type), each answered on the
 * view with a LifeCard through its own success callback.
 */
package com.example.factory.presenter.life

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.life.LifeCard

interface LifeContract {

    interface Presenter : BaseContract.Presenter {
        fun getLife()
        fun getLifeType(type: String)

    }

    interface View : BaseContract.View<Presenter> {
        fun onGetLifeSuccess(card: LifeCard)
        fun onGetLifeTypeSuccess(card: LifeCard)

    }
}
