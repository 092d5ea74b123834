/*
 * Hosts a subclass's layout inside a LoadingFrame so the fragment can switch between loading,
 * error, empty and loaded states around its own content. onCreateView inflates the base layout and
 * adds the subclass view to it. It then binds that view with ButterKnife and calls initView and
 * then initData. A retry from the LoadingFrame reaches reloadData through reload. Each fragment
 * owns a TagOkHttpClient, and onDestroyView cancels its requests. Titles, toasts and dialogs are
 * forwarded to the hosting BaseActivity.
 */
package com.solnonia.commmon.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.LogUtil;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.library.R;

/**
 * Subclasses supply the layout and the init and reload steps; the is* helpers only forward a state
 * change to loadingFrame.
 */
public abstract class BaseLoadingFragment extends Fragment implements LoadingFrame.ReloadingListener {
    protected Context mContext;
    protected LoadingFrame loadingFrame;
    protected BaseActivity baseActivity;
    protected SharedPreferencesUtil sharedPreferencesUtil;
    protected Application mApp;

    private TagOkHttpClient tagOkHttpClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host activity extends BaseActivity, and
        // every dialog, toast and title helper below depends on it.
        baseActivity = (BaseActivity) getActivity();
        mContext = getActivity();
        // initLayout is called before anything is inflated, so it must not touch views or fields
        // set later in this method.
        int rootLayer = initLayout();
        View rootView = inflater.inflate(R.layout.fragment_loading_base, container, false);
        loadingFrame = (LoadingFrame) rootView.findViewById(R.id.loading_frag);
        View view = View.inflate(mContext, rootLayer, null);
        // Both -1 values are MATCH_PARENT, so the subclass layout fills the LoadingFrame.
        loadingFrame.addView(view, new FrameLayout.LayoutParams(-1, -1));
        loadingFrame.setReloadingListener(this);
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity().getApplicationContext());
        mApp = getActivity().getApplication();

        // The client is created before initView and initData, so getHttpClient already returns it
        // inside those hooks.
        tagOkHttpClient = new TagOkHttpClient(getActivity().getApplicationContext());
        // Only the subclass layout is bound, so ButterKnife fields must refer to views in that
        // layout and not in the base layout.
        ButterKnife.bind(this, view);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 设置标题*
     */
    protected void setTitle(String title) {
        baseActivity.setTitle(title);
    }

    protected Toolbar getToolbar() {
        // Returns null when no host activity has been stored yet.
        return baseActivity == null ? null : baseActivity.getToolbar();
    }

    protected ActionBar getSupportActionBar() {
        return baseActivity.getSupportActionBar();
    }

    // 自定义toast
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
    public void onDestroyView() {
        super.onDestroyView();
        // TagOkHttpClient drops failures whose message contains "Canceled", so requests cancelled
        // here do not deliver failure callbacks to a fragment whose views are gone.
        tagOkHttpClient.cancelAllCall();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public TagOkHttpClient getHttpClient() {
        return tagOkHttpClient;
    }

    /**
     * 初始化布局*
     */
    protected abstract int initLayout();

    /**
     * 初始化View *
     */
    protected abstract void initView();

    /**
     * 初始化数据 *
     */
    protected abstract void initData();


    /**
     * 重新加载数据 *
     */
    protected abstract void reloadData();

    @Override
    public void reload() {
        reloadData();
    }

    /**
     * Uses the activity's fragment manager rather than this fragment's child manager, so id must
     * belong to the activity's layout.
     */
    protected void replaceFragment(int id, Fragment fragment) {
        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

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

    protected void log(String log) {
        LogUtil.Log(log);
    }

}
