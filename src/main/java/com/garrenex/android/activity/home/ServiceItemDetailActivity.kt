/*
 * Shows one service's details. During widget setup it builds two tabs, reads the service id from
 * the intent and asks the presenter for details, which arrive through onServcieItemDetailSuccess.
 * A successful card is stored in data and its description is shown. Only then is the activity
 * registered as the tab listener, so switching tabs swaps between description and content text.
 * The same callback wires the pay, appointment and customer-service buttons; the appointment
 * button depends on the agreement checkbox state kept in isAgree.
 */
package com.garrenex.android.activity.home

import android.text.Html
import android.util.Log
import android.widget.CompoundButton
import android.widget.TextView
import com.coorchice.library.SuperTextView
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.RoundCheckBox
import com.example.common.utils.clickOnce
import com.example.common.utils.toastInfo
import com.example.factory.model.card.main.ServiceItemDetailCard
import com.example.factory.presenter.main.ServiceItemDetailContract
import com.example.factory.presenter.main.ServiceItemDetailPresenter
import com.google.android.material.tabs.TabLayout
import com.garrenex.android.R
import org.jetbrains.anko.startActivity

class ServiceItemDetailActivity : PresenterToolbarActivity<ServiceItemDetailContract.Presenter>(), ServiceItemDetailContract.View, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Position 0 shows serviceDesc of the first item, and any other position (here only 1) shows
     * serviceContent. It reads data.data[0], so it relies on the listener being added only after a
     * non-empty card was stored.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        Log.e("点击","我点击了${tab!!.text} ${tab!!.position}")
        if(tab!!.position == 0){
            findViewById<TextView>(R.id.tv_content).text = data.data[0].serviceDesc
        }else{
            findViewById<TextView>(R.id.tv_content).text = data.data[0].serviceContent
        }
    }
    override fun getContentLayoutId(): Int {
        return R.layout.activity_service_item_detail
    }

    override fun initPresenter(): ServiceItemDetailPresenter {
        return ServiceItemDetailPresenter(this)
    }
    /**
     * Written only by the checkbox listener in initWidget and read when the appointment button is
     * tapped; it starts false, so booking is refused until the box is checked.
     */
    private var isAgree :Boolean = false
    /**
     * Tab labels in display order; index 0 must be the description tab and index 1 the content tab
     * to match onTabSelected.
     */
    private var mTabs = arrayOf("简介概述", "服务内容")
    override fun onServcieItemDetailSuccess(card: ServiceItemDetailCard) {
        // Any card without error 0 and at least one item leaves the screen as it is, with no
        // buttons wired and no tab listener.
        if (card!!.error == 0&&card!!.data.size!=0){
            // Kept so later tab switches can read both text fields without another request.
            data = card!!
            findViewById<TextView>(R.id.tv_content).text = card!!.data[0].serviceDesc
            findViewById<TabLayout>(R.id.tab_service).addOnTabSelectedListener(this)
            val btn_go_pay = findViewById<SuperTextView>(R.id.btn_go_pay)
            clickOnce(btn_go_pay).subscribe {
                // Both extras are taken from the first item only.
                startActivity<OrderSubmitActivity>("servicesID" to card!!.data[0].servicesID,"price" to card!!.data[0].price)
            }
            val btn_appointment = findViewById<SuperTextView>(R.id.btn_appointment)
            clickOnce(btn_appointment).subscribe {
                if (isAgree){
                    startActivity<AppointmentActivity>("servicesID" to card!!.data[0].servicesID)
                }else{
                    toastInfo(this,"请先确认同意预约")
                }
            }

            val tv_go_shop_car = findViewById<TextView>(R.id.tv_go_shop_car)
            clickOnce(tv_go_shop_car).subscribe {
                startActivity<WebDemoActivity>("web_url" to "https://f88.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1","title" to "客服")
            }



        }
    }
    /**
     * Holds an empty card until a successful response replaces it.
     */
    private var data : ServiceItemDetailCard = ServiceItemDetailCard()
    override fun initWidget() {
        super.initWidget()
        initTab()
        // A missing extra gives null, which is passed to the presenter as is.
        val service_id = intent.getStringExtra("Service_ID")
        mPresenter?.getServiceItemDetail(service_id)
        findViewById<TextView>(R.id.tv_service_price).text  = Html.fromHtml("价格：<font color=\"#EE2B2B\">¥面议 </font>")
        findViewById<RoundCheckBox>(R.id.checkbox).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                Log.e("isChecked:","$isChecked")
                if (isChecked) {
                    isAgree = true
                } else {
                    isAgree = false
                }
            }
        })
    }
    private fun initTab() {
        // Clearing first means calling this again rebuilds the tabs instead of adding duplicates;
        // tab i gets the label mTabs[i].
        findViewById<TabLayout>(R.id.tab_service).removeAllTabs()
        for (i in mTabs.indices) {
            var tab = mTabs[i]
            findViewById<TabLayout>(R.id.tab_service).addTab(findViewById<TabLayout>(R.id.tab_service).newTab())
            findViewById<TabLayout>(R.id.tab_service).getTabAt(i)?.text = tab
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }
}
