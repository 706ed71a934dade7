/*
 * Shows a splash image for two seconds, then routes once to the guide or the main screen.
 * initWidget opens the "isFirstOpen" preferences and starts an alpha animation that keeps opacity
 * at 1.0, so it only times the wait. Its end callback calls onFirstComeInApp, which reads the
 * flag, opens GuideActivity or MainActivity, saves false and finishes this screen.
 */
package com.garrenex.android

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView

import com.example.common.app.Activity

import org.jetbrains.anko.startActivity

class LaunchActivity : Activity() {
    private var handler: Handler? = null
    private var myThread: Thread? = null
    /**
     * Set in initWidget, which must run before onFirstComeInApp reads it.
     */
    private lateinit var mPreferences: SharedPreferences

    override fun getContentLayoutId(): Int {
        return R.layout.activity_launch
    }

    override fun initWidget() {
        super.initWidget()
        mPreferences = getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE)
        //启动屏展示2秒
        val alphaAnimation = AlphaAnimation(1.0f, 1.0f)
        alphaAnimation.duration = 2000
        findViewById<ImageView>(R.id.activity_launch).startAnimation(alphaAnimation)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }
            override fun onAnimationEnd(animation: Animation) {
                onFirstComeInApp()
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    private fun onFirstComeInApp(){
        //首次打开进入引导页，否则进入主页
        val isFirstOpen = mPreferences.getBoolean("isFirstOpen", true)
        if(isFirstOpen){
            startActivity<GuideActivity>()
        }else{
            startActivity<MainActivity>()
        }
        // Written whichever branch ran, so every later launch goes to MainActivity; apply() saves
        // in the background.
        mPreferences.edit().putBoolean("isFirstOpen", false).apply()
        // Finishing removes the splash from the back stack, so back does not return to it.
        finish()
    }
}
