/*
 * Fragment counterpart of the activity base class, which must be hosted by a BaseActivity.
 * onCreateView inflates the subclass layout, binds ButterKnife, then runs initView and initData.
 * Toolbar, title, dialogs, error toasts and the HTTP client are all forwarded to the host. The
 * last title set is kept and reapplied whenever the fragment is shown again through hide and show.
 */
package com.solnonia.commmon.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.LogUtil;
import com.solnonia.commmon.utils.SharedPreferencesUtil;

public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Application mApp;
    protected SharedPreferencesUtil sharedPreferencesUtil;
    private String title;
    protected BaseActivity baseActivity;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity does not extend BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        mApp = getActivity().getApplication();
        this.mContext = getActivity();

        int rootLayer = initLayout();
        // attachToRoot is false because the fragment manager adds the view itself; container only
        // supplies layout parameters.
        View view = inflater.inflate(rootLayer, container, false);

        sharedPreferencesUtil = SharedPreferencesUtil
                .getInstance(getActivity().getApplicationContext());

        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on show/hide transactions; an empty title leaves the host's
        // current title unchanged.
        if (!hidden) {
            if (!TextUtils.isEmpty(title)) {
                baseActivity.setTitle(title);
            }
        }
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected void setTitle(String title) {
        baseActivity.setTitle(title);
        // Stored so onHiddenChanged can restore it when this fragment becomes visible again.
        this.title = title;
    }

    protected Toolbar getToolbar() {
        return baseActivity.getToolbar();
    }

    protected ActionBar getSupportActionBar() {
        return baseActivity.getSupportActionBar();
    }

    protected void toastMessage(String message) {
        CommonUtils.toastMessage(mContext, message);
    }

    protected void showDialog(String message) {
        baseActivity.showWaitDialog(message);
    }

    protected void closeDialog() {
        baseActivity.closeDialog();
    }

    protected void toastNetError() {
        baseActivity.toastNetError();
    }

    protected void toastServiceError() {
        baseActivity.toastServiceError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public TagOkHttpClient getHttpClient() {
        // Requests go through the host's client, so they are cancelled when the host activity is
        // destroyed, not when this fragment is.
        return baseActivity.getHttpClient();
    }

    protected void replaceFragment(int id, Fragment fragment) {
        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                .replace(id, fragment).commit();
    }

    /**
     * 日志输出
     * @param log 日志信息
     */
    protected void log(String log) {
        LogUtil.Log(log);
    }
}
