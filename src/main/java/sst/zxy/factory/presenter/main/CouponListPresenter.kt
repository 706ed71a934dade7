/*
 * Loads the coupon list via MineHelper and hands a loaded CouponListCard to the view. The
 * request's Job is tracked so destroy can cancel it.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BasePresenter
import com.example.factory.helper.MineHelper
import com.example.factory.model.card.mine.CouponListCard
import kotlinx.coroutines.Job
import sst.zxy.common.factory.data.DataSource

class CouponListPresenter(private val view: CouponListContract.View) :
    BasePresenter<CouponListContract.View>(view), CouponListContract.Presenter {

    /**
     * Becomes null in destroy, which makes later getCouponList calls no-ops because the safe call
     * skips its argument.
     */
    private var mNetCallList: MutableList<Job>? = mutableListOf()

    override fun getCouponList() {
        mNetCallList?.add(MineHelper.getCouponList(object : DataSource.Callback<CouponListCard> {
            override fun onDataLoaded(t: CouponListCard) {
                view.onGetCouponListSuccess(t)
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
