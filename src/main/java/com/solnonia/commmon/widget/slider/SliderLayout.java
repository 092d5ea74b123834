/*
 * Extends the slider library's SliderLayout so it can take a standard
 * ViewPager.OnPageChangeListener. The listener is wrapped in the library's ViewPagerEx listener,
 * and each callback is forwarded with its arguments unchanged.
 */
package com.solnonia.commmon.widget.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

/**
 * 轮播图, 增加了 ViewPager.OnPageChangeListener 的监听
 */
public class SliderLayout extends com.daimajia.slider.library.SliderLayout {

    public SliderLayout(Context context) {
        super(context);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnPageChangeListener(final ViewPager.OnPageChangeListener onPageChangeListener) {
        // This resolves to the superclass method taking the ViewPagerEx listener type, so the
        // overload does not call itself.
        addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The wrapped listener is used on every callback without a null check, so it must
                // be non-null.
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                onPageChangeListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        });
    }
}
