/*
 * Builds each popup-list row as a single code-created TextView with fixed styling and clickable
 * background, leaving binding to the base adapter.
 */
package com.solnonia.commmon.adapter.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.library.R;

import java.util.List;

/**
 * 仅仅显示文字的popwindow
 */
public class SinglePopWindowAdapter extends BaseRecyclerAdapter {

    public SinglePopWindowAdapter(Context mContext,
            List<BaseResponseItem> baseResponses) {
        super(mContext, baseResponses);
    }

    @Override
    protected View createHolderView() {
        TextView textView = new TextView(mContext);
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
                R.dimen.text_size_list));
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding of 15dp converted to pixels; the other sides are zero.
        textView.setPadding(DisplayUtil.dip2px(mContext, 15), 0, 0, 0);
        textView.setBackgroundResource(R.drawable.sr_common_list);
        textView.setClickable(true);
        textView.setText("测试文本");
        return textView;
    }

    @Override
    protected void initHolder(BaseHoder hoder, BaseResponseItem baseReponse) {
        super.initHolder(hoder, baseReponse);
    }
}
