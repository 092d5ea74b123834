/*
 * Concrete helper that builds a LoadingView, registers itself as that view's reload listener and
 * forwards reload taps to a LoadingHelperListener. It passes itself along, so the caller can
 * reload and update the status on the same helper. It also exposes the view's setters for the
 * no-result text and icon.
 */
package com.solnonia.maidanmao.widget.loading;

import android.content.Context;

/**
 * 具体业务
 */
public class LoadingViewHelper extends BaLoadingViewHelper<LoadingView> implements LoadingView.ReloadingListener {

    private LoadingHelperListener mReloadingListener;

    private LoadingView mLoadingView;

    public LoadingViewHelper(Context context) {
        super(context);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {

        // Runs from the super constructor; mLoadingView has no initializer, so this assignment
        // survives, and the setters below depend on it.
        mLoadingView = new LoadingView(context);
        mLoadingView.setReloadingListener(this);
        return mLoadingView;
    }

    /**
     * 设置无结果提示语
     * @param resultNull
     */
    public void setResultNull(CharSequence resultNull) {
        mLoadingView.setResultNull(resultNull);
    }

    /**
     * 设置无结果icon
     * @param resourceId
     */
    public void setResultNullIconResource(int resourceId) {
        mLoadingView.setResultNullIconResource(resourceId);
    }

    @Override
    public void reLoad() {

        if (mReloadingListener != null) {

            mReloadingListener.reLoading(this);
        }
    }

    public void setReloadingListener(LoadingHelperListener reloadingListener) {
        this.mReloadingListener = reloadingListener;
    }

    public interface LoadingHelperListener {

        void reLoading(LoadingViewHelper loadingViewHelper);
    }

}
