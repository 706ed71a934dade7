/*
 * Displays one issue's title, date and body, all read from string extras supplied by the launching
 * screen, under white system bars with dark icons.
 */
package com.garrenex.android.activity.mine

import com.example.common.app.ToolbarActivity
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_issue_detail.*

class IssueDetailActivity : ToolbarActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_issue_detail
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarColor("#FFFFFF")
            .statusBarDarkFont(true)
            .init()
        val content = intent.getStringExtra("content")
        val title = intent.getStringExtra("title")
        val date = intent.getStringExtra("date")
        tv_ids_title.text = title
        // The date gets a fixed label in front of it. If the date extra is missing, the word null
        // appears after the label.
        tv_ids_date.text = "发布于：$date"
        tv_ids_content.text = content
    }

}
