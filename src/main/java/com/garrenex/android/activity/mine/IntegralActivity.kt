/*
 * Shows a points balance passed in by the caller and a list of point records loaded through the
 * presenter, with a button that offers to dial a customer number. initData reads the balance extra
 * and asks the presenter for the list. The presenter answers through onGetIntegralListSuccess,
 * which hands the rows to the adapter. Each row binds its date and points text into a
 * cell_integral view.
 */
package com.garrenex.android.activity.mine

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.mine.IntegralListCard
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_integral.*
import org.jetbrains.anko.alert
import sst.zxy.factory.presenter.main.IntegralListContract
import sst.zxy.factory.presenter.main.IntegralListPresenter

class IntegralActivity : PresenterToolbarActivity<IntegralListContract.Presenter>(), IntegralListContract.View {
    private lateinit var mIntegralAdapter: IntegralAdapter
    override fun getContentLayoutId(): Int {
        return R.layout.activity_integral
    }

    override fun onGetIntegralListSuccess(data: IntegralListCard) {
        // Only a response whose error field is 0 replaces the list. Any other code leaves the rows
        // already shown unchanged.
        if (data.error == 0) {
            mIntegralAdapter.replace(data.data)
        }
    }

    /**
     * Runs during construction, so the adapter exists before initWidget attaches it or a presenter
     * result arrives.
     */
    init {
        mIntegralAdapter = IntegralAdapter()
    }

    override fun initPresenter(): IntegralListPresenter {
        return IntegralListPresenter(this)
    }

    override fun initData() {
        super.initData()
        // The extra is shown as given. If it is absent, the text view is given null.
        val score = intent.getStringExtra("IntegralNum")
        tv_integral_num.text = score

        mPresenter?.getIntegralList()
    }

    override fun initWidget() {
        super.initWidget()
        recycler_integral.layoutManager = LinearLayoutManager(this)
        recycler_integral.adapter = mIntegralAdapter
        clickOnce(stv_call).subscribe {
            call()
        }
    }

    private fun call() {
        // The positive button only opens the dialer with the number filled in; the user still has
        // to place the call.
        alert("是否拨打客户电话？") {
            title = "温馨提示"
            positiveButton(android.R.string.yes) {
                val mIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
                startActivity(mIntent)
            }
            negativeButton(android.R.string.no) { }
        }.show()
    }

    inner class IntegralAdapter : RecyclerAdapter<IntegralListCard.DataBean>() {
        override fun onCreateViewHolder(root: View, viewType: Int): IntegralViewHolder {
            return IntegralViewHolder(root)
        }

        /**
         * Every row returns the same layout id, so the list has a single row type.
         */
        override fun getItemViewType(position: Int, data: IntegralListCard.DataBean?): Int {
            return R.layout.cell_integral
        }

    }

    inner class IntegralViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<IntegralListCard.DataBean>(itemView) {
        private val mTvIntegralDate: TextView

        private val mTvAddIntegral: TextView
        //获取控件
        init {
            mTvIntegralDate = itemView.findViewById(R.id.tv_integral_date)
            mTvAddIntegral = itemView.findViewById(R.id.tv_add_integral)
        }
        override fun onBind(data: IntegralListCard.DataBean) {
            mTvIntegralDate.text = data.createDate
            mTvAddIntegral.text = data.integral
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

}
