/*
 * Swaps a bound content view with a loading or error view in the same parent slot. On a
 * non-success status it saves the content view's layout params and child index, removes the
 * content view and inserts the loading view there; on success it reverses the swap. bindView has
 * to be called before setStatus, and mCurrentView records which of the two views is attached.
 */
package com.solnonia.maidanmao.widget.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 用来切换错误信息显示和相应业务View显示
 */
public abstract class BaLoadingViewHelper<T extends BaLoadingView> {

    private T mLoadingView;

    private View mBindView;

    private ViewGroup.LayoutParams mBindViewParams;

    private View mCurrentView;

    /**
     * 绑定view在父view中的位置
     */
    private int mParentPosition;


    public BaLoadingViewHelper(Context context) {

        // createLoadingView is called from this constructor, before any subclass constructor body
        // or field initializer runs.
        mLoadingView = createLoadingView(context);
    }


    /**
     * 绑定业务View(非成功状态时会在父View中替换为加载View，成功后再添加回去)
     * @param bindView
     */
    public void bindView(View bindView) {

        this.mBindView = bindView;
        mCurrentView = bindView;
    }

    /**
     * 设置状态并执行相应操作 切换显示view
     * @param loadingStatus
     */
    public void setStatus(BaLoadingView.LoadingStatus loadingStatus) {

        // When the loading view is already showing, success reverses the swap with the saved index
        // and params, and any other status only updates the loading view in place.
        if (mCurrentView == mLoadingView) {

            if (loadingStatus == BaLoadingView.LoadingStatus.LADING_SUCCESS) {

                /** 启用提供的view **/
                ViewParent viewParent = mLoadingView.getParent();
                ((ViewGroup) viewParent).removeView(mLoadingView);
                ((ViewGroup) viewParent).addView(mBindView,mParentPosition, mBindViewParams);
                mCurrentView = mBindView;
            } else {

                /** 设置状态 **/
                mLoadingView.setLoadingStatus(loadingStatus);
            }
        } else {

            if (loadingStatus != BaLoadingView.LoadingStatus.LADING_SUCCESS) {
                /** 启用错误界面并设置状态 **/
                ViewParent viewParent = mBindView.getParent();
                // If the content view has no ViewGroup parent, nothing is swapped and the status
                // is not applied.
                if (viewParent != null && viewParent instanceof ViewGroup) {

                    mBindViewParams = mBindView.getLayoutParams();
                    mParentPosition = ((ViewGroup) viewParent).indexOfChild(mBindView);
                    ((ViewGroup) viewParent).removeView(mBindView);
                    ((ViewGroup) viewParent).addView(mLoadingView,mParentPosition, mBindViewParams);
                    mCurrentView = mLoadingView;
                    mLoadingView.setLoadingStatus(loadingStatus);
                }
            }
        }
    }

    /**
     * 当前不可直接new需继承后使用
     * @param context
     * @return
     */
    protected abstract T createLoadingView(Context context);
}
