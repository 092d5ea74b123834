/*
 * Default loading and error panel whose overridden state methods each switch between a spinner
 * with loading text and an error picture with a message, with a reload button for some states.
 * Tapping reload, or the picture once the no-result state has been shown, sets LOADING and then
 * notifies the ReloadingListener. The no-result text and icon can be replaced; resultNull reads
 * them each time it runs.
 */
package com.solnonia.maidanmao.widget.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.widget.RefreshView;

/**
 * 默认使用的Loading View 统一加载过程View
 * 包含具有相应业务的错误信息显示 服务连接超时 网络错误 Loading 无结果 服务器错误等以及相应的重新加载按钮
 */
public class LoadingView extends BaLoadingView implements View.OnClickListener {

    /**
     * 布局View 设置显示隐藏 从而仅展示需要展示的内容
     */
    private RefreshView mRefresh;
    private ImageView mErrorPicture;
    private TextView mErrorMessage;
    private TextView mReloading;

    private ReloadingListener mReloadingListener;

    /** 无结果提示信息 **/
    private CharSequence mResultNull;
    /** 无结果 icon, 为0时使用默认 **/
    private int mResultNullIconResource = 0;

    public LoadingView(Context context) {

        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewResource() {
        return R.layout.view_loading_view;
    }

    @Override
    protected void initView(View rootView) {

        mRefresh = (RefreshView) rootView.findViewById(R.id.refresh_view);
        mErrorPicture = (ImageView) rootView.findViewById(R.id.error_picture);
        mErrorMessage = (TextView) rootView.findViewById(R.id.error_message);
        mReloading = (TextView) rootView.findViewById(R.id.reloading);
        // Only the reload text gets the click listener here; resultNull also attaches it to the
        // error picture.
        mReloading.setOnClickListener(this);
    }

    @Override
    protected void connectTimeout() {

        // Each error state hides and stops the spinner and shows the picture; the reload button is
        // shown for timeout, network and server errors but hidden for the no-result state.
        mRefresh.setVisibility(GONE);
        mErrorPicture.setVisibility(VISIBLE);
        mReloading.setVisibility(VISIBLE);
        mRefresh.stopRefresh();
        mErrorPicture.setImageResource(R.mipmap.ic_network_error);
        mErrorMessage.setText("连接服务器超时");
    }

    @Override
    protected void loadding() {

        // The message view doubles as the loading caption, and the spinner is made visible before
        // startRefresh.
        mRefresh.setVisibility(VISIBLE);
        mErrorPicture.setVisibility(GONE);
        mReloading.setVisibility(GONE);

        mErrorMessage.setText(getResources().getString(R.string.loading));
        mRefresh.startRefresh();
    }

    @Override
    protected void networkError() {

        mRefresh.setVisibility(GONE);
        mErrorPicture.setVisibility(VISIBLE);
        mRefresh.stopRefresh();
        mReloading.setVisibility(VISIBLE);

        mErrorPicture.setImageResource(R.mipmap.ic_network_error);
        mErrorMessage.setText(getResources().getString(R.string.network_error));
    }

    @Override
    protected void resultNull() {

        mRefresh.setVisibility(GONE);
        mErrorPicture.setVisibility(VISIBLE);
        mReloading.setVisibility(GONE);


        // A zero resource id selects the built-in icon, and a null or empty mResultNull selects
        // the string resource, so setting either back to 0 or null restores the default.
        if (mResultNullIconResource == 0) {

            mErrorPicture.setImageResource(R.mipmap.ic_no_result);
        } else {

            mErrorPicture.setImageResource(mResultNullIconResource);
        }

        // The listener stays on the picture afterwards, so in later error states a tap on the
        // picture also triggers a reload.
        mErrorPicture.setOnClickListener(this);
        mRefresh.stopRefresh();
        if (TextUtils.isEmpty(mResultNull)) {
            mErrorMessage.setText(getResources().getString(R.string.result_none));
        } else {
            mErrorMessage.setText(mResultNull);
        }
    }

    @Override
    protected void serviceError() {

        mRefresh.setVisibility(GONE);
        mErrorPicture.setVisibility(VISIBLE);
        mReloading.setVisibility(VISIBLE);

        mErrorPicture.setImageResource(R.mipmap.ic_service_error);
        mRefresh.stopRefresh();
        mErrorMessage.setText(getResources().getString(R.string.service_error));
    }

    @Override
    public void onClick(View v) {

        // The panel shows LOADING before the listener runs; with no listener set, only the state
        // changes.
        setLoadingStatus(LoadingStatus.LOADING);

        if (mReloadingListener != null) {

            mReloadingListener.reLoad();
        }
    }

    /**
     * 设置点击监听在点击的同时设置成Loading状态
     * @param reloadingListener
     */
    public void setReloadingListener(ReloadingListener reloadingListener) {
        this.mReloadingListener = reloadingListener;
    }

    /**
     * 设置无结果提示语
     * @param resultNull
     */
    public void setResultNull(CharSequence resultNull) {
        this.mResultNull = resultNull;
    }

    /**
     * 设置无结果icon
     * @param resultNullIconResource
     */
    public void setResultNullIconResource(int resultNullIconResource) {
        this.mResultNullIconResource = resultNullIconResource;
    }

    public interface ReloadingListener {

        void reLoad();
    }
}
