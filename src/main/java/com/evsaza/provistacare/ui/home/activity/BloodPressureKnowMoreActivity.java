/*
 * Shows a blood pressure information page in a WebView and picks the page's language variant from
 * a "locale" extra in the launching Intent. getLayoutId tells the base activity which layout to
 * use. onCreate then reads the extra and configures the web view. While a page loads, the
 * WebViewClient shows the base class's progress dialog at the start and dismisses it at the
 * finish. onDestroy destroys the WebView and drops the field.
 */
package com.evsaza.provistacare.ui.home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evsaza.provistacare.R;
import com.evsaza.provistacare.base.BaseActivity;
import com.evsaza.provistacare.customview.MyTitleBar;

/**
 * activity_know_more
 */

public class BloodPressureKnowMoreActivity extends BaseActivity {


    /**
     * Filled from R.id.myTitleBar by this activity's view binding.
     */
    @BindView(R.id.myTitleBar)
    MyTitleBar myTitleBar;
    @BindView(R.id.wv_webView)
    WebView webView;
    /**
     * Set once in onCreate from the Intent and read only by initViews.
     */
    private String locale;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_know_more;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myTitleBar.showBackButton(true);
        // Only the exact strings "zh_CN" and "zh_TW" select their own pages. Anything else, for
        // example "en_US" or "zh_HK", takes the default branch.
        locale = getIntent().getStringExtra("locale");
        initViews();
    }

    private void initViews() {
        switch (locale) {
            case "zh_CN":
                webView.loadUrl("http://203.0.113.10:10005/HBspecification/view/bloodSF.html");
                break;
            case "zh_TW":
                webView.loadUrl("http://203.0.113.10:10005/HBspecification/view/bloodCF.html");
                break;
            default:
                webView.loadUrl("http://203.0.113.10:10005/HBspecification/view/bloodEN.html");
                break;
        }
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes each load go to the network, so the page is fetched again every time
        // this screen opens.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        // Built-in zoom controls depend on zoom support, which the line above turns on.
        webSettings.setBuiltInZoomControls(true);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("tester", "拦截url:" + url);
            // Returns the superclass result, so URL handling stays the WebView default and this
            // override only adds an info log under the "tester" tag.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shows the base class's progress dialog at each page start. onPageFinished below is
            // the only place that dismisses it.
            showProgressbarDialog(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dissMissProgressbarDialog();
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("tester", "网页标题:" + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's resources. Setting the field to null afterwards means any
        // later use in this activity fails with a NullPointerException instead of touching a
        // destroyed view.
        webView.destroy();
        webView = null;
    }
}
