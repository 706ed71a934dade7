/*
 * Fetches classification lists and search results through ClassifyHelper and hands them to the
 * view. The presenter is itself the callback for getClassify, while search uses an anonymous
 * callback; failures are ignored in both cases. Each returned Job is kept in mNetCallList so that
 * destroy can cancel requests still in flight.
 */
package com.example.factory.presenter.classify

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.ClassifyHelper
import com.example.factory.model.card.classify.ClassifyCard
import com.example.factory.model.card.classify.ClassifySearchCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

@Suppress("unused")
class ClassifyPresenter(private val view: ClassifyContract.View) : BasePresenter<ClassifyContract.View>(view),
    ClassifyContract.Presenter, DataSource.Callback<ClassifyCard> {


    /**
     * The list is nullable so destroy can drop it; after that, the ?. calls turn later adds into
     * no-ops.
     */
    private var mNetCallList: MutableList<Job?>? = ArrayList()

    override fun getClassify() {

        val net = ClassifyHelper.getClassify(this)

        mNetCallList?.add(net)
    }

    override fun searchClassify(content: String) {

        val net = ClassifyHelper.searchClassify(content,
            object : DataSource.Callback<ClassifySearchCard> {
                override fun onDataLoaded(t: ClassifySearchCard) {
                    view.onSearchClassifySuccess(t)
                }

                override fun onDataNotAvailable() {
                }
            })

        mNetCallList?.add(net)
    }

    override fun onDataLoaded(t: ClassifyCard) {
        view.onGetClassifySuccess(t)
    }
    override fun onDataNotAvailable() {
    }

    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { net ->
            net?.cancel()
        }
        mNetCallList = null
    }

}
