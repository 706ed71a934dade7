/*
 * Builds a home screen that shows a banner, a five-column grid of service shortcuts, a horizontal
 * strip of featured cards, a scrolling news ticker and up to two coupon tiles, and opens detail
 * screens when any of them is tapped. initWidget looks up the views and wires the fixed buttons,
 * and setListener attaches the list adapters and the banner listener. onResume asks the presenter
 * for all five data sets. Each success callback fills its own section only when the returned card
 * reports error 0. The banner card and the seeded service list are kept as fields so that later
 * clicks and refreshes can read them.
 */
package com.garrenex.android.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.coorchice.library.SuperTextView
import com.example.common.Common
import com.example.common.app.PresenterFragment
import com.example.common.utils.UpView
import com.example.common.utils.clickOnce
import com.example.common.utils.initBanner
import com.example.common.utils.loadImg
import com.example.common.widget.recycler.RecyclerAdapter
import com.example.common.widget.recycler.RecyclerAdapter.ViewHolder
import com.example.factory.model.card.main.BannerCard
import com.example.factory.model.card.main.CharServiceCard
import com.example.factory.model.card.main.HomeCouponCard
import com.example.factory.model.card.main.NewsCard
import com.example.factory.model.card.main.ServiceItemCard
import com.example.factory.presenter.main.MainContract
import com.example.factory.presenter.main.MainPresenter
import com.gyf.barlibrary.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.garrenex.android.R
import com.garrenex.android.activity.home.ActiveActivity
import com.garrenex.android.activity.home.FeatureServiceActivity
import com.garrenex.android.activity.home.NannyActivity
import com.garrenex.android.activity.home.NewsActivity
import com.garrenex.android.activity.home.RentalCarActivity
import com.garrenex.android.activity.home.ServiceItemDetailActivity
import com.garrenex.android.activity.home.WebDemoActivity
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.support.v4.startActivity
import sst.zxy.factory.GoClassifyEvent

/**
 * Serves as the presenter's view and as the listener for banner taps and ticker item taps. The
 * PropertyName warning is suppressed because several view fields use underscores.
 */
@Suppress("PropertyName")
class MainFragment : PresenterFragment<MainContract.Presenter>(), MainContract.View,



    UpView.OnItemClickListener,OnBannerListener {

    /**
     * These lateinit views are assigned in initWidget, so reading any of them before it runs
     * throws.
     */
    private lateinit var mBanner: Banner
    private lateinit var mTSFWRecycler: RecyclerView
    private lateinit var mServiceRecycler: RecyclerView
    private lateinit var text1: TextView
    private lateinit var flipper: UpView
    private lateinit var btn_ymjgq: SuperTextView
    private lateinit var btn_hmxt: SuperTextView
    private lateinit var btn_jjyh: SuperTextView
    private lateinit var btn_sy: SuperTextView
    private lateinit var img_zc: ImageView
    private lateinit var img_jz: ImageView
    private lateinit var img_syzc: ImageView
    private lateinit var text_jjyh_name: TextView
    private lateinit var text_jjyh_hint: TextView
    private lateinit var text_sy_name: TextView
    private lateinit var text_sy_hint: TextView
    private lateinit var img_yh1: ImageView
    private lateinit var img_yh2: ImageView

    /**
     * Seed list whose single entry has viewType cell_more, so the adapter creates a MoreHolder for
     * it and the "more" cell always comes first. For example, three services from the server give
     * four cells: more, then the three services.
     */
    private val services = mutableListOf<ServiceItemCard.DataBean>().apply {
        add(ServiceItemCard.DataBean().apply { viewType = R.layout.cell_more })
    }
    /**
     * Holds the last banner card that came back with error 0. OnBannerClick indexes into it, so it
     * must stay in step with the URL list given to the banner.
     */
    private var bannerData:BannerCard = BannerCard()
    /**
     * Fixed article text passed as the content extra when the business registration image is
     * tapped.
     */
    private var TSFWContent:String = "晨星商务集团(CXG)提供专业的菲律宾境内公司注册服务。我们的商业登记注册业务团队了解在菲律宾开设不同类型公司，不同行业公司的各项法律法规要求和操作流程。因此，CXG将指导客户按步骤，逐项准备各项文书，逐步申请获得各项资质许可证。我们拥有与SEC、DTI、BIR、SSS、Pag-IBIG、PhilHealth，以及其他政府机构的多年合作经验，将确保公司注册的顺利进行。"

    private val mAdapter = ServiceItemAdapter()
    private val mTSFWAdapter = TSFWAdapter()
    /**
     * Created once per fragment instance and shown with show(...) from initWidget, depending on
     * the first-open preference.
     */
    var fragmenthomexy: ChooseHomeXyFragment = ChooseHomeXyFragment()
    override fun initPresenter(): MainPresenter {
        return MainPresenter(this)
    }
    /**
     * Rebuilds the banner from the image URLs in server order, which keeps banner position i
     * pointing at bannerData.data[i]. A card with a nonzero error leaves both the banner and
     * bannerData unchanged.
     */
    override fun onGetBannerSuccess(card: BannerCard) {
        if (card.error == 0) {
            Log.e("数据", "" + card.data.size)
            bannerData = card
            val urlList = ArrayList<String>()
            for (bean in card.data) {
                urlList.add(bean.couponImg)
            }
            initBanner(mBanner, urlList)
        }

    }


    /**
     * position is the banner page index. For example, tapping the third page sends the extras of
     * bannerData.data[2] to ActiveActivity.
     */
    override fun OnBannerClick(position: Int) {
        Log.e("ggggggggg", "" + position)
        startActivity<ActiveActivity>(
            "content" to bannerData.data[position].couponRemark,
            "title" to bannerData.data[position].couponTitle,
            "hint" to bannerData.data[position].briefIntroduction,
            "couponId" to bannerData.data[position].couponId,
            "servicesId" to bannerData.data[position].servicesId,
            "buttonState" to bannerData.data[position].buttonState
        )
    }

    /**
     * Replaces the featured-card strip only on error 0; a failed response keeps the previous
     * cards.
     */
    override fun onGetCharServiceSuccess(card: CharServiceCard) {
        if (card.error == 0) mTSFWAdapter.replace(card.data)
    }

    override fun showError(str: String) {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_main
    }


    /**
     * Rebuilds the grid from scratch each time: it first resets the adapter to the seed list, then
     * tags each service as cell_service and appends it after the "more" cell. Without the reset,
     * every onResume would append duplicate services.
     */
    override fun onServcieItemSuccess(card: ServiceItemCard) {
        if (card.error == 0) {
            mAdapter.replace(services)
            for (bean in card.data) {
                bean.viewType = R.layout.cell_service
                mAdapter.addOnLast(bean)
            }
        }
    }

    /**
     * Depends on initWidget having already assigned the recycler views and banner.
     */
    override fun setListener() {
        super.setListener()
        // Five columns. The "more" cell fills the first slot, so only four services fit on the
        // first row.
        mServiceRecycler.layoutManager = GridLayoutManager(activity, 5)
        mServiceRecycler.adapter = mAdapter
        // Horizontal, non-reversed list of featured cards.
        mTSFWRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mTSFWRecycler.adapter = mTSFWAdapter
        //banner
        mBanner.setOnBannerListener(this)
    }


    override fun initWidget(root: View) {
        super.initWidget(root)
        mBanner = root.findViewById(R.id.banner)
        mServiceRecycler = root.findViewById(R.id.recycler)
        mTSFWRecycler = root.findViewById(R.id.recycler_tsfw)
        text1 = root.findViewById(R.id.text1)
        flipper = root.findViewById(R.id.flipper)
        text_jjyh_name = root.findViewById(R.id.text_jjyh_name)
        text_jjyh_hint = root.findViewById(R.id.text_jjyh_hint)
        text_sy_name = root.findViewById(R.id.text_sy_name)
        text_sy_hint = root.findViewById(R.id.text_sy_hint)
        btn_jjyh = root.findViewById(R.id.btn_jjyh)
        btn_sy = root.findViewById(R.id.btn_sy)
        img_yh1 = root.findViewById(R.id.img_yh1)
        img_yh2 = root.findViewById(R.id.img_yh2)
        btn_hmxt = root.findViewById(R.id.btn_hmxt)
        btn_ymjgq = root.findViewById(R.id.btn_ymjgq)
        img_zc = root.findViewById(R.id.img_zc)
        img_jz = root.findViewById(R.id.img_jz)
        img_syzc = root.findViewById(R.id.img_syzc)

        // Ticker item clicks come back to onItemClick, whose body is empty, so tapping a news item
        // is handled by the per-TextView listeners set in setData.
        flipper.setOnItemClickListener(this)

        /**
         * 第一次进入app
         */
        var isoneopen = activity!!.getSharedPreferences("isOne", Context.MODE_PRIVATE).getString(
            "oneOpen",
            ""
        )
        // An empty value means the key was never saved, so the agreement fragment is shown.
        if (isoneopen.isEmpty()) {

            fragmenthomexy.show(childFragmentManager, "OrderDetailActivity")


        } else {
            // A saved value is copied into the shared Common holder, and the fragment is shown
            // again only when it equals "yes"; any other saved value skips it.
            Common.oneOpen = isoneopen
            if (Common.oneOpen.equals("yes")) {
                fragmenthomexy.show(childFragmentManager, "OrderDetailActivity")
            }
        }




        /**
         * 记录资讯滚动区域的按下与抬起事件
         */
        flipper.setOnTouchListener { v, event ->
            when (event.action) {
                // Only logs. Returning true below reports every touch on the ticker as consumed.
                MotionEvent.ACTION_DOWN -> {
                    Log.e("下标11：","向下")
                }
                MotionEvent.ACTION_UP ->{
                    Log.e("下标11：","向上")
                }
            }
            true
        }

        //核名系统
        btn_hmxt.clickOnce().subscribe {

            // clickOnce comes from the common utils, and its subscription opens a web screen with
            // a fixed address and title.
            startActivity<WebDemoActivity>(
                "web_url" to "http://www.cxg.example/phone/hmxt1.html",
                "title" to "核名系统"

            )

        }
        //移民局工签
        btn_ymjgq.clickOnce().subscribe {
            startActivity<WebDemoActivity>(
                "web_url" to "http://www.cxg.example/phone/gn1.html",
                "title" to "移民局工签"

            )


        }
        //租车业务
        img_zc.clickOnce().subscribe {
           // Opens the rental screen with no extras.
           startActivity<RentalCarActivity>()
        }
        //家政业务
        img_jz.clickOnce().subscribe {
            startActivity<NannyActivity>()
        }
        //商业咨询
        img_syzc.clickOnce().subscribe {
            // Sends a fixed title, fixed hint text and TSFWContent, the same extra keys that
            // featured cards use.
            startActivity<FeatureServiceActivity>("newsTitle" to "商业注册","hint" to "阅读量:28      分享:0      发布于:5个月前","content" to TSFWContent,"title" to "特色服务")

        }




    }


    /**
     * Lets each item's own viewType pick its layout. This is how the seeded "more" entry and the
     * server services share one grid.
     */
    inner class ServiceItemAdapter : RecyclerAdapter<ServiceItemCard.DataBean>() {
        override fun getItemViewType(position: Int, data: ServiceItemCard.DataBean): Int {
            return data.viewType
        }

        /**
         * Any viewType other than cell_service, including cell_more, falls through to MoreHolder.
         */
        override fun onCreateViewHolder(root: View, viewType: Int):
                ViewHolder<ServiceItemCard.DataBean> {
            return if (viewType == R.layout.cell_service) {
                ServiceViewHolder(root)
            } else MoreHolder(root)
        }
    }

    /**
     * All featured cards share one layout, so every item gets TSFWViewHolder.
     */
    inner class TSFWAdapter : RecyclerAdapter<CharServiceCard.DataBean>() {
        override fun onCreateViewHolder(root: View, viewType: Int): TSFWViewHolder {
            return TSFWViewHolder(root)
        }

        override fun getItemViewType(position: Int, data: CharServiceCard.DataBean): Int {
            return R.layout.cell_home_tsfw
        }
    }

    /**
     * The cast requires the cell_service layout root to be a TextView, or binding throws
     * ClassCastException.
     */
    inner class ServiceViewHolder(itemView: View) : ViewHolder<ServiceItemCard.DataBean>(itemView) {
        val mTextView = itemView as TextView
        override fun onBind(data: ServiceItemCard.DataBean) {
            mTextView.text = data.serviceType
            // Stops after setting the text when the fragment is no longer attached, so Glide is
            // never started without an activity.
            val activity = activity ?: return
            (Glide.with(activity)
                    .load(data.serviceIcon)
                    .into(object : SimpleTarget<Drawable>() {
                        // Bounds are set because setCompoundDrawables draws with the drawable's
                        // own bounds. The icon is a square of 45 dp, converted to pixels for the
                        // current screen density, and is placed above the text.
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            val drawable = resource.current
                            drawable.setBounds(0, 0, requireActivity().dip(45), requireActivity().dip(45))
                            mTextView.setCompoundDrawables(null, resource.current, null, null)
                        }
                    }))
            // Opens the detail screen for this row's service ID.
            itemView.clickOnce().subscribe {
                startActivity<ServiceItemDetailActivity>("Service_ID" to data.servicesID)
            }
        }
    }

    /**
     * Same cast rule as ServiceViewHolder. It shows a fixed label and a local icon instead of
     * server data.
     */
    inner class MoreHolder(itemView: View) : ViewHolder<ServiceItemCard.DataBean>(itemView) {
        val mTextView = itemView as TextView
        override fun onBind(data: ServiceItemCard.DataBean) {
            mTextView.text = "更多"
            val activity = activity ?: return
            (Glide.with(activity)
                    .load(R.mipmap.home_more)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            val drawable = resource.current
                            // 40 dp square, slightly smaller than the 45 dp service icons.
                            drawable.setBounds(0, 0, requireActivity().dip(40), requireActivity().dip(40))
                            mTextView.setCompoundDrawables(null, resource.current, null, null)
                        }
                    }))
            itemView.clickOnce().subscribe {
                // Posts an event instead of starting a screen. Whatever subscribes to
                // GoClassifyEvent on the default EventBus decides where to navigate.
                EventBus.getDefault().post(GoClassifyEvent())
            }
        }
    }


    /**
     * Binds one featured card: title, brief introduction and background image.
     */
    inner class TSFWViewHolder(itemView: View) : ViewHolder<CharServiceCard.DataBean>(itemView) {

        private val mImgBg: ImageView = itemView.findViewById(R.id.img_bg)
        private val mTvTSFW: TextView = itemView.findViewById(R.id.text_tsfw_name)
        private val mHint: TextView = itemView.findViewById(R.id.text_tsfw_hint)
        override fun onBind(data: CharServiceCard.DataBean) {
            mTvTSFW.text = data.title
            mHint.text = data.briefIntroduction
            // Uses activity!!, so binding while detached throws instead of skipping.
            loadImg(activity!!, data.img, mImgBg)
            // Only the card in adapter position 1, the second one, gets white text and a tap that
            // opens FeatureServiceActivity. The hint it sends is built from the card's browse
            // count, share count and creation time.
            if (adapterPosition == 1) {
                mTvTSFW.setTextColor(Color.parseColor("#FFFFFF"))
                mHint.setTextColor(Color.parseColor("#FFFFFF"))
                mImgBg.clickOnce().subscribe {
                    startActivity<FeatureServiceActivity>(
                        "newsTitle" to data.title, "hint" to "阅读量:${data.browseTimes}      分享:${data.shareTime}      发布于:${data.createTime}",
                        "content" to data.content, "title" to "特色服务"
                    )
                }
            } else {
                // Every other card gets an empty handler, so tapping it does nothing.
                mImgBg.clickOnce().subscribe {
                }
            }

        }
    }

    /**
     * 首页资讯
     * @param card NewsCard
     */
    override fun onGetNewsSuccess(card: NewsCard) {
        // A failed news request leaves the ticker showing its previous views.
        if (card.error == 0) {
            setData(card)
        }
    }

    /**
     * 首页优惠信息
     * @param card HomeCouponCard
     */
    override fun onGetCouponSuccess(card: HomeCouponCard) {
        // Fills the coupon tiles by list size. Two items fill both tiles and one item fills only
        // the first; any other size, including zero or more than two, leaves the tiles untouched.
        // The button subscriptions capture this card, so taps send the data from this response.
        if (card.error == 0) {
            if (card.data.size == 2) {
                text_jjyh_name.text = card.data.get(0).couponTitle
                text_jjyh_hint.text = card.data.get(0).briefIntroduction
                text_sy_name.text = card.data.get(1).couponTitle
                text_sy_hint.text = card.data.get(1).briefIntroduction
                // Uses activity!!, so a response that arrives after the fragment detaches throws
                // here.
                Glide.with(activity!!).load(card.data.get(0).couponImg).into(img_yh1)
                Glide.with(activity!!).load(card.data.get(1).couponImg).into(img_yh2)
                btn_jjyh.visibility = View.VISIBLE
                btn_sy.visibility = View.VISIBLE
                btn_jjyh.clickOnce().subscribe {

                    startActivity<ActiveActivity>("content" to card.data[0].couponRemark,
                            "title" to card.data[0].couponTitle,
                            "hint" to card.data[0].briefIntroduction,
                            "couponId" to card.data[0].couponId,
                            "servicesId" to card.data[0].servicesId,
                            "buttonState" to card.data[0].buttonState)
                }
                btn_sy.clickOnce().subscribe {

                    startActivity<ActiveActivity>("content" to card.data[1].couponRemark,
                            "title" to card.data[1].couponTitle,
                            "hint" to card.data[1].briefIntroduction,
                            "couponId" to card.data[1].couponId,
                            "servicesId" to card.data[1].servicesId,
                            "buttonState" to card.data[1].buttonState)
                }


            } else if (card.data.size ==1) {
                // With one coupon, btn_sy keeps whatever visibility it already had.
                text_jjyh_name.text = card.data.get(0).couponTitle
                text_jjyh_hint.text = card.data.get(0).briefIntroduction
                Glide.with(activity!!).load(card.data.get(0).couponImg).into(img_yh1)
                btn_jjyh.visibility = View.VISIBLE
                btn_jjyh.clickOnce().subscribe {

                    startActivity<ActiveActivity>("content" to card.data[0].couponRemark,
                            "title" to card.data[0].couponTitle,
                            "hint" to card.data[0].briefIntroduction,
                            "couponId" to card.data[0].couponId,
                            "servicesId" to card.data[0].servicesId,
                            "buttonState" to card.data[0].buttonState)
                }
            }


        }

    }

    /**
     * 首页资讯数据渲染
     */
    private fun setData(card: NewsCard) {
        // 初始化View
        val views: MutableList<View> = ArrayList()
        // Packs news items two per ticker page. i steps by 2, so five items give pages (0,1),
        // (2,3) and (4), and the last page hides its second line.
        var i = 0
        while (i < card.data.size) {
            val view: View = View.inflate(activity, R.layout.item, null)
            // 设置item布局中控件的点击事件
            val tv1: TextView = view.findViewById(R.id.tv1)
            val tv2: TextView = view.findViewById(R.id.tv2)
            // Prefixes each title with a red bullet written as an HTML font tag.
            tv1.text = Html.fromHtml("<font color=\"#EE2B2B\">• </font>" + card.data.get(i).newsTitle)
            // The tag stores the item index. The click handler parses it back to look up the same
            // item in card.
            tv1.tag=i
            // 根据不同的条件进行不同的操作，查找对应的数据进行跳转
            tv1.setOnClickListener {
                Log.e("下标11：",""+tv1.getTag())
                // The hint combines the browse time, share count and release date with the labels.
                startActivity<NewsActivity>(
                    "newsTitle" to card.data.get(Integer.parseInt(tv1.getTag().toString())).newsTitle,"hint" to "阅读量："+card.data.get(Integer.parseInt(tv1.getTag().toString())).browseTime+"    分享："+card.data.get(Integer.parseInt(tv1.getTag().toString())).shareTimes+"    发布于："+card.data.get(Integer.parseInt(tv1.getTag().toString())).releaseDate,
                    "img" to card.data.get(Integer.parseInt(tv1.getTag().toString())).newsImg ,
                    "content" to card.data.get(Integer.parseInt(tv1.getTag().toString())).content
                    )
            }
            /**
             * 判断是否还有下一条资讯
             */
            if (card.data.size > i + 1) {

                // Only reached when an item i+1 exists, so card.data.get(i + 1) stays within
                // range.
                tv2.text = Html.fromHtml("<font color=\"#EE2B2B\">• </font>" + card.data.get(i + 1).newsTitle)
                tv2.tag=i+1
                tv2.setOnClickListener {
                    Log.e("下标22：",""+tv2.getTag())
                    startActivity<NewsActivity>(
                        "newsTitle" to card.data.get(Integer.parseInt(tv2.getTag().toString())).newsTitle,"hint" to "阅读量:"+card.data.get(Integer.parseInt(tv2.getTag().toString())).browseTime+"      分享:"+card.data.get(Integer.parseInt(tv2.getTag().toString())).shareTimes+"      发布于:"+card.data.get(Integer.parseInt(tv2.getTag().toString())).releaseDate,
                        "img" to card.data.get(Integer.parseInt(tv2.getTag().toString())).newsImg ,
                        "content" to card.data.get(Integer.parseInt(tv2.getTag().toString())).content)
                }

            } else {

                // An odd item count leaves the last page with just one line.
                tv2.visibility = View.GONE
            }


            views.add(view)
            i = i + 2
        }
        /**
         * 设置循环滚动的View
         */
        flipper.setViews(views)
    }

    /**
     * Empty on purpose here, because each ticker TextView has its own click listener.
     */
    override fun onItemClick(position: Int, view: View?) {}
    override fun onResume() {
        super.onResume()
        initPresenter()
        // Requests all five data sets each time the fragment resumes. Each result comes back
        // through its matching success callback, which is why those callbacks replace their
        // sections instead of appending to them.
        mPresenter?.getBanner()
        mPresenter?.getServiceItem()
        mPresenter?.getNews()
        mPresenter?.getCoupon()
        mPresenter?.getCharacteristicService()
        // Sets a transparent status bar with a white color and dark icons, and a white navigation
        // bar. It is reapplied on every resume.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarColor("#FFFFFF")     //状态栏颜色
                .navigationBarColor("#FFFFFF")  //导航栏颜色
                .statusBarDarkFont(true)        //状态栏字体为深色
                .init();


    }

    override fun onDestroyView() {
        Log.e("onDestroyView","就问你进没进")
        super.onDestroyView()
        // Tears down the presenter after the view is destroyed. A response that arrives later
        // could still reach the callbacks, which read views that no longer exist.
        mPresenter?.destroy()
    }
}
