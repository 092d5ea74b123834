/*
 * Builds a drop-down filter panel with start and end date choices and a wrapping row of tag chips,
 * and posts the chosen values on the default EventBus when the finish button is tapped.
 * createContentView inflates the layout, routes every button and chip to the single onClick, and
 * fills the chip row through initView. The dates live in mStartTimeStr and mEndTimeStr, while chip
 * choices live only in each child view's selected state. Chip child 0 is a catch-all whose
 * selection excludes the others, and finish reads chips back by position, so child i+1 must stay
 * matched to mDtagdatas entry i.
 */
package com.solnonia.maidanmao.member.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.solnonia.commmon.widget.AutoLinefeedLayout;
import com.solnonia.downmenu.BaDownMenuContentAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.CxSelectorEvent;
import com.solnonia.maidanmao.member.net.home.HomeCouponsGoodsListRequest;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CxSelectorAdapter extends BaDownMenuContentAdapter implements View.OnClickListener{
    private AutoLinefeedLayout mSelectorContent;

    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mStartTimeNo;
    private TextView mStartTimeSet;
    private TextView mEndTimeNo;
    private TextView mEndTimeSet;

    /**
     * Empty means no date limit; otherwise it holds the year-month-day string set by the date
     * dialog, which finish posts unchanged.
     */
    private String mStartTimeStr = "";
    private String mEndTimeStr = "";

    /**
     * The order of these entries fixes the chip positions: entry i is shown by chip child i+1, and
     * both finish and reset look chips up by these indexes.
     */
    private List<HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dtagdata> mDtagdatas;

    public CxSelectorAdapter(Context context,List<HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dtagdata> dtagdatas) {
        super(context);
        mDtagdatas = dtagdatas;
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(mContext, R.layout.view_cx_selector,null);
        mSelectorContent = (AutoLinefeedLayout)view.findViewById(R.id.select_content);

        mStartTime = (TextView) view.findViewById(R.id.start_time);
        mEndTime = (TextView)view.findViewById(R.id.end_time);
        mStartTimeNo = (TextView)view.findViewById(R.id.start_time_no);
        // Both "no limit" options start selected to match the empty date strings the fields start
        // with.
        mStartTimeNo.setSelected(true);
        mStartTimeSet = (TextView)view.findViewById(R.id.start_time_set);
        mEndTimeNo = (TextView)view.findViewById(R.id.end_time_no);
        mEndTimeNo.setSelected(true);
        mEndTimeSet = (TextView)view.findViewById(R.id.end_time_set);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.finish).setOnClickListener(this);
        mStartTimeNo.setOnClickListener(this);
        mStartTimeSet.setOnClickListener(this);
        mEndTimeNo.setOnClickListener(this);
        mEndTimeSet.setOnClickListener(this);

        // Must run after mSelectorContent is found above, because initView adds the chips to it.
        initView();

        return view;
    }

    /**
     * Adds the catch-all chip first, selected and tagged 0, then one chip per tag entry tagged
     * with its index plus one, so onClick can tell the catch-all from the rest by its tag alone.
     */
    private void initView(){
        TextView textView = createView("不限制");
        mSelectorContent.addView(textView);
        textView.setOnClickListener(this);
        textView.setSelected(true);
        textView.setTag(0);

        for (int i = 0;i < mDtagdatas.size();i ++){
            textView = createView(mDtagdatas.get(i).name);
            mSelectorContent.addView(textView);
            textView.setOnClickListener(this);
            textView.setTag(i + 1);
        }
    }

    private TextView createView(String text){
        int space = (int) mContext.getResources().getDimension(R.dimen.warning_line_space);
        int rowSpace = (int) mContext.getResources().getDimension(R.dimen.row_spacing);
        TextView textView = new TextView(mContext);
        textView.setText(text);
        // A color state list, so the chip's text color can follow the selected flag that onClick
        // toggles.
        textView.setTextColor(mContext.getResources().getColorStateList(R.color.cr_selector_color));
        // The single-argument setTextSize takes scaled pixels, so 14 follows the user's font size
        // setting.
        textView.setTextSize(14);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.common_margin);
        layoutParams.topMargin = rowSpace;
        textView.setLayoutParams(layoutParams);
        textView.setPadding(rowSpace,space,rowSpace,space);
        textView.setBackgroundResource(R.drawable.sr_selector);
        return textView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_time_no){
            mStartTimeStr = "";
            mStartTimeSet.setSelected(false);
            mStartTimeNo.setSelected(true);
            mStartTime.setText("不限");
        }else if(v.getId() == R.id.start_time_set){
            showSetStartDialog();
        }else if(v.getId() == R.id.end_time_no){
            mEndTimeStr = "";
            mEndTimeSet.setSelected(false);
            mEndTimeNo.setSelected(true);
            mEndTime.setText("不限");
        }else if(v.getId() == R.id.end_time_set){
            showSetEndDialog();
        }else if (v.getId() == R.id.reset){
            reset();
        }else if (v.getId() == R.id.finish){
            finish();
        }else if ((int)v.getTag() == 0){
            resetSelector();
        }else if (v.isSelected()){
            v.setSelected(false);
            // Keeps at least one chip selected, so an empty selection always shows as the
            // catch-all.
            if (!selectorHasSelect()){
                mSelectorContent.getChildAt(0).setSelected(true);
            }
        }else{
            v.setSelected(true);
            mSelectorContent.getChildAt(0).setSelected(false);
        }
    }

    /**
     * Starts at child 1 so the catch-all itself is never counted as a tag choice.
     */
    private boolean selectorHasSelect(){
        boolean haveSelect = false;
        for (int i = 1;i < mSelectorContent.getChildCount();i ++){
            View view = mSelectorContent.getChildAt(i);
            if (view.isSelected()){
                haveSelect = true;
                break;
            }
        }
        return haveSelect;
    }

    private void resetSelector(){
        mSelectorContent.getChildAt(0).setSelected(true);

        for (int i = 1; i < mSelectorContent.getChildCount(); i++) {
            View view = mSelectorContent.getChildAt(i);
            view.setSelected(false);
        }
    }

    /**
     * Leaves the tag string empty while the catch-all is on; otherwise it joins the dtag of each
     * selected chip with commas in list order, e.g. if chips 1 and 3 are selected and entries 0
     * and 2 have dtags a and c, the string is "a,c". Unset dates are posted as empty strings.
     */
    private void finish(){

        String children = "";
        if (!mSelectorContent.getChildAt(0).isSelected()){
            for (int i = 0; i < mDtagdatas.size(); i++) {
                View view = mSelectorContent.getChildAt(i + 1);

                if (view.isSelected()){
                    // The first match is added without a separator, so the result never starts
                    // with a comma.
                    if (TextUtils.isEmpty(children)){
                        children += mDtagdatas.get(i).dtag;
                    }else{
                        children = children + "," + mDtagdatas.get(i).dtag;
                    }

                }
            }
        }
        EventBus.getDefault().post(new CxSelectorEvent(mStartTimeStr,mEndTimeStr,children));
    }

    /**
     * Does the same as tapping both "no limit" options and the catch-all, but posts no event, so
     * listeners see the cleared filter only after finish.
     */
    private void reset(){
        mStartTimeStr = "";
        mStartTimeSet.setSelected(false);
        mStartTimeNo.setSelected(true);
        mStartTime.setText("不限");

        mEndTimeStr = "";
        mEndTimeSet.setSelected(false);
        mEndTimeNo.setSelected(true);
        mEndTime.setText("不限");

        mSelectorContent.getChildAt(0).setSelected(true);

        for (int i = 0;i < mDtagdatas.size();i ++){
            View view = mSelectorContent.getChildAt(i + 1);
            view.setSelected(false);
        }
    }

    private void showSetEndDialog() {
        showDateDialog(false);
    }

    private void showSetStartDialog() {
        showDateDialog(true);
    }

    /**
     * Opens the picker on today's date; isStart decides whether the chosen date fills the start or
     * the end field and its option pair.
     */
    private void showDateDialog(final boolean isStart){
        Calendar c = Calendar.getInstance();
        DatePickerDialog dlg = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int dayOfMonth) {

                        // DatePicker months count from 0, hence the +1; parts are not zero-padded,
                        // so month 0 and day 5 end in "-1-5".
                        String time = year + "-" + (month + 1) + "-" + dayOfMonth;

                        if (isStart){
                            mStartTimeStr = time;
                            mStartTime.setText(mStartTimeStr);
                            mStartTimeSet.setSelected(true);
                            mStartTimeNo.setSelected(false);
                        }else{
                            mEndTimeStr = time;
                            mEndTime.setText(time);
                            mEndTimeSet.setSelected(true);
                            mEndTimeNo.setSelected(false);
                        }

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        dlg.show();
    }
}
