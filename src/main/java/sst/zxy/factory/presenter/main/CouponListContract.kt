/*
 * Contract for a coupon list screen: the presenter loads coupons, and the view receives the
 * resulting CouponListCard.
 */
package sst.zxy.factory.presenter.main

import com.example.common.factory.presenter.BaseContract
import com.example.factory.model.card.mine.CouponListCard

interface CouponListContract {
    interface View : BaseContract.View<Presenter> {
        fun onGetCouponListSuccess(data: CouponListCard)
    }

    interface Presenter : BaseContract.Presenter {
        fun getCouponList()
    }
}
