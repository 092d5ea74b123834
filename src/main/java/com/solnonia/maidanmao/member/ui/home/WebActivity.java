/*
 * Shows a web page whose URL arrives as an intent extra set by startToActivity, with JavaScript
 * enabled, a progress bar, and the page title used as the screen title. Every navigation loads
 * inside the same web view. When a starting page's URL has an app parameter of yungou or goods,
 * the matching native screen opens and this one closes.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.home.event.LotteryListActivity;

public class WebActivity extends BaseActivity {

    @Bind(R.id.web_loading_progress)
    ProgressBar webLoadingProgress;
    @Bind(R.id.webview)
    WebView webview;

    private static final String INTENT_LOADURL = "intent_loadurl";
    private String loadUrl = "";

    /**
     * Puts the URL under the key that initView reads; if the extra is missing, getStringExtra
     * returns null and that null is what gets loaded.
     */
    public static void startToActivity(Context context, String loadUrl) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INTENT_LOADURL, loadUrl);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        loadUrl = getIntent().getStringExtra(INTENT_LOADURL);
        setTitle("正在加载");
        setBackEnable();

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar and replaces the loading title with the page's own
                // title; any lower value shows the bar at that value.
                if (newProgress == 100) {
                    webLoadingProgress.setVisibility(View.GONE);
                    setTitle(view.getTitle());
                } else {
                    webLoadingProgress.setVisibility(View.VISIBLE);
                    webLoadingProgress.setProgress(newProgress);
                }
            }
        });

        // The "app" query parameter redirects to native screens
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(!TextUtils.isEmpty(url)){
                    String result = Uri.parse(url).getQueryParameter("app");
                    // Only the yungou case stops the page load before leaving; the goods case lets
                    // it continue until finish.
                    if(!TextUtils.isEmpty(result) && result.equals("yungou")){
                        webview.stopLoading();
                        Intent intent = new Intent(mContext, LotteryListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if(!TextUtils.isEmpty(result) && result.equals("goods")){
                        Intent intent = new Intent(getActivity(), ProductListActivtiy.class);
                        startActivity(intent);
                        finish();
                    }
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this web view
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(loadUrl);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, and the field is nulled so nothing keeps the destroyed
        // view.
        webview.destroy();
        webview = null;
        super.onDestroy();
    }
}
