/*
 * Declares the appointment screen's pair of interfaces: the presenter submits a booking or loads
 * all consultants, and the view receives each result as a card.
 */
package com.example.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.api.AppointmentSubmitModel
import com.example.factory.model.card.main.AppointmentCard
import com.example.factory.model.card.mine.LogoutCard

interface AppointmentContract {
    interface Presenter : BaseContract.Presenter {
        //提交预约
        fun submitAppointment(model: AppointmentSubmitModel)

        //获取所有咨询师
        fun getAllConsultant()
    }

    /**
     * Submission success arrives as a LogoutCard, the same card type used for coupon claims and
     * points payment.
     */
    interface View : BaseContract.View<Presenter> {
        //提交预约
        fun onSubmitAppointmentSuccess(card: LogoutCard)

        //获取所有咨询师成功
        fun onGetAllConsultantSuccess(card: AppointmentCard)
    }
}
