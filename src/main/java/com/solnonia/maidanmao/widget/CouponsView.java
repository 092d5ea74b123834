/*
 * Inflates a coupon card layout into this RelativeLayout, keeps references to its text and image
 * children, and colors and decorates them. The constructor copies the XML attributes into fields
 * before initView runs, because initView applies those fields to the freshly found children. Each
 * style setter afterwards stores the new value and repaints only the children that use it, while
 * the text setters write straight into one child each. An icon id of -1 means no icon.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

public class CouponsView extends RelativeLayout{
    /**
     * mainColor and secondColor hold color resource ids, not color values; they are resolved
     * through getResources().getColor each time they are applied.
     */
    private int mainColor;
    private int secondColor;
    /**
     * Drawable resource ids for the three icons, where -1 means the attribute was absent.
     */
    private int statusIcon;
    private int topIcon;
    private int bottomIcon;

    private TextView number;
    private TextView name;
    private TextView couponSn;
    private TextView endTime;
    private TextView time;
    private TextView coupon;
    private TextView bottomText;
    private ImageView status;
    private ImageView topDrawable;
    private LinearLayout couponBottom;

    public CouponsView(Context context) {
        this(context,null);
    }

    public CouponsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CouponsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The indexes 0 to 4 are positions in the CouponsView styleable array: main color, second
        // color, bottom, top, then status icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CouponsView);
        mainColor = typedArray.getResourceId(0, R.color.coupon_will_red_main);
        secondColor = typedArray.getResourceId(1, R.color.coupon_will_red_second);
        statusIcon = typedArray.getResourceId(4,-1);
        topIcon = typedArray.getResourceId(3,-1);
        bottomIcon = typedArray.getResourceId(2,-1);
        // Recycling here is fine because every value has already been copied into a field.
        typedArray.recycle();
        // This must come after the reads above, since initView paints with mainColor, secondColor
        // and the icon ids.
        initView();

    }

    private void initView(){
        // Passing this as the root attaches the inflated children directly to this view, so the
        // returned view is this layout.
        View view = View.inflate(getContext(), R.layout.view_coupons, this);
        number = (TextView) view.findViewById(R.id.coupon_number);
        name = (TextView) view.findViewById(R.id.coupon_name);
        couponSn = (TextView) view.findViewById(R.id.coupon_couponSn);
        endTime = (TextView) view.findViewById(R.id.coupon_end_time);
        time = (TextView) view.findViewById(R.id.confirm_time);
        coupon = (TextView) view.findViewById(R.id.coupon);
        bottomText = (TextView) view.findViewById(R.id.bottom_text);
        status = (ImageView) view.findViewById(R.id.coupon_status);
        topDrawable = (ImageView) view.findViewById(R.id.coupon_top_drawable);
        couponBottom = (LinearLayout) view.findViewById(R.id.coupon_bottom);
        number.setTextColor(getResources().getColor(mainColor));
        // secondColor is shared by the coupon text and the confirm time text.
        coupon.setTextColor(getResources().getColor(secondColor));
        time.setTextColor(getResources().getColor(secondColor));
        // Skipping -1 leaves whatever background or image the layout XML already gives these
        // children.
        if(bottomIcon != -1)
            couponBottom.setBackgroundResource(bottomIcon);
        if(topIcon != -1)
            topDrawable.setImageResource(topIcon);
        if(statusIcon != -1)
            status.setImageResource(statusIcon);
    }


    /**
     * Unlike the other icon setters, -1 is not treated specially here and goes straight to
     * setImageResource.
     */
    public void setTopIcon(int topIcon) {
        this.topIcon = topIcon;
        topDrawable.setImageResource(topIcon);
    }

    /**
     * -1 hides the status image and keeps the previous id in the field; any other id shows it
     * again, so a hidden status can be restored.
     */
    public void setStatusIcon(int statusIcon) {
        if(statusIcon == -1)
            status.setVisibility(GONE);
        else {
            status.setVisibility(VISIBLE);
            this.statusIcon = statusIcon;
            status.setImageResource(statusIcon);
        }
    }

    /**
     * -1 hides the bottom strip; a later valid id updates its background but does not change its
     * visibility.
     */
    public void setBottomIcon(int bottomIcon) {
        if(bottomIcon == -1)
            couponBottom.setVisibility(GONE);
        else {
            this.bottomIcon = bottomIcon;
            couponBottom.setBackgroundResource(bottomIcon);
        }
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        coupon.setTextColor(getResources().getColor(secondColor));
        time.setTextColor(getResources().getColor(secondColor));
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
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
        this.couponSn.setText(sn);
    }

    public void setCoupon(String name){
        this.coupon.setText(name);
    }

    public void setBottomText(String bottomText) {
        this.bottomText.setText(bottomText);
    }

    /**
     * Writes into the confirm_time child, the same view whose color setSecondColor controls.
     */
    public void setConfirm(String confirm){
        this.time.setText(confirm);
    }

}
