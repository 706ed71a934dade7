/*
 * Shows a two-column grid of nurse cards and opens a detail screen for the tapped one. On widget
 * setup it attaches the adapter and asks the presenter for the nurse list. The presenter answers
 * through onNurseListSuccess, which fills the adapter. NannyViewHolder binds each DataBean to its
 * cell and, on click, starts NannyDetailActivity with the nurse's pid under the "PID" extra.
 */
package com.garrenex.android.activity.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.main.NurseDetailCard
import com.example.factory.model.card.main.NurseListCard
import com.example.factory.presenter.main.NannyContract
import com.example.factory.presenter.main.NannyPresenter
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_nanny.*
import org.jetbrains.anko.startActivity

class NannyActivity : PresenterToolbarActivity<NannyContract.Presenter>(),NannyContract.View {
    override fun getContentLayoutId() :Int {
        return R.layout.activity_nanny
    }

    override fun initPresenter(): NannyPresenter =NannyPresenter(this)

    override fun onNurseListSuccess(card: NurseListCard) {
        // Only a zero error code updates the grid; any other code leaves the current list as it
        // is.
        if(card.error==0){
            mAdapter.replace(card.data)
        }
    }

    override fun onNurseDeatilSuccess(card: NurseDetailCard) {
        TODO("not implemented")
    }

    override fun initWidget() {
        super.initWidget()
        recycler_nanny.layoutManager = GridLayoutManager(this, 2)
        recycler_nanny.adapter = mAdapter
        // The request is sent after the adapter is attached, so the result can be shown as soon as
        // it arrives.
        mPresenter?.nurseList()
    }

    /**
     * This is a property initializer, so the adapter exists from construction and is ready before
     * initWidget uses it.
     */
    private val mAdapter : NannyAdapter = NannyAdapter()

    inner class NannyAdapter : RecyclerAdapter<NurseListCard.DataBean>(){
        // Every item returns the same layout id, so the grid has a single view type and every cell
        // uses cell_nanny.
        override fun getItemViewType(position: Int, data: NurseListCard.DataBean): Int {
            return R.layout.cell_nanny
        }

        override fun onCreateViewHolder(root: View, viewType: Int): ViewHolder<NurseListCard.DataBean> {
           return NannyViewHolder(root)
        }
    }

    inner class NannyViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<NurseListCard.DataBean>(itemView) {
        private val mIvNanny : ImageView = itemView.findViewById(R.id.iv_nanny)
        private val mTvWorkYear : TextView = itemView.findViewById(R.id.tv_work_year)
        private val mTvNannyHint : TextView = itemView.findViewById(R.id.tv_nanny_hint)

        override fun onBind(data: NurseListCard.DataBean) {
            // Glide is tied to the activity here, so its image loads follow the activity's
            // lifecycle.
            Glide.with(this@NannyActivity).load(data.headImg).into(mIvNanny)
            mTvWorkYear.text = "工龄："+data.workYears
            mTvNannyHint.text = data.introduce
            // Open the detail page for this nurse
            itemView.clickOnce().subscribe {
                // The "PID" key must match the extra that NannyDetailActivity reads in initWidget.
                startActivity<NannyDetailActivity>("PID" to data.pid)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the activity's own teardown.
        mPresenter?.destroy()
    }
}
