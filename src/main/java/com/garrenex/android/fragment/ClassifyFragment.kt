/*
 * Shows service categories as a radio group of top-level categories and a list of the selected
 * category's sub-categories, each holding a three-column grid of services that open a detail
 * screen. The classify request sent in onFirstInit comes back through onGetClassifySuccess, which
 * builds the radio buttons and loads the first category into KindAdapter. Picking a button swaps
 * that adapter's data and updates positionBanner, which the row holders read to choose a banner
 * image. The search view swaps mSearchFragment into lay_container while its text is non-empty,
 * sends each query to the presenter, and passes results to that fragment through
 * onSearchClassifySuccess. The callbacks use the lateinit views bound in initWidget, so results
 * must arrive after it has run.
 */
package com.garrenex.android.fragment

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.common.app.PresenterFragment
import com.example.common.utils.clickOnce
import com.example.common.utils.loadImg
import com.example.common.utils.toastInfo
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.factory.model.card.classify.ClassifyCard
import com.example.factory.model.card.classify.ClassifySearchCard
import com.example.factory.presenter.classify.ClassifyContract
import com.example.factory.presenter.classify.ClassifyPresenter
import com.gyf.barlibrary.ImmersionBar
import com.wang.avi.AVLoadingIndicatorView
import com.garrenex.android.R
import com.garrenex.android.activity.home.ServiceItemDetailActivity

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.sp

/**
 * 服务分类
 *
 **/
class ClassifyFragment : PresenterFragment<ClassifyContract.Presenter>(),
        ClassifyContract.View, androidx.appcompat.widget.SearchView.OnQueryTextListener,
        androidx.appcompat.widget.SearchView.OnCloseListener {

    /**
     * Holds one radio button per named category; each button's id is that category's index in
     * card.data.
     */
    private lateinit var mRgKind: RadioGroup
    private lateinit var mClassifyRecycler: RecyclerView
    private lateinit var search_view: androidx.appcompat.widget.SearchView
    private lateinit var avi: AVLoadingIndicatorView


    /**
     * Index in card.data of the selected category, set by reselectKind and read when a banner is
     * bound; 0 matches the default selection.
     */
    private var positionBanner = 0

    /**
     * Main list whose data is the selected category's subCategory list, swapped in whole with
     * replace.
     */
    private val mAdapter: KindAdapter = KindAdapter()

    //替换的Fragment
    private var mSearchFragment = SearchHistoryFragment()


    //搜索后拿到数据进行配置Frag数据
    override fun onSearchClassifySuccess(card: ClassifySearchCard) {
        // Results of searchClassify land here and go to the same instance that replaceFragment
        // puts into lay_container.
        mSearchFragment.setData(card)  //赋值数据

    }


    override fun onClose(): Boolean {
        Log.e("onClose关闭", "关闭")
        // Closing detaches the search panel; returning false lets SearchView go on with its own
        // close handling.
        activity!!.supportFragmentManager.beginTransaction().remove(mSearchFragment).commit()

        return false
    }

    /**
     * 初始化Presenter
     *
     * @return [ClassifyPresenter]
     */
    override fun initPresenter(): ClassifyPresenter {
        return ClassifyPresenter(this)
    }

    override fun showError(str: String) {
    }


    /**
     * 内容布局资源
     */
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_classify
    }


    /**
     * An error of 0 means success; either way the loading indicator started in initWidget is
     * hidden, and on failure the server message is shown as a toast.
     */
    override fun onGetClassifySuccess(card: ClassifyCard) {
        if (card.error == 0) {
            initViewData(card)
            avi.hide()
        } else {
            avi.hide()
            activity!!.toastInfo(card.msg)
        }
    }

    //首次初始化时请求分类数据
    override fun onFirstInit() {
        super.onFirstInit()

        // Skipped if no presenter is set; the answer comes back through onGetClassifySuccess or
        // showError.
        mPresenter?.getClassify()


    }

    /**
     * 初始化小部件
     *
     * @param root 根视图
     */
    override fun initWidget(root: View?) {
        super.initWidget(root)
        this.activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) //键盘弹出时平移窗口
        // Assumes a non-null root; the views are bound first, and initSearchView runs last because
        // it uses search_view.
        mClassifyRecycler = root!!.findViewById(R.id.recycler_classify)
        mRgKind = root.findViewById(R.id.rg_kind)
        search_view = root.findViewById(R.id.search_view)
        avi = root.findViewById(R.id.avi)

        mClassifyRecycler.layoutManager = LinearLayoutManager(context)
        mClassifyRecycler.adapter = mAdapter

        // Keeps spinning until onGetClassifySuccess hides it.
        avi.smoothToShow() //旋转状态加载

        initSearchView()
    }

    override fun setListener() {
        super.setListener()
    }


    private fun initSearchView() {
        //注册
        search_view.setOnCloseListener(this)
        search_view.setOnQueryTextListener(this)
        search_view.setIconifiedByDefault(false)
        //设置SearchView 默认是否自动缩小为图标  //强制展开，默认不自动缩小为图标不然占一个地儿
        search_view.queryHint = "搜索需要查询的内容"
        //调节SearchView的字号
        val search_text = search_view.findViewById<TextView>(R.id.search_src_text)
        search_text.textSize = requireActivity().sp(5).toFloat()
        //去掉SearchView 底部黑线
        val search_text_bar = search_view.findViewById<View>(R.id.search_plate)
        search_text_bar.setBackgroundColor(Color.TRANSPARENT)

        search_view.setOnSearchClickListener {
            Log.e("查找", "setOnSearchClickListener触发了")
            replaceFragment(mSearchFragment)
        }


    }


    /**
     * 查询文本更改
     *
     * @param newText 查找文本
     * @return
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        Log.e("查找onQueryTextChange", newText)

        // Every change sends a request, so typing "ab" searches "a" and then "ab"; clearing the
        // text detaches the panel, and the next non-empty text attaches it again.
        if (newText!!.isEmpty()) {  //搜索框为空时移除搜索界面
            Log.e("onQueryTextChange判断", "进空")
            activity!!.supportFragmentManager.beginTransaction().remove(mSearchFragment).commit()
        } else {
            replaceFragment(mSearchFragment)
            mPresenter?.searchClassify(newText) //发送
        }

        // False leaves SearchView's default handling of text changes in place.
        return false
    }

    /**
     * 查询文本提交
     *
     * @param query 查询文本
     * @return true 表示已处理
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        // True marks the submit as consumed, so SearchView does nothing more; results already come
        // from onQueryTextChange.
        return true
    }


    //切换fragment
    private fun replaceFragment(fragment: com.example.common.app.Fragment) {
        // Whatever sits in lay_container is removed and this fragment put in its place; commit
        // runs the change later, not at once.
        activity!!.supportFragmentManager.beginTransaction().replace(R.id.lay_container, fragment)
                .commit()
    }


    private fun initViewData(card: ClassifyCard) {
        // Clearing first keeps a repeated result from adding a second set of buttons.
        if (mRgKind.childCount > 0) {
            mRgKind.removeAllViews()
        }

        for (i in 0..card.data.size - 1) {
            val kindBean = card.data[i]
            // Unnamed categories get no button but still use up an index, so names ["A", "", "C"]
            // give buttons with ids 0 and 2.
            if (kindBean.name.isNotEmpty()) {
                val radioButton = initRadioButton(mRgKind)
                radioButton.text = kindBean.name
                radioButton.id = i
                radioButton.setOnClickListener {
                    // The click matches its category by name, not by the button id.
                    reselectKind(kindBean.name, card)
                }
                mRgKind.addView(radioButton)
            }
        }

        // check(0) selects the button with id 0, which exists only if data[0] has a name; the list
        // shows data[0]'s sub-categories either way.
        mRgKind.check(0) //默认选中第0个
        mAdapter.replace(card.data[0].subCategory)
    }


    //重新选择面板的时候对右边也要进行刷新数据
    internal fun reselectKind(type: String, card: ClassifyCard) {
        // Linear scan where the first match wins: if data[0] and data[2] share a name, clicking
        // either sets positionBanner to 0; with no match nothing changes.
        for (position in 0..card.data.size - 1) {
            val bean = card.data[position]
            Log.e("hhhhhhhhh供热个人：", bean.name + " 另：" + type + position)
            if (bean.name == type) {  //按名字比对，找到点击的分类

                positionBanner = position

                mAdapter.replace(card.data[positionBanner].subCategory)
                return
            }

        }

    }


    private fun initRadioButton(group: RadioGroup): RadioButton {
        // Not attached here; initViewData sets text, id and listener and then adds the button
        // itself.
        return layoutInflater.inflate(R.layout.radio_button_good_kind, group, false) as RadioButton
    }


    inner class KindAdapter : RecyclerAdapter<ClassifyCard.DataBean.SubCategoryBean>() {
        /**
         * Every row uses the same layout id as its view type.
         */
        override fun getItemViewType(position: Int, data: ClassifyCard.DataBean.SubCategoryBean): Int {
            return R.layout.cell_kind_main

        }

        override fun onCreateViewHolder(root: View, viewType: Int): ViewHolder<ClassifyCard.DataBean.SubCategoryBean> {


            return if (viewType == R.layout.cell_kind_main) {
                KindViewHolder(root)
            } else BannerViewHolder(root)


        }

    }

    //图片viewHolder
    inner class BannerViewHolder(itemView: View) :
            RecyclerAdapter.ViewHolder<ClassifyCard.DataBean.SubCategoryBean>(itemView) {
        private val mImageView: ImageView = itemView as ImageView

        override fun onBind(data: ClassifyCard.DataBean.SubCategoryBean) {
            Glide.with(activity!!).load(data.bannerList[positionBanner]).into(mImageView)
        }
    }

    //分类条目ViewHolder
    inner class KindViewHolder(itemView: View) :
            RecyclerAdapter.ViewHolder<ClassifyCard.DataBean.SubCategoryBean>(itemView) {

        private val mTvKind: TextView = itemView.findViewById(R.id.tv_kind)
        private val mmKindDetailRecycler: RecyclerView = itemView.findViewById(R.id.recycler)


        private val mBannImg: ImageView = itemView.findViewById(R.id.classify_bann_img)

        /**
         * Each holder creates its own nested adapter once and reuses it when rebound to another
         * row.
         */
        private val mKindDetailAdapter: KindDetailAdapter = KindDetailAdapter()


        init {
            mmKindDetailRecycler.layoutManager = GridLayoutManager(context, 3)
            mmKindDetailRecycler.adapter = mKindDetailAdapter

        }


        /**
         * 处理适配器中的当前对象并显示数据
         *
         * @param data
         */
        override fun onBind(data: ClassifyCard.DataBean.SubCategoryBean) {

            // Holders are recycled, so rows other than the first must hide the banner again. The
            // image is this row's bannerList at positionBanner; with the third category selected,
            // the first row loads bannerList[2].
            if (adapterPosition == 0) { //第0个位置显示横幅图片
                mBannImg.visibility = View.VISIBLE


                Glide.with(activity!!).load(data.bannerList[positionBanner]).into(mBannImg)

            } else {
                mBannImg.visibility = View.GONE
            }

            mTvKind.text = data.name
            // Fills the three-column grid with this sub-category's own children.
            mKindDetailAdapter.replace(data.subCategory)

        }
    }


    inner class KindDetailAdapter : RecyclerAdapter<ClassifyCard.DataBean.SubCategoryBean.SubCategoryBean_2>() {
        override fun getItemViewType(position: Int, data: ClassifyCard.DataBean.SubCategoryBean.SubCategoryBean_2?): Int {
            return R.layout.cell_kind_detail
        }

        override fun onCreateViewHolder(root: View, viewType: Int): KindDetailViewHolder {
            return KindDetailViewHolder(root)
        }


    }

    inner class KindDetailViewHolder(itemView: View) : RecyclerAdapter.ViewHolder<ClassifyCard.DataBean.SubCategoryBean.SubCategoryBean_2>(itemView) {
        private val mGoodName: TextView = itemView.findViewById(R.id.good_name) //文字标题
        private val mGoodImg: ImageView = itemView.findViewById(R.id.good_img) //图片
        override fun onBind(data: ClassifyCard.DataBean.SubCategoryBean.SubCategoryBean_2) {
            mGoodName.text = data.name  //名字
            activity!!.loadImg(data.serviceImg, mGoodImg) //图片

            // Debounced click opens the detail screen, passing serviceId under the key
            // "Service_ID".
            itemView.clickOnce().subscribe {
                startActivity<ServiceItemDetailActivity>("Service_ID" to data.serviceId)
            }


        }

    }


    override fun onResume() {
        initPresenter()
        super.onResume()
        // Applied on every resume: white status and navigation bars, dark status bar icons, with
        // content fitted to the system windows.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor("#FFFFFF").navigationBarColor("#FFFFFF").statusBarDarkFont(true).init()

    }


    /**
     * 视图销毁时解除Presenter
     */
    override fun onDestroyView() {
        Log.e("onDestroyView", "就问你进没进")
        super.onDestroyView()
        // The presenter is released after the view is torn down; the safe call skips this if none
        // was set.
        mPresenter?.destroy() //解除Presenter
    }

}
