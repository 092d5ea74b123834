/*
 * Vertical ticker that keeps at most two inflated item views stacked one item-height apart and,
 * after a 3 s pause, slides both up by one height over 600 ms while crossfading them. It then
 * rebinds the view that left the screen to the next adapter position and repeats. The item height
 * is the tallest of all adapter items, and onMeasure starts the loop. Cancel, pause, hidden,
 * window-focus and detach calls stop it. mAnimIsRunning prevents a second running set, and
 * mIsCancel makes a cancelled set's end callback skip the advance step.
 */
package com.solnonia.maidanmao.widget.autoscroll;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动画循环View
 * 在设置的Adapter的情况下view数量会和Adapter数量保持一致(最多2个)
 */
public class AutoScrollView extends ViewGroup implements AutoScrollAdapter.NotifyDataChange{

    /**
     * Stays null until setAutoScrollAdapter; while it is null, onMeasure reports zero height and
     * onLayout does nothing.
     */
    private AutoScrollAdapter mAutoScrollAdapter;

    /**
     * 动画集合
     */
    private AnimatorSet mAnimatorSet;

    /**
     * 当前显示的是第几个
     */
    private int mCurrentPosition = 0;

    /**
     * 控件最大高度
     */
    private int mMaxHeight = 0;

    /**
     * 是动画是否被终止
     */
    private boolean mIsCancel = false;

    /**
     * 动画是否在运行
     */
    private boolean mAnimIsRunning = false;

    /**
     * 是否隐藏中
     */
    private boolean mIsHidden = false;

    public AutoScrollView(Context context) {

        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置Adapter添加相应数量的childView
     * @param autoScrollAdapter
     */
    public void setAutoScrollAdapter(AutoScrollAdapter autoScrollAdapter) {

        mAutoScrollAdapter = autoScrollAdapter;
        // Registering this view means adapter.notifyDataChange() calls change(), which rebuilds
        // the children and restarts the scroll.
        mAutoScrollAdapter.setNotifyDataChange(this);
        addViews();
    }


    /**
     * 添加(当前显示以及)下一个显示的view
     */
    private void addViews() {

        int count = mAutoScrollAdapter.getItemCount();
        // Old children are dropped first, so afterwards the child count is min(itemCount, 2): 5
        // items give 2 views bound to positions 0 and 1, and 1 item gives a single view that
        // startScroll never moves.
        removeAllViews();
        /** 一次最多添加2个 **/
        if (count > 2) {

            count = 2;
        }

        for (int i=0;i<count;i++) {

            View view = View.inflate(getContext(),mAutoScrollAdapter.getContentViewResource(),null);
            mAutoScrollAdapter.intContentView(view,i);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            addView(view);
        }

        invalidate();
        requestLayout();
    }

    @Override
    public void change() {

        mCurrentPosition = 0;
        if (mAnimatorSet != null) {

            mAnimatorSet.cancel();
        }
        // The position and both flags are set after cancel() and addViews(), so startScroll begins
        // at position 0 whatever the cancelled set's callbacks did.
        addViews();
        mCurrentPosition = 0;
        mIsCancel = false;
        mAnimIsRunning = false;
        // Before the first measure pass mMaxHeight is 0 and this returns early; the requestLayout
        // in addViews leads to onMeasure, which calls startScroll again.
        startScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (mAutoScrollAdapter == null) {

            setMeasuredDimension(width, 0);

        } else {

            /**
             * 依次测量每一项的高度获取到最大的高度(最大高度保证各个view不重叠)
             */
            View view = View.inflate(getContext(),mAutoScrollAdapter.getContentViewResource(),null);
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
            // A throwaway view is bound to every adapter position, not only the two live children,
            // so mMaxHeight covers all items; the value is never lowered, so it only grows across
            // passes and adapter changes.
            for (int i=0;i<mAutoScrollAdapter.getItemCount();i++) {

                mAutoScrollAdapter.intContentView(view,i);
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                if (view.getMeasuredHeight() > mMaxHeight) {

                    mMaxHeight = view.getMeasuredHeight();
                }
            }

            /** 让子View 和当前View的高度保持一致 **/
            for (int i=0;i<getChildCount();i++) {

                View child = getChildAt(i);
                // Height is forced to exactly mMaxHeight so both children match the offsets that
                // onLayout and startScroll compute from it.
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width), MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, mMaxHeight);

            // This runs on every measure pass. The mAnimIsRunning check in startScroll keeps it to
            // one running set. While hidden, setHidden(false) starts it instead.
            if (!mIsHidden) {

                startScroll();
            }
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (mAutoScrollAdapter == null || getChildCount() == 0) {

            return;
        }

        for (int i=0;i<getChildCount();i++) {

            // With H = 40, child 0 occupies 0..40 and child 1 occupies 40..80, just below the
            // 40-pixel-high visible area until it is translated up.
            getChildAt(i).layout(0, i * mMaxHeight, getMeasuredWidth(), (i + 1) * mMaxHeight);
        }
    }

    /**
     * 开始动画,这里设置延迟3秒钟开始
     * 逻辑是如果当前动画正在运行或者控件高度为0或者当前view数量小于2个的话就不会启动
     */
    public void startScroll() {
        if (mAnimIsRunning || mMaxHeight == 0 || getChildCount() < 2) {

            return;
        }

        float starAlpha = 0.1f;
        float endAlpha = 1.0f;

        // Even positions fade child 0 out and child 1 in, and odd positions reverse this, because
        // the two children swap roles on every step.
        if (mCurrentPosition % 2 == 0) {

            starAlpha = 1.0f;
            endAlpha = 0.1f;
        }

        // With H = 40 at an even position, both children move from 0 to -40, so child 1 ends at
        // the top. At an odd position, child 0 goes from 40 to 0 and child 1 from -40 to -80, so
        // child 0 comes back in from below.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(getChildAt(0), "translationY", (mCurrentPosition % 2) * mMaxHeight, (mCurrentPosition % 2) * mMaxHeight - mMaxHeight);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(getChildAt(1), "translationY", -(mCurrentPosition % 2) * mMaxHeight, -(mCurrentPosition % 2) * mMaxHeight - mMaxHeight);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(getChildAt(0), "alpha", starAlpha, endAlpha);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(getChildAt(1), "alpha", endAlpha, starAlpha);

        // The start values are applied at once, so during the 3 s delay the views already sit
        // where this step begins, even after a set was cancelled midway.
        getChildAt(0).setTranslationY((mCurrentPosition % 2) * mMaxHeight);
        getChildAt(1).setTranslationY(-(mCurrentPosition % 2) * mMaxHeight);

        getChildAt(0).setAlpha(starAlpha);
        getChildAt(1).setAlpha(endAlpha);

        // Set before the set starts, so further onMeasure or focus calls return early instead of
        // starting a second set.
        mAnimIsRunning = true;
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animator1, animator2, animator3, animator4);
        mAnimatorSet.setDuration(600);
        mAnimatorSet.setStartDelay(3000);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // AnimatorSet.cancel() reports onAnimationCancel and then onAnimationEnd, so a
                // cancelled run arrives here with mIsCancel true; the flag is cleared and the loop
                // stops, while a normal finish advances through tryAgain.
                mAnimIsRunning = false;
                if (mIsCancel) {

                    mIsCancel = false;
                } else {

                    tryAgain();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

                mIsCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 动画结束后添加下一个view并启动动画
     */
    private void tryAgain() {

        // Resetting at Integer.MAX_VALUE keeps the counter from overflowing into negative values,
        // where % 2 would give -1.
        mCurrentPosition ++;
        if (mCurrentPosition == Integer.MAX_VALUE) {

            mCurrentPosition = 0;
        }

        // Only the child that just left the screen is rebound, to the item after the one now
        // showing: with 3 items, position 1 binds child 0 to (1+1)%3 = 2, and position 2 binds
        // child 1 to 3%3 = 0.
        if (mCurrentPosition % 2 == 1) {

            mAutoScrollAdapter.intContentView(getChildAt(0), (mCurrentPosition + 1) % mAutoScrollAdapter.getItemCount());
        } else {

            mAutoScrollAdapter.intContentView(getChildAt(1), (mCurrentPosition + 1) % mAutoScrollAdapter.getItemCount());
        }

        startScroll();
    }

    /**
     * 暂停或恢复动画
     * @param isPouse
     */
    public void pauseScroll(boolean isPouse) {

        if (!isPouse) {

            // A cancelled set does not advance mCurrentPosition, so resuming replays the same step
            // from its start values with a fresh 3 s delay.
            startScroll();
        } else {

            cancel();
        }
    }

    /**
     * 取消动画
     */
    public void cancel() {

        if (mAnimatorSet != null) {

            mAnimatorSet.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);


        /**
         * 当没有焦点时暂停动画当重新获取到焦点后如果没有隐藏则启动动画,隐藏则下次展示再触发动画
         */
        if (!hasWindowFocus) {

            pauseScroll(true);
        } else {

            if (!mIsHidden) {

                pauseScroll(false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        /**
         * 取消动画
         */
        cancel();
    }

    /**
     * 利用此方法解决View隐藏或显示的时候动画却依旧在运行的问题
     * @param isHidden 是否隐藏
     */
    public void setHidden(boolean isHidden) {

        // mIsHidden also blocks the startScroll in onMeasure and the resume on window focus, so a
        // hidden view stays stopped until setHidden(false).
        mIsHidden = isHidden;
        if (mIsHidden) {

            pauseScroll(true);
        } else {

            pauseScroll(false);
        }
    }
}
