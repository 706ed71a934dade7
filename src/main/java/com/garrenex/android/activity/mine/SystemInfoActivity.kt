/*
 * Shows a static info layout under the toolbar, with white status and navigation bars and dark
 * status-bar icons.
 */
package com.garrenex.android.activity.mine

import com.example.common.app.ToolbarActivity
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R

class SystemInfoActivity : ToolbarActivity() {

    override fun getContentLayoutId(): Int
            = R.layout.activity_info

    override fun initWidget() {
        super.initWidget()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
    }
}
