/*
 * Shows the fixed invoice layout under white system bars with dark icons, using the caller's
 * "title" extra as the toolbar title.
 */
package com.garrenex.android.activity.mine

import com.example.common.app.ToolbarActivity
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R

class InvoiceActivity : ToolbarActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_invoice
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
        // If the extra is missing, null is passed to setTitle.
        setTitle(intent.getStringExtra("title"))
    }
}
