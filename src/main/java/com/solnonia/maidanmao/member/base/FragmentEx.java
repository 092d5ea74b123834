package com.solnonia.maidanmao.member.base;

import android.view.View;

import com.solnonia.commmon.base.BaseFragment;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.widget.loading.BaLoadingView;
import com.solnonia.maidanmao.widget.loading.LoadingViewHelper;

/**
 * 对界面常用操习一些封装
 */
public abstract class FragmentEx extends BaseFragment implements LoadingViewHelper.LoadingHelperListener {

    private LoadingViewHelper mLoadingViewHelper;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    private boolean mIsFirstInit = true;

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume switches to the loading state; later resumes keep whatever status
        // the last request set. Bind the loading view before this runs, or the first loading state
        // never shows.
        if (mIsFirstInit) {
            mIsFirstInit = false;
            isLoading();
        }
    }

    @Override
    protected int initLayout() {
        return 0;
    }

    /**
     * 封装绑定loadingViw
     */
    protected void bindLoadingView(View view) {
        // Each call replaces the helper, so only the most recently bound view receives status
        // changes.
        mLoadingViewHelper = new LoadingViewHelper(mContext);
        mLoadingViewHelper.bindView(view);
        mLoadingViewHelper.setReloadingListener(this);
    }

    protected void isLoading() {
        // Every status setter does nothing until bindLoadingView has run.
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.LOADING);
        }
    }

    protected void isNetError() {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.NET_ERROR);
        }
    }

    protected void isRsultNull() {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.RESULT_NULL);
        }
    }

    protected void isLoadingSuccess() {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.LADING_SUCCESS);
        }
    }

    protected void isServiceError() {
        if (mLoadingViewHelper != null) {
            mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.SERVER_ERROR);
        }
    }

    /**
     * 使用LoadingView LoadingHelper会回调
     */
    @Override
    public void reLoading(LoadingViewHelper loadingViewHelper) {
        // The helper calls this when the user retries; subclasses override reloadData to fetch
        // again, and the default does nothing.
        reloadData();
    }

    protected void reloadData() {

    }

    /**
     * 封装app转化
     */
    public CatApp findApp() {
        return (CatApp) mApp;
    }
}
