/*
 * Intercepts the whole touch stream to move this layout up by up to a set maximum before the child
 * content scrolls, and to stretch with a zoomed first sibling when pulled down past the start.
 * dispatchTouchEvent classifies each gesture as horizontal or vertical once it exceeds twice the
 * touch slop. Horizontal moves are forwarded with y pinned to the down point. Vertical moves
 * either scroll this layout through layerScroll, pass through to children, or build a negative
 * over-pull handled by dealScale. On release, an over-pull animates back through the Scroller and
 * computeScroll. setScrollSize sets the maximum, and isTopChild asks the page shown in the
 * ViewPager at child index 3 whether it is at its top.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.maidanmao.widget.ViewPagerAdapter;

/**
 * 自定义View
 * 美团点菜详情页
 */
public class MeiTuanDetailView extends LinearLayout {

    /**
     * Current upward scroll of this layout, kept within 0 to mMaxScrollSize by layerScroll.
     */
    private int mMoveSize = 0;//标记移动的距离,不能为负
    private int mMinTouch = 0;//最短的移动距离,滑动冲突
    private Scroller mScroller;//滑动的动画
    private float mDownX = 0;//点击的起始距离
    private float mDownY = 0;//点击的起始距离
    private float mTempY = 0;//上一次触摸事件的纵坐标
    private int mMinFling = 0;//最小滑动速度
    private int mMaxScrollSize = 0;//最大滑动距离
    /**
     * Over-pull offset: negative while the layout is pulled down past its start and otherwise 0;
     * it drives both the y scroll and zoomContent.
     */
    private int mOverSize = 0;//要改变的距离
    private boolean mHorizontal = false;//是否左右滑动
    private boolean mVerMove = false;//上下移动
    private boolean mCancel = false;//取消
    private MeiTuanScrollInterface mMeiTuanScrollInterface;//滑动监听
    /**
     * Copy of the latest move event, used as the template for the synthetic DOWN and CANCEL
     * events; it is recycled before each replacement.
     */
    private MotionEvent mLastEvent;
    private boolean mHasMove = true;//是否移动过了

    public MeiTuanDetailView(Context context) {
        this(context, null);
    }

    public MeiTuanDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeiTuanDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initParams();
    }

    private void initParams() {
        // Doubling the slop makes the horizontal or vertical decision later than the platform
        // default would.
        mMinTouch = 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mMinFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        mScroller = new Scroller(getContext());
    }

    private boolean dispatchTouchEventSuper(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTempY = ev.getY();
                // If the previous gesture ended horizontal, children receive a cancel built from
                // its last move instead of this down.
                if (!mHorizontal) {
                    dispatchTouchEventSuper(ev);
                } else {
                    cancelEvent();
                }
                mHorizontal = false;
                mCancel = false;
                mVerMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != mLastEvent) {
                    mLastEvent.recycle();
                }
                mLastEvent = MotionEvent.obtain(ev);
                float moveX = ev.getX() - mDownX;
                float moveY = ev.getY() - mDownY;
                float tempY = ev.getY() - mTempY;
                mTempY = ev.getY();
                // Example: with a slop of 8 (mMinTouch 16), a move of dx=20, dy=10 turns
                // horizontal, but dx=20, dy=25 does not; children first get a fresh DOWN, and only
                // if no vertical move has begun.
                if (Math.abs(moveX) > mMinTouch && Math.abs(moveX) > Math.abs(moveY)) {
                    if (!mVerMove && !mHorizontal) {
                        downEvent();
                        mHorizontal = true;
                    }
                }
                if (mHorizontal) {
                    //水平滑动
                    horizontalMove(ev);
                } else {
                    // Until the vertical distance reaches mMinTouch, children receive the event
                    // unchanged and their result is returned.
                    if (Math.abs(moveY) < mMinTouch && !mVerMove) {
                        //小于最小滑动距离
                        return dispatchTouchEventSuper(ev);
                    } else {
                        mVerMove = true;
                    }
                    // With the layout unscrolled, a negative mOverSize means an over-pull is in
                    // progress, and it takes every move until it returns to 0.
                    if (mMoveSize == 0) {
                        if (mOverSize < 0) {
                            dealScale(tempY);
                            break;
                        }
                        if (tempY > 0) {
                            //手指向下滑动
                            if (isTopChild()) {
                                // Pulling down with the child at its top starts an over-pull; a 10
                                // px downward move sets -10, and later moves go to dealScale.
                                mOverSize -= tempY;
                            } else {
                                //子项还需要滑动
                                dispatchTouchEventSuper(ev);
                            }
                        } else {
                            //手指向上滑动
                            layerScroll(tempY);
                        }
                    } else if (mMoveSize == mMaxScrollSize) {
                        // When fully scrolled up, upward moves go to the child so that its content
                        // scrolls.
                        if (tempY < 0) {
                            //手指向上滑动
                            dispatchTouchEventSuper(ev);
                        } else {
                            if (isTopChild()) {
                                //子项已到顶,手指向下滑动
                                layerScroll(tempY);
                            } else {
                                //子项还需要滑动
                                dispatchTouchEventSuper(ev);
                            }
                        }
                    } else {
                        //中间滑动
                        layerScroll(tempY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOverSize < 0) {
                    // Animates mOverSize back to 0 over 500 ms; from -120 it scrolls from y=-120
                    // by +120, with computeScroll applying each step.
                    mScroller.startScroll(0, mOverSize, 0, -mOverSize, 500);
                    invalidate();
                    cancelEvent();
                } else {
                    if (mHorizontal) {
                        return horizontalUp(ev);//水平滑动结束
                    }
                    // Children get the release unless the layout stopped partway through its range
                    // during a vertical gesture, in which case they receive a cancel.
                    if (!(mMoveSize > 0 && mMoveSize < mMaxScrollSize) || !mVerMove) {
                        return dispatchTouchEventSuper(ev);
                    } else {
                        cancelEvent();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the animation runs, the scroll position and mOverSize both follow the current y,
        // and the sibling's zoom is updated with them.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            mOverSize = mScroller.getCurrY();
            zoomContent(mOverSize);
            invalidate();
        }
    }

    private void dealScale(float tempY) {
        // Downward drags are damped by 1.5, so a 15 px finger move adds -10; upward moves count in
        // full, and the result is clamped at 0.
        float rate = 1.5f;
        if (tempY > 0) {
            mOverSize -= tempY / rate;
        } else {
            mOverSize -= tempY;
        }
        if (mOverSize > 0) {
            mOverSize = 0;
        }
        scrollTo(0, mOverSize);
        zoomContent(mOverSize);
    }

    private void zoomContent(int distance) {
        ViewGroup p = (ViewGroup) getParent();
        if (null != p) {
            View c = p.getChildAt(0);
            if (null != c) {
                // Scale = (width - distance) / width; on a 1080 px screen a distance of -108
                // scales the parent's first child to 1.1 horizontally.
                float ratio = ((float) getResources().getDisplayMetrics().widthPixels - distance) / getResources()
                        .getDisplayMetrics().widthPixels;
                c.setScaleX(ratio);
            }
        }
    }

    private void layerScroll(float tempY) {
        // A negative tempY (finger moving up) increases mMoveSize: from 50, a move of -20 gives
        // 70, which is then clamped to the range.
        mMoveSize -= tempY;
        if (mMoveSize < 0) {
            mMoveSize = 0;
        } else if (mMoveSize >= mMaxScrollSize) {
            //移动到最大距离
            mMoveSize = mMaxScrollSize;
        }
        scrollTo(0, mMoveSize);
        // On reaching the maximum, children get a new DOWN so that the following moves start a
        // fresh gesture in them.
        if (mMoveSize == mMaxScrollSize) {
            downEvent();
        }
        // Children receive a single cancel per vertical gesture once this layout itself starts
        // moving.
        if (!mCancel && mVerMove) {
            cancelEvent();
            mCancel = true;
        }
        if (null != mMeiTuanScrollInterface) {
            mMeiTuanScrollInterface.meiTuanScroll(mMoveSize, mMaxScrollSize);
        }
    }

    private boolean horizontalMove(MotionEvent event) {
        // Horizontal moves are re-sent with y fixed at the down point, so children see no vertical
        // drift.
        MotionEvent obtain = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_MOVE,
                event.getX(), mDownY, event.getMetaState());
        dispatchTouchEventSuper(obtain);
        return true;
    }

    private boolean horizontalUp(MotionEvent event) {
        MotionEvent obtain = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), MotionEvent.ACTION_UP
                , event.getX(), mDownY, event.getMetaState());
        dispatchTouchEventSuper(obtain);
        return true;
    }

    private boolean cancelEvent() {
        // Needs mLastEvent, so it can only run after at least one move has been recorded.
        MotionEvent event = MotionEvent.obtain(mLastEvent.getDownTime(), mLastEvent.getEventTime(), MotionEvent
                .ACTION_CANCEL, mLastEvent.getX(), mLastEvent.getY(), mLastEvent.getMetaState());
        dispatchTouchEventSuper(event);
        return true;
    }

    private boolean downEvent() {
        MotionEvent event = MotionEvent.obtain(mLastEvent.getDownTime(), mLastEvent.getEventTime(), MotionEvent
                .ACTION_DOWN, mLastEvent.getX(), mLastEvent.getY(), mLastEvent.getMetaState());
        dispatchTouchEventSuper(event);
        return true;
    }

    /**
     * Maximum upward travel of this layout; it stays 0 until set.
     */
    public void setScrollSize(int size) {
        mMaxScrollSize = size;
    }

    private boolean isTopChild() {
        // Expects the ViewPager as the fourth child with a ViewPagerAdapter; the page root, or the
        // first child of a LoadingFrame root, must implement MeiTuanInterface, otherwise this
        // returns false.
        View view = getChildAt(3);
        if (view instanceof ViewPager) {
            int currentItem = ((ViewPager) view).getCurrentItem();
            ViewPagerAdapter adapter = (ViewPagerAdapter) ((ViewPager) view).getAdapter();
            view = adapter.getItem(currentItem).getView();
            if (view instanceof MeiTuanInterface) {
                return ((MeiTuanInterface) view).isTop();
            } else if (view instanceof LoadingFrame) {
                view = ((LoadingFrame) view).getChildAt(0);
                if (view instanceof MeiTuanInterface) {
                    return ((MeiTuanInterface) view).isTop();
                }
            }
        }
        return false;
    }

    public void setMeiTuanScrollInterface(MeiTuanScrollInterface mMeiTuanScrollInterface) {
        this.mMeiTuanScrollInterface = mMeiTuanScrollInterface;
    }

    /**
     * 监听移动
     */
    public interface MeiTuanScrollInterface {
        void meiTuanScroll(int moveSize, int maxSize);
    }
}
