/*
 * A frame that lays a full-size status overlay over its content. The overlay shows a loading
 * animation, a network error, an empty result or a service error, or hides itself once loading
 * succeeds. It is built lazily when the frame is attached, so five flags remember the last
 * requested state, and the new overlay is put into that state right away. Each state method clears
 * all flags, sets its own, and touches the views only if the overlay exists. Tapping the status
 * icon switches back to loading and asks the listener to reload.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnonia.library.R;

/**
 * 自定义加载frameLayout
 */
public class LoadingFrame extends FrameLayout implements View.OnClickListener {
    private AnimationDrawable loadingCat;
    private TextView loadingStatus;
    private View loadingView;
    private RefreshView refreshView;
    private TextView reloadBtn;
    private ImageView loadingStatusIcon;
    private ReloadingListener reloadingListener;

    /**
     * Starts in the loading state, so a frame attached before any call shows the animation.
     */
    private boolean isLoadding = true;
    private boolean isNetError = false;
    private boolean isLoadingSuccess = false;
    private boolean isResultNull = false;
    private boolean isServiceError = false;

    public LoadingFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingFrame(Context context) {
        this(context, null);
    }

    public LoadingFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void addLoadingView() {
        loadingView = inflate(getContext(), R.layout.view_loading_frame, null);
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole frame.
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        loadingStatus = (TextView) loadingView.findViewById(R.id.tv_loading_status);
        refreshView = (RefreshView) loadingView.findViewById(R.id.refresh_view);
        loadingStatusIcon = (ImageView) loadingView.findViewById(R.id.iv_loadding_status_icon);
        reloadBtn = (TextView) loadingView.findViewById(R.id.reload_btn);
        loadingStatusIcon.setOnClickListener(this);
        // Reuses the frame's own background drawable for the overlay.
        loadingView.setBackgroundDrawable(getBackground());
        // Replays whichever state was requested before the overlay existed; setNormal clears all
        // flags together, so at most one is set.
        if (isLoadding) {
            isLoadding();
        } else if (isNetError) {
            isNetworkError();
        } else if (isResultNull) {
            isResultNull();
        } else if (isLoadingSuccess) {
            loadingSuccess();
        } else if (isServiceError) {
            isServiceError();
        }
        // Added after the content children, so it is drawn on top of them.
        addView(loadingView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds the overlay only on the first attach; later attaches keep the existing one and
        // its state.
        if (loadingView == null) {
            addLoadingView();
        }
    }

    public void isLoadding() {
        setNormal();
        isLoadding = true;
        // Before attach only the flag is recorded; addLoadingView applies it later.
        if (loadingView != null) {
            loadingStatusIcon.setVisibility(GONE);
            refreshView.setVisibility(VISIBLE);
            refreshView.startRefresh();
            loadingView.setVisibility(VISIBLE);
            loadingStatus.setText(getContext().getString(R.string.loading));
            reloadBtn.setVisibility(GONE);
        }
    }

    public void isNetworkError() {
        setNormal();
        isNetError = true;
        if (loadingStatus != null) {
            loadingView.setVisibility(VISIBLE);
            refreshView.setVisibility(GONE);
            refreshView.stopRefresh();
            loadingStatus.setText(getContext().getString(R.string.network_error));
            loadingStatusIcon.setVisibility(VISIBLE);
            loadingStatusIcon.setImageResource(R.mipmap.ic_network_error);
            reloadBtn.setVisibility(GONE);
        }
    }

    public void isResultNull() {
        setNormal();
        isResultNull = true;
        if (loadingStatus != null) {
            loadingView.setVisibility(VISIBLE);
            refreshView.setVisibility(GONE);
            refreshView.stopRefresh();
            loadingView.setVisibility(VISIBLE);
            loadingStatus.setText(getContext().getString(R.string.result_none));
            loadingStatusIcon.setVisibility(VISIBLE);
            loadingStatusIcon.setImageResource(R.mipmap.ic_no_result);
            reloadBtn.setVisibility(GONE);
        }
    }

    public void isServiceError(){
        setNormal();
        isServiceError = true;
        if (loadingStatus != null) {
            loadingView.setVisibility(VISIBLE);
            refreshView.setVisibility(GONE);
            refreshView.stopRefresh();
            loadingView.setVisibility(VISIBLE);
            loadingStatus.setText(getContext().getString(R.string.service_error));
            loadingStatusIcon.setVisibility(VISIBLE);
            loadingStatusIcon.setImageResource(R.mipmap.ic_service_error);
            reloadBtn.setVisibility(GONE);
        }
    }

    public void loadingSuccess() {
        setNormal();
        isLoadingSuccess = true;
        if (loadingView != null) {
            loadingView.setVisibility(VISIBLE);
            refreshView.setVisibility(GONE);
            refreshView.stopRefresh();
            // Success hides the whole overlay so the content shows through.
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Switches to loading first, so the overlay already shows the animation when reload is
        // called.
        isLoadding();
        if (reloadingListener != null) {
            reloadingListener.reload();
        }
    }

    public void setReloadingListener(ReloadingListener reloadingListener) {
        this.reloadingListener = reloadingListener;
    }

    /**
     * Clears all five state flags; each state method calls this first, so only its own flag stays
     * set.
     */
    private void setNormal() {
        isLoadding = false;
        isNetError = false;
        isLoadingSuccess = false;
        isResultNull = false;
        isServiceError = false;
    }

    public interface ReloadingListener {
        void reload();
    }
}
