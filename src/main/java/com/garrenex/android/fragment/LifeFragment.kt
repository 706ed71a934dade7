/*
 * Shows a tabbed list of life posts: four fixed tabs are built in initWidget, and selecting a tab
 * asks the presenter for either the recommended list or a category list. Both presenter callbacks
 * replace the whole adapter contents, so the list always shows the latest response. Each row binds
 * one LifeCard.DataBean and, when tapped, opens FeatureServiceActivity with the post's title,
 * content and a formatted stats line. onResume also styles the status and navigation bars white
 * with dark icons.
 */
package com.garrenex.android.fragment

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.app.PresenterFragment
import com.example.common.utils.clickOnce
import com.example.common.utils.loadImg
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.life.LifeCard
import com.example.factory.presenter.life.LifeContract
import com.example.factory.presenter.life.LifePresenter
import com.google.android.material.tabs.TabLayout
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R
import com.garrenex.android.activity.home.FeatureServiceActivity
import org.jetbrains.anko.support.v4.startActivity

class LifeFragment : PresenterFragment<LifeContract.Presenter>(), LifeContract.View, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {

    private lateinit var mLifeTab: TabLayout
    private lateinit var mLifeRecycler: RecyclerView

    /**
     * Tab titles; their order matters because onTabSelected maps each title to a category code by
     * its index in this array.
     */
    private var mTabs = arrayOf("推荐", "在菲商务", "在菲旅拍", "在菲学习")

    private val mAdapter = LifeAdapter()

    /**
     * 分类类型
     */
    private var mType = ""

    override fun initPresenter(): LifePresenter = LifePresenter(this)

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_life
    }


    /**
     * Replaces rather than appends, so switching tabs discards the previous tab's rows.
     */
    override fun onGetLifeSuccess(card: LifeCard) {
        mAdapter.replace(card.data)
    }

    override fun onGetLifeTypeSuccess(card: LifeCard) {
        mAdapter.replace(card.data)
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)

        mLifeTab = root!!.findViewById(R.id.tab)
        mLifeRecycler = root.findViewById(R.id.recycler)
        mLifeRecycler.layoutManager = LinearLayoutManager(activity)
        mLifeRecycler.adapter = mAdapter
        // The listener is registered before initTab adds tabs, so the automatic selection of the
        // first added tab triggers the initial load.
        mLifeTab.addOnTabSelectedListener(this)

        initTab()
    }

    private fun initTab() {
        mLifeTab.removeAllTabs()
        // Each tab is added first and titled afterwards, so when TabLayout auto-selects the first
        // tab its text is still null.
        mTabs.forEachIndexed { index, s ->
            mLifeTab.addTab(mLifeTab.newTab())
            val tab = mLifeTab.getTabAt(index)
            tab?.text = s
        }
    }

    override fun showError(str: String) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        Log.e("点击", "我点击了${tab!!.text}")

        // Maps the selected title to a category code; for example the second tab gives "LC_ZFSW",
        // the first gives an empty string, and a title matching none of the four gives "all".
        mType = when {
            tab.text == mTabs[0] -> ""
            tab.text == mTabs[1] -> "LC_ZFSW"
            tab.text == mTabs[2] -> "LC_ZFLP"
            tab.text == mTabs[3] -> "LC_ZFXX"
            else -> "all"
        }

        // 标签文字尚未设置时（如首个标签刚添加）也加载推荐
        when (tab.text) {
            // The recommended tab calls getLife with no type; every other title, including an
            // unmatched one, passes mType to getLifeType.
            null, "推荐" -> mPresenter?.getLife()
            else -> mPresenter?.getLifeType(mType)
        }
    }

    inner class LifeAdapter : RecyclerAdapter<LifeCard.DataBean>() {
        override fun onCreateViewHolder(root: View, viewType: Int): LifeHolder {
            return LifeHolder(root)
        }

        override fun getItemViewType(position: Int, data: LifeCard.DataBean?): Int {
            return R.layout.cell_life
        }

    }

    inner class LifeHolder(itemView: View) : RecyclerAdapter.ViewHolder<LifeCard.DataBean>(itemView) {

        private val mIvHead: ImageView = itemView.findViewById(R.id.iv_head)
        private val mTvName: TextView = itemView.findViewById(R.id.tv_name)
        private val mTvHint: TextView = itemView.findViewById(R.id.tv_hint)
        private val mTvDate: TextView = itemView.findViewById(R.id.tv_date)
        private val mTvNum: TextView = itemView.findViewById(R.id.tv_num)

        override fun onBind(data: LifeCard.DataBean) {
            // Uses activity!!, so binding requires the fragment to be attached.
            loadImg(activity!!, data.img, mIvHead)
            mTvName.text = data.title
            mTvHint.text = data.content
            mTvDate.text = data.createTime
            mTvNum.text = "${data.browseTimes}人次浏览"

            itemView.clickOnce().subscribe {
                // Passes the post fields as extras; the hint joins browse count, share count and
                // creation time into one display string.
                startActivity<FeatureServiceActivity>(
                        "newsTitle" to data.title,
                        "hint" to "阅读量:${data.browseTimes}      分享:${data.shareTime}      发布于:${data.createTime}",
                        "content" to data.content,
                        "title" to "新闻内容"
                )
            }
        }
    }

    override fun onResume() {
        initPresenter()
        super.onResume()

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#FFFFFF")
                .navigationBarColor("#FFFFFF")
                .statusBarDarkFont(true)
                .init()
    }
}
