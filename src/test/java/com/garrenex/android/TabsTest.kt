/*
 * Robolectric tests for the main screen and its four bottom tabs, run against Backend after a
 * reset before each test. start marks the app as already opened in the isOne preferences unless a
 * first open is wanted, then builds MainActivity. tab clicks a navigation item and returns the
 * root view of the fragment that replaced the container's contents. Lists are read through rows,
 * which waits for a given adapter count and lays the list out 1080 px wide. Clicks are checked
 * through opened and of, which capture the started Intent and compare its class and extras.
 */
package com.garrenex.android

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.factory.helper.MineHelper
import com.example.factory.model.card.main.HomeCouponCard
import com.example.factory.model.card.mine.LogoutCard
import com.example.common.utils.UpView
import com.garrenex.android.activity.home.*
import com.garrenex.android.activity.mine.*
import com.garrenex.android.fragment.*
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.youth.banner.Banner
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import sst.zxy.common.factory.data.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /**
     * Resetting before every test keeps each test from depending on accounts, sessions or data an
     * earlier test left in Backend.
     */
    @Before
    fun setUp() = Backend.reset()

    /**
     * Mode 0 is Context.MODE_PRIVATE, and these are the preference files the app itself reads, so
     * tests can seed or inspect them.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0)
    /**
     * Advances the main looper's clock by ms, 50 by default, and runs whatever falls due in that
     * time, so delayed posts run too.
     */
    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(firstOpen: Boolean = false): ActivityController<MainActivity> {
        // Storing oneOpen as no makes the app skip its first-open path. commit writes
        // synchronously, so the value is in place before onCreate reads it. With firstOpen true
        // nothing is written, but a value saved earlier in the same test still counts.
        if (!firstOpen) prefs("isOne").edit().putString("oneOpen", "no").commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /**
     * Null until a fragment has been put in the container.
     */
    private fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)
    /**
     * Allows 50 ms of looper time for the fragment switch. The !! fails the test if no fragment is
     * shown afterwards.
     */
    private fun MainActivity.tab(id: Int): View {
        findViewById<View>(id).performClick(); idle()
        return shown()!!.requireView()
    }

    /** The rows of a list once it holds [count] of them, laid out as on a 360dp screen. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        Backend.waitFor { list.adapter!!.itemCount == count }
        idle()
        // The exact width and unspecified height let the list measure to its full content height,
        // so every row is laid out. findViewHolderForAdapterPosition then finds a holder for each
        // position instead of null for rows that would sit off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Collects every TextView in the subtree, depth-first in child order; a view that is neither a
     * TextView nor a ViewGroup adds nothing.
     */
    private fun View.texts(): List<TextView> = if (this is TextView) listOf(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList()
    /**
     * Idles before the click so pending loads and layout finish, and after it so the click's
     * startActivity has run before the Intent is read. A click that starts nothing makes the
     * caller's check fail.
     */
    private fun android.app.Activity.opened(view: View): Intent {
        idle(); view.performClick(); idle()
        return shadowOf(this).nextStartedActivity
    }
    /**
     * Passes only when the Intent targets exactly cls and each listed extra equals its string;
     * extras that are not listed go unchecked.
     */
    private fun Intent.of(cls: Class<*>, vararg extras: Pair<String, String>) {
        assertEquals(cls.name, component!!.className)
        for ((k, v) in extras) assertEquals(v, getStringExtra(k))
    }

    @Test
    fun guideLastPageLeadsHome() {
        // The enter button stays hidden until the pager is moved to index 2; pressing it then must
        // start MainActivity and finish the guide.
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val enter = guide.findViewById<View>(R.id.btn_guide_enter)
        assertEquals(View.GONE, enter.visibility)
        guide.findViewById<ViewPager>(R.id.guide_pager).currentItem = 2
        assertEquals(View.VISIBLE, enter.visibility)
        guide.opened(enter).of(MainActivity::class.java)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun bottomNavigationSwitchesTabsMoreOpensClassifyAndBackAsksTwice() {
        val main = start().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.navigation)
        assertTrue(main.shown() is MainFragment)
        // The checked colour must not be white, and each label's colour is compared with these two
        // resource colours.
        val (checked, unchecked) = main.getColor(R.color.nav_checked) to main.getColor(R.color.text_grey)
        assertNotEquals(Color.WHITE, checked)
        // Visiting the items in this order ends back on the home tab, so the grid steps that
        // follow run with MainFragment shown.
        for ((id, cls) in listOf(R.id.action_classify to ClassifyFragment::class.java, R.id.action_life to LifeFragment::class.java,
                R.id.action_mine to MineFragment::class.java, R.id.action_main to MainFragment::class.java)) {
            main.tab(id)
            assertEquals(cls, main.shown()!!.javaClass)
            assertEquals(id, nav.selectedItemId)
            // each item's shown label: the selected one in the checked colour, the others in the unchecked one
            for (i in 0 until 4) {
                val item = nav.menu.getItem(i)
                // A label is matched by title and visibility, because the navigation item view can
                // hold more than one TextView per item. single fails if none or several match.
                val label = nav.texts().single { it.text.toString() == item.title.toString() && it.visibility == View.VISIBLE }
                assertEquals(if (item.itemId == id) checked else unchecked, label.currentTextColor)
            }
        }
        // The first home grid cell reads 更多; clicking it must switch to the classify tab and move
        // the navigation selection there as well.
        val more = rows(main.findViewById(R.id.recycler), 10)[0] as TextView
        assertEquals("更多", more.text.toString())
        more.performClick(); idle()
        assertTrue(main.shown() is ClassifyFragment)
        assertEquals(R.id.action_classify, nav.selectedItemId)

        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first press shows the exit prompt. After 2100 ms of looper time the window has
        // passed, so the next press only shows the prompt again: two toasts and no finish.
        main.dispatchKeyEvent(back)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        idle(2100)
        main.dispatchKeyEvent(back)
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        // a press inside the 2 s window finishes and calls System.exit, which the guard turns into an exception
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertEquals("exit 0", assertThrows(SecurityException::class.java) { main.dispatchKeyEvent(back) }.message)
        } finally {
            System.setSecurityManager(null)
        }
        // finish must already have been called before the exit call threw, since the activity is
        // finishing afterwards.
        assertTrue(main.isFinishing)
    }

    @Test
    fun privacyDialogOnFirstOpenLinksTheAgreementAndStaysAwayOnceAccepted() {
        val main = start(firstOpen = true).get()
        val home = main.shown()!!
        // The app adds the privacy dialog to the home fragment's child manager under the tag
        // OrderDetailActivity, which is where it is looked up.
        val dialog = home.childFragmentManager.findFragmentByTag("OrderDetailActivity") as ChooseHomeXyFragment
        val content = dialog.requireView().findViewById<TextView>(R.id.xy_content)
        val text = content.text as Spanned
        // single requires exactly one clickable span. Its bounds must cover the bracketed policy
        // title, and clicking it must start AgreementActivity.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("《萌宠管家隐私政策》", text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        link.onClick(content)
        shadowOf(main).nextStartedActivity.of(AgreementActivity::class.java)

        // Accepting must store oneOpen as no and remove the dialog. A second start with firstOpen
        // true then shows none, because the stored value persists in the same preferences.
        dialog.requireView().findViewById<View>(R.id.btn_xy_know).performClick(); idle()
        assertEquals("no", prefs("isOne").getString("oneOpen", ""))
        assertNull(home.childFragmentManager.findFragmentByTag("OrderDetailActivity"))
        val again = start(firstOpen = true).get().shown()!!
        assertNull(again.childFragmentManager.findFragmentByTag("OrderDetailActivity"))
    }

    @Test
    fun homeShowsTheServersBannerServicesNewsCouponsAndFeatureServices() {
        val main = start().get()
        // The Banner's first child is its ViewPager, expected to hold three pages. After a fixed
        // 1080 x 480 layout, the child at index 1 is clicked and must open coupon 22.
        val pager = main.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        Backend.waitFor { pager.adapter?.count == 3 }
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 480)
        main.opened(pager.getChildAt(1)).of(ActiveActivity::class.java, "title" to "签证咨询优惠", "couponId" to "22", "buttonState" to "consult")

        // Ten cells with 更多 first; the third cell must open service 1002.
        val grid = rows(main.findViewById(R.id.recycler), 10).map { it as TextView }
        assertEquals(listOf("更多", "公司注册", "营业执照", "代理记账", "税务申报", "工作签证", "工作许可", "退休移民", "保姆服务", "保洁服务"),
                grid.map { it.text.toString() })
        main.opened(grid[2]).of(ServiceItemDetailActivity::class.java, "Service_ID" to "1002")

        val flipper = main.findViewById<UpView>(R.id.flipper)
        // The flipper must hold two pages. The second page's lower line must open NewsActivity
        // with that headline and its body as extras.
        Backend.waitFor { flipper.childCount == 2 }
        val page2 = flipper.getChildAt(1)
        assertEquals("• SEC公司注册流程全面线上化", page2.text(R.id.tv1))
        assertEquals("• 家政服务人员持证上岗", page2.text(R.id.tv2))
        main.opened(page2.findViewById(R.id.tv2)).of(NewsActivity::class.java, "newsTitle" to "家政服务人员持证上岗",
                "content" to "我们的保姆与保洁人员均已完成技能培训并持证上岗。")

        // btn_sy becoming visible is taken as the sign that the coupons have loaded and filled the
        // middle slots.
        Backend.waitFor { main.findViewById<View>(R.id.btn_sy).visibility == View.VISIBLE }
        // each middle slot's button opens the coupon that the slot shows
        assertEquals("记账服务抵用券", main.findViewById<View>(R.id.container).text(R.id.text_jjyh_name))
        assertEquals("签证咨询优惠", main.findViewById<View>(R.id.container).text(R.id.text_sy_name))
        main.opened(main.findViewById(R.id.btn_jjyh)).of(ActiveActivity::class.java, "title" to "记账服务抵用券", "couponId" to "21", "buttonState" to "receive")
        main.opened(main.findViewById(R.id.btn_sy)).of(ActiveActivity::class.java, "title" to "签证咨询优惠", "couponId" to "22", "buttonState" to "consult")
        (main.shown() as MainFragment).onGetCouponSuccess(HomeCouponCard().apply {
            data = mutableListOf("31", "32").map { id -> HomeCouponCard.DataBean().apply { couponId = id; couponTitle = "券$id" } }.toMutableList()
        })
        main.opened(main.findViewById(R.id.btn_sy)).of(ActiveActivity::class.java, "title" to "券32", "couponId" to "32")

        // The feature strip must hold three rows. Clicking the middle row's image must open
        // FeatureServiceActivity with that row's title and content.
        val strip = rows(main.findViewById(R.id.recycler_tsfw), 3)
        assertEquals(listOf("一站式公司注册", "签证全程代办", "安心家政"), strip.map { it.text(R.id.text_tsfw_name) })
        assertEquals("专人跟进", strip[1].text(R.id.text_tsfw_hint))
        main.opened(strip[1].findViewById(R.id.img_bg)).of(FeatureServiceActivity::class.java, "newsTitle" to "签证全程代办",
                "content" to "工作签证、退休签证全程代办，专人跟进。")

        // The remaining fixed entries need no loaded data, so only the target class and, where
        // given, the title are checked.
        main.opened(main.findViewById(R.id.btn_hmxt)).of(WebDemoActivity::class.java, "title" to "核名系统")
        main.opened(main.findViewById(R.id.btn_ymjgq)).of(WebDemoActivity::class.java, "title" to "移民局工签")
        main.opened(main.findViewById(R.id.img_zc)).of(RentalCarActivity::class.java)
        main.opened(main.findViewById(R.id.img_jz)).of(NannyActivity::class.java)
        main.opened(main.findViewById(R.id.img_syzc)).of(FeatureServiceActivity::class.java, "newsTitle" to "商业注册")
    }

    @Test
    fun classifyListsCategoriesTheirItemsAndSearchResults() {
        val main = start().get()
        val root = main.tab(R.id.action_classify)
        val kinds = root.findViewById<RadioGroup>(R.id.rg_kind)
        // One radio button per category. The checked id equals the button's position here: 0 at
        // start and 1 after clicking the second button.
        Backend.waitFor { kinds.childCount == 3 }
        assertEquals(listOf("商务服务", "签证移民", "生活服务"), (0 until 3).map { (kinds.getChildAt(it) as RadioButton).text.toString() })
        assertEquals(0, kinds.checkedRadioButtonId)
        val list = root.findViewById<RecyclerView>(R.id.recycler_classify)
        assertEquals(listOf("公司注册", "财务税务"), rows(list, 2).map { it.text(R.id.tv_kind) })

        kinds.getChildAt(1).performClick(); idle()
        assertEquals(1, kinds.checkedRadioButtonId)
        val subs = rows(list, 2)
        assertEquals(listOf("工作签证", "移民服务"), subs.map { it.text(R.id.tv_kind) })
        // Of the two subcategories, only the first shows its banner image.
        assertEquals(View.VISIBLE, subs[0].findViewById<View>(R.id.classify_bann_img).visibility)
        assertEquals(View.GONE, subs[1].findViewById<View>(R.id.classify_bann_img).visibility)
        // Each subcategory row holds its own nested list of items; the first item of the first row
        // must open service 1005.
        val items = rows(subs[0].findViewById(R.id.recycler), 2)
        assertEquals(listOf("9G工作签证", "特别工作许可"), items.map { it.text(R.id.good_name) })
        main.opened(items[0]).of(ServiceItemDetailActivity::class.java, "Service_ID" to "1005")

        val search = root.findViewById<SearchView>(R.id.search_view)
        // Search results appear as a SearchHistoryFragment in lay_container of the activity's
        // fragment manager; null means no results page is shown.
        fun results(): SearchHistoryFragment? = main.supportFragmentManager.findFragmentById(R.id.lay_container) as SearchHistoryFragment?
        search.setQuery("服务", false)
        Backend.waitFor { results()?.view?.findViewById<RecyclerView>(R.id.recycler_history)?.adapter?.itemCount == 3 }
        val found = rows(results()!!.requireView().findViewById(R.id.recycler_history), 3)
        assertEquals(listOf("保姆服务", "保洁服务", "租车服务"), found.map { it.text(R.id.tv_classify_title) })
        assertEquals(View.GONE, results()!!.requireView().findViewById<View>(R.id.tv_no_data).visibility)
        main.opened(found[2]).of(ServiceItemDetailActivity::class.java, "Service_ID" to "1010")

        // A query with no match must show the no-data view over an empty list, and clearing the
        // query must remove the results fragment.
        search.setQuery("火星", false)
        Backend.waitFor { results()!!.requireView().findViewById<View>(R.id.tv_no_data).visibility == View.VISIBLE }
        assertEquals(0, results()!!.requireView().findViewById<RecyclerView>(R.id.recycler_history).adapter!!.itemCount)
        search.setQuery("", false); idle()
        assertNull(results())
    }

    @Test
    fun lifeTabsLoadAllOrTypedPostsAndAPostOpensItsPage() {
        val main = start().get()
        val root = main.tab(R.id.action_life)
        val list = root.findViewById<RecyclerView>(R.id.recycler)
        // The first tab lists all six posts before any type filter is applied.
        val all = rows(list, 6)
        assertEquals("马尼拉租房指南", all[0].text(R.id.tv_name))
        assertEquals("640人次浏览", all[4].text(R.id.tv_num))
        val tabs = root.findViewById<TabLayout>(R.id.tab)
        // Tabs 1 to 3 each load two posts. waitFor also checks the first title, because after the
        // previous tab the count is already 2, and only a changed title shows the new load has
        // arrived.
        for ((i, titles) in listOf(1 to listOf("马尼拉租房指南", "办公室选址建议"), 2 to listOf("新楼盘开放参观", "外国人购房须知"),
                3 to listOf("周末美食推荐", "雨季出行提示"))) {
            tabs.getTabAt(i)!!.view.performClick()
            Backend.waitFor { list.adapter!!.itemCount == 2 && rows(list, 2)[0].text(R.id.tv_name) == titles[0] }
            assertEquals(titles, rows(list, 2).map { it.text(R.id.tv_name) })
        }
        // The last tab's first post must open FeatureServiceActivity. Built from that Intent, the
        // page shows reads, shares and publish date in one hint line separated by runs of spaces.
        val intent = main.opened(rows(list, 2)[0])
        intent.of(FeatureServiceActivity::class.java)
        val page = Robolectric.buildActivity(FeatureServiceActivity::class.java, intent).setup().get()
        assertEquals("周末美食推荐", page.findViewById<TextView>(R.id.tv_ts_title).text.toString())
        assertEquals("阅读量:640      分享:25      发布于:2024-05-15", page.findViewById<TextView>(R.id.tv_ts_hint).text.toString())
        assertEquals("五家地道中餐馆，口味正宗。", page.findViewById<TextView>(R.id.tv_ts_content).text.toString())
    }

    /**
     * Each mine-tab view id is paired with the page it opens for a signed-in user; when logged
     * out, every one of them must open LoginActivity instead.
     */
    private val entries = listOf(R.id.btn_go_info to EditInfoActivity::class.java, R.id.tv_order to OrderActivity::class.java,
            R.id.tv_appointment to AppointmentManageActivity::class.java, R.id.tv_coupon to CouponListActivity::class.java,
            R.id.tv_contact to ContactWeActivity::class.java, R.id.info_num to SystemInfoActivity::class.java,
            R.id.tv_question to CommonIssueActivity::class.java, R.id.tv_feedback to FeedBackActivity::class.java,
            R.id.tv_invoice to InvoiceActivity::class.java)

    /** Registers a new user and logs in through the app's helpers, storing the session as LoginActivity does. */
    private fun signIn(nick: String): String {
        val session = Backend.login(Backend.account(nick = nick))
        // commit writes the session and login type before MainActivity starts, so the mine tab
        // finds them on its first load.
        prefs("userInfo").edit().putString("JSESSIONID", session).putString("LoginType", "account").commit()
        return session
    }

    @Test
    fun mineLoggedOutAsksForLoginExceptTheAgreement() {
        val main = start().get()
        val root = main.tab(R.id.action_mine)
        // The login prompt text marks that the tab has settled into the logged-out state, in which
        // the logout entry is hidden.
        Backend.waitFor { root.text(R.id.tv_login) == "暂未登录" }
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_quit_login).visibility)
        for ((id, _) in entries) main.opened(root.findViewById(id)).of(LoginActivity::class.java)
        main.opened(root.findViewById(R.id.tv_login)).of(LoginActivity::class.java)
        // The agreement is the one entry that opens directly without a login.
        main.opened(root.findViewById(R.id.tv_agreement)).of(AgreementActivity::class.java)
    }

    @Test
    fun mineShowsTheUserOpensEntriesAndLogoutClearsTheSession() {
        val session = signIn("小明")
        val main = start().get()
        // No log line may contain the session value.
        assertTrue(ShadowLog.getLogs().none { session in (it.msg ?: "") })
        val root = main.tab(R.id.action_mine)
        Backend.waitFor { root.text(R.id.tv_name) == "小明" }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_name).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_login).visibility)
        // The points count must read 1000, and tapping it must pass that same figure as the
        // IntegralNum extra.
        assertEquals("1000", root.text(R.id.integral_num))
        for ((id, cls) in entries) main.opened(root.findViewById(id)).of(cls)
        main.opened(root.findViewById(R.id.integral_num)).of(IntegralActivity::class.java, "IntegralNum" to "1000")

        // Logging out from the tab must bring the login prompt back, hide the name and empty the
        // userInfo preferences entirely.
        root.findViewById<View>(R.id.tv_quit_login).performClick()
        Backend.waitFor { root.findViewById<View>(R.id.tv_login).visibility == View.VISIBLE }
        assertEquals("暂未登录", root.text(R.id.tv_login))
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_name).visibility)
        assertTrue(prefs("userInfo").all.isEmpty())
        Thread.sleep(1000) // clickOnce lets one click a second through
        // After logout, both the order entry and the points count must lead to the login page.
        main.opened(root.findViewById(R.id.tv_order)).of(LoginActivity::class.java)
        main.opened(root.findViewById(R.id.integral_num)).of(LoginActivity::class.java)
    }

    @Test
    fun mineShowsLoggedOutWhenTheSessionHasEnded() {
        signIn("小红")
        val controller = start()
        val root = controller.get().tab(R.id.action_mine)
        Backend.waitFor { root.text(R.id.tv_name) == "小红" }
        var ended = false
        // The session is ended through MineHelper, not through the tab. ended becomes true only
        // when the reply carries error 0.
        MineHelper.logout(object : DataSource.Callback<LogoutCard> {
            override fun onDataLoaded(t: LogoutCard) { ended = t.error == 0 }
            override fun onDataNotAvailable() {}
        })
        Backend.waitFor { ended }
        // The tab keeps showing the user until the activity is paused and resumed. Afterwards it
        // must show the logged-out state with the logout entry hidden.
        controller.pause().resume()
        Backend.waitFor { root.findViewById<View>(R.id.tv_login).visibility == View.VISIBLE }
        assertEquals("暂未登录", root.text(R.id.tv_login))
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_quit_login).visibility)
    }
}
