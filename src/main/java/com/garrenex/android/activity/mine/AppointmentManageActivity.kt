/*
 * Shows the user's appointments as a list and lets each one be cancelled or confirmed through the
 * presenter. initData attaches the adapter to the RecyclerView and asks the presenter for the
 * list, and the reply comes back through onGetAppointmentManageSuccess. Each row's buttons call
 * updateAppointment with a status text and that row's id. A successful update triggers a fresh
 * load, so the screen is redrawn from the server's data rather than patched locally. The adapter
 * and view holder are inner classes so they can reach the activity's presenter and context.
 */
package com.garrenex.android.activity.mine

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coorchice.library.SuperTextView
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.loadImg
import com.example.common.utils.toastInfo
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.mine.AppointmentManageCard
import com.example.factory.model.card.mine.LogoutCard
import com.garrenex.android.R

import de.hdodenhof.circleimageview.CircleImageView

import sst.zxy.factory.presenter.main.AppointmentManageContract
import sst.zxy.factory.presenter.main.AppointmentManagePresenter

class AppointmentManageActivity : PresenterToolbarActivity<AppointmentManageContract.Presenter>(), AppointmentManageContract.View {

    /**
     * One adapter lives for the whole activity and is refilled by onGetAppointmentManageSuccess
     * each time the list loads.
     */
    private val mAppointmentAdapter = AppointmentAdapter()

    override fun initPresenter(): AppointmentManagePresenter {
        return AppointmentManagePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_appointment_manage
    }

    /**
     * A nonzero error leaves the rows already shown untouched and tells the user nothing.
     */
    override fun onGetAppointmentManageSuccess(data: AppointmentManageCard) {
        if (data.error == 0) {
            mAppointmentAdapter.replace(data.data)
        }
    }

    override fun onUpdateAppointmentSuccess(data: LogoutCard) {
        // The list is loaded again so the row shows its new status; a refusal shows the server's message.
        if (data.error == 0) mPresenter?.getAppointmentManage() else toastInfo(this, data.msg)

    }

    override fun initData() {
        super.initData()
        val recyclerView: RecyclerView = findViewById(R.id.recycler_manage)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@AppointmentManageActivity)
            adapter = mAppointmentAdapter
        }
        // The first load is requested only after the adapter is attached, so its result has a list
        // to fill.
        mPresenter?.getAppointmentManage()
    }

    inner class AppointmentAdapter : RecyclerAdapter<AppointmentManageCard.DataBean>() {
        override fun onCreateViewHolder(root: View, viewType: Int): AppointmentManageActivity.AppointmentViewHolder {
            return AppointmentViewHolder(root)
        }

        /**
         * The cell layout id is returned as the view type, so every row shares one type and one
         * layout.
         */
        override fun getItemViewType(position: Int, data: AppointmentManageCard.DataBean?): Int {
            return R.layout.cell_appointment_manage
        }
    }

    inner class AppointmentViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<AppointmentManageCard.DataBean>(itemView) {

        private val mTvAppName: TextView = itemView.findViewById(R.id.tv_yy_name)
        private val mTvAppDate: TextView = itemView.findViewById(R.id.tv_yy_date)
        private val mTvAppTime: TextView = itemView.findViewById(R.id.tv_yy_time)
        private val mTvAppState: TextView = itemView.findViewById(R.id.tv_yy_state)
        private val mTvAppRemark: TextView = itemView.findViewById(R.id.tv_yy_remark)
        private val mGWImg: CircleImageView = itemView.findViewById(R.id.iv_gw_head)
        private val mTvDesc: TextView = itemView.findViewById(R.id.tv_desc)
        private val mGWName: TextView = itemView.findViewById(R.id.tv_gw_name)
        private val mBtnCancel: SuperTextView = itemView.findViewById(R.id.btn_cancel)
        private val mBtnAffirm: SuperTextView = itemView.findViewById(R.id.btn_affirm)

        /**
         * Runs on every bind, including when a recycled holder is reused for a different
         * appointment.
         */
        override fun onBind(data: AppointmentManageCard.DataBean) {
            mTvAppName.text = data.serviceName
            mTvAppDate.text = data.appointmentDate
            mTvAppTime.text = data.appointmentDuration
            mTvAppState.text = data.status
            mTvAppRemark.text = "备注："+data.remark

            mGWName.text = data.consultantName
            loadImg(this@AppointmentManageActivity, data.headPic, mGWImg)
            // Both branches set visibility because holders are reused: a holder that hid its
            // buttons for a cancelled row would keep them hidden after being rebound to, say, a
            // confirmed row.
            if(data.status.equals("已取消")){
                mBtnCancel.visibility = View.GONE
                mBtnAffirm.visibility = View.GONE
            }else{
                mBtnCancel.visibility = View.VISIBLE
                mBtnAffirm.visibility = View.VISIBLE
            }

            // Sends the cancelled status for the id of the data bound at this moment.
            mBtnCancel.clickOnce().subscribe {
                mPresenter?.updateAppointment("已取消",data.appointmentId)
            }
            // Confirm sends the confirmed status text; success or failure of either button is
            // handled in onUpdateAppointmentSuccess.
            mBtnAffirm.clickOnce().subscribe {
                mPresenter?.updateAppointment("已确认",data.appointmentId)
            }

        }
    }

}
