/*
 * Offers a two-level choice, shown under an anchor by the inherited showAsDropDown: a left column
 * of first-level labels and a RecyclerView of the options for the chosen label. setConentItem
 * builds the left column and loads the first label's options. A tap on a label refills the shared
 * responseItems list and records currentPosition. A tap on an option reports both indices and both
 * strings to the TwoListClickListener, then dismisses the window. currentPosition must match the
 * label whose options are loaded, or the reported label and option would not belong together.
 */
package com.solnonia.commmon.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.widget.popwindow.adapter.TwoListPopDetailAdapter;
import com.solnonia.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:二级选择列表
 */
public class TwoListPopWindow extends AnimPopWindow implements BaseRecyclerAdapter.RecyclerItemClick {

    private Context mContext;

    private LinearLayout mClassifylist;
    private RecyclerView mClassifyDetail;
    private View rootView;
    /**
     * The list object given to the adapter; it is refilled in place and never reassigned.
     */
    private List<String> responseItems;
    private TwoListPopDetailAdapter twoListPopDetailAdapter;
    private List<TwoListContents> twoListContentses;
    /**
     * Index into twoListContentses of the label whose options are loaded in the right list.
     */
    private int currentPosition = 0;

    public TwoListPopWindow(Context context) {
        super(context);
        mContext = context;
        rootView = View.inflate(mContext, R.layout.view_two_list_pop, null);
        mClassifylist = (LinearLayout) rootView.findViewById(R.id.classify_list);
        mClassifyDetail = (RecyclerView) rootView.findViewById(R.id.classify_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mClassifyDetail.setLayoutManager(linearLayoutManager);
        initRecyclerView();
        // The whole inflated layout, both columns together, becomes the animated content.
        setContentView(rootView);
    }

    private void initRecyclerView() {
        if (responseItems == null) {
            responseItems = new ArrayList<>();
        }
        if (twoListPopDetailAdapter == null) {
            twoListPopDetailAdapter = new TwoListPopDetailAdapter(mContext, responseItems);
        }
        twoListPopDetailAdapter.setRecyclerItemClick(this);
        mClassifyDetail.setAdapter(twoListPopDetailAdapter);
    }

    public void setConentItem(List<TwoListContents> contentses) {
        twoListContentses = contentses;
        // The list must be non-null. An empty one clears the content, so showAsDropDown only calls
        // the dismiss listener.
        if (contentses.size() == 0) {
            setContentView(null);
        } else {
            mClassifylist.removeAllViews();
            for (int i = 0; i < contentses.size(); i++) {
                TwoListContents contents = contentses.get(i);
                TextView textView = addClassify(contents.listOne);
                textView.setTag(i);
                mClassifylist.addView(textView);
                mClassifylist.addView(createLine());
            }
            // The first label's options are loaded, but no label view is marked selected, so a tap
            // on the first label still passes the isSelected check and reloads it.
            responseItems.clear();
            responseItems.addAll(contentses.get(0).listTwo);
            currentPosition = 0;
            twoListPopDetailAdapter.notifyDataSetChanged();

        }
    }

    private TextView addClassify(final String classifyName) {
        final TextView textView = new TextView(mContext);
        textView.setMinHeight((int) mContext.getResources().getDimension(R.dimen.middle_button_height));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setClickable(true);
        textView.setPadding((int) mContext.getResources().getDimension(R.dimen.common_margin), 0, 0, 0);
        textView.setBackgroundResource(R.drawable.sr_twopop_classify);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(classifyName);
        textView.setTextColor(Color.BLACK);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label that is already selected does nothing. Otherwise every child,
                // divider lines included, is unselected before this one is selected and its
                // options are loaded.
                if (!textView.isSelected()) {
                    setNormal();
                    textView.setSelected(true);
                    int postition = (int) textView.getTag();
                    responseItems.clear();
                    responseItems.addAll(twoListContentses.get(postition).listTwo);
                    currentPosition = postition;
                    twoListPopDetailAdapter.notifyDataSetChanged();
                }
            }
        });
        return textView;
    }

    private View createLine() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(0xffb4b4b4);
        return view;
    }

    private void setNormal() {
        for (int i = 0; i < mClassifylist.getChildCount(); i++) {
            mClassifylist.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void click(int position, View view) {
        if (twoListClickListener != null) {
            // Example: with label 2 chosen and option 0 tapped, the listener gets (2, 0, label 2's
            // text, its first option).
            twoListClickListener.twoListClick(currentPosition, position, twoListContentses.get(currentPosition).listOne, twoListContentses.get(currentPosition).listTwo.get(position));
        }
        dismiss();
    }

    public interface TwoListClickListener {
        public void twoListClick(int postionOne, int postionTwo, String listOne, String listTwo);
    }

    private TwoListClickListener twoListClickListener;

    public void setTwoListClickListener(TwoListClickListener twoListClickListener) {
        this.twoListClickListener = twoListClickListener;
    }

    public boolean onBackPress() {
        // Consumes the back key only when this overlay is the content frame's last child and is
        // showing.
        if(windowFrame.getChildAt(windowFrame.getChildCount() - 1) == this && isShowing()){
            dismiss();
            return true;
        }else {
            return false;
        }
    }
}
