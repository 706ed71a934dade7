/*
 * Shows one order fetched by its "orderId" extra and drives payment for it. On each resume the
 * activity asks the presenter for the detail. onGetOrderDetailSuccess fills the views, stores the
 * payment method, primes the points dialog and wires the pay button. A tap on pay copies the order
 * fields into mModel and submits them; for points, submission waits until the dialog confirms. The
 * submit answer picks WeChat payment or points payment by paymentType, and those answers either
 * open WeChat's payment or mark the order paid on screen.
 */
package com.garrenex.android.activity.mine

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.loadImg
import com.example.common.utils.toastInfo
import com.example.factory.model.api.OrderSubmitModel
import com.example.factory.model.card.main.OrderSubmitCard
import com.example.factory.model.card.main.WechaPayCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.model.card.mine.OrderDetailCard
import com.garrenex.android.R
import com.garrenex.android.fragment.ChooseIntegralPayFragment
import com.garrenex.android.helper.openWechatPay
import com.garrenex.android.helper.Util

import sst.zxy.factory.presenter.main.OrderDeatilPresenter
import sst.zxy.factory.presenter.main.OrderDetailContract

class OrderDetailActivity : PresenterToolbarActivity<OrderDetailContract.Presenter>(), OrderDetailContract.View {

    /**
     * One request object is reused for every submit; each pay tap overwrites its fields from the
     * latest detail.
     */
    val mModel = OrderSubmitModel()
    /**
     * Replaced by each detail response; both the pay tap and onGetOrderSubmitSuccess branch on it.
     */
    var paymentType = "微信支付"

    /**
     * A single dialog instance whose order number and points total are refreshed on each detail
     * load.
     */
    var fragmentIntegralPay = ChooseIntegralPayFragment()

    override fun initPresenter(): OrderDeatilPresenter {
        return OrderDeatilPresenter(this)
    }

    override fun onGetOrderDetailSuccess(data: OrderDetailCard) {

        var serviceImg = data.data.serviceImg
        var ivHead = findViewById<ImageView>(R.id.iv_gs_head)
        loadImg(this,serviceImg,ivHead)

        paymentType = data.data.paymentType

        var tvName = findViewById<TextView>(R.id.tv_name)
        tvName.text = data.data.servicesName

        var tvOrderState = findViewById<TextView>(R.id.tv_order_state)
        tvOrderState.text = "订单状态：${data.data.payStatus}"

        var tvDetailPrice = findViewById<TextView>(R.id.tv_detail_price)
        tvDetailPrice.text = "价格：${data.data.price}"

        var tvPayType = findViewById<TextView>(R.id.tv_pay_type)
        tvPayType.text = "支付方式：${data.data.paymentType}"

        var tvOrderSn = findViewById<TextView>(R.id.tv_order_sn)
        tvOrderSn.text = "订单编号：${data.data.orderNo}"

        var tvOrderDate = findViewById<TextView>(R.id.tv_order_date)
        tvOrderDate.text = "下单时间：${data.data.createTime}"

        var tvWechatPay = findViewById<TextView>(R.id.tv_wechat_pay)
        // Both prices are coloured with a font tag; the points line shows ten times the price, so
        // a price of "30" is formatted from 300.0.
        tvWechatPay.text = Html.fromHtml("微信支付：<font color=\"#EE2B2B\">${Util.doubleTrans(data.data.price.toDouble())} RMB</font>")

        var tvIntegralPay = findViewById<TextView>(R.id.tv_integral_pay)
        tvIntegralPay.text = Html.fromHtml("积分支付：<font color=\"#EE2B2B\">${Util.doubleTrans(data.data.price.toDouble() * 10)}</font>")

        // Gives the dialog the same points figure shown in the text above.
        fragmentIntegralPay.orderNum = data.data.orderNo
        fragmentIntegralPay.IntegralNum = Util.doubleTrans(data.data.price.toDouble() * 10)

        // A completed order hides the button; any other status shows it and attaches a click
        // handler.
        if(data.data.payStatus.equals("支付完成")){
            var btnPay = findViewById<SuperTextView>(R.id.btn_pay)
            btnPay.visibility = View.GONE
        }else{
            var btnPay = findViewById<SuperTextView>(R.id.btn_pay)
            btnPay.visibility = View.VISIBLE

            btnPay.clickOnce().subscribe {
                mModel.servicesId =  data.data.servicesId
                mModel.isNeedInvoice = data.data.isNeedInvoice
                mModel.paymentType = data.data.paymentType
                mModel.orderAmount  = data.data.orderAmount
                mModel.remark  = data.data.remark
                mModel.taxNo = data.data.taxNo
                mModel.title  = data.data.title

                // Points payment waits for the dialog's OnClickDown before submitting; other
                // methods submit at once.
                if(paymentType.equals("积分支付")){
                    fragmentIntegralPay.show(supportFragmentManager,"OrderDetailActivity")
                    fragmentIntegralPay.SetLinster(object : ChooseIntegralPayFragment.ClickLister{
                        override fun OnClickDown(orderNum: String, integralNum: String) {
                            mPresenter?.submitOrder(mModel)
                        }
                    })
                }else{
                    mPresenter?.submitOrder(mModel)
                }
            }
        }

    }

    override fun onGetOrderSubmitSuccess(card: OrderSubmitCard) {
        if(card.error == 0){
            // Only "微信支付" goes to WeChat payment; every other method, including one the tap did
            // not treat as points, goes to IntegralPay.
            if(paymentType.equals("微信支付")){
                mPresenter?.wechatPay(card.data)
            }else{
                mPresenter?.IntegralPay(card.data)
            }
        }else{
            // On failure the server's message is toasted and no payment starts.
            toastInfo(this,card.msg)
        }
    }

    override fun onWechaPaySuccess(card: WechaPayCard) {
        if(card.error == 0){
            // A nonzero error is dropped without a message.
            openWechatPay(this,card.data)
        }
    }

    /**
     * On success the status text changes and the button is hidden here without refetching; the
     * next resume reloads the detail from the presenter.
     */
    override fun onIntegralPaySuccess(card: LogoutCard) {
        if(card.error == 0){
            var tvOrderState = findViewById<TextView>(R.id.tv_order_state)
            tvOrderState.text = "订单状态：支付完成"

            var btnPay = findViewById<SuperTextView>(R.id.btn_pay)
            btnPay.visibility = View.GONE
        }
    }

    private var mOrderId = ""

    override fun getContentLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initData() {
        super.initData()
        // OrderActivity sends the row's orderNo under this key.
        mOrderId = intent.getStringExtra("orderId")
    }
    override fun onResume() {
        super.onResume()

        initPresenter()

        // The detail is fetched again on each resume, so after the user returns to this screen the
        // shown status is rebuilt from the new response.
        mPresenter?.getOrderDetail(mOrderId)
    }

    override fun onDestroy() {
        super.onDestroy()

        mPresenter?.destroy()
    }
}
