/*
 * Builds a two-column drop-down panel: the left column lists every top-level item, and the right
 * column shows the sub-items of the group on display. createContentView builds both columns and
 * the left rows, then showGroup marks the left selection and rebuilds the right rows; a choice
 * goes to mDownMenuView.onMulitItemClick with group and child indexes. mShowGroup (what is
 * displayed) and mCheckedGroup/mCheckedChild (what was chosen) are kept apart, so browsing another
 * group leaves the choice alone. Subclasses supply the row views and their selected looks.
 */
package com.solnonia.downmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 两级下拉菜单 左边是一级选项(@MenuItemName) 右边是所选一级选项的子选项(@MenuChildItem 中的 @MenuItemName)
 * 没有子选项的一级选项点击后直接选中 子选项序号为 -1
 */
public abstract class BaMulitMenuContentAdapter<T, K> extends BaDownMenuContentAdapter {

    protected List<T> mList;

    private LinearLayout mLeftLayer;
    private LinearLayout mRightLayer;
    private List<View> mLeftViews = new ArrayList<>();

    /** 右边正在显示的一级选项 **/
    private int mShowGroup = 0;
    /** 已选中的选项 **/
    private int mCheckedGroup = -1;
    private int mCheckedChild = -1;

    public BaMulitMenuContentAdapter(Context context, List<T> list) {
        super(context);
        this.mList = list;
    }

    @Override
    protected View createContentView() {
        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        // 两列固定为屏幕高度的一半 超出滚动
        int height = mContext.getResources().getDisplayMetrics().heightPixels / 2;
        // On a 1920 px tall screen the panel is 960 px.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        ScrollView leftScroll = new ScrollView(mContext);
        leftScroll.setBackgroundColor(getBackGroundColor());
        mLeftLayer = new LinearLayout(mContext);
        mLeftLayer.setOrientation(LinearLayout.VERTICAL);
        leftScroll.addView(mLeftLayer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 on both columns gives each half the width.
        contentView.addView(leftScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ScrollView rightScroll = new ScrollView(mContext);
        rightScroll.setBackgroundColor(0xFFFFFFFF);
        mRightLayer = new LinearLayout(mContext);
        mRightLayer.setOrientation(LinearLayout.VERTICAL);
        rightScroll.addView(mRightLayer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.addView(rightScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Each build goes back to showing the first group and works out the starting selection
        // again.
        mShowGroup = 0;
        if (mFirstSelected && mList != null && mList.size() > 0) {
            mCheckedGroup = 0;
            List<?> children = getChildItems(mList.get(0));
            // With mFirstSelected the first group's first child is marked, or the group itself
            // with child -1 when it has none; only the look is set, and no click is reported.
            mCheckedChild = children != null && children.size() > 0 ? 0 : -1;
        } else {
            mCheckedGroup = -1;
            mCheckedChild = -1;
        }

        // The left views are made anew on each build, so old entries would no longer match group
        // indexes.
        mLeftViews.clear();
        int size = mList == null ? 0 : mList.size();
        for (int i = 0; i < size; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int group = i;
            View leftView = createLeftView(getItemName(mList.get(i)));
            mLeftLayer.addView(leftView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftClick(group);
                }
            });
            mLeftViews.add(leftView);
        }
        showGroup(mShowGroup);
        return contentView;
    }

    private void leftClick(int group) {
        showGroup(group);
        List<?> children = getChildItems(mList.get(group));
        // For a group with children, a left tap only changes what the right column shows; the
        // choice changes when a child is tapped.
        if (children == null || children.size() == 0) {
            // 没有子选项 直接选中一级选项
            mCheckedGroup = group;
            mCheckedChild = -1;
            if (mDownMenuView != null) {
                mDownMenuView.onMulitItemClick(mMenuIndex, group, -1, getItemName(mList.get(group)));
            }
        }
    }

    /**
     * 左边选中 group 右边显示它的子选项
     */
    private void showGroup(int group) {
        mShowGroup = group;
        for (int i = 0; i < mLeftViews.size(); i++) {
            if (i == group) {
                leftViewSelected(mLeftViews.get(i));
            } else {
                leftViewUnSelected(mLeftViews.get(i));
            }
        }

        // Right rows are rebuilt each time, so mCheckedChild is marked only when this group holds
        // the choice.
        mRightLayer.removeAllViews();
        // A group past the end, e.g. 0 with an empty list, leaves the right column empty.
        if (mList == null || group >= mList.size()) {
            return;
        }
        List<?> children = getChildItems(mList.get(group));
        if (children == null) {
            return;
        }
        // Collects this group's rows so a tap can clear the others' selected look.
        final List<View> rightViews = new ArrayList<>();
        for (int j = 0; j < children.size(); j++) {
            final int child = j;
            final String text = getItemName(children.get(j));
            View rightView = createRightItemView();
            initRightView(rightView, text);
            mRightLayer.addView(rightView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (group == mCheckedGroup && j == mCheckedChild) {
                rightViewSelected(rightView);
            } else {
                rightViewUnSelected(rightView);
            }
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are added to rightViews while the loop runs, and by tap time it holds
                    // all of them.
                    for (View view : rightViews) {
                        rightViewUnSelected(view);
                    }
                    rightViewSelected(v);
                    // mShowGroup equals group here, because the right column is rebuilt whenever
                    // mShowGroup changes.
                    mCheckedGroup = mShowGroup;
                    mCheckedChild = child;
                    if (mDownMenuView != null) {
                        mDownMenuView.onMulitItemClick(mMenuIndex, mCheckedGroup, child, text);
                    }
                }
            });
            rightViews.add(rightView);
        }
    }

    /** 左边一级选项View **/
    protected abstract View createLeftView(String text);

    /** 右边子选项View **/
    protected abstract View createRightItemView();

    /** 设置子选项内容 **/
    protected abstract void initRightView(View view, String text);

    /** 左边一列的背景色 **/
    protected abstract int getBackGroundColor();

    protected abstract void leftViewSelected(View view);

    protected abstract void leftViewUnSelected(View view);

    protected abstract void rightViewSelected(View view);

    protected abstract void rightViewUnSelected(View view);

    public interface MulitItemClick {
        void mulitItemClick(int menuIndex, int groupPosition, int childPosition, String title);
    }
}
