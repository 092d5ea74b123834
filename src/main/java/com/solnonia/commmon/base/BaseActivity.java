/*
 * Template activity that every screen extends. onCreate installs a shared layout with a toolbar,
 * prepares shared objects, inflates the subclass layout into root_view, binds ButterKnife, then
 * calls initView and initData in that order. The toolbar shows the title through a centred custom
 * TextView, which setTitle(String) writes. A TagOkHttpClient made per activity has all its calls
 * cancelled in onDestroy, and the wait dialog is created lazily and reused.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.LogUtil;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.widget.WaitProgressDialog;
import com.solnonia.library.R;

/**
 * activity的基类
 * 
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Application mApp;
    private TextView mTitleView;
    protected Toolbar mToolbar;

    private WaitProgressDialog waitProgressDialog;
    protected SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * 屏幕宽度
     */
    protected int windowWidth = 0;

    protected Bundle savedInstanceState;

    private TagOkHttpClient tagOkHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        setContentView(R.layout.activity_base);
        // initParams must run before the subclass hooks, because initView and initData may use
        // mContext, sharedPreferencesUtil, windowWidth and the HTTP client.
        initParams();
        initToolbar();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.root_view);
        // The layout is inflated without a parent, so the MATCH_PARENT parameters are supplied
        // explicitly when it is added.
        View view = View.inflate(this, initLayout(), null);
        if (view != null) {
            linearLayout.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Binding happens after the view is attached and before initView, so annotated fields are
        // already set when subclass code runs.
        ButterKnife.bind(this, view);

        initView();
        initData();
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        this.mContext = this;
        sharedPreferencesUtil = SharedPreferencesUtil
                .getInstance(getApplicationContext());
        // 获取屏幕宽度
        windowWidth = getResources().getDisplayMetrics().widthPixels;
        tagOkHttpClient = new TagOkHttpClient(getApplicationContext());
        mApp = getApplication();
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // activity_base must contain a Toolbar with id toolbar, or this line throws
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
        // Clears only the horizontal gravity bits and sets CENTER_HORIZONTAL, keeping any vertical
        // bits.
        params.gravity = (params.gravity & ~android.view.Gravity.HORIZONTAL_GRAVITY_MASK)
                | android.view.Gravity.CENTER_HORIZONTAL;

        getSupportActionBar().setCustomView(mTitleView, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The back arrow starts hidden; setBackEnable turns it on.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The built-in title is emptied so only the custom TextView shows text.
        getSupportActionBar().setTitle("");
    }

    protected void showWaitDialog(String message) {
        // The dialog is built once with the first message; later calls change the message only
        // while it is not showing, so a message passed while it is visible is ignored.
        if (waitProgressDialog == null) {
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
     * 日志输出
     * @param log 日志信息
     */
    protected void log(String log) {
        LogUtil.Log(log);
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

    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
        // The home id comes from the toolbar navigation button, which closes the screen; the item
        // is still passed to super afterwards.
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
        // Stops all requests made through this activity's client once the screen is gone.
        tagOkHttpClient.cancelAllCall();
    }

    protected void toastNetError() {
        toastMessage("请检查当前网络");
    }

    protected void toastServiceError() {
        toastMessage("服务器繁忙，请稍候再试");
    }
}
