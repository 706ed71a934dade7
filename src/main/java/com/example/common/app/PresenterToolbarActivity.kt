/*
 * Applies the same presenter wiring on top of the toolbar base. initPresenter runs in initBefore
 * and setPresenter stores the presenter. Errors hide any banner and show a toast, and destroy is
 * passed to the presenter on teardown.
 */
package com.example.common.app

import com.example.common.factory.presenter.BaseContract
import com.example.common.utils.toastInfo
import com.tapadoo.alerter.Alerter

/**
 * @ClassName PresenterToolbarActivity
 **/
abstract class PresenterToolbarActivity<Presenter : BaseContract.Presenter> : ToolbarActivity(),
    BaseContract.View<Presenter> {

    protected abstract fun initPresenter(): Presenter
    /**
     * Any code can read it, but only this class and its subclasses can assign it.
     */
    var mPresenter: Presenter? = null
        protected set

    override fun initBefore() {
        super.initBefore()
        initPresenter()
    }

    override fun showError(str: Int) {
        //关闭显示下
        Alerter.hide()
        // 显示错误
        toastInfo(applicationContext, getString(str))
    }

    override fun showLoading() {
    }

    /**
     * Marks the placeholder view as finished when one exists; a null mPlaceHolderView is skipped.
     */
    protected fun hideLoading() {
        hideDialogLoading()
        if (mPlaceHolderView != null) mPlaceHolderView!!.triggerOk()
    }

    protected fun hideDialogLoading() {}

    override fun showError(str: String) {
        Alerter.hide()
        toastInfo(applicationContext, str)
    }

    override fun setPresenter(presenter: Presenter) {
        mPresenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter!!.destroy()
        }
    }
}
