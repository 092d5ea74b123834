/*
 * Builds a single-column drop-down menu body: a white scrolling vertical list with one row per
 * item, where at most one row is shown as selected. Subclasses supply the item count, the row view
 * and the selected and unselected styling, and each row's title comes from getItemName on its list
 * element. A row click moves the highlight and then reports the menu index, the position and the
 * title to the owning DownMenuView, which closes the menu and updates the title.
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
 * @Description 单列的下拉菜单 选项名称来自 @MenuItemName
 */
public abstract class BaSingleMenuContentAdapter<T> extends BaDownMenuContentAdapter {

    protected List<T> mList;

    /**
     * Row views in list order, so a position indexes its row; the list is rebuilt on each
     * createContentView call.
     */
    private List<View> mItemViews = new ArrayList<>();
    /**
     * Index of the highlighted row, or -1 when no row is highlighted.
     */
    private int mSelectedPosition = -1;

    public BaSingleMenuContentAdapter(Context context, List<T> list) {
        super(context);
        this.mList = list;
    }

    @Override
    protected View createContentView() {
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setBackgroundColor(0xFFFFFFFF);
        LinearLayout listLayer = new LinearLayout(mContext);
        listLayer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mItemViews.clear();
        // The inherited mFirstSelected flag highlights row 0 only when rows exist; with 3 items
        // this gives 0, and with 0 items it stays -1.
        mSelectedPosition = mFirstSelected && getItemCount() > 0 ? 0 : -1;
        for (int i = 0; i < getItemCount(); i++) {
            // Captured so that each listener reports its own row rather than the final loop value.
            final int position = i;
            final String title = getItemName(mList.get(i));
            View view = createView(title);
            listLayer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (i == mSelectedPosition) {
                itemSelected(view);
            } else {
                itemUnSelected(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is updated first, so the cached view shows the right row when
                    // DownMenuView reopens this menu.
                    selectItem(position);
                    if (mDownMenuView != null) {
                        mDownMenuView.onSingleItemClick(mMenuIndex, position, title);
                    }
                }
            });
            mItemViews.add(view);
        }
        return scrollView;
    }

    /**
     * Unstyles the previous row only when the stored index is in range, then styles the new row;
     * position must be a valid row index.
     */
    private void selectItem(int position) {
        if (mSelectedPosition >= 0 && mSelectedPosition < mItemViews.size()) {
            itemUnSelected(mItemViews.get(mSelectedPosition));
        }
        mSelectedPosition = position;
        itemSelected(mItemViews.get(position));
    }

    /** 选项数量 **/
    protected abstract int getItemCount();

    /** 选项View **/
    protected abstract View createView(String title);

    protected abstract void itemSelected(View view);

    protected abstract void itemUnSelected(View view);

    /**
     * Callback shape that DownMenuView forwards single-list clicks to, after it has closed the
     * menu.
     */
    public interface SingleItemClick {
        void singleItemClick(int menuIndex, int position, String title);
    }
}
