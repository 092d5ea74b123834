/*
 * Pullable RecyclerView that lets the pull layout drag its header only when the list is at its top
 * and its footer only when the list is at its bottom. Each direction can also be turned off with a
 * flag, and both flags start enabled.
 */
package com.solnonia.commmon.widget.pullableview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 能被PullToRefreshLayout拖动的RecyclerView：在顶部可下拉，在底部可上拉
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {

    private boolean canPullUp = true;
    private boolean canPullDown = true;

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    @Override
    public boolean canPullDown() {
        // canScrollVertically(-1) is false at the top, so a pull-down is allowed there. A list
        // shorter than the view allows both directions.
        return canPullDown && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        // Also blocked when setCanPullUp(false) has been called, for example when there is nothing
        // more to load.
        return canPullUp && !canScrollVertically(1);
    }
}
