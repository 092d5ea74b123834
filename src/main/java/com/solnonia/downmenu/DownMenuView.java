/*
 * Lays out a row of equal-width titles above a content area that stacks a half-transparent mask
 * under the open menu's content. Title views come from a DownMenuTitleAdapter: tapping a title
 * opens its menu, and tapping that title again or tapping the mask closes it. mCurrentIndex
 * records which menu is open. Content views are built lazily from the content adapters and cached
 * per index until the adapter or the data changes. Item clicks come back through onSingleItemClick
 * or onMulitItemClick, which close the menu, rebuild that title with the picked text and then call
 * the caller's listener.
 */
package com.solnonia.downmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 下拉筛选菜单 上面一行标题, 点击标题在下面展开对应的内容, 点击内容外的区域收起
 */
public class DownMenuView extends LinearLayout {

    private LinearLayout mTitleLayer;
    /** 内容区 第0个是半透明遮罩 第1个是当前内容 **/
    private FrameLayout mContentLayer;

    private DownMenuTitleAdapter mDownMenuTitleAdapter;
    private List<View> mTitleViews = new ArrayList<>();
    /**
     * Built content views keyed by menu index; cleared whenever the titles are rebuilt, so stale
     * content is not reused.
     */
    private SparseArray<View> mContentViews = new SparseArray<>();

    /** 当前打开的菜单 -1为没有打开 **/
    private int mCurrentIndex = -1;

    private BaSingleMenuContentAdapter.SingleItemClick mSingleItemClick;
    private BaMulitMenuContentAdapter.MulitItemClick mMulitItemClick;

    public DownMenuView(Context context) {
        this(context, null);
    }

    public DownMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTitleLayer = new LinearLayout(context);
        mTitleLayer.setOrientation(HORIZONTAL);
        mTitleLayer.setBackgroundColor(0xFFFFFFFF);
        addView(mTitleLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContentLayer = new FrameLayout(context);
        // Stays hidden until a menu opens.
        mContentLayer.setVisibility(GONE);
        View mask = new View(context);
        mask.setBackgroundColor(0x80000000);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDownMenu();
            }
        });
        mContentLayer.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Takes the remaining height, so the mask covers everything below the titles.
        addView(mContentLayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDownMenuTitleAdapter(DownMenuTitleAdapter downMenuTitleAdapter) {
        // Closing first un-highlights the open title through the old adapter, before that adapter
        // is replaced.
        closeDownMenu();
        this.mDownMenuTitleAdapter = downMenuTitleAdapter;
        mContentViews.clear();
        initTitles();
    }

    public void setSingleItemClick(BaSingleMenuContentAdapter.SingleItemClick singleItemClick) {
        this.mSingleItemClick = singleItemClick;
    }

    public void setMulitItemClick(BaMulitMenuContentAdapter.MulitItemClick mulitItemClick) {
        this.mMulitItemClick = mulitItemClick;
    }

    private void initTitles() {
        mTitleLayer.removeAllViews();
        mTitleViews.clear();
        if (mDownMenuTitleAdapter == null) {
            return;
        }
        for (int i = 0; i < mDownMenuTitleAdapter.getItemCount(); i++) {
            View titleView = mDownMenuTitleAdapter.getView(i);
            bindTitle(titleView, i);
            mTitleLayer.addView(titleView);
            mTitleViews.add(titleView);
        }
    }

    private void bindTitle(View titleView, final int index) {
        // 标题平分一行
        titleView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentIndex == index) {
                    closeDownMenu();
                } else {
                    showDownMenu(index);
                }
            }
        });
    }

    /**
     * 打开第 menuIndex 个菜单 第一次打开时才创建内容
     */
    public void showDownMenu(int menuIndex) {
        // Does nothing when there is no adapter, the index is out of range, or that menu is
        // already open.
        if (mDownMenuTitleAdapter == null || menuIndex < 0 || menuIndex >= mTitleViews.size()
                || menuIndex == mCurrentIndex) {
            return;
        }
        // When switching straight from one menu to another, the old title is un-highlighted here,
        // and setContent swaps the content.
        if (mCurrentIndex != -1) {
            mDownMenuTitleAdapter.viewDisSelected(mTitleViews.get(mCurrentIndex));
        }
        setContent(getContentView(menuIndex));
        mContentLayer.setVisibility(VISIBLE);
        mDownMenuTitleAdapter.viewSelected(mTitleViews.get(menuIndex));
        mCurrentIndex = menuIndex;
    }

    public void closeDownMenu() {
        if (mCurrentIndex == -1) {
            return;
        }
        // The range check guards the title lookup; the index is cleared and the content removed
        // either way.
        if (mCurrentIndex < mTitleViews.size()) {
            mDownMenuTitleAdapter.viewDisSelected(mTitleViews.get(mCurrentIndex));
        }
        mCurrentIndex = -1;
        mContentLayer.setVisibility(GONE);
        setContent(null);
    }

    /**
     * 数据变化后重新创建标题和内容
     */
    public void notifyMenuContentChange() {
        // Remembers the open menu so it can be reopened with freshly built content after the cache
        // is cleared; if there are now fewer titles, the range check in showDownMenu leaves it
        // closed.
        int openIndex = mCurrentIndex;
        closeDownMenu();
        mContentViews.clear();
        initTitles();
        if (openIndex != -1) {
            showDownMenu(openIndex);
        }
    }

    private View getContentView(int menuIndex) {
        View contentView = mContentViews.get(menuIndex);
        if (contentView == null) {
            BaDownMenuContentAdapter adapter = mDownMenuTitleAdapter.createDownMenuContentAdapter(menuIndex);
            // The adapter gets its index and this view before building, because its click handlers
            // report back through them.
            adapter.mMenuIndex = menuIndex;
            adapter.mDownMenuView = this;
            contentView = adapter.createContentView();
            // 内容自己处理点击 不落到遮罩上
            contentView.setClickable(true);
            mContentViews.put(menuIndex, contentView);
        }
        return contentView;
    }

    private void setContent(View contentView) {
        // Child 0 is the mask added in the constructor, so only a second child is ever removed.
        if (mContentLayer.getChildCount() > 1) {
            mContentLayer.removeViewAt(1);
        }
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Keeps a height the content view already declares, otherwise wraps it, and pins it to
            // the top, just under the titles.
            int height = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
            mContentLayer.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height, Gravity.TOP));
        }
    }

    /**
     * 选中后标题显示选中的内容
     */
    private void changeTitle(int menuIndex, String title) {
        if (menuIndex < 0 || menuIndex >= mTitleViews.size()) {
            return;
        }
        // Asks the adapter for a fresh view showing the picked text and swaps it into the same
        // slot, rebinding its click handler and its equal width.
        View titleView = mDownMenuTitleAdapter.getView(title, menuIndex);
        bindTitle(titleView, menuIndex);
        mTitleLayer.removeViewAt(menuIndex);
        mTitleLayer.addView(titleView, menuIndex);
        mTitleViews.set(menuIndex, titleView);
    }

    void onSingleItemClick(int menuIndex, int position, String title) {
        // The menu closes before the title is replaced, so viewDisSelected runs on the old title
        // view that was highlighted.
        closeDownMenu();
        changeTitle(menuIndex, title);
        if (mSingleItemClick != null) {
            mSingleItemClick.singleItemClick(menuIndex, position, title);
        }
    }

    void onMulitItemClick(int menuIndex, int groupPosition, int childPosition, String title) {
        closeDownMenu();
        changeTitle(menuIndex, title);
        if (mMulitItemClick != null) {
            mMulitItemClick.mulitItemClick(menuIndex, groupPosition, childPosition, title);
        }
    }
}
