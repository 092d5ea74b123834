/*
 * A counter widget that shows a number between a minus button and a plus button, kept within a
 * minimum and a maximum. The displayed text is the only store of the current count. Each click
 * parses that text, steps it by one and writes it back. The listener hears each real change, or
 * overMax when plus is pressed at the limit. Bounds default to 0..100, and setMaxAndMinCount can
 * reset them and pull an out-of-range count back in.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.library.R;

/**
 * 自定义计数View
 */
public class CountView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private View mView;

    TextView mCountReduce;
    TextView mCountNumber;
    TextView mCountAdd;

    private int mMaxCount = 100;
    private int mMinCount = 0;

    private CountChangeListener countChangeListener;

    public interface CountChangeListener{
        void overMax();
        void change(int count);
    }

    public CountView(Context context) {
        this(context , null);
    }

    public CountView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attaches the layout to this view itself, so the three buttons below are found inside it.
        mView = inflate(mContext , R.layout.view_count, this);
        mCountReduce = (TextView) mView.findViewById(R.id.count_reduce);
        mCountNumber = (TextView) mView.findViewById(R.id.count_number);
        mCountAdd = (TextView) mView.findViewById(R.id.count_add);

        initView();
    }

    public void setMaxAndMinCount(int max , int min){
        mMaxCount = max;
        mMinCount = min;
        // A minimum above the maximum is lowered to it: max 5 with min 8 gives the range 5..5.
        mMinCount = mMinCount > mMaxCount ? mMaxCount : mMinCount;
        min = min > max ? max : min;
        int count = CommonUtils.stringToInteger(mCountNumber.getText().toString());
        // Only the displayed text is corrected here; the listener is not told.
        if(count > mMaxCount)
            mCountNumber.setText(String.valueOf(max));
        if(count < min)
            mCountNumber.setText(min+"");
    }


    private void initView(){
        mCountReduce.setOnClickListener(this);
        mCountAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == mCountAdd){
            addCount();
        }

        if(v == mCountReduce){
            reduceCount();
        }
    }

    private void reduceCount(){
        int count = CommonUtils.stringToInteger(mCountNumber.getText().toString());
        // At or below the minimum, the text is rewritten as the minimum and no change is reported,
        // so pressing minus at 0 keeps 0.
        if(count <= mMinCount){
            mCountNumber.setText(String.valueOf(mMinCount));
        }else{
            mCountNumber.setText(String.valueOf(count - 1));
            if(countChangeListener != null)
                countChangeListener.change(count - 1);
        }
    }

    private void addCount(){
        int count = CommonUtils.stringToInteger(mCountNumber.getText().toString());
        // At the limit the count stays at the maximum and overMax fires instead of change; with
        // max 100, pressing plus on 100 leaves 100.
        if(count >= mMaxCount){
            mCountNumber.setText(String.valueOf(mMaxCount));
            if(countChangeListener != null)countChangeListener.overMax();
        }else{
            mCountNumber.setText(String.valueOf(count + 1));
            if(countChangeListener != null)
                countChangeListener.change(count + 1);
        }

    }

    /**
     * Writes the value as given, with no bounds check and no listener call.
     */
    public void setCount(int count){
        mCountNumber.setText(String.valueOf(count));
    }

    public String getCount(){
        return mCountNumber.getText().toString();
    }

    public void setCountChangeListener(CountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }
}
