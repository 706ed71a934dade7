/*
 * Presents a dialog whose only wired control, btn_know, opens AppointmentManageActivity and then
 * closes the dialog. onCreate applies the dialog theme, and onCreateView inflates the layout,
 * clears the window background, blocks outside-tap dismissal and hands the view to initView.
 */
package com.garrenex.android.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garrenex.android.R
import com.garrenex.android.activity.mine.AppointmentManageActivity
import org.jetbrains.anko.support.v4.startActivity

class ChooseApimtSucFragment() : DialogFragment() {
    private var mIvDog: ImageView? = null
    private var mIvCat: ImageView? = null
    private var mTvCat: TextView? = null
    private lateinit var btn_know: TextView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_appointment_success, container, true)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Only outside taps are blocked; the dialog stays cancelable, so the back key still closes
        // it.
        dialog!!.setCanceledOnTouchOutside(false)
        initView(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoticeDialogStyle)
    }

    private fun initView(view: View) {
        btn_know = view.findViewById<TextView>(R.id.btn_know)
        btn_know.setOnClickListener {
            openAppointmentManage()
        }

    }

    private fun openAppointmentManage() {
        startActivity<AppointmentManageActivity>()
        dismiss()
    }
}
