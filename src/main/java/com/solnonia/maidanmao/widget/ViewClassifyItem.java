/*
 * Composite row that inflates an icon, label and icon layout into itself and fills it from XML
 * attributes, then forwards selection state to those three children.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonia.maidanmao.R;

public class ViewClassifyItem extends RelativeLayout {
    private ImageView leftIcon, rightIcon;
    private TextView classifyName;

    private int leftIconResource = -1;
    private int rightIconResource = -1;
    private int classifyTextColorResource = -1;
    private String name = "";

    public ViewClassifyItem(Context context) {
        this(context, null);
    }

    public ViewClassifyItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewClassifyItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by styleable index before initView, which applies them; a missing
        // icon or color attribute leaves -1.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ViewClassifyItem);
        classifyTextColorResource = typedArray.getResourceId(3, -1);
        leftIconResource = typedArray.getResourceId(0, -1);
        rightIconResource = typedArray.getResourceId(1, -1);
        name = typedArray.getString(2);
        typedArray.recycle();
        initView();
    }
    private void initView() {
        // With this view as root, the inflated layout is attached as its children and this view
        // itself is returned, so findViewById searches those children.
        View view = inflate(getContext(), R.layout.view_classify_item_linear, this);
        classifyName = (TextView) view.findViewById(R.id.classify_name);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        classifyName.setTextColor(getResources().getColorStateList(classifyTextColorResource));
        classifyName.setText(name);

        rightIcon.setImageResource(rightIconResource);
        leftIcon.setImageResource(leftIconResource);
    }
    @Override
    public void setSelected(boolean selected) {
        // Passing selection to the label and icons lets their state-list colors and drawables
        // switch along with the row.
        super.setSelected(selected);
        classifyName.setSelected(selected);
        rightIcon.setSelected(selected);
        leftIcon.setSelected(selected);
    }
    /**
     * Replaces only the shown label; the name field read from attributes is left unchanged.
     */
    public void setText (String text){
        classifyName.setText(text);
    }
}
