/*
 * Loads recommended and per-type life-circle lists via LifeHelper and passes each card to the view
 * only when its error field is 0. Any other value routes to an empty onDataNotAvailable, so the
 * view hears nothing. Each request Job is collected so that destroy can cancel it.
 */
package com.example.factory.presenter.life

import android.util.Log
import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.LifeHelper
import com.example.factory.model.card.life.LifeCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class LifePresenter(private val view: LifeContract.View) : BasePresenter<LifeContract.View>(view),
    LifeContract.Presenter {


    private var mNetCallList: MutableList<Job?>? = ArrayList()

    override fun getLife() {
        val net = LifeHelper.getLife(object : DataSource.Callback<LifeCard> {
            override fun onDataLoaded(t: LifeCard) {
                Log.e("首页", t.error.toString())
                // The error code is logged at error level for every response. A card with error 0
                // goes to the view, while a card with, say, error 1 is dropped silently.
                if (t.error == 0) {
                    view.onGetLifeSuccess(t)
                } else {
                    onDataNotAvailable()
                }
            }
            override fun onDataNotAvailable() {
            }

        })

        mNetCallList?.add(net)
    }


    override fun getLifeType(type: String) {
        val net = LifeHelper.getLifeType(type,
            object : DataSource.Callback<LifeCard> {
                override fun onDataLoaded(t: LifeCard) {
                    Log.e("首页", t.error.toString())
                    if (t.error == 0) {
                        view.onGetLifeTypeSuccess(t)
                    } else {
                        onDataNotAvailable()
                    }
                }
                override fun onDataNotAvailable() {
                }

            })

        mNetCallList?.add(net)
    }

    /**
     * Cancels the tracked requests, then nulls the list, so adds made after destroy do nothing.
     */
    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { net ->
            net?.cancel()
        }
        mNetCallList = null
    }


}
