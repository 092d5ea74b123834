/*
 * Draws one indicator per page of a bound ViewPager, using the selected drawable for the current
 * item and the unselected one elsewhere. bindViewPager stores the pager and hooks a page-change
 * listener and a data-set observer on its adapter; attaching and detaching re-register and remove
 * them. Page selection only redraws, while adapter changes also re-measure, because the width
 * depends on the page count.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solnonia.commmon.utils.LogUtil;
import com.solnonia.maidanmao.R;

/**
 * 用于viewpage自定义指示器
 */
public class ViewPageIndicator extends View {
    private final Drawable mSelectedSrc;
    private final Drawable mUnSelectedSrc;
    private int mPadding;
    /**
     * Both defaults are in dp and are converted to pixels in the constructor.
     */
    private final int DEFAULT_PADDING = 8;
    private final int DEFAULT_WIDTH = 10;
    private int mWidth;
    private int mHeight;
    private boolean mFirstInit = true;
    //绑定的ViewPager
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    public ViewPageIndicator(Context context) {
        this(context, null);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ty = context.obtainStyledAttributes(attrs, R.styleable.ViewPageIndicator);
        mSelectedSrc = ty.getDrawable(0);
        mUnSelectedSrc = ty.getDrawable(1);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING, context.getResources().getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_WIDTH, context.getResources().getDisplayMetrics());

        // Attribute 3 is the gap between indicators and attribute 2 the indicator width, each
        // falling back to the dp defaults.
        mPadding = (int) ty.getDimension(3, padding);
        mWidth = (int) ty.getDimension(2, size);

        // Height stays 0 unless both drawables are given, so the view then measures zero tall. A
        // bitmap sizes itself, and any other drawable becomes a square of the configured width;
        // bounds are set once because onDraw moves the canvas instead.
        if (mSelectedSrc != null && mUnSelectedSrc != null) {
            if (mSelectedSrc instanceof BitmapDrawable)
            {
                mWidth = mSelectedSrc.getIntrinsicWidth();
                mHeight = mSelectedSrc.getIntrinsicHeight();
            }else
            {
                mHeight = mWidth;
            }
            mSelectedSrc.setBounds(0, 0, mWidth, mHeight);
            mUnSelectedSrc.setBounds(0, 0, mWidth, mHeight);
        }
        ty.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (mViewPager != null&&mViewPager.getAdapter()!=null&&mViewPager.getAdapter().getCount()!=0)
        {
            // n indicators plus n - 1 gaps; 5 pages with 20-pixel indicators and 16-pixel padding
            // give 5*20 + 4*16 = 164.
            width = mViewPager.getAdapter().getCount() * mWidth + mPadding * (mViewPager.getAdapter().getCount() - 1);
        }
        setMeasuredDimension(width, mHeight);
    }

    public void bindViewPager(ViewPager viewPager) {

        mViewPager = viewPager;
        // The observer is registered here only if the pager already has an adapter; otherwise
        // onAttachedToWindow tries again.
        if (mViewPager.getAdapter()!=null)
        {
            mPagerAdapter = mViewPager.getAdapter();
            mPagerAdapter.registerDataSetObserver(mDataSetObserver);
        }
        viewPager.addOnPageChangeListener(mViewPageChanger);
        requestLayout();
        invalidate();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null)
        {
            // Removing first keeps the listener from being added twice when bindViewPager has
            // already added it.
            mViewPager.removeOnPageChangeListener(mViewPageChanger);
            mViewPager.addOnPageChangeListener(mViewPageChanger);
            mPagerAdapter = mViewPager.getAdapter();
            if (mPagerAdapter == null)
            {
                LogUtil.Log("adapter未空");
            }else
            {
                // An exception here, such as DataSetObservable rejecting an observer that
                // bindViewPager already registered, is ignored.
                try{
                    mPagerAdapter.registerDataSetObserver(mDataSetObserver);
                }catch (Exception e){

                }

            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mViewPager != null)
        {
            mViewPager.removeOnPageChangeListener(mViewPageChanger);
        }
        if (mPagerAdapter != null)
        {
            // Unregisters from the adapter captured at bind or attach time.
            mPagerAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
    }

    /**
     * Adapter changes can alter the page count, so both callbacks re-measure as well as redraw.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            requestLayout();
            invalidate();
        }
    };
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager != null&&mViewPager.getAdapter()!=null&&mViewPager.getAdapter().getCount()!=0)
        {
            for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
                canvas.save();
                // Each indicator is offset by one width plus padding; save and restore keep the
                // shifts from adding up.
                canvas.translate((mWidth + mPadding) * i, 0);
                if (i == mViewPager.getCurrentItem())
                {
                    if (mSelectedSrc != null)
                        mSelectedSrc.draw(canvas);
                }else {
                    if (mUnSelectedSrc != null)
                        mUnSelectedSrc.draw(canvas);
                }
                canvas.restore();
            }
        }
    }

    private ViewPager.OnPageChangeListener mViewPageChanger = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only a change of selected page needs a redraw; the scroll callbacks do nothing.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
