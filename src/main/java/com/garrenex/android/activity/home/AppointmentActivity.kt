/*
 * Lets the user pick a consultant, a date and a time slot, then submits an appointment through the
 * presenter. initData builds the consultant list, the picker dialogs and the submit button. The
 * presenter returns results through onGetAllConsultantSuccess, which fills the adapter, and
 * onSubmitAppointmentSuccess. Tapping a consultant row goes through onGWClick, which keeps at most
 * one row checked and stores its userId. The submit handler reads that userId, the two picker
 * texts, the remark and the consent flag into mModel.
 */
package com.garrenex.android.activity.home

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.loadImg
import com.example.common.utils.toastInfo
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.api.AppointmentSubmitModel
import com.example.factory.model.card.main.AppointmentCard
import com.example.factory.model.card.main.TypeBean
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.presenter.main.AppointmentContract
import com.example.factory.presenter.main.AppointmentPresenter
import com.garrenex.android.R
import com.garrenex.android.fragment.ChooseApimtSucFragment
import com.garrenex.android.helper.Util
import kotlinx.android.synthetic.main.activity_appointment.*

class AppointmentActivity : PresenterToolbarActivity<AppointmentContract.Presenter>(), AppointmentContract.View {

    // Mirrors the consent checkbox and is only read at submit time; a false value is still sent
    // and does not block submission.
    private var isagree = false                         // 知情同意书
    private val mGWAdapter = GWAdapter()
    val mList = ArrayList<TypeBean>()

    // Reused on every submit: serviceId is set once in initData, and the other fields are
    // overwritten each time submit passes validation.
    private val mModel = AppointmentSubmitModel()
    // Stays empty until a consultant row is tapped, and submit refuses to proceed while it is
    // empty.
    private var userId = ""


    // 提交预约结果
    override fun onSubmitAppointmentSuccess(card: LogoutCard) {
        // Error 0 opens the success dialog, 10020 shows a login prompt, and any other code shows
        // the server's msg text.
        if (card.error == 0) {
            val chooseApimtSucFragment = ChooseApimtSucFragment()
            chooseApimtSucFragment.show(supportFragmentManager, "ChooseApimtSucFragment")
        }
        else if (card.error == 10020)
            toastInfo("暂未登录，请前往个人中心登录")
        else toastInfo(card.msg)
    }

    override fun initPresenter(): AppointmentPresenter {
        return AppointmentPresenter(this)
    }

    // 获取列表
    override fun onGetAllConsultantSuccess(card: AppointmentCard) {
        // Replaces the whole list, so each row's isChecked comes from the new data.
        mGWAdapter.replace(card.data)
    }

    override fun initData() {
        super.initData()

        // 初始化顾问列表
        initRecycler()

        // The list only appears once the presenter answers through onGetAllConsultantSuccess.
        mPresenter?.getAllConsultant()

        // getStringExtra returns null when the extra is absent, and that null is stored as the
        // service id.
        val servicesID = intent.getStringExtra("servicesID")
        mModel.serviceId = servicesID

        // 时间选择
        mList.add(TypeBean("0", "9:00-9:30"))
        // There are seventeen slots with ids "0" to "16", all half an hour except "12:00-13:00".
        // Only the name text reaches the view and the model; the id is not used here.
        mList.add(TypeBean("1", "9:30-10:00"))
        mList.add(TypeBean("2", "10:00-10:30"))
        mList.add(TypeBean("3", "10:30-11:00"))
        mList.add(TypeBean("4", "11:00-11:30"))
        mList.add(TypeBean("5", "11:30-12:00"))
        mList.add(TypeBean("6", "12:00-13:00"))
        mList.add(TypeBean("7", "13:00-13:30"))
        mList.add(TypeBean("8", "13:30-14:00"))
        mList.add(TypeBean("9", "14:00-14:30"))
        mList.add(TypeBean("10", "14:30-15:00"))
        mList.add(TypeBean("11", "15:00-15:30"))
        mList.add(TypeBean("12", "15:30-16:00"))
        mList.add(TypeBean("13", "16:00-16:30"))
        mList.add(TypeBean("14", "16:30-17:00"))
        mList.add(TypeBean("15", "17:00-17:30"))
        mList.add(TypeBean("16", "17:30-18:00"))

        // 预约时间段选择
        tv_sel_time.clickOnce().subscribe {
            // The wheel position indexes mList directly; for example, position 6 writes
            // "12:00-13:00" into tv_sel_time.
            Util.alertBottomWheelOption(this, mList, object : Util.OnWheelViewClick {
                override fun onClick(view: View, postion: Int) {
                    tv_sel_time.text = mList[postion].name
                }
            })
        }

        // 预约日期选择
        tv_sel_date.clickOnce().subscribe {
            // The chosen day comes back already formatted as yyyy-MM-dd and is later sent
            // unchanged as appointmentDate.
            Util.alertTimerPicker(this, com.lvfq.pickerview.TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", object : Util.TimerPickerCallBack {
                override fun onTimeSelect(dateStr: String?) {
                    tv_sel_date.text = dateStr
                }
            })
        }

        // 提交预约
        stv_submit.clickOnce().subscribe {
            // Checks run in the order date, time, consultant, and the first empty one stops the
            // submit with its own toast.
            if (tv_sel_date.text.toString().isEmpty()) {
                toastInfo("请选择预约日期")
                return@subscribe
            }
            if (tv_sel_time.text.toString().isEmpty()) {
                toastInfo("请选择预约时间")
                return@subscribe
            }
            if (userId.isEmpty()) {
                toastInfo("请选择顾问")
                return@subscribe
            }

            mModel.consultantUserId = userId
            // The slot's display text, such as "9:00-9:30", is what gets sent as the duration.
            mModel.appointmentDuration = tv_sel_time.text.toString()
            mModel.appointmentDate = tv_sel_date.text.toString()
            mModel.remark = hint_bz.text.toString()
            mModel.isagree = isagree

            mPresenter?.submitAppointment(mModel)
        }

        checkbox_yy.setOnCheckedChangeListener { buttonView, isChecked ->
            Log.e("isChecked:",  "" + isChecked)
            if (isChecked)
                isagree = true
            else
                isagree = false
        }
    }

    // 初始化顾问列表
    private fun initRecycler() {
        recycler_gw.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_gw.isNestedScrollingEnabled = false
        recycler_gw.adapter = mGWAdapter
    }

    // Marks the tapped row, clears any other checked row and refreshes only the changed rows. For
    // example, with row 2 selected, tapping row 4 unchecks 2 (lastPos = 2) and rebinds rows 2 and
    // 4. Tapping the already-selected row leaves lastPos at -1, so only that row is refreshed.
    fun onGWClick(data: AppointmentCard.DataBean, curPos: Int) {
        data.isChecked = true

        var lastPos: Int = -1
        for ((pos, item) in mGWAdapter.items.withIndex()) {
            if (pos != curPos && item.isChecked) {
                item.isChecked = false
                lastPos = pos
            }
        }
        userId = data.userId

        if (lastPos != -1) mGWAdapter.notifyItemChanged(lastPos)

        mGWAdapter.notifyItemChanged(curPos)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_appointment
    }

    inner class GWAdapter : RecyclerAdapter<AppointmentCard.DataBean>() {
        override fun onCreateViewHolder(root: View, viewType: Int): GWViewHolder {
            return GWViewHolder(root)
        }

        /**
         * Every row uses the same layout id as its view type.
         */
        override fun getItemViewType(position: Int, data: AppointmentCard.DataBean): Int {
            return R.layout.cell_appointment
        }
    }

    inner class GWViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<AppointmentCard.DataBean>(itemView) {
        private val mTvName: TextView
        private val mImgHead: ImageView
        private val mImgCheck: ImageView
        init {
            mTvName = itemView.findViewById(R.id.tv_gw_name)
            mImgHead = itemView.findViewById(R.id.iv_gw_head)
            mImgCheck = itemView.findViewById(R.id.iv_check_bg)
        }

        override fun onBind(data: AppointmentCard.DataBean) {
            mTvName.text = data.name
            loadImg(data.headPic, mImgHead)
            // The border and the check icon both follow isChecked, so the notifyItemChanged calls
            // in onGWClick are what update the selection on screen.
            itemView.background = ContextCompat.getDrawable(this@AppointmentActivity, if (data.isChecked) R.drawable.rectangle_yellow_border else R.drawable.rectangle_border_gw_grey)
            mImgCheck.visibility = if (data.isChecked) View.VISIBLE else View.INVISIBLE

            // adapterPosition is read when the click fires, not when the row is bound.
            itemView.clickOnce().subscribe { onGWClick(data, adapterPosition) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }
}
