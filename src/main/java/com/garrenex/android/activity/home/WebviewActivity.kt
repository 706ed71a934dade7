/*
 * Opens a web page whose address and title come in the intent. It configures the WebView with
 * JavaScript and DOM storage on, file access off and mixed content blocked on Lollipop and later.
 * The page is loaded only when the address uses http or https. The page client keeps link
 * navigation inside the WebView and cancels any load whose certificate fails.
 */
package com.garrenex.android.activity.home

import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.common.app.ToolbarActivity
import com.garrenex.android.R
import kotlinx.android.synthetic.main.activity_webview.*

class WebviewActivity : ToolbarActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initData() {
        super.initData()
        val web_url = intent.getStringExtra("web_url")
        title = intent.getStringExtra("title")

        val webSetting = mWebView.getSettings()
        webSetting.setJavaScriptEnabled(true)
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSetting.setSupportZoom(false)
        webSetting.setBuiltInZoomControls(false)
        webSetting.setDisplayZoomControls(false)

        webSetting.setBlockNetworkImage(false)
        webSetting.setLoadsImagesAutomatically(true)

        webSetting.setUseWideViewPort(true)
        webSetting.setLoadWithOverviewMode(true)

        // Allows scripts to open windows, and the next setting lets the WebView accept multiple
        // windows.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true)
        webSetting.setDomStorageEnabled(true)

        webSetting.setSupportMultipleWindows(true)
        webSetting.setLoadWithOverviewMode(true)

        webSetting.setGeolocationEnabled(true)
        webSetting.setAllowFileAccess(false)
        mWebView.setFitsSystemWindows(true)

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The mode is only available from Lollipop, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        //支持js
        mWebView.getSettings().javaScriptEnabled = true;
        // 设置自适应屏幕，两者合用
        webSetting.loadWithOverviewMode = true;
        webSetting.domStorageEnabled = true;
        webSetting.blockNetworkImage = false;
        //设置加载进来的页面自适应手机屏幕
        webSetting.useWideViewPort = true;


        // Set before loadUrl so that the first page and its certificate checks already go through
        // this client.
        mWebView.webViewClient = webClient
        //页面加载内容
        if (isWebUrl(web_url)) {
            mWebView.loadUrl(web_url)
        }

    }

    private fun isWebUrl(url: String?): Boolean {
        val scheme = url?.let { Uri.parse(it).scheme } ?: return false
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    private val webClient =object: WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning false lets the WebView load the link itself instead of handing it to
            // another app.
            return false
        }
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Refuse pages whose certificate could not be verified
            handler!!.cancel()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
