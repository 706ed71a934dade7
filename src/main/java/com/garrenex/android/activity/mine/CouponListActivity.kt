/*
 * Shows the user's coupon list. initWidget attaches a vertical RecyclerView to the adapter and
 * then asks the presenter for the list. The presenter reports back through onGetCouponListSuccess.
 * An error code of zero replaces the adapter's rows with the returned items. Each row is styled by
 * useStatus, and a usable coupon's button opens the linked service detail screen.
 */
package com.garrenex.android.activity.mine

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.toastInfo
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.mine.CouponListCard
import com.garrenex.android.R
import com.garrenex.android.activity.home.ServiceItemDetailActivity
import com.garrenex.android.helper.Util

import kotlinx.android.synthetic.main.activity_coupon_list.*

import org.jetbrains.anko.startActivity

import sst.zxy.factory.presenter.main.CouponListContract
import sst.zxy.factory.presenter.main.CouponListPresenter

class CouponListActivity : PresenterToolbarActivity<CouponListContract.Presenter>(), CouponListContract.View {

    /**
     * Created when the activity is constructed, so it already exists when initWidget attaches it
     * and when the presenter calls back.
     */
    private val mCouponListAdapter = CouponListAdapter()

    override fun getContentLayoutId(): Int = R.layout.activity_coupon_list

    override fun initPresenter(): CouponListContract.Presenter = CouponListPresenter(this)

    override fun onGetCouponListSuccess(data: CouponListCard) {
        // Any non-zero code leaves the current rows as they are and only shows the message as a
        // toast.
        if (data.error == 0) {
            mCouponListAdapter.replace(data.data)
        } else {
            toastInfo(this, data.msg)
        }
    }

    override fun initWidget() {
        super.initWidget()
        recycler_coupon.layoutManager = LinearLayoutManager(this)
        recycler_coupon.adapter = mCouponListAdapter
        // Requested only after the adapter is attached, so the result has a list to fill. If
        // mPresenter is null, no request is made and the list stays empty.
        mPresenter?.getCouponList()
    }

    inner class CouponListAdapter : RecyclerAdapter<CouponListCard.DataBean>() {
        /**
         * Every item uses the same layout, so there is only one view type.
         */
        override fun getItemViewType(position: Int, data: CouponListCard.DataBean): Int = R.layout.cell_coupon_list
        override fun onCreateViewHolder(root: View, viewType: Int): ViewHolder<CouponListCard.DataBean> = CouponListCardViewHolder(root)
    }

    inner class CouponListCardViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<CouponListCard.DataBean>(itemView) {
        private val mView = itemView.findViewById<ConstraintLayout>(R.id.constraint)
        private val mTvCouponNum = itemView.findViewById<TextView>(R.id.tv_coupon_num)
        private val mTvCouponName = itemView.findViewById<TextView>(R.id.tv_coupon_name)
        private val mTvCouponDate = itemView.findViewById<TextView>(R.id.tv_coupon_date)
        private val mTvCouponSurplus = itemView.findViewById<TextView>(R.id.tv_coupon_surplus)
        private val mBtnCouponUse = itemView.findViewById<TextView>(R.id.btn_coupon_use)
        override fun onBind(data: CouponListCard.DataBean) {
            // discountAmt is converted to Double before Util.doubleTrans formats it.
            mTvCouponNum.text = Util.doubleTrans(data.discountAmt.toDouble())
            mTvCouponName.text = data.couponTitle
            mTvCouponDate.text = "有效期：" + data.validateTime + "至" + data.expireTime
            // Only the exact string "unused" counts as usable. Any other status, including null,
            // gets the used styling.
            if (data.useStatus == "unused"){
                // A newline between each character makes the label read vertically, one character
                // per line.
                mBtnCouponUse.text = "立\n即\n使\n用"
                mBtnCouponUse.setTextColor(Color.parseColor("#3D8FFE"))
                mTvCouponName.setTextColor(Color.parseColor("#333333"))
                mTvCouponSurplus.setTextColor(Color.parseColor("#F75C5C"))
                mView.setBackgroundResource(R.mipmap.coupon_noused)
                // Opens the coupon's own service
                mBtnCouponUse.clickOnce().subscribe {
                    startActivity<ServiceItemDetailActivity>("Service_ID" to data.servicesId)
                }
            }else{
                // Background, text and colours are set in both branches because a holder can be
                // rebound to a row with the other status.
                mView.setBackgroundResource(R.mipmap.coupon_used)
                mBtnCouponUse.text = "已\n经\n使\n用"
                mBtnCouponUse.setTextColor(Color.parseColor("#B2B2B2"))
                mTvCouponName.setTextColor(Color.parseColor("#B2B2B2"))
                mTvCouponSurplus.setTextColor(Color.parseColor("#B2B2B2"))
            }
        }
    }
}
