/*
 * Presenter base that holds its view until destroy and registers itself with that view during
 * construction; the cast lets setPresenter accept this despite the star-projected view type.
 */
package com.example.common.factory.presenter

/**
 * @ClassName BasePresenter
 * @Description Presenter基类，创建时把自己交给View
 **/
open class BasePresenter<T : BaseContract.View<*>>(view: T) : BaseContract.Presenter {
    protected var mView: T? = view

    init {
        @Suppress("UNCHECKED_CAST")
        (view as BaseContract.View<BaseContract.Presenter>).setPresenter(this)
    }

    override fun start() {
        mView?.showLoading()
    }

    override fun destroy() {
        mView = null
    }
}
