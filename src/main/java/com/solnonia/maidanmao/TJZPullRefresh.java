/*
 * Pull-to-refresh layout that supplies its own header and footer views and shows a status text for
 * each refresh and load stage. The base layout calls getHeaderView and getLoadView to get those
 * views. The status callbacks use the fields those two calls set, so they must run afterwards. The
 * touch override latches mostly horizontal drags so they take a separate dispatch path until the
 * finger lifts.
 */
package com.solnonia.maidanmao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.widget.RefreshView;

/**
 * 下拉刷新
 */
public class TJZPullRefresh extends PullToRefreshLayout {

    private TextView mLoadingStatus;

    private RefreshView headerRefreshView;
    private TextView headerText;

    private float pointX = 0, pointY = 0;
    private boolean isDisPatch = false;

    public TJZPullRefresh(Context context) {
        super(context);
    }

    public TJZPullRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TJZPullRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getLoadView() {
        View inflate = View.inflate(getContext(), R.layout.view_refresh_footer, null);
        // Stored so the load callbacks can update the footer text.
        mLoadingStatus = (TextView) inflate.findViewById(R.id.loading_info);
        return inflate;
    }

    @Override
    protected View getHeaderView() {
        View inflate = View.inflate(getContext(), R.layout.view_refresh_header, null);
        headerRefreshView = (RefreshView) inflate.findViewById(R.id.refresh_view);
        headerText = (TextView) inflate.findViewById(R.id.refresh_info);
        return inflate;
    }

    @Override
    protected void loadSuccess() {
        // allLoad comes from the base layout; once it is set, every load stage shows the
        // all-loaded message.
        if (!allLoad) {
            mLoadingStatus.setText("加载成功");
        } else {
            mLoadingStatus.setText("已经全部加载完成");
        }
    }

    @Override
    protected void loadFailure() {
        mLoadingStatus.setText("加载失败");
    }

    @Override
    protected void loading() {
        if (!allLoad) {
            mLoadingStatus.setText("正在加载");
        } else {
            mLoadingStatus.setText("已经全部加载完成");
        }
    }

    @Override
    protected void loadRelease() {
        if (!allLoad) {
            mLoadingStatus.setText("释放加载");
        } else {
            mLoadingStatus.setText("已经全部加载完成");
        }
    }

    @Override
    protected void refreshing() {
        headerText.setText("正在刷新");
        // The header animation runs only while refreshing and is stopped by both the success and
        // the failure callback.
        headerRefreshView.startRefresh();
    }

    @Override
    protected void refreshFailure() {
        headerText.setText("刷新失败");
        headerRefreshView.stopRefresh();
    }

    @Override
    protected void refreshSuccess() {
        headerText.setText("刷新成功");
        headerRefreshView.stopRefresh();
    }

    @Override
    protected void refreshRelease() {
        headerText.setText("释放可以刷新");
    }

    @Override
    protected void refreshInit() {
        headerText.setText("下拉可以刷新");
    }

    @Override
    protected void clearPushAnimation() {
        // These two overrides only call the base method.
        super.clearPushAnimation();
    }

    @Override
    protected void clearUpAnimation() {
        super.clearUpAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the start of the gesture, and each move is compared against
                // it.
                pointX = ev.getX();
                pointY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture counts as horizontal, the rest of its moves stay on this path
                // even if they turn vertical.
                if (isDisPatch) {
                    superDispath(ev);
                    return true;
                }
                // horizontal drag: bypass pull-to-refresh handling until the gesture ends
                if (Math.abs(pointX - ev.getX()) > Math.abs(pointY - ev.getY())) {
                    superDispath(ev);
                    isDisPatch = true;
                    return true;
                }
                break;

            default:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The latch is cleared on up or cancel, so the next gesture starts unlatched.
                isDisPatch = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
