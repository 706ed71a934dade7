/*
 * Base screen for the presenter pattern. It calls initPresenter during initBefore and keeps the
 * presenter passed to setPresenter. It shows a progress banner while loading and a toast for
 * errors, and it destroys the stored presenter when the activity is destroyed.
 */
package com.example.common.app

import android.graphics.Color
import com.example.common.factory.presenter.BaseContract
import com.example.common.utils.toastInfo
import com.tapadoo.alerter.Alerter

/**
 * @ClassName PresenterActivity
 **/
abstract class PresenterActivity<Presenter:BaseContract.Presenter>:Activity(),BaseContract.View<Presenter>{
    protected var mPresenter : Presenter? = null


    /**
     * Runs the parent's setup first, then initPresenter, whose return value is not kept here;
     * mPresenter is filled only through setPresenter.
     */
    override  fun initBefore() {
        super.initBefore()

        // 初始化Presenter
        initPresenter()
    }

    protected  abstract  fun initPresenter():Presenter

    override fun showError(str: Int) {
        //关闭显示下
        Alerter.hide()
        // 显示错误
        toastInfo(applicationContext, getString(str))
    }

    override fun showError(str: String) {
        Alerter.hide()
        toastInfo(applicationContext, str)
    }
    override fun showLoading() {
        Alerter.create(this)
            .setTitle("操作正在进行 :)")
            .enableProgress(true).setDuration(10000).disableOutsideTouch()
            .setBackgroundColorInt(Color.parseColor("#773ADF"))
            .setProgressColorInt(Color.parseColor("#530B0B"))
            .show()
    }

    override fun setPresenter(presenter: Presenter) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null){
            mPresenter!!.destroy()
        }
    }
}
