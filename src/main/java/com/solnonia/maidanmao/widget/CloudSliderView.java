/*
 * Wrap-around image carousel: one image is centred at 80% of screen width, with a tenth of the
 * screen on each side showing its neighbours. Drags scroll directly and jump across either end; on
 * release a ScrollerCompat animation, advanced in computeScroll, snaps to the nearest page.
 * mCurrentMoveSize is the shared scroll offset, page k at k * mCenterWidth.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnonia.commmon.widget.glide.GlideUtils;

import java.util.List;

public class CloudSliderView extends ViewGroup {

    // 无限滚动：首尾各多放一张图，滚过首尾之后直接跳回对应位置

    private int mCurrentMoveSize = 0;
    private ScrollerCompat mScrollerCompat;
    private float mCurrentX = 0;
    private float mCurrentY = 0;
    private float mTempX = 0;
    /**
     * Touch slop in pixels; a move must cover this much horizontally before the view scrolls.
     */
    private int mTouchMoveSize;

    private int mScrollTime = 300;

    /**
     * A 1000 px wide screen gives pages of 800 and a view height of 620.
     */
    private int mCenterWidth;
    private int mWindowWidth;
    private int mViewHeight;

    private int mPadding = 0;
    /**
     * Number of real images; zero means none set, and touches are then not taken.
     */
    private int mImageSize = 0;

    public CloudSliderView(Context context) {
        this(context, null);
    }


    public CloudSliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mTouchMoveSize = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mWindowWidth = getResources().getDisplayMetrics().widthPixels;
        mCenterWidth = (int) (mWindowWidth * 0.8f);
        mViewHeight = (int) (mWindowWidth * 0.62f);
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mScrollerCompat = ScrollerCompat.create(getContext());
    }

    public void setSliderImageUrl(List<String> url) {
        if (url.size() == 0) {
            return;
        } else {
            mImageSize = url.size();
            removeAllViews();
            String endUrl = url.get(url.size() - 1);
            String startUrl = url.get(0);
            // The list passed in is changed in place and must be mutable: A, B, C becomes C, A, B,
            // C, A, with a copy at each end.
            url.add(0, endUrl);
            url.add(startUrl);
            for (int i = 0; i < url.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundColor(Color.WHITE);
                addView(imageView, i, new LayoutParams(mCenterWidth - mPadding * 2, mViewHeight - mPadding * 2));
                GlideUtils.loadUrlImage((ImageView) getChildAt(i), url.get(i), false, ImageView.ScaleType.CENTER_INSIDE);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mImageSize == 0) {
            super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Children are sized exactly, inset by mPadding, and the view always takes screen
            // width and mViewHeight whatever the parent offers.
            for (int i = 0; i < mImageSize + 2; i++) {

                measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(mCenterWidth - mPadding * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((mViewHeight - mPadding * 2), MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(mWindowWidth, mViewHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mImageSize != 0) {
            for (int i = 0; i < mImageSize + 2; i++) {
                // Child i sits i - 1 pages from centre: width 1000, padding 10 puts child 1 at 110
                // to 890, child 0 ending at 90 and child 2 starting at 910.
                int left = (int) (mWindowWidth * 0.1f - (1 - i) * mCenterWidth + mPadding);
                getChildAt(i).layout(left, mPadding, left + mCenterWidth - mPadding * 2, mViewHeight - mPadding);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean iseat = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mImageSize != 0) {
                    if (!mScrollerCompat.isFinished()) {
                        mScrollerCompat.abortAnimation();
                    }
                    mCurrentX = event.getX();
                    mCurrentY = event.getY();
                    mTempX = event.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    iseat = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                float dx = event.getX() - mTempX;
                float moveX = event.getX() - mCurrentX;
                float moveY = event.getY() - mCurrentY;
                // mTempX advances even under slop, so the slop distance never moves the scroll.
                mTempX = event.getX();
                // Moves that are mostly vertical or still within slop are handed back to the
                // parent.
                if (Math.abs(moveX) < Math.abs(moveY) || Math.abs(moveX) < mTouchMoveSize) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    iseat = false;
                } else {
                    mCurrentMoveSize = (int) (mCurrentMoveSize - dx);
                    // Past the midpoint between the last image and the copy of the first, the
                    // offset jumps back mImageSize pages to the same picture: 3 images, pages of
                    // 800, 2010 becomes -390.
                    if (mCurrentMoveSize > mCenterWidth / 2 + (mImageSize - 1) * mCenterWidth) {
                        scrollTo(-mCenterWidth + mCurrentMoveSize % mCenterWidth, 0);
                        mCurrentMoveSize = -mCenterWidth + mCurrentMoveSize % mCenterWidth;
                    } else if (mCurrentMoveSize < -mCenterWidth / 2) {
                        scrollTo((mImageSize - 1) * mCenterWidth + mCenterWidth / 2, 0);
                        mCurrentMoveSize = (mImageSize - 1) * mCenterWidth + mCenterWidth / 2;
                    } else {
                        scrollTo(mCurrentMoveSize, 0);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUP();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return iseat;
    }

    private void actionUP() {
        // With pages of 800, offset 1000 has remainder 200 and returns to 800, while 1300 has
        // remainder 500, over half, and goes on to 1600.
        if (mCurrentMoveSize > 0) {
            if (mCurrentMoveSize > mImageSize * mCenterWidth) {
                mScrollerCompat.startScroll(mCurrentMoveSize, 0, mImageSize * mCenterWidth - mCurrentMoveSize, 0, mScrollTime);
                invalidate();
            } else {
                if (mCurrentMoveSize % mCenterWidth > mCenterWidth / 2) {
                    mScrollerCompat.startScroll(mCurrentMoveSize, 0, mCenterWidth - Math.abs(mCurrentMoveSize) % mCenterWidth, 0, mScrollTime);
                    invalidate();
                } else {
                    mScrollerCompat.startScroll(mCurrentMoveSize, 0, -mCurrentMoveSize % mCenterWidth, 0, mScrollTime);
                    invalidate();
                }
            }
        } else {
            if (mCurrentMoveSize < -mCenterWidth) {
                mScrollerCompat.startScroll(mCurrentMoveSize, 0, -mCurrentMoveSize - mCenterWidth, 0, mScrollTime);
                invalidate();
            } else {
                // For -300 the step is 300, back to 0; for -500 it is -800 + 500 = -300, on to
                // -800.
                if (Math.abs(mCurrentMoveSize) % mCenterWidth < mCenterWidth / 2) {
                    mScrollerCompat.startScroll(mCurrentMoveSize, 0, -mCurrentMoveSize % mCenterWidth, 0, mScrollTime);
                    invalidate();
                } else {
                    mScrollerCompat.startScroll(mCurrentMoveSize, 0, -mCenterWidth - mCurrentMoveSize % mCenterWidth, 0, mScrollTime);
                    invalidate();
                }
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeping mCurrentMoveSize in step lets a drag that aborts the animation on down continue
        // from where the view stands.
        if (mScrollerCompat.computeScrollOffset()) {
            scrollTo(mScrollerCompat.getCurrX(), 0);
            mCurrentMoveSize = mScrollerCompat.getCurrX();
            invalidate();
        }
    }
}
