/*
 * Collects the order options for one service, submits them through SubmitOrderPresenter and then
 * starts the payment step that matches the chosen method. initData reads the service id and price
 * from the intent and wires up the radio groups and the submit button. onCheckedChanged keeps
 * paymentType, isNeedInvoice and the shown price in step with the selection. On submit, that state
 * is copied into the shared OrderSubmitModel, and the presenter calls back
 * onGetOrderSubmitSuccess, which triggers wechatPay or IntegralPay and their own callbacks.
 */
package com.garrenex.android.activity.home

import android.content.Context
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.toastError
import com.example.common.utils.toastSuccess
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.presenter.main.SubmitOrderContract
import com.example.factory.presenter.main.SubmitOrderPresenter
import com.garrenex.android.R
import com.garrenex.android.activity.mine.EditInfoActivity
import com.garrenex.android.helper.Util
import com.garrenex.android.helper.openWechatPay
import kotlinx.android.synthetic.main.activity_submit_order.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class OrderSubmitActivity : PresenterToolbarActivity<SubmitOrderContract.Presenter>(), SubmitOrderContract.View, RadioGroup.OnCheckedChangeListener {

    /**
     * A single model instance is filled in place, both by the submit handler and by the invoice
     * radio handler.
     */
    private val mModel: OrderSubmitModel = OrderSubmitModel()
    /**
     * Holds the amount currently shown, in the unit of the selected payment type; it starts as the
     * intent's price and is rescaled on each payment switch.
     */
    private var order_price: String = "0"
    private var paymentType: String = "微信支付"
    private var isNeedInvoice: String = "否"

    override fun initPresenter(): SubmitOrderPresenter {
        return SubmitOrderPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_submit_order
    }

    override fun initData() {
        super.initData()
        // servicesID is captured here and only written into the model when the button is clicked.
        val servicesID = intent.getStringExtra("servicesID")

        order_price = intent.getStringExtra("price")
        tv_price.text = order_price + " RMB"

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        rgPayType.setOnCheckedChangeListener(this)
        rgInvoice.setOnCheckedChangeListener(this)
        // Each emission from clickOnce rebuilds the model from the current field state and submits
        // it.
        btn_submit.clickOnce().subscribe {
            mModel.servicesId = servicesID
            mModel.isNeedInvoice = isNeedInvoice
            // Title and tax number are read from the fields only when an invoice is requested;
            // otherwise the model keeps what rbNo last set.
            if (isNeedInvoice == "是") { mModel.title = edit_company_name.text.toString(); mModel.taxNo = edit_ird_num.text.toString() }
            mModel.paymentType = paymentType
            mModel.orderAmount = order_price
            mModel.remark = edit_remark.text.toString()
            mPresenter?.submitOrder(mModel)
        }
    }

    /**
     * One listener serves both radio groups, and the checked button id tells them apart.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.radio0 -> {
                Log.e("点击", "1")
                paymentType = "微信支付"
                // Converts a points amount back to money by dividing by 10.
                order_price = Util.doubleTrans(order_price.toDouble() / 10.0)
                tv_price.text = order_price + " RMB"
            }

            R.id.radio1 -> {
                Log.e("点击", "2")
                paymentType = "积分支付"
                // Points are ten times the money amount: 100 becomes 1000.0 before
                // Util.doubleTrans formats it, and switching back to radio0 divides by 10 to
                // restore it.
                order_price = Util.doubleTrans(order_price.toDouble() * 10.0)
                tv_price.text = order_price
            }
            R.id.rbNo -> {
                Log.e("点击", "4")
                isNeedInvoice = "否"
                // Clearing these fields makes a no-invoice order carry an empty title and tax
                // number.
                mModel.title = ""
                mModel.taxNo = ""
                tv_fptt.visibility = View.GONE
                edit_company_name.visibility = View.GONE
                tv_ird.visibility = View.GONE
                edit_ird_num.visibility = View.GONE
            }
            R.id.rbYes -> {
                Log.e("点击", "3")
                isNeedInvoice = "是"
                // Copies whatever is already typed; the submit handler rereads the fields when the
                // button is clicked.
                mModel.taxNo = edit_ird_num.text.toString()
                mModel.title = edit_company_name.text.toString()
                tv_fptt.visibility = View.VISIBLE
                edit_company_name.visibility = View.VISIBLE
                tv_ird.visibility = View.VISIBLE
                edit_ird_num.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The keyboard is dismissed after super.finish, using the decor view's window token.
     */
    override fun finish() {
        super.finish()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * Error 0 forwards the order data to the payment call that matches paymentType. Error 10016
     * opens a dialog offering EditInfoActivity, and error 10020 shows an error toast. Any other
     * code is ignored.
     */
    override fun onGetOrderSubmitSuccess(card: OrderSubmitCard) {
        if (card.error == 0) {
            if (paymentType == "微信支付") {
                mPresenter?.wechatPay(card.data)
            } else {
                mPresenter?.IntegralPay(card.data)
            }
        } else if (card.error == 10016) {
            alert("您暂未补全资料，需要补全才能继续下单，是否前往补全？") {
                title = "温馨提示"
                positiveButton(android.R.string.yes) {
                    startActivity<EditInfoActivity>()
                }
                negativeButton(android.R.string.no) {
                }
            }.show()
        } else if (card.error == 10020) {
            toastError("用户未登录，请前往个人中心登录")
        }
    }

    override fun onWechaPaySuccess(card: WechaPayCard) {
        if (card.error == 0) {
            // openWechatPay receives the payment data returned by the presenter.
            openWechatPay(this, card.data)
        }
    }

    override fun onIntegralPaySuccess(card: LogoutCard) {
        if (card.error == 0) {
            toastSuccess("支付成功")
            // Closes the screen after a successful points payment, and finish also hides the
            // keyboard.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the activity's own teardown.
        mPresenter?.destroy()
    }
}
