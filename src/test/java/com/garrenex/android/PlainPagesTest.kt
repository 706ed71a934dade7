/*
 * Robolectric tests that drive the app's simpler screens one at a time. Each test builds an
 * activity from an Intent carrying string extras and takes it through setup. It then checks the
 * views, the WebView shadow, the next started activity or the latest toast. The helpers open, text
 * and bar keep each test down to building pages and asserting. idle drains the main looper, so
 * work posted by clicks, such as started intents, has run before the checks read it.
 */
package com.garrenex.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garrenex.android.activity.home.FeatureServiceActivity
import com.garrenex.android.activity.home.NewsActivity
import com.garrenex.android.activity.home.RentalCarActivity
import com.garrenex.android.activity.home.WebDemoActivity
import com.garrenex.android.activity.home.WebviewActivity
import com.garrenex.android.activity.mine.AgreementActivity
import com.garrenex.android.activity.mine.CommonIssueActivity
import com.garrenex.android.activity.mine.ContactWeActivity
import com.garrenex.android.activity.mine.FeedBackActivity
import com.garrenex.android.activity.mine.InvoiceActivity
import com.garrenex.android.activity.mine.IssueDetailActivity
import com.garrenex.android.activity.mine.SystemInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlainPagesTest {
    /**
     * Runs the tasks already queued on the main looper, so a click's posted work has happened
     * before the test looks for its effects.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each pair becomes a string extra on a fresh Intent, and setup takes the activity through
     * create, start and resume. With no pairs the Intent is empty, which is how pages needing no
     * input are opened.
     */
    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(type, Intent().apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    /**
     * The view is read as a TextView, so an id missing from the layout fails here with an
     * exception rather than giving an empty string.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Null when the toolbar has no title set, so a page that never sets one fails the equality
     * checks below.
     */
    private fun Activity.bar() = findViewById<Toolbar>(R.id.toolbar).title?.toString()

    @Test
    fun rentalCarOpensTheWebPageWhichLoadsItsUrlWithItsJsObjectAndBackKey() {
        // Clicking the appointment button starts the web page. nextStartedActivity hands back that
        // Intent, so its web_url extra can be checked and the same Intent reused to build the
        // page.
        val car = open(RentalCarActivity::class.java)
        car.findViewById<View>(R.id.stv_zc_appointment).performClick()
        idle()
        val intent = shadowOf(car).nextStartedActivity
        val url = intent.getStringExtra("web_url")!!
        assertTrue(url.startsWith("https://f88.live800.com/"))

        // Building from the captured Intent gives the page exactly the extras the click would have
        // launched it with.
        val page = Robolectric.buildActivity(WebDemoActivity::class.java, intent).setup().get()
        assertEquals("客服", page.bar())
        // the WebView AgentWeb put into the container, after the layout's own hidden one
        val web = (page.findViewById<ViewGroup>(R.id.webView_container).getChildAt(1) as ViewGroup).getChildAt(0) as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // a link followed in the page: back goes back once, then no more
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:9/next.html")
        repeat(2) { page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) }
        assertEquals(1, shadowOf(web).goBackInvocations)
        (shadowOf(web).getJavascriptInterface("android") as WebDemoActivity.JsInterface).closePage()
        assertEquals(true, page.isFinishing)
    }

    @Test
    fun webviewPageLoadsItsUrlAndLetsNoPlainHttpContentIntoIt() {
        val page = open(WebviewActivity::class.java, "web_url" to "https://page.example/a.html", "title" to "页面")
        val web = page.findViewById<WebView>(R.id.mWebView)
        assertEquals("https://page.example/a.html", shadowOf(web).lastLoadedUrl)
        // The page's settings must refuse any plain-HTTP resource inside the loaded HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
    }

    @Test
    fun newsFeatureAgreementContactInfoAndInvoiceShowWhatTheyAreGiven() {
        // Each extra must land in its own view: newsTitle, hint and content go to the title, hint
        // and body text views, compared as one ordered list.
        val news = open(NewsActivity::class.java, "newsTitle" to "公司注册新规", "hint" to "阅读量：5", "content" to "正文", "img" to "")
        assertEquals(listOf("公司注册新规", "阅读量：5", "正文"), listOf(R.id.tv_title, R.id.tv_hint, R.id.tv_content).map { news.text(it) })
        // Here the title extra goes to the toolbar while the other three fill the ts views, so the
        // list puts the toolbar title first.
        val feature = open(FeatureServiceActivity::class.java, "newsTitle" to "商业注册", "hint" to "阅读量:28", "content" to "内容", "title" to "特色服务")
        assertEquals(listOf("特色服务", "商业注册", "阅读量:28", "内容"),
            listOf(feature.bar()) + listOf(R.id.tv_ts_title, R.id.tv_ts_hint, R.id.tv_ts_content).map { feature.text(it) })
        assertTrue(open(AgreementActivity::class.java).text(R.id.tv_agm_content).contains("隐私政策"))
        // Contact and system-info pages take no extras; the only requirement is that neither
        // finishes itself during setup.
        assertEquals(false, open(ContactWeActivity::class.java).isFinishing || open(SystemInfoActivity::class.java).isFinishing)
        assertEquals("我的发票", open(InvoiceActivity::class.java, "title" to "我的发票").bar())
    }

    @Test
    fun commonIssuesListThreeAndEachOpensItsDetail() {
        val issues = open(CommonIssueActivity::class.java)
        val list = issues.findViewById<RecyclerView>(R.id.recycler_issue)
        // Measuring and laying out on a 1080 by 4000 area gives all three rows room, so each has a
        // view holder before it is looked up by position.
        idle(); list.measure(0, 0); list.layout(0, 0, 1080, 4000); idle()
        assertEquals(3, list.adapter!!.itemCount)
        // For each row, the detail page built from the captured Intent must show that row's name,
        // a fixed publish date and a body longer than 100 characters.
        for (i in 0..2) {
            val cell = list.findViewHolderForAdapterPosition(i)!!.itemView
            val name = cell.findViewById<TextView>(R.id.tv_issue_name).text.toString()
            cell.findViewById<View>(R.id.btn_issue_detail).performClick()
            idle()
            val detail = Robolectric.buildActivity(IssueDetailActivity::class.java, shadowOf(issues).nextStartedActivity).setup().get()
            assertEquals(name to "发布于：2019-04-12", detail.text(R.id.tv_ids_title) to detail.text(R.id.tv_ids_date))
            assertTrue(detail.text(R.id.tv_ids_content).length > 100)
        }
    }

    @Test
    fun feedbackAsksForContentThenPhoneThenThanksAndCloses() {
        val page = open(FeedBackActivity::class.java)
        val send = page.findViewById<View>(R.id.stv_feedback)
        // Sleeping 1100 ms after each click keeps the next click more than a second later. The
        // helper returns the newest toast's text, or null if no toast has been shown.
        fun click(): String? { send.performClick(); idle(); Thread.sleep(1100); return ShadowToast.getTextOfLatestToast()?.toString() }
        // Phone filled but content empty: the content prompt must come first.
        page.findViewById<EditText>(R.id.edit_feedback_phone).setText("13800000000")
        assertEquals("请填写反馈内容", click())
        page.findViewById<EditText>(R.id.edit_feedback_content).setText("很好")
        // Content now filled and phone cleared, so the phone prompt shows and the page must stay
        // open.
        page.findViewById<EditText>(R.id.edit_feedback_phone).setText("")
        assertEquals("请填写手机号码", click())
        assertEquals(false, page.isFinishing)
        // With both fields filled, the success toast appears and the page finishes.
        page.findViewById<EditText>(R.id.edit_feedback_phone).setText("13800000000")
        assertEquals("反馈成功", click())
        assertEquals(true, page.isFinishing)
    }
}
