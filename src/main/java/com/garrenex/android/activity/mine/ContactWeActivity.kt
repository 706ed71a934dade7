/*
 * Shows the static contact layout, only configuring a white status and navigation bar with dark
 * status text before the content appears.
 */
package com.garrenex.android.activity.mine

import com.example.common.app.ToolbarActivity
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R

class ContactWeActivity : ToolbarActivity() {

    override fun initWidget() {
        super.initWidget()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")     //状态栏颜色
            .navigationBarColor("#FFFFFF") //导航栏颜色
            .statusBarDarkFont(true)   //状态栏字体是深色
            .init()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_contact
    }
}
