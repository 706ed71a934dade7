/*
 * Shows one news article (image, title, hint and body), all read from intent extras. The status
 * and navigation bars are styled to white before the content is filled in.
 */
package com.garrenex.android.activity.home

import com.example.common.app.ToolbarActivity
import com.example.common.utils.loadImg
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_home_news.*

class NewsActivity : ToolbarActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_home_news
    }

    override fun initData() {
        super.initData()
        // The bars are white, so dark status-bar icons are turned on to keep them visible.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#FFFFFF")
                .navigationBarColor("#FFFFFF")
                .statusBarDarkFont(true)
                .init()
        // The caller must supply these four extras. A missing one comes back as null.
        val content = intent.getStringExtra("content")
        val newsTitle = intent.getStringExtra("newsTitle")
        val hint = intent.getStringExtra("hint")
        val img = intent.getStringExtra("img")

        loadImg(this,img,img_news)
        tv_title.text = newsTitle
        tv_hint.text = hint
        tv_content.text = content
    }

}
