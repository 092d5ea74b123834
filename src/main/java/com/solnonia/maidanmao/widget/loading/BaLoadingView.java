/*
 * Base for a FrameLayout that shows loading progress and failure states. It inflates the
 * subclass's layout into itself and maps each LoadingStatus to one abstract display hook.
 * Subclasses supply the layout id, set up views once after inflation, and draw each state in its
 * own hook.
 */
package com.solnonia.maidanmao.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 加载过程View的基类 根据状态调用对应的显示方法
 */
public abstract class BaLoadingView extends FrameLayout {

    public BaLoadingView(Context context) {
        this(context, null);
    }

    public BaLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both hooks run inside the superclass constructor, before any subclass field
        // initializers, so they cannot rely on subclass fields yet.
        View rootView = View.inflate(context, initViewResource(), this);
        initView(rootView);
    }

    /**
     * 设置状态
     * @param loadingStatus
     */
    public void setLoadingStatus(LoadingStatus loadingStatus) {
        // Each status except LADING_SUCCESS calls exactly one hook; a null status throws at the
        // switch.
        switch (loadingStatus) {
            case LOADING:
                loadding();
                break;
            case NET_ERROR:
                networkError();
                break;
            case SERVER_ERROR:
                serviceError();
                break;
            case RESULT_NULL:
                resultNull();
                break;
            case CONNECT_TIMEOUT:
                connectTimeout();
                break;
            default:
                // 加载成功由 BaLoadingViewHelper 换回业务View
                break;
        }
    }

    /** 布局资源 填充到自身中 **/
    protected abstract int initViewResource();

    /** 布局填充后初始化 **/
    protected abstract void initView(View rootView);

    /** 加载中 **/
    protected abstract void loadding();

    /** 网络错误 **/
    protected abstract void networkError();

    /** 服务器错误 **/
    protected abstract void serviceError();

    /** 无结果 **/
    protected abstract void resultNull();

    /** 连接服务器超时 **/
    protected abstract void connectTimeout();

    public enum LoadingStatus {
        /** 加载中 **/
        LOADING,
        /** 加载成功 **/
        LADING_SUCCESS,
        /** 网络错误 **/
        NET_ERROR,
        /** 服务器错误 **/
        SERVER_ERROR,
        /** 无结果 **/
        RESULT_NULL,
        /** 连接超时 **/
        CONNECT_TIMEOUT
    }
}
