/*
 * WebView in which every constructor applies the same settings through init, so inflated and
 * code-built instances behave alike.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商品详情图文用的WebView
 */
public class CatWebView extends WebView {

    public CatWebView(Context context) {
        super(context);
        init();
    }

    public CatWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CatWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode fits the page to the view width, and zoom is off so
        // that layout stays fixed.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        // This encoding is used when a page does not declare its own charset.
        settings.setDefaultTextEncodingName("utf-8");
        // 链接在本View内打开
        setWebViewClient(new WebViewClient());
    }
}
