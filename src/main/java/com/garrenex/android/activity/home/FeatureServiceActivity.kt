/*
 * Shows a static text page whose toolbar title, heading, hint and body all come from intent
 * extras, under white status and navigation bars with dark status icons.
 */
package com.garrenex.android.activity.home

import com.example.common.app.ToolbarActivity
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_feature_service.*

class FeatureServiceActivity : ToolbarActivity(){
    override fun initData() {
        super.initData()

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#FFFFFF")
                .navigationBarColor("#FFFFFF")
                .statusBarDarkFont(true)
                .init()

        // A missing extra yields null, which leaves that view's text empty.
        val content = intent.getStringExtra("content")
        val newsTitle = intent.getStringExtra("newsTitle")
        val hint = intent.getStringExtra("hint")
        val title = intent.getStringExtra("title")
        this.setTitle(title)

        tv_ts_title.text = newsTitle
        tv_ts_hint.text = hint
        tv_ts_content.text = content

    }
    override fun getContentLayoutId(): Int {
        return R.layout.activity_feature_service
    }

}
