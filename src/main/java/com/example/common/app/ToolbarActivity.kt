/*
 * After the parent's widget setup, finds the view with id toolbar, installs it as the support
 * action bar and turns on the home/up button.
 */
package com.example.common.app

import androidx.appcompat.widget.Toolbar
import com.example.common.R

/**
 * @ClassName ToolbarActivity
 **/
abstract class ToolbarActivity:Activity() {
    /**
     * Set in initToolbar; reading it before initWidget has run throws, because it is lateinit.
     */
    protected lateinit var mToolbar: Toolbar

    override fun initWidget() {
        super.initWidget()
        val toolbar :Toolbar = findViewById(R.id.toolbar)

        initToolbar(toolbar)
    }

    /**
     * 初始化toolbar
     * @param toolbar toolbar
     */
    fun initToolbar(toolbar: Toolbar) {
        mToolbar = toolbar
        setSupportActionBar(toolbar)

        initTitleNeedBack()

    }

    /**
     * 设置Back按钮
     */
    protected fun initTitleNeedBack(){
        val actionBar = supportActionBar
        if (actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }
}
