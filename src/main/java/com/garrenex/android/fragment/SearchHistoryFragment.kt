/*
 * Displays service search results as wrapping, left-to-right chips and shows a no-data label when
 * the result is empty. initWidget wires the recycler to a flexbox layout manager and the adapter,
 * then setData replaces the items and toggles the empty label. Tapping a chip opens
 * ServiceItemDetailActivity with that service's id.
 */
package com.garrenex.android.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.common.app.Fragment
import com.example.common.utils.clickOnce
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.classify.ClassifySearchCard
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.garrenex.android.R
import com.garrenex.android.activity.home.ServiceItemDetailActivity
import org.jetbrains.anko.support.v4.startActivity

class SearchHistoryFragment : Fragment() {

    private lateinit var mRecyclerHistory: RecyclerView
    private var mRecyclerHotHistory: RecyclerView? = null
    private lateinit var tv_no_data: TextView
    private var mIvClear: ImageView? = null

    private val mStringAdapter = StringAdapter()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_search_history
    }

    override fun initWidget(root: View) {
        super.initWidget(root)

        mRecyclerHistory = root.findViewById(R.id.recycler_history)
        tv_no_data = root.findViewById(R.id.tv_no_data)
        mRecyclerHistory.layoutManager = getFlexboxLayoutManager()
        mRecyclerHistory.adapter = mStringAdapter
    }

    /**
     * Holds the item count from the latest setData call.
     */
    private var dataSize: Int = 0

    /**
     * Must run after initWidget, since tv_no_data is lateinit and reading it earlier throws. An
     * empty data list clears the chips and makes tv_no_data visible; one or more items hide it.
     */
    fun setData(data: ClassifySearchCard) {

        dataSize = data.data.size
        mStringAdapter.replace(data.data)
        if(dataSize == 0)
            tv_no_data.visibility = View.VISIBLE
        else
            tv_no_data.visibility = View.GONE
    }


    /**
     * 获取布局管理器
     * 自定义属性
     */
    private fun getFlexboxLayoutManager(): FlexboxLayoutManager {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        // 方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        // 是否换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        // STRETCH makes every chip in a wrapped line take that line's full height.
        flexboxLayoutManager.alignItems = AlignItems.STRETCH

        return flexboxLayoutManager
    }

    inner class StringAdapter : RecyclerAdapter<ClassifySearchCard.DataBean>() {
        override fun onCreateViewHolder(root: View, viewType: Int): HistoryViewHolder {
            return HistoryViewHolder(root)
        }

        /**
         * Every position returns the same cell_classify_search layout id, so all chips share one
         * view type.
         */
        override fun getItemViewType(position: Int, data: ClassifySearchCard.DataBean): Int {
            return R.layout.cell_classify_search
        }

    }

    inner class HistoryViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<ClassifySearchCard.DataBean>(itemView) {
        private val mTvTitle: TextView = itemView.findViewById(R.id.tv_classify_title)
        override fun onBind(data: ClassifySearchCard.DataBean) {
            mTvTitle.text = data.servicesName

            itemView.clickOnce().subscribe {
                // The tapped item's service id is the only extra passed, under the key
                // "Service_ID".
                startActivity<ServiceItemDetailActivity>(
                        "Service_ID" to data.servicesId
                )
            }
        }

    }
}
