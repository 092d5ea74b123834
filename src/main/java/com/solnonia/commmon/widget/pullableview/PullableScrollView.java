/*
 * Pullable NestedScrollView for the pull layout: it allows a pull-down whenever it is scrolled to
 * the top, and a pull-up at the bottom unless that has been turned off. Every scroll change is
 * also reported to an optional ScrollListener.
 */
package com.solnonia.commmon.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.widget.NestedScrollView;

/**
 * 能被PullToRefreshLayout拖动的ScrollView：滚到顶部可下拉，滚到底部可上拉
 */
public class PullableScrollView extends NestedScrollView implements Pullable {

    private boolean canPullUp = true;
    private ScrollListener mScrollListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    public boolean canPullDown() {
        // Unlike pull-up, pull-down has no flag and depends only on the scroll offset being 0.
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        // canScrollVertically(1) is false once the bottom is reached, so a pull-up is then allowed
        // when the flag permits it.
        return canPullUp && !canScrollVertically(1);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // Reports the new horizontal and vertical scroll offsets after every change; the old
            // offsets are not passed on.
            mScrollListener.scrolled(l, t);
        }
    }

    /**
     * 滚动位置回调
     */
    public interface ScrollListener {
        void scrolled(int x, int y);
    }
}
