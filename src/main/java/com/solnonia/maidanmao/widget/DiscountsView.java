/*
 * Inflates a discount card layout into this RelativeLayout and keeps references to its children.
 * No XML attributes are read, so colors and icons change only through the setters. Every setter
 * writes to one or two children directly and keeps no state of its own.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

public class DiscountsView extends RelativeLayout{

    private TextView number;
    private TextView name;
    private TextView discountSn;
    private TextView endTime;
    private TextView time;
    private TextView discount;
    private ImageView status;
    private RelativeLayout topDrawable;
    private TextView bottomText;

    public DiscountsView(Context context) {
        this(context,null);
    }

    public DiscountsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DiscountsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView(){
        View view = View.inflate(getContext(), R.layout.view_discounts, this);
        number = (TextView) view.findViewById(R.id.discount_number);
        name = (TextView) view.findViewById(R.id.discount_name);
        discountSn = (TextView) view.findViewById(R.id.discount_discountSn);
        endTime = (TextView) view.findViewById(R.id.discount_end_time);
        time = (TextView) view.findViewById(R.id.confirm_time);
        discount = (TextView) view.findViewById(R.id.discount);
        status = (ImageView) view.findViewById(R.id.discount_status);
        // This is the layout's discount_content container, whose background setContentIcon
        // replaces.
        topDrawable = (RelativeLayout) view.findViewById(R.id.discount_content);
    }


    public void setContentIcon(int contentIcon) {
        topDrawable.setBackgroundResource(contentIcon);
    }

    /**
     * -1 hides the status image; any other id replaces the image but does not make a hidden status
     * visible again.
     */
    public void setStatusIcon(int statusIcon) {
        if(statusIcon == -1)
            status.setVisibility(GONE);
        else
            status.setImageResource(statusIcon);
    }


    /**
     * Both color setters take color resource ids and resolve them through getResources().getColor;
     * secondColor applies to both the discount text and the confirm time text.
     */
    public void setSecondColor(int secondColor) {
        discount.setTextColor(getResources().getColor(secondColor));
        time.setTextColor(getResources().getColor(secondColor));
    }

    public void setMainColor(int mainColor) {
        number.setTextColor(getResources().getColor(mainColor));
    }

    public void setNumber(String number){
        this.number.setText(number);
    }
    public void setName(String name){
        this.name.setText(name);
    }
    public void setEndTime(String endTime){
        this.endTime.setText(endTime);
    }
    public void setSn(String sn){
        this.discountSn.setText(sn);
    }
    public void setConfirm(String confirm){
        this.time.setText(confirm);
    }

}
