/*
 * Requests the integral list from MineHelper and passes a loaded IntegralListCard to the view,
 * keeping the returned Job so destroy can cancel it.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.card.mine.IntegralListCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class IntegralListPresenter(private val view: IntegralListContract.View) :
    BasePresenter<IntegralListContract.View>(view), IntegralListContract.Presenter {

    /**
     * Cleared to null in destroy. The safe call then skips the request, so nothing new is started.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()

    override fun getIntegralList() {
        mNetCallList?.add(MineHelper.getIntegralList(object : DataSource.Callback<IntegralListCard> {
            override fun onDataLoaded(t: IntegralListCard) {
                view.onGetIntegralListSuccess(t)
            }

            override fun onDataNotAvailable() {

            }
        }))
    }

    override fun destroy() {
        super.destroy()
        mNetCallList?.forEach { it.cancel() }
        mNetCallList = null
    }
}
