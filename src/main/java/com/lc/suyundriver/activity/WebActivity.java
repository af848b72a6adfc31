/*
 * Opens the url extra in an in-screen WebView with JavaScript on, titled by the title extra, and
 * makes Back step through page history before leaving the screen.
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.suyundriver.R;
import com.zcx.helper.bound.BoundView;

/**
 * 网页：标题栏下显示url
 */
public class WebActivity extends BaseActivity {

    @BoundView(R.id.wv_web)
    private WebView wv_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackTrue();
        setTitleName(getIntent().getStringExtra("title"));
        wv_web.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links load in this WebView rather than in another app.
        wv_web.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A null or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            wv_web.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (wv_web.canGoBack()) {
            wv_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
