/*
 * Shows the service rating items for one order. initWidget fills a header with the name, quantity,
 * price and image passed in the intent, then asks ServiceRatePresenter for the items of orderId.
 * onGetServiceRateSuccess loads the card's list into the adapter when error is 0.
 * ServiceRateViewHolder binds each row as a numbered item name.
 */
package com.garrenex.android.activity.mine

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.loadImg
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.mine.ServiceRateCard
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_service_rate.*
import sst.zxy.factory.presenter.main.ServiceRateContract
import sst.zxy.factory.presenter.main.ServiceRatePresenter
import android.view.View

class ServiceRateActivity : PresenterToolbarActivity<ServiceRateContract.Presenter>(), ServiceRateContract.View {

    /**
     * Attached to the recycler in initWidget before the presenter request is made.
     */
    private val mServiceRateAdapter = ServiceRateAdapter()

    override fun initPresenter(): ServiceRatePresenter {
        return ServiceRatePresenter(this)
    }

    override fun getContentLayoutId(): Int =
        R.layout.activity_service_rate

    override fun onGetServiceRateSuccess(data: ServiceRateCard) {
        // Only error 0 updates the list. Other replies are ignored and show no message.
        if (data.error == 0) {
            mServiceRateAdapter.replace(data.data)
        }
    }

    override fun initWidget() {
        super.initWidget()
        recycler_rate.layoutManager = LinearLayoutManager(this)
        recycler_rate.adapter = mServiceRateAdapter
        // All five values come from the launching intent. orderId drives the request, and the rest
        // only fill the header.
        val orderId = intent.getStringExtra("orderId")
        val orderImg = intent.getStringExtra("orderImg")
        val orderNum = intent.getStringExtra("orderNum")
        val orderPrice = intent.getStringExtra("orderPrice")
        val orderName = intent.getStringExtra("orderName")

        tv_rate_name.text = orderName
        // The count is placed after an X in the quantity label, so orderNum "3" ends the text with
        // "X3".
        tv_rate_num.text = "数量：X$orderNum"
        tv_rate_price.text = "价格：$orderPrice"

        loadImg(this, orderImg, iv_rate_head)

        mPresenter?.getServiceRate(orderId)
    }


    inner class ServiceRateAdapter : RecyclerAdapter<ServiceRateCard.DataBean>() {

        override fun onCreateViewHolder(root: View, viewType: Int): ServiceRateViewHolder {
            return ServiceRateViewHolder(root)
        }

        /**
         * Every row uses the cell_service_rate layout whatever its position or data.
         */
        override fun getItemViewType(position: Int, data: ServiceRateCard.DataBean?): Int {
            return R.layout.cell_service_rate
        }
    }

    inner class ServiceRateViewHolder(itemView: View) :
        RecyclerAdapter.ViewHolder<ServiceRateCard.DataBean>(itemView) {

        private val mTvRateName: TextView = itemView.findViewById(R.id.tv_service_rate)

        override fun onBind(data: ServiceRateCard.DataBean) {
            // Rows are numbered from 1 using adapterPosition, so a first item named "Wash" shows
            // as "1.Wash" with no space after the dot.
            mTvRateName.text = "${adapterPosition + 1}." + data.itemName
        }

    }

}
