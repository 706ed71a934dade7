/*
 * Shows a web page through AgentWeb, using the title and web_url intent extras, and lets page
 * script close the activity through an object registered as "android". initView builds the
 * AgentWeb inside the container, starts loading the URL, registers the bridge and only then
 * applies settings to the WebView that AgentWeb created. The chrome client answers script requests
 * for new windows by adding a second WebView to the same container and removing it when the page
 * closes it, and shows JavaScript alerts in a native dialog. Key presses, resume and destroy are
 * forwarded to AgentWeb.
 */
package com.garrenex.android.activity.home;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.common.app.ToolbarActivity;
import com.just.agentweb.AgentWeb;
import com.garrenex.android.R;

public class WebDemoActivity extends ToolbarActivity {

    private LinearLayout webView_container;
    private WebView webView;
    private ProgressBar web_progressBar;
    private String title;
    private WebView newWebView;
    private AgentWeb mAgentWeb;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
    }

    private void initView() {
        webView_container = findViewById(R.id.webView_container);
        // Replaced below by the WebView that AgentWeb creates; the settings are applied only to
        // that one.
        webView = findViewById(R.id.web_test);

        /**
         * Title标签获取
         */
        String title = getIntent().getStringExtra("title");
        String web_url = getIntent().getStringExtra("web_url");
        setTitle(title);
        // AgentWeb creates its own WebView and adds it to webView_container at full size with its
        // default progress indicator, and go starts loading web_url. webChromeClient is a field
        // set at construction, so it is already non-null here.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webView_container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .createAgentWeb()
                .ready()
                .go(web_url);
        // Exposes a JsInterface to page script as window.android; only its @JavascriptInterface
        // methods can be called from the page.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new JsInterface());
        webView = mAgentWeb.getWebCreator().getWebView();
        initWebView(webView);
    }

    /**
     * Used for both the main and the popup WebView, so both get JavaScript, DOM storage, file
     * access and script-opened windows.
     */
    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);         //是否允许通过js打开新的窗口
        webSettings.setAllowFileAccess(true);                       //是否允许访问文件
        // Supporting multiple windows together with script-opened windows is what makes WebView
        // call onCreateWindow on the chrome client.
        webSettings.setSupportMultipleWindows(true);                        //是否允许多窗口
        webSettings.setDomStorageEnabled(true);                     //是否开启Dom缓存
        webSettings.setJavaScriptEnabled(true);                     //是否启用JS功能，默认是关闭JS
    }

    /**
     * webView
     */
    WebViewClient webViewClient = new WebViewClient() {
        /**
         * 加载出错
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * 加载完成时隐藏进度条
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            web_progressBar.setVisibility(View.GONE);
        }

        /**
         * 加载开始时显示进度条
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            web_progressBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 创建新的WebView
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 打开新的窗口
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // 创建新的WebView
            newWebView = new WebView(WebDemoActivity.this);
            // The popup gets the same settings and its own JsInterface, so its script can also
            // call closePage.
            initWebView(newWebView);
            JsInterface jsInterface = new JsInterface();
            newWebView.addJavascriptInterface(jsInterface, "android");
            // 加载新的WebView
            webView_container.addView(newWebView);
            // 将WebView 传入到 Message
            WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
            // Handing the new view back through the WebViewTransport and sending resultMsg
            // completes the request; returning true tells WebView that a window was created.
            webViewTransport.setWebView(newWebView);
            // 发送 Message
            resultMsg.sendToTarget();
            // 返回 true
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // newWebView holds only the most recently created popup, and that is the view removed
            // here.
            if (newWebView != null) {
                // 移除newWebView
                webView_container.removeView(newWebView);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true suppresses WebView's own alert; the message is shown in this dialog
            // with a single positive button.
            AlertDialog.Builder b = new AlertDialog.Builder(WebDemoActivity.this);
            b.setTitle("提示信息");
            b.setMessage(message);
            b.setPositiveButton("确定", null);
            b.create().show();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String webTitle) {//web页面内部网页返回标题
            super.onReceivedTitle(view, webTitle);

        }
    };

    /**
     * 提供给网页JS调用的接口
     */
    public class JsInterface {

        @JavascriptInterface
        public void closePage() {
            // overridePendingTransition(0, 0) right after finish closes the activity with no exit
            // animation.
            WebDemoActivity.this.finish();
            WebDemoActivity.this.overridePendingTransition(0, 0);
        }

        @JavascriptInterface
        public void playVideo() {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports that it handled the key, the event stops here; otherwise the
        // default handling applies.
        if (mAgentWeb.handleKeyEvent(keyCode,event)){
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to AgentWeb so it can resume its WebView along with the activity.
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destroy so AgentWeb can release its WebView after the activity has been
        // destroyed.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
