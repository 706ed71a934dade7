/*
 * Drives the coupon, points and call screens against the test back end. Each test clears the
 * session, registers and logs in a fresh account through the app's helpers where needed, then
 * builds the real activities with Robolectric. A coupon page is reached as a user reaches it: from
 * the home banner in MainActivity, whose started intent is replayed into ActiveActivity. Server
 * replies arrive on the main looper, so waits go through Backend.waitFor, and list rows are read
 * only after a forced measure and layout so their view holders exist.
 */
package com.garrenex.android

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.common.Common
import com.example.factory.model.card.mine.CouponListCard
import com.garrenex.android.activity.home.ActiveActivity
import com.garrenex.android.activity.home.ServiceItemDetailActivity
import com.garrenex.android.activity.home.WebDemoActivity
import com.garrenex.android.activity.mine.CouponListActivity
import com.garrenex.android.activity.mine.IntegralActivity
import com.garrenex.android.fragment.MainFragment
import com.youth.banner.Banner
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CouponsAndPointsTest {
    @Before
    fun setUp() = Backend.reset()

    /** Registers a new user and logs in through the app's helpers, keeping the session as LoginActivity does. */
    private fun login() {
        // Sets the same two session fields Backend.reset clears, so the screens' later requests go
        // out as this user.
        Common.JSESSIONID = Backend.login(Backend.account(nick = "Ana"))
        Common.loginType = "account"
    }

    /** The coupon page the home banner opens for its entry at [position]. */
    private fun couponPage(position: Int): ActiveActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is MainFragment } as MainFragment
        // Reads the Banner's first child as its ViewPager and waits until it holds the three
        // entries from the server; clicking before they load would find no entry.
        Backend.waitFor { (main.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).adapter?.count == 3 }
        // Calls the fragment's banner handler directly instead of tapping; positions 0, 1 and 2
        // lead to the receive, consult and no-button pages checked below.
        home.OnBannerClick(position)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ActiveActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ActiveActivity::class.java, intent).setup().get()
    }

    private fun row(list: RecyclerView, i: Int): View {
        // Idle first so pending adapter updates are applied, then lay the list out in a 1080 by
        // 4000 box so the requested row has a bound view holder.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 4000); shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun receiveClaimsTheCouponAndMyCouponsListsIt() {
        login()
        val page = couponPage(0)
        assertEquals("记账服务抵用券", text(page.window.decorView, R.id.tv_title))
        assertEquals("简介概述:\n      新用户专享，领取后可在代理记账服务中抵用。\n服务内容：", text(page.window.decorView, R.id.tv_hint))
        assertEquals("<p>代理记账满50元可减12元</p>", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data)
        val get = page.findViewById<TextView>(R.id.stv_get)
        assertEquals(View.VISIBLE to "立即领取", get.visibility to get.text.toString())
        get.performClick()
        // The toast shows the server's message text after a successful claim.
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "success" }
        Thread.sleep(1100) // past the button's one-second click throttle
        get.performClick()
        // A second claim for the same coupon is refused by the server with an already-claimed
        // message.
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "您已领取过该优惠券" }

        val coupons = Robolectric.buildActivity(CouponListActivity::class.java).setup().get()
        val list = coupons.findViewById<RecyclerView>(R.id.recycler_coupon)
        // Exactly one coupon for this new account: the one just claimed.
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        var cell = row(list, 0)
        // The use label holds one character per line, separated by newlines, so it reads
        // vertically.
        assertEquals(listOf("12", "记账服务抵用券", "有效期：2024/1/1至2030/12/31", "立\n即\n使\n用"),
            listOf(R.id.tv_coupon_num, R.id.tv_coupon_name, R.id.tv_coupon_date, R.id.btn_coupon_use).map { text(cell, it) })
        // An unused coupon gets the coupon_noused background; createdFromResId tells which
        // resource the drawable was made from.
        assertEquals(R.mipmap.coupon_noused, shadowOf(cell.findViewById<View>(R.id.constraint).background).createdFromResId)
        // the vertical use label shows whole, and opens the coupon's own service
        val use = cell.findViewById<TextView>(R.id.btn_coupon_use)
        // Four lines, and the text area is at least as tall as the laid-out text, so no character
        // is clipped.
        assertEquals(4, use.layout.lineCount)
        assertTrue(use.height - use.paddingTop - use.paddingBottom >= use.layout.height)
        use.performClick()
        val service = shadowOf(coupons).nextStartedActivity
        // The service opened is the coupon's own, 1003, carried as the Service_ID extra.
        assertEquals(ServiceItemDetailActivity::class.java.name to "1003", service.component?.className to service.getStringExtra("Service_ID"))

        // any other status is drawn as used
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as com.example.common.widget.recycler.RecyclerAdapter<CouponListCard.DataBean>
        // Changes the status on the bound item and replaces the list so the row is bound again
        // with the new status.
        adapter.replace(listOf(adapter.items[0].apply { useStatus = "-1" }))
        cell = row(list, 0)
        assertEquals("已\n经\n使\n用", text(cell, R.id.btn_coupon_use))
        // Grey #B2B2B2 name text marks the coupon as used.
        assertEquals(Color.parseColor("#B2B2B2"), cell.findViewById<TextView>(R.id.tv_coupon_name).currentTextColor)
        assertEquals(R.mipmap.coupon_used, shadowOf(cell.findViewById<View>(R.id.constraint).background).createdFromResId)
    }

    @Test
    fun consultOpensTheWebPageAndNoneHidesTheButton() {
        val consult = couponPage(1)
        val get = consult.findViewById<TextView>(R.id.stv_get)
        assertEquals("立即预约", get.text.toString())
        // No login is needed on this page; the button opens the web page titled 客服 (customer
        // service).
        get.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(consult).nextStartedActivity
        assertEquals(WebDemoActivity::class.java.name to "客服", web.component?.className to web.getStringExtra("title"))
        // The third banner entry has no action, so its button is hidden.
        assertEquals(View.GONE, couponPage(2).findViewById<View>(R.id.stv_get).visibility)
    }

    @Test
    fun myPointsShowsTheTotalAndTheServersRecordsAndCallAsksFirst() {
        login()
        // The total comes from the IntegralNum extra and is shown as given; only the records list
        // is fetched.
        val points = Robolectric.buildActivity(IntegralActivity::class.java,
            Intent().putExtra("IntegralNum", "1000")).setup().get()
        assertEquals("1000", text(points.window.decorView, R.id.tv_integral_num))
        val list = points.findViewById<RecyclerView>(R.id.recycler_integral)
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        val cell = row(list, 0)
        // Added points carry a plus sign, and the date must be a full timestamp to the second.
        assertEquals("+1000", text(cell, R.id.tv_add_integral))
        assertTrue(text(cell, R.id.tv_integral_date).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        points.findViewById<View>(R.id.stv_call).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否拨打客户电话？", shadowOf(ask).message.toString())
        // Nothing is dialed before the question is answered.
        assertEquals(null, shadowOf(points).nextStartedActivity)
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dial = shadowOf(points).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:4000000000", dial.action to dial.dataString)
    }
}
