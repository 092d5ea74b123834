/*
 * Inflates an event item layout, keeps references to its children, and applies four drawables from
 * XML attributes at construction. Clicks on the two image buttons are forwarded to a single
 * listener, which receives the whole item and the button's integer tag. The remaining setters
 * write text, colors or resources into single children.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

public class EventTypeItem extends LinearLayout implements View.OnClickListener{
    private View view;
    private ImageView boxImage;
    private TextView title;
    private TextView chance;
    private ImageView startEvent,productList;
    private TextView protocol;
    private TextView number;
    private TextView describe;
    private LinearLayout rootView;
    /**
     * Receives this item as v, and tag 1 for the start button or 2 for the product list button.
     */
    public interface EventItemClick
    {
        void click(View v,int tag);
    }

    public EventTypeItem(Context context) {
        this(context,null);
    }

    public EventTypeItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EventTypeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run before the attributes are read, because it assigns rootView, boxImage,
        // startEvent and productList.
        initView();
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.EventTypeItem);
        // An attribute that is absent yields null, which clears the background or image the layout
        // itself provides.
        Drawable rootDrawable = ty.getDrawable(0);
        rootView.setBackgroundDrawable(rootDrawable);

        Drawable boxDrawable = ty.getDrawable(1);
        boxImage.setImageDrawable(boxDrawable);

        Drawable btnDrawable = ty.getDrawable(2);
        startEvent.setImageDrawable(btnDrawable);

        Drawable listDrawable = ty.getDrawable(3);
        productList.setImageDrawable(listDrawable);
        ty.recycle();
    }

    private void initView(){
        view = View.inflate(getContext(), R.layout.view_event_type_item, this);
        boxImage = (ImageView) view.findViewById(R.id.box_image);
        title = (TextView) view.findViewById(R.id.title);
        chance = (TextView) view.findViewById(R.id.chance);
        startEvent = (ImageView) view.findViewById(R.id.start_event);
        productList = (ImageView) view.findViewById(R.id.product_list);
        protocol = (TextView) view.findViewById(R.id.protocol);
        number = (TextView) view.findViewById(R.id.number);
        describe = (TextView) view.findViewById(R.id.describe);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        chance.getPaint().setFakeBoldText(true);
        startEvent.setOnClickListener(this);
        // These tags are the values passed on to EventItemClick.click.
        startEvent.setTag(1);
        productList.setOnClickListener(this);
        productList.setTag(2);
    }

    public void setRootBackground(int background){
        rootView.setBackgroundResource(background);
    }

    public void setStartBackground(int background){
        startEvent.setImageResource(background);
    }

    public  void setListBackground(int background){
        productList.setImageResource(background);
    }

    public void setTitle(String title){
        this.title.setText(title);
    }

    public void setProtocol(String protocol){
        this.protocol.setText(protocol);
    }

    public void setNumber(String number){
        this.number.setText(number);
    }

    public void setDescribe(String describe){
        this.describe.setText(describe);
    }

    public void setChance(String chance){
        this.chance.setText(chance);
    }

    /**
     * Takes a resolved color value, whereas the background setters take resource ids.
     */
    public void setChanceColor(int chanceColor){
        chance.setTextColor(chanceColor);
    }

    @Override
    public void onClick(View v) {
        if(mEventItemClick != null)
        {
            // The listener gets this item rather than the clicked button, so the tag is the only
            // way to tell the two buttons apart.
            mEventItemClick.click(this,(Integer)v.getTag());
        }
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private EventItemClick mEventItemClick;
    public void setEventItemClick(EventItemClick eventItemClick){
        this.mEventItemClick = eventItemClick;
    }
}
