/*
 * Gives every RecyclerView item the same four margins, each passed through DisplayUtil.dip2px when
 * set. All offsets stay 0 until setSpace is called.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnonia.commmon.utils.DisplayUtil;

/**
 * 自定义RecyclerView间隙, 每个item四周的间隔, 单位dp
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {
    private Context mContext;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public RecyclerSpace(Context context) {
        mContext = context;
    }

    public void setSpace(int left, int top, int right, int bottom) {
        // Values are converted once here, so getItemOffsets only copies stored pixels.
        this.left = DisplayUtil.dip2px(mContext, left);
        this.top = DisplayUtil.dip2px(mContext, top);
        this.right = DisplayUtil.dip2px(mContext, right);
        this.bottom = DisplayUtil.dip2px(mContext, bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass wrote, so every item gets the same offsets regardless
        // of its position.
        outRect.set(left, top, right, bottom);
    }
}
