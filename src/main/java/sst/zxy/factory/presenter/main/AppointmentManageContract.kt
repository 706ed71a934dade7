/*
 * Links an appointment view with its presenter, which loads appointment data or changes one
 * appointment's status and reports success through the matching view callback.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.mine.AppointmentManageCard
import com.example.factory.model.card.mine.LogoutCard

interface AppointmentManageContract {
    interface View : BaseContract.View<Presenter> {
        fun onGetAppointmentManageSuccess(data: AppointmentManageCard)
        fun onUpdateAppointmentSuccess(data: LogoutCard)
    }

    interface Presenter : BaseContract.Presenter {
        fun getAppointmentManage()

        fun updateAppointment(status: String, appointmentId: String)
    }
}
