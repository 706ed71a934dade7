/*
 * Base activity that sets the subclass's layout and then runs four optional hooks in a fixed
 * order, so a subclass fills in only the steps it needs; toolbar up navigation closes it.
 */
package com.example.common.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralvalix.zxy.common.widget.convention.PlaceHolderView
import org.jetbrains.anko.AnkoLogger

/**
 * @ClassName Activity
 * @Description Activity基类：设置布局后依次调用 initBefore、initWidget、initData、setListener
 **/
abstract class Activity : AppCompatActivity(), AnkoLogger {
    protected var mPlaceHolderView: PlaceHolderView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before any hook runs, so every hook can look up views.
        setContentView(getContentLayoutId())
        initBefore()
        initWidget()
        initData()
        setListener()
    }

    //得到当前界面的资源文件Id
    protected abstract fun getContentLayoutId(): Int

    protected open fun initBefore() {}

    protected open fun initWidget() {}

    protected open fun initData() {}

    protected open fun setListener() {}

    //点击界面导航返回时，Finish当前界面
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
