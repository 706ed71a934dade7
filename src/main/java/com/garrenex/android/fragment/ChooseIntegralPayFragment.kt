/*
 * Shows a payment confirmation dialog that displays an order number and an amount, then reports
 * confirmation through a caller-supplied ClickLister. Callers set orderNum, IntegralNum and the
 * listener (via SetLinster) before the view is built, because initView copies the two strings into
 * the text views only once. Confirming calls the listener, if one is set, with those strings and
 * then closes the dialog. The close icon closes it without notifying the listener.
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
import com.coorchice.library.SuperTextView
import com.garrenex.android.R

class ChooseIntegralPayFragment() : DialogFragment() {
    private lateinit var stv_affirm_pay: SuperTextView
    private lateinit var tv_order_sn: TextView
    private lateinit var tv_integral_num: TextView
    private lateinit var btn_colose: ImageView
    private var mClickLister: ClickLister? = null
    /**
     * Read once in initView, so assignments made after the view is created do not change the
     * displayed text.
     */
    var orderNum: String = ""
    var IntegralNum: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_integral_pay, container, true)
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCanceledOnTouchOutside(false)
        initView(view)
        return view
    }

    //确认按钮监听接口
    interface ClickLister {
        /**
         * Receives the same two strings that were shown in the dialog.
         */
        fun OnClickDown(orderNum: String, IntegralNum: String)
    }

    // 绑定确认按钮监听
    fun SetLinster(clickLister: ClickLister) {
        mClickLister = clickLister
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.NoticeDialogStyle)
    }

    private fun initView(view: View) {
        stv_affirm_pay = view.findViewById<SuperTextView>(R.id.stv_affirm_pay)
        tv_order_sn = view.findViewById<TextView>(R.id.tv_order_sn)
        tv_integral_num = view.findViewById<TextView>(R.id.tv_integral_num)
        btn_colose = view.findViewById<ImageView>(R.id.btn_colose)
        stv_affirm_pay.setOnClickListener {
            confirmPay()
        }
        btn_colose.setOnClickListener {
            dismiss()
        }
        tv_order_sn.text = "订单编号：" + orderNum
        tv_integral_num.text = IntegralNum

    }

    private fun confirmPay() {
        // With no listener set, confirming just dismisses the dialog.
        mClickLister?.OnClickDown(orderNum, IntegralNum)
        dismiss()
    }


}
