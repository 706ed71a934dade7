/*
 * Shows an activity's detail page from intent extras. Depending on buttonState, it offers booking
 * through a customer-service chat or claiming a coupon. The HTML in "content" is unescaped by
 * translation and shown in a WebView, and the title and hint fill text views. Claims go through
 * LinQuCouponPresenter, whose result returns to onLinQuCouponSuccess as a toast.
 */
package com.garrenex.android.activity.home

import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.example.common.app.PresenterToolbarActivity
import com.example.common.utils.clickOnce
import com.example.common.utils.toastInfo
import com.example.common.utils.toastSuccess
import com.example.factory.model.card.mine.LogoutCard
import com.example.factory.presenter.main.LinQuCouponContract
import com.example.factory.presenter.main.LinQuCouponPresenter
import com.gyf.barlibrary.ImmersionBar
import com.garrenex.android.R

import org.jetbrains.anko.startActivity

class ActiveActivity : PresenterToolbarActivity<LinQuCouponContract.Presenter>(),LinQuCouponContract.View {
    /**
     * The presenter gets this activity as its LinQuCouponContract.View.
     */
    override fun initPresenter(): LinQuCouponPresenter {
        return LinQuCouponPresenter(this)
    }

    override fun onLinQuCouponSuccess(card: LogoutCard) {
       // An error of 0 shows the server message as a success toast; any other code shows it as an
       // info toast.
       when(card.error){
           0 -> toastSuccess(msg = card.msg)
           else -> toastInfo(msg = card.msg)
       }
    }

    override fun getContentLayoutId(): Int {
       return R.layout.activity_active

    }

    override fun initWidget() {
        super.initWidget()
        //沉浸式状态栏
        ImmersionBar.with(this)
                .fitsSystemWindows(true)//使用该属性,必须指定状态栏颜色
                .statusBarColor("#FFFFFF")
                .navigationBarColor("#FFFFFF")
                .statusBarDarkFont(true)//状态栏字体设为深色
                .init()//必须调用方可沉浸

        // All values come from the starting intent. "content" must be present because translation
        // takes a non-null String.
        val html=intent.getStringExtra("content")
        val title=intent.getStringExtra("title")
        val hint=intent.getStringExtra("hint")
        val couponId=intent.getStringExtra("couponId")
        val servicesId=intent.getStringExtra("servicesId")
        val buttonState=intent.getStringExtra("buttonState")
        Log.e("buttonState===",buttonState)

        // A null base URL loads the unescaped HTML as inline data in UTF-8.
        findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, translation(html), "text/html", "utf-8", null)
       findViewById<TextView>(R.id.tv_title).text=title
        findViewById<TextView>(R.id.tv_hint).text="简介概述:\n      "+hint+"\n服务内容："
        findViewById<SuperTextView>(R.id.stv_get).clickOnce()
                .subscribe {
                    // The click action follows buttonState: "consult" opens WebDemoActivity on the
                    // chat page, "receive" claims the coupon, and any other value does nothing.
                    if(buttonState=="consult"){
                        startActivity<WebDemoActivity>("web_url" to "https://f88.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1","title" to "客服")
                    }else if(buttonState=="receive"){
                        // The claim result arrives later in onLinQuCouponSuccess.
                        mPresenter?.lingQuCoupon(couponId ,servicesId)
                    }
                }

        when {
            // Only these three states change the button. Any other value leaves its layout
            // visibility and text unchanged.
            buttonState == "consult" -> {
                findViewById<SuperTextView>(R.id.stv_get).visibility= View.VISIBLE
                findViewById<SuperTextView>(R.id.stv_get).text="立即预约"
            }
            buttonState == "receive" -> {
                findViewById<SuperTextView>(R.id.stv_get).visibility= View.VISIBLE
                findViewById<SuperTextView>(R.id.stv_get).text="立即领取"
            }
            buttonState == "none" -> {
                findViewById<SuperTextView>(R.id.stv_get).visibility= View.GONE
            }
        }

    }

    /**
     * Only these five entity names become characters, and numeric or other entities stay as
     * written. For example, "&lt;p&gt;a&amp;amp;b" becomes "<p>a&amp;b".
     */
    private fun translation(content:String):String {
        // &amp; is replaced after &lt; and &gt;, so one pass is done: "&amp;lt;" becomes "&lt;",
        // not "<".
        return content.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                .replace("&quot;", "\"").replace("&copy;", "©")
    }

    override fun onDestroy() {
        // Loading an empty page and clearing history come before destroy(), so the WebView is
        // blanked before it is released. The presenter is destroyed before super.onDestroy().
        if (findViewById<WebView>(R.id.webview) != null){
            findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            findViewById<WebView>(R.id.webview).clearHistory()
            findViewById<WebView>(R.id.webview).destroy()
        }
        mPresenter?.destroy()
        super.onDestroy()
    }

}
