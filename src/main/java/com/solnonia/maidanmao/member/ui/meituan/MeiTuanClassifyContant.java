/*
 * Answers whether the list under the user's finger is scrolled to its top. On each touch-down it
 * records which side was touched by comparing the x position with the measured width of the left
 * RecyclerView inside its first child LinearLayout. isTop later reads that recorded side to choose
 * either the left list or the view nested two FrameLayouts deep in the LinearLayout's second
 * child. The view hierarchy must match these casts, and a down event must come before isTop for
 * the right side to be chosen.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 美团点菜分类的容器
 */
public class MeiTuanClassifyContant extends RelativeLayout implements MeiTuanInterface {

    /**
     * 0 means the left list was last touched and 1 the area to its right; it stays 0 until the
     * first ACTION_DOWN with children present.
     */
    private int mCurrentPosition = 0;//确定当前触摸的区域

    public MeiTuanClassifyContant(Context context) {
        super(context);
    }

    public MeiTuanClassifyContant(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeiTuanClassifyContant(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                LinearLayout linearLayout = (LinearLayout) getChildAt(0);
                RecyclerView recyclerView = (RecyclerView) linearLayout.getChildAt(0);
                int width = recyclerView.getMeasuredWidth();
                // Example: with a left list 270 px wide, a touch at x=300 selects 1, while a touch
                // at x=270 stays 0.
                if (ev.getX() > width) {
                    mCurrentPosition = 1;
                } else {
                    mCurrentPosition = 0;
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean isTop() {
        RecyclerView childAt = null;
        if (mCurrentPosition == 0) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            childAt = (RecyclerView) linearLayout.getChildAt(0);
        } else {
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            FrameLayout frameLayout1 = (FrameLayout) linearLayout.getChildAt(1);
            FrameLayout frameLayout = (FrameLayout) frameLayout1.getChildAt(0);
            View childAt1 = frameLayout.getChildAt(0);
            // Only a RecyclerView is taken from the right-hand area.
            if (childAt1 instanceof RecyclerView) {
                childAt = (RecyclerView) childAt1;
            }
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) childAt.getLayoutManager();
        int itemCount = childAt.getAdapter().getItemCount();
        if (itemCount == 0) {
            //列表无数据,应可以上拉
            return true;
        } else {
            // At the top means the first item is the first visible one and its top edge has not
            // moved above the list's top (getTop() >= 0); a list showing item 0 scrolled up by a
            // few pixels returns false.
            return layoutManager.findFirstVisibleItemPosition() == 0 && childAt.getChildAt(0).getTop() >= 0 ? true : false;
        }

    }
}
