/*
 * Shows a rental-car screen with white status and navigation bars, plus a button that opens an
 * in-app web page for customer service chat.
 */
package com.garrenex.android.activity.home

import com.example.common.app.ToolbarActivity
import com.example.common.utils.clickOnce
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_rental_car.*
import org.jetbrains.anko.startActivity

class RentalCarActivity : ToolbarActivity(){

    override fun getContentLayoutId(): Int {
        return R.layout.activity_rental_car
    }

    override fun initData() {
        super.initData()
        // White bars with a dark status-bar font keep the status icons visible, and
        // fitsSystemWindows keeps content from drawing under the status bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#FFFFFF")
                .navigationBarColor("#FFFFFF")
                .statusBarDarkFont(true)
                .init()
        // Passes the page address and the title to WebDemoActivity as the "web_url" and "title"
        // extras.
        stv_zc_appointment.clickOnce().subscribe {
            startActivity<WebDemoActivity>(
                    "web_url" to "https://f88.live800.com/live800/chatClient/chatbox.jsp?" +
                            "companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1",
                    "title" to "客服"
            )
        }
    }

}
