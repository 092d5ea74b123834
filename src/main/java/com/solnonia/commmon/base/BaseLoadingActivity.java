/*
 * Activity base class like BaseActivity, but the subclass layout is placed inside a LoadingFrame
 * that can switch between loading, network-error, empty-result, service-error and content states.
 * The frame reports a retry through reload(), which simply calls initData again. onCreate keeps
 * the same order as BaseActivity: shell layout, parameters, toolbar, subclass layout, ButterKnife
 * binding, initView, initData. Unlike BaseActivity, initToolbar does not set the home-as-up state,
 * so the back arrow follows the action bar's default.
 */
package com.solnonia.commmon.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.LogUtil;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.WaitProgressDialog;
import com.solnonia.library.R;

/**
 * 带加载状态页面的activity基类
 * 
 */
public abstract class BaseLoadingActivity extends AppCompatActivity implements
        LoadingFrame.ReloadingListener {

    public Context mContext;
    private TextView mTitleView;
    protected Toolbar mToolbar;
    protected LoadingFrame loadingFrame;

    private WaitProgressDialog waitProgressDialog;
    protected SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * 屏幕宽度
     */
    protected int windowWidth = 0;

    protected Application mApp;
    protected Bundle savedInstanceState;

    private TagOkHttpClient tagOkHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_loading_base);
        initParams();
        initToolbar();
        loadingFrame = (LoadingFrame) findViewById(R.id.root_view);
        // The retry listener is registered before initData runs, so a failure during the first
        // load can already be retried.
        loadingFrame.setReloadingListener(this);
        View view = View.inflate(this, initLayout(), null);
        if (view != null) {
            // FrameLayout parameters are used because the container here is the LoadingFrame.
            loadingFrame.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Binding follows attachment so annotated fields exist before initView.
        ButterKnife.bind(this, view);

        initView();
        initData();
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        this.mContext = this;
        mApp = getApplication();
        sharedPreferencesUtil = SharedPreferencesUtil
                .getInstance(mContext.getApplicationContext());
        // 获取屏幕宽度
        windowWidth = getResources().getDisplayMetrics().widthPixels;
        tagOkHttpClient = new TagOkHttpClient(getApplicationContext());
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // activity_loading_base must contain a Toolbar with id toolbar, or this throws
        // NullPointerException.
        mToolbar.setNavigationIcon(R.mipmap.ic_toolbar_back);

        setSupportActionBar(mToolbar);

        mToolbar.setTitleTextColor(Color.WHITE);
        mTitleView = new TextView(this);
        mTitleView.setTextSize(16);
        mTitleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        mTitleView.setTextColor(Color.WHITE);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces only the horizontal gravity bits with CENTER_HORIZONTAL, keeping any vertical
        // bits.
        params.gravity = (params.gravity & ~android.view.Gravity.HORIZONTAL_GRAVITY_MASK)
                | android.view.Gravity.CENTER_HORIZONTAL;

        getSupportActionBar().setCustomView(mTitleView, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The built-in title is emptied so only the custom TextView shows text.
        getSupportActionBar().setTitle("");
    }

    protected void showWaitDialog(String message) {
        if (waitProgressDialog == null) {
            // The dialog is built once; a message passed while it is already showing is ignored.
            waitProgressDialog = new WaitProgressDialog(this, message);
        }
        if (!waitProgressDialog.isShowing()) {
            waitProgressDialog.setmWaitMessage(message);
            waitProgressDialog.show();
        }
    }

    protected void closeDialog() {
        if (waitProgressDialog != null && waitProgressDialog.isShowing()) {
            waitProgressDialog.dismiss();
        }
    }

    /**
     * 初始化视图布局，返回布局id。
     * @return
     */
    protected abstract int initLayout();

    /**
     * 初始化视图，可在此进行对视图的初始化操作
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置title文字的最大宽度
     * @param maxWidth
     */
    protected void setMaxWidth(int maxWidth) {
        mTitleView.setMaxWidth(maxWidth);
    }

    protected void setMaxLines(int maxLines) {
        mTitleView.setMaxLines(maxLines);
    }

    public TagOkHttpClient getHttpClient() {
        return tagOkHttpClient;
    }

    /**
     * Takes a String and writes the custom TextView; a call with another CharSequence type reaches
     * the platform setTitle instead.
     */
    protected void setTitle(String string) {
        mTitleView.setText(string);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected void toastMessage(String message) {
        CommonUtils.toastMessage(mContext, message);
    }

    protected void setBackEnable() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request started through this activity's client.
        tagOkHttpClient.cancelAllCall();
    }

    protected void toastNetError() {
        toastMessage("请检查当前网络");
    }

    protected void toastServiceError() {
        toastMessage("服务器繁忙，请稍候再试");
    }

    /**
     * These wrappers only forward the state to loadingFrame; what each state displays is decided
     * by LoadingFrame.
     */
    protected void isLoading() {
        loadingFrame.isLoadding();
    }

    protected void isNetError() {
        loadingFrame.isNetworkError();
    }

    protected void isRsultNull() {
        loadingFrame.isResultNull();
    }

    protected void isLoadingSuccess() {
        loadingFrame.loadingSuccess();
    }

    protected void isServiceError() {
        loadingFrame.isServiceError();
    }

    @Override
    public void reload() {
        // Every retry reruns initData, so initData must be safe to call more than once, for
        // example by setting state back to loading before requesting again.
        initData();
    }

    protected void log(String log) {
        LogUtil.Log(log);
    }
}
