/*
 * Shows a white scrollable list of text rows with 1 px dividers just below an anchor, using
 * AnimPopWindow's default drop-down animations. The list is filled through setListContent and
 * shown through the inherited showAsDropDown. A tapped row dismisses the window and reports its
 * index and text to the PopItemClickListener. onBackPress closes the window when it is the topmost
 * showing overlay.
 */
package com.solnonia.commmon.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.library.R;

import java.util.List;

public class SinglePopWindow extends AnimPopWindow implements View.OnClickListener {

    private Context mContext;

    private ScrollView scrollView;

    private LinearLayout mContentLinear;

    private List<String> mLists;

    public SinglePopWindow(Context context) {
        super(context);
        mContext = context;
        scrollView = new ScrollView(mContext);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        scrollView.setBackgroundColor(Color.WHITE);
        mContentLinear = new LinearLayout(mContext);
        mContentLinear.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mContentLinear);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Without a rule, the scroll view sits at the top of the area under the anchor.
        setContentView(scrollView);
    }

    public void setListContent(List<String> lists) {
        // A null or empty list clears contentView. The scroll view stays attached, but
        // showAsDropDown then skips showing and calls the dismiss listener instead.
        if (lists == null || lists.size() == 0) {
            setContentView(null);
        }else {
            mLists = lists;
            // Old rows are removed first. Each item then adds a row tagged with its index and a
            // divider after it, including after the last item.
            mContentLinear.removeAllViews();
            for (int i = 0; i < lists.size(); i++) {
                View textView = createTextView(lists.get(i));
                textView.setTag(i);
                mContentLinear.addView(textView);
                mContentLinear.addView(createLine());
            }
        }
    }

    private View createTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(13);
        textView.setMinHeight((int) mContext.getResources().getDimension(R.dimen.big_button_height));
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(DisplayUtil.dip2px(mContext, 15), 0, 0, 0);
        textView.setBackgroundResource(R.drawable.sr_common_list);
        textView.setClickable(true);
        textView.setText(text);
        textView.setOnClickListener(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private View createLine() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(0xffa1a1a1);
        return view;
    }

    public void setPopItemClickListener(PopItemClickListener popItemClickListener) {
        this.popItemClickListener = popItemClickListener;
    }

    private PopItemClickListener popItemClickListener;

    @Override
    public void onClick(View v) {
        // Taps are ignored while an exit animation runs. Otherwise the window starts closing
        // before the listener gets the tag's index and the row text.
        if (isAnimFinish()) {
            dismiss();
            if (popItemClickListener != null) {
                popItemClickListener.click((int) v.getTag(), ((TextView) v).getText().toString());
            }
        }
    }

    public boolean onBackPress() {
        // Only the last child of the content frame, and only while it is showing, handles the back
        // key; the return value says whether the key was consumed.
        if(windowFrame.getChildAt(windowFrame.getChildCount() - 1) == this && isShowing()){
            dismiss();
            return true;
        }else {
            return false;
        }
    }

    public interface PopItemClickListener {
        public void click(int position, String name);
    }
}
