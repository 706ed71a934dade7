/*
 * Lists the user's orders on a screen with four tabs and loads them through OrderPresenter.
 * Selecting a tab maps its position to a type string kept in mType, then asks the presenter for
 * all orders (tab 0) or for that type. onResume repeats the same request from mType. The presenter
 * answers through onGetOrderAllSuccess or onGetOrderTypeSuccess, which replace the adapter's rows.
 * Each row shows one OrderCard.DataBean and opens the detail screen or the service progress
 * screen, passing the order number as "orderId".
 */
package com.garrenex.android.activity.mine

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.coorchice.library.SuperTextView
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.mine.OrderCard
import com.google.android.material.tabs.TabLayout
import com.garrenex.android.R
import com.garrenex.android.helper.Util

import kotlinx.android.synthetic.main.activity_order.*

import org.jetbrains.anko.startActivity

import sst.zxy.factory.presenter.main.OrderContract
import sst.zxy.factory.presenter.main.OrderPresenter

class OrderActivity : PresenterToolbarActivity<OrderContract.Presenter>(), OrderContract.View, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    /**
     * Empty stands for the "all" tab; otherwise it holds the type sent to getOrderType, and
     * onResume reuses it.
     */
    private var mType = ""

    override fun initPresenter(): OrderPresenter {
        return OrderPresenter(this)
    }

    private val mOrderAdapter:OrderAdapter = OrderAdapter()

    override fun initWidget() {
        super.initWidget()

        // 初始化tab
        tab_order.addTab(tab_order.newTab())
        tab_order.addTab(tab_order.newTab())
        tab_order.addTab(tab_order.newTab())
        tab_order.addTab(tab_order.newTab())

        // Tab positions here must match the mapping in onTabSelected: position 1 sends "ps_01", 2
        // sends "ps_03" and 3 sends "ps_02".
        tab_order.getTabAt(0)?.text = "全部"
        tab_order.getTabAt(1)?.text = "待付款"
        tab_order.getTabAt(2)?.text = "已付款"
        tab_order.getTabAt(3)?.text = "已首付"


        // 初始化recyclerView
        recycler_order.layoutManager = LinearLayoutManager(this)
        recycler_order.adapter = mOrderAdapter

        // The listener is registered only after the tabs are added, so the first tab's automatic
        // selection is not delivered here; the first load comes from onResume with mType still
        // empty.
        tab_order.addOnTabSelectedListener(this)

    }

    /**
     * A nonzero error leaves the current rows in place and shows no message; onGetOrderTypeSuccess
     * behaves the same way.
     */
    override fun onGetOrderAllSuccess(card: OrderCard) {
        if(card.error ==0){
            mOrderAdapter.replace(card.data)
        }
    }

    override fun onGetOrderTypeSuccess(data: OrderCard) {
        if(data.error ==0){
            mOrderAdapter.replace(data.data)
        }
    }



     //订单列表的Adapter
    inner class OrderAdapter : RecyclerAdapter<OrderCard.DataBean>() {

        /**
         * Every row reports R.layout.cell_order as its view type, so one OrderViewHolder kind
         * serves all rows.
         */
        override fun onCreateViewHolder(root: View,viewType: Int): ViewHolder<OrderCard.DataBean> {
            return OrderViewHolder(root)
        }
        override fun getItemViewType(position: Int, data: OrderCard.DataBean): Int {
            return R.layout.cell_order
        }

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Example: selecting the third tab (position 2) sets mType to "ps_03" and calls
        // getOrderType("ps_03"); position 0 clears mType and loads everything.
        mType = when (tab!!.position) {
            1 -> "ps_01"
            2 -> "ps_03"
            3 -> "ps_02"
            else -> ""
        }

        if (tab.position == 0) {
            mPresenter?.getOrderAll()
        } else {
            mPresenter?.getOrderType(mType)
        }
    }

    //订单列表的ViewHolder
    inner class OrderViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<OrderCard.DataBean>(itemView) {

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        private val mTvOrderName = itemView.findViewById<TextView>(R.id.tv_order_name)
        private val mTvOrderNum = itemView.findViewById<TextView>(R.id.tv_order_num)
        private val mTvPayType = itemView.findViewById<TextView>(R.id.tv_pay_type)
        private val mTvOrderPrice = itemView.findViewById<TextView>(R.id.tv_order_price)
        private val mTvOrderState= itemView.findViewById<TextView>(R.id.tv_order_state)
        private val mBtnPay = itemView.findViewById<SuperTextView>(R.id.btn_pay)

        override fun onBind(data: OrderCard.DataBean) {

            mTvOrderName.text = data.serviceName
            // Order number and payment method get fixed prefixes; the status text is shown as
            // received.
            mTvOrderNum.text = "订单号：${data.orderNo}"
            mTvPayType.text = "支付方式：${data.paymentType}"

            mTvOrderState.text = data.payStatus

            // Points orders show ten times orderAmount, so an amount of "12.5" is passed to
            // Util.doubleTrans as 125.0; other payment types show the amount string with a
            // currency sign.
            if (data.paymentType.equals("积分支付")) {
                mTvOrderPrice.text = "消费积分：${Util.doubleTrans(data.orderAmount.toDouble() * 10)}"
            } else {
                mTvOrderPrice.text = "订单金额：¥${data.orderAmount}"
            }

            // Only an exact "支付完成" status turns the button into a progress link; any other status
            // offers payment through the detail screen.
            if(data.payStatus.equals("支付完成")){
                mBtnPay.text = "服务进度"

                mBtnPay.clickOnce().subscribe {
                    // orderNum is always sent as "1"; the other extras come from this row's data.
                    startActivity<ServiceRateActivity>( "orderId" to data.orderNo,
                            "orderImg"  to data.serviceImg,
                            "orderNum"  to "1",
                            "orderPrice" to data.orderAmount,
                            "orderName"  to data.serviceName
                            )
                }
            }else{
                mBtnPay.text = "立即付款"
                mBtnPay.clickOnce().subscribe {
                    startActivity<OrderDetailActivity>("orderId" to data.orderNo)
                }
            }
            // Tapping elsewhere on the row also opens the detail screen for this order.
            itemView.clickOnce().subscribe {
                startActivity<OrderDetailActivity>("orderId" to data.orderNo)
            }

        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_order
    }
    /**
     * The selected tab's list is reloaded on every resume, so status changes made in the detail
     * screen show up on return.
     */
    override fun onResume() {
        super.onResume()

        initPresenter()

        // Same choice as in onTabSelected: empty mType loads all orders, otherwise the stored
        // type.
        if (mType.isEmpty()) mPresenter?.getOrderAll() else mPresenter?.getOrderType(mType)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Presenter teardown runs after the base class's own onDestroy.
        mPresenter?.destroy()
    }

}
