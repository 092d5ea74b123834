/*
 * Rating bar that reads the minimum height of its progress drawable from the layout attributes
 * while it is built, then writes that value by reflection into the superclass field named
 * mMinHeight, so the bar's height follows its star image.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

import com.solnonia.commmon.utils.LogUtil;

import java.lang.reflect.Field;

/**
 * 解决RatingBar高度问题
 */
public class WrapContentRatingBar extends AppCompatRatingBar {

    /**
     * Single attribute requested from the layout, so index 0 of the TypedArray read below is the
     * progressDrawable.
     */
    private int[] mAttrs = new int[]{android.R.attr.progressDrawable};

    /**
     * 默认高度
     */
    private int mMinHeight = 0;

    /**
     * 是否是第一次加载
     */
    private boolean mFirstInit = true;

    public WrapContentRatingBar(Context context) {
        this(context,null);
    }

    public WrapContentRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapContentRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ty = context.obtainStyledAttributes(attrs,mAttrs);
        Drawable drawable = ty.getDrawable(0);
        mMinHeight = drawable.getMinimumHeight();
        ty.recycle();

        changeMinHeight();
    }

    private void changeMinHeight() {
        try {
            // Walks four superclass levels up from the runtime class and looks up the private
            // field there; any failure (field not found, access refused) is caught below, printed
            // and logged, and the inherited minimum height is left unchanged.
            Field field = getClass().getSuperclass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mMinHeight");
            field.setAccessible(true);

            field.set(this,mMinHeight);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.Log("错误:"+e);
        }
    }
}
