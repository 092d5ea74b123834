/*
 * EditText that shows a clear icon in the right compound-drawable slot only while it has focus and
 * text, and empties the text when a touch is released over that icon's horizontal band. Focus and
 * text changes both go through setClearIconVisible, which keeps the other three drawables.
 */
package com.solnonia.commmon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框, 有焦点且有文字时右侧显示清除按钮, 点击清空
 */
public class CleanableEditText extends EditText {

    private Drawable mClearDrawable;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 布局中设置了右侧图片时用它作为清除按钮
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            // Falls back to a platform icon when the layout sets none.
            mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is 1.5 times the text size: 14 px text gives a 21 px square.
        // setCompoundDrawables uses existing bounds, so they must be set here.
        int size = (int) (getTextSize() * 1.5f);
        mClearDrawable.setBounds(0, 0, size, size);
        // Hidden until the field has focus and text.
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会调用, 此时还没有清除按钮
        if (mClearDrawable != null) {
            setClearIconVisible(hasFocus() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在清除按钮上
            if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
                // The band lies between the total right padding, which includes the icon, and the
                // plain right padding; the vertical position is not checked.
                setText("");
            }
        }
        // The event still reaches EditText so focus and cursor handling go on.
        return super.onTouchEvent(event);
    }
}
