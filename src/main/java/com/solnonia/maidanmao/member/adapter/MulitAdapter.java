/*
 * Supplies the concrete views for a two-column drop-down menu whose base class holds the list and
 * the selection logic. Left items are centered text views whose selected flag drives their
 * background drawable, while right items are inflated rows whose first child shows the text and
 * whose second child is visible only for the selected entry.
 */
package com.solnonia.maidanmao.member.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.downmenu.BaMulitMenuContentAdapter;
import com.solnonia.maidanmao.R;

import java.util.List;

public class MulitAdapter<T, K> extends BaMulitMenuContentAdapter<T, K> {
    public MulitAdapter(Context context,List<T> TList) {
        super(context,TList);
    }

    @Override
    protected void leftViewSelected(View view) {
        view.setSelected(true);
    }

    @Override
    protected void leftViewUnSelected(View view) {
        view.setSelected(false);
    }

    @Override
    protected View createRightItemView() {
        View view = View.inflate(mContext, R.layout.view_down_menu_right,null);
        return view;
    }

    /**
     * The casts here and in initRightView require view_down_menu_right to have a LinearLayout root
     * with at least two children.
     */
    @Override
    protected void rightViewSelected(View view) {
        ((LinearLayout)view).getChildAt(1).setVisibility(View.VISIBLE);
    }

    @Override
    protected void rightViewUnSelected(View view) {
        ((LinearLayout)view).getChildAt(1).setVisibility(View.GONE);
    }

    @Override
    protected void initRightView(View view, String context) {
        LinearLayout linearLayout = (LinearLayout) view;
        TextView textView = (TextView) linearLayout.getChildAt(0);
        textView.setText(context);
    }

    @Override
    protected int getBackGroundColor() {
        return 0xfff4f4f4;
    }

    @Override
    protected View createLeftView(String text) {
        TextView textView = new TextView(mContext);
        // setMinHeight takes raw pixels, so 130 is not scaled for screen density.
        textView.setMinHeight(130);
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.bg_menu_left);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
