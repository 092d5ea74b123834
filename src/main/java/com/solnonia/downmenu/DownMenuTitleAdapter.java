/*
 * Supplies the title strip of a drop-down menu: one view per title string, hooks that style a
 * title as open or closed, and a factory for the content adapter that each title opens.
 */
package com.solnonia.downmenu;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * @Description 下拉菜单的标题 以及每个标题对应的下拉内容
 */
public abstract class DownMenuTitleAdapter {

    protected Context mContext;
    protected List<String> mTitles;

    public DownMenuTitleAdapter(Context context, List<String> titles) {
        this.mContext = context;
        this.mTitles = titles;
    }

    public int getItemCount() {
        // A null title list counts as having no titles.
        return mTitles == null ? 0 : mTitles.size();
    }

    public View getView(int position) {
        return getView(mTitles.get(position), position);
    }

    /**
     * 标题View
     */
    public abstract View getView(String title, int position);

    /** 标题选中(菜单打开) **/
    protected abstract void viewSelected(View view);

    /** 标题取消选中(菜单关闭) **/
    protected abstract void viewDisSelected(View view);

    /** 标题对应的下拉内容 **/
    protected abstract BaDownMenuContentAdapter createDownMenuContentAdapter(int position);
}
