/*
 * Hosts the four bottom-navigation tabs and the two-press exit rule. initWidget copies any stored
 * session from the "userInfo" preferences into Common. It then builds a NavHelper that maps each
 * menu id to a fragment tab and shows the home tab. Later tab switches, from the bar or from a
 * GoClassifyEvent on the EventBus, all go through NavHelper.performClickMenu. The bus subscription
 * lasts only from onStart to onStop.
 */
package com.garrenex.android

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast

import com.example.common.Common
import com.example.common.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garrenex.android.fragment.ClassifyFragment
import com.garrenex.android.fragment.LifeFragment
import com.garrenex.android.fragment.MainFragment
import com.garrenex.android.fragment.MineFragment
import com.garrenex.android.helper.NavHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import sst.zxy.factory.GoClassifyEvent

@SuppressLint("Registered")
class MainActivity : Activity(),NavHelper.onTabChangedListener<String>, BottomNavigationView.OnNavigationItemSelectedListener{

    private lateinit var mNavHelper:NavHelper<String>
    override fun getContentLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initWidget() {
        super.initWidget()
        // ADJUST_PAN shifts the window to keep a focused input visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        val pref = getSharedPreferences("userInfo", Context.MODE_PRIVATE)
        val responseInfo = pref.getString("responseInfo", "")
        val JSESSIONID = pref.getString("JSESSIONID", "")
        val LoginType = pref.getString("LoginType", "")
        Log.e("hhhhhhhhh",(if (JSESSIONID.isNotEmpty()) "JSESSIONID set" else "JSESSIONID empty")+"    "+LoginType)
        // Common is updated only when a JSESSIONID is stored; otherwise this method leaves Common
        // as it is.
        if(JSESSIONID.isNotEmpty()) {
            try {
                Common.loginType=LoginType
                Common.JSESSIONID=JSESSIONID
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        //底部导航栏
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)

        //menu中图片取消默认颜色选中
        navigation.itemIconTintList = null

        // This activity is passed both as the host and as the tab-change listener.
        mNavHelper = NavHelper<String>(this, R.id.container, supportFragmentManager, this)

        // These ids must match the bottom bar's menu items, because onNavigationItemSelected
        // passes item.itemId straight to performClickMenu.
        mNavHelper.add(R.id.action_main, NavHelper.Tab<String>(MainFragment::class.java, "首页"))
                .add(R.id.action_classify, NavHelper.Tab<String>(ClassifyFragment::class.java, "分类"))
                .add(R.id.action_life, NavHelper.Tab<String>(LifeFragment::class.java, "生活圈"))
                .add(R.id.action_mine, NavHelper.Tab<String>(MineFragment::class.java, "我的"))
        // Opens the home tab at startup.
        mNavHelper.performClickMenu(R.id.action_main)

    }

    override fun setListener() {
        super.setListener()
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.setOnNavigationItemSelectedListener(this)
    }

    override fun onTabChanged(newTab: NavHelper.Tab<String>?, oldTab: NavHelper.Tab<String>?) {

    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
       // BottomNavigationView shows the item as selected only when this returns true.
       return mNavHelper.performClickMenu(item.itemId)
    }

    //订阅消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoClassifyEvent){
        // Switches the shown fragment to the classify tab, then moves the bar's highlight to match
        // it.
        mNavHelper.performClickMenu(R.id.action_classify)
        val navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation.selectedItemId = R.id.action_classify
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so a GoClassifyEvent posted while this screen is stopped
        // is not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    //两次返回键退出程序
    private var isExit = false
    /**
     * A first back press sets isExit and shows a toast, and a reset runs after 2000 ms. A second
     * press inside that window finishes the activity and ends the process. Other keys fall
     * straight through to the return.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Created on the main thread, so the delayed reset also runs there.
            val handler = Handler()
            if (!isExit) {
                isExit = true
                val toast = Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                toast.show()
                handler.postDelayed(Runnable { isExit = false }, 2000)

            } else {
                finish()
                System.exit(0)
            }

        }
        // Returns false for every key, whichever branch ran.
        return false
    }

}
