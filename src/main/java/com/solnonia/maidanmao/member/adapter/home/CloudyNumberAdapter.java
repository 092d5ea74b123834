/*
 * Shows a list of strings as centred text rows, one TextView per item built in code, with 13-unit
 * gray text and a minimum height taken from small_button_height.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.widget.BaRecyclerAdapter;

import java.util.List;

public class CloudyNumberAdapter extends BaRecyclerAdapter<String> {

    public CloudyNumberAdapter(Context mContext, List<String> reponses) {
        super(mContext, reponses);
    }

    @Override
    protected View setContentView() {
        TextView textView = new TextView(mContext);
        textView.setTextSize(13);
        textView.setTextColor(mContext.getResources().getColor(R.color.base_color_gray_four));
        textView.setMinHeight((int) mContext.getResources().getDimension(R.dimen.small_button_height));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    protected int getResourceByPosition(int position) {
        return 0;
    }

    @Override
    protected void initContents(BaseHoder hoder, String s, int position) {
        ((TextView) hoder.itemView).setText(s);
    }
}
