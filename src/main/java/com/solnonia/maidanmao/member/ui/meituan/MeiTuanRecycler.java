/*
 * A RecyclerView whose isTop reports whether its list is scrolled fully to the start.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MeiTuanRecycler extends RecyclerView implements MeiTuanInterface{
    public MeiTuanRecycler(Context context) {
        super(context);
    }

    public MeiTuanRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeiTuanRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isTop() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        // True only when adapter position 0 is the first visible item and its top is not above the
        // list's top edge. The cast requires a LinearLayoutManager.
        if(linearLayoutManager.findFirstVisibleItemPosition()==0&&getChildAt(0).getTop()>=0){
            return true;
        }
        return false;
    }
}
