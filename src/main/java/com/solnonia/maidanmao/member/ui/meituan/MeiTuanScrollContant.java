/*
 * A LinearLayout whose isTop reports whether the scrollable content in its first child sits at its
 * start position.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solnonia.maidanmao.TJZPullRefresh;

public class MeiTuanScrollContant extends LinearLayout implements MeiTuanInterface{
    public MeiTuanScrollContant(Context context) {
        super(context);
    }

    public MeiTuanScrollContant(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeiTuanScrollContant(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isTop() {
        // A TJZPullRefresh first child is checked through its child at index 2. That child must be
        // a RecyclerView showing adapter position 0 with a top not above the edge.
        if (getChildAt(0) instanceof TJZPullRefresh) {
            View childAt = ((TJZPullRefresh) getChildAt(0)).getChildAt(2);
            if (childAt instanceof RecyclerView) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) ((RecyclerView) childAt).getLayoutManager();
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0 && ((RecyclerView) childAt).getChildAt(0).getTop() >= 0) {
                    return true;
                }
            }
        }else if(getChildAt(0) instanceof ScrollView){
            if(getChildAt(0).getScrollY()==0){
                return true;
            }
        }
        return false;
    }

}
