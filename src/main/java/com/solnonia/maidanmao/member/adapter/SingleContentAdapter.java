/*
 * Shows a single-choice drop-down list for price, sort or condition. Each row is a RelativeLayout
 * whose first child holds the title text and whose second child is a marker that is visible only
 * while the row is selected.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonia.downmenu.BaSingleMenuContentAdapter;
import com.solnonia.maidanmao.R;

import java.util.List;

/**
 * @描述 下拉单选adapter（价格，排序，条件）
 */

public class SingleContentAdapter<T> extends BaSingleMenuContentAdapter<T> {

    public SingleContentAdapter(Context mContext, List<T> mList) {
        super(mContext, mList);
    }

    @Override
    protected int getItemCount() {
        return mList.size();
    }

    @Override
    protected View createView(String title) {
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.view_down_menu_single, null);
        TextView textView = (TextView) relativeLayout.getChildAt(0);
        textView.setText(title);
        return relativeLayout;
    }

    @Override
    protected void itemSelected(View view) {
        // Selecting a row sets its selected state and shows the marker. Unselecting reverses both,
        // using GONE so the marker takes no space.
        view.setSelected(true);
        ((RelativeLayout) view).getChildAt(1).setVisibility(View.VISIBLE);
    }

    @Override
    protected void itemUnSelected(View view) {
        view.setSelected(false);
        ((RelativeLayout) view).getChildAt(1).setVisibility(View.GONE);
    }
}
