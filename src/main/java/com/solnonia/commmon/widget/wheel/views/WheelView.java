/*
 * Draws a vertical picker as a ViewGroup whose children are the adapter's item views for
 * currentItem and a few rows on each side, placed around the center and shifted by
 * scrollingOffset. Drags feed doScroll, which moves the offset, switches currentItem when half a
 * row is crossed, notifies change listeners and rebuilds the children. On release a fling or a
 * short justify animation runs through scrollStep, reposted every 16 ms, until the offset is back
 * to zero. isScrollingPerformed and justifying track that sequence so scroll listeners get one
 * start and one finish.
 */
package com.solnonia.commmon.widget.wheel.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.solnonia.commmon.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示visibleItems行，中间一行为当前项。
 * 拖动、惯性滑动会改变当前项并通知监听器，停止后自动对齐到整行。
 */
public class WheelView extends ViewGroup {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int currentItem = 0;
    /**
     * Taken from the tallest child in onMeasure; while it is 0, doScroll moves nothing.
     */
    private int itemHeight = 0;
    // 当前项相对中心的偏移(px)，向下为正
    private int scrollingOffset = 0;

    // 可见的item：下标 -> View；移出的View留作复用
    private SparseArray<View> itemViews = new SparseArray<View>();
    private LinkedList<View> recycle = new LinkedList<View>();

    /**
     * True from the first drag movement until finishScrolling, so start and finish callbacks fire
     * once each.
     */
    private boolean isScrollingPerformed;
    /**
     * Set while justify animates back to a whole row; it lets scrollStep continue past an edge and
     * keeps a second justify from starting.
     */
    private boolean justifying;
    private float lastTouchY;
    /**
     * Scroller positions are absolute from 0, so each frame's delta is taken against the last one
     * seen here.
     */
    private int lastScrollY;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            // During a fling, reaching either end stops the animation; during a justify the step
            // is applied and the animation carries on.
            if (delta != 0 && doScroll(delta) && !justifying) {
                // 到达两端，停止惯性滑动
                scroller.forceFinished(true);
                more = false;
            }
            // When a fling stops off-center, one justify follows; when the justify ends, scrolling
            // is finished.
            if (more) {
                postDelayed(this, 16);
            } else if (scrollingOffset != 0 && !justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // At least 1 px, otherwise one dp in pixels.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Both the window of prepared rows and the measured height depend on this count.
        invalidateWheel();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        // 新adapter的View与旧的不通用
        removeAllViews();
        itemViews.clear();
        recycle.clear();
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamped: with 10 items, 15 becomes 9 and -2 becomes 0. Listeners hear only a real
        // change, and any drag offset is dropped.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidateWheel();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void invalidateWheel() {
        buildItems();
        requestLayout();
        invalidate();
    }

    /**
     * 为当前项上下各 visibleItems/2+1 行准备View，同一下标沿用原View
     */
    private void buildItems() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With 5 visible items and currentItem 7, indexes 4 to 10 are prepared: one extra row on
        // each side, so rows sliding in during a drag already exist.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        SparseArray<View> old = itemViews;
        itemViews = new SparseArray<View>();
        for (int i = 0; i < old.size(); i++) {
            int index = old.keyAt(i);
            // Views leaving the window are detached and queued for reuse as convertView.
            if (index < first || index > last) {
                removeView(old.valueAt(i));
                recycle.add(old.valueAt(i));
            }
        }
        for (int index = first; index <= last; index++) {
            View view = old.get(index);
            if (view == null) {
                // recycle.poll gives null when the queue is empty, so the adapter creates a new
                // view; a null from the adapter leaves a gap at that index.
                view = viewAdapter.getItem(index, recycle.poll(), this);
                if (view == null) {
                    continue;
                }
                // A reused or adapter-supplied view may still sit in another parent, and addView
                // needs it detached.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
            }
            itemViews.put(index, view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Height is unconstrained so each row reports its natural height.
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Keeps the previous itemHeight when there are no children, e.g. for an empty adapter.
        if (maxHeight > 0) {
            itemHeight = maxHeight;
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Asks for visibleItems whole rows: 5 rows of 48 px need 240 px plus padding, unless the
        // parent spec sets otherwise.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int center = (b - t) / 2;
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.valueAt(i);
            // The current item is centered, other rows sit by their distance in rows, and all
            // shift by scrollingOffset. E.g. height 240, itemHeight 48, a row two below current,
            // offset -10: top = 120 - 24 + 96 - 10 = 182.
            int top = center - itemHeight / 2 + (itemViews.keyAt(i) - currentItem) * itemHeight + scrollingOffset;
            int left = (width - view.getMeasuredWidth()) / 2;
            view.layout(left, top, left + view.getMeasuredWidth(), top + itemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 中间选中行的上下分割线
        int center = getHeight() / 2;
        // The two lines mark the top and bottom of the centered row.
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
    }

    /**
     * 移动delta像素，跨过半行即切换当前项
     *
     * @return 是否已到达两端
     */
    private boolean doScroll(int delta) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (itemHeight == 0 || count == 0) {
            return true;
        }
        scrollingOffset += delta;
        // Math.round switches at half a row: itemHeight 48 and offset 25 give shift 1, so
        // currentItem drops by one and the offset becomes 25 - 48 = -23.
        int shift = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - shift;
        boolean edge = false;
        if (pos < 0) {
            pos = 0;
            edge = true;
        } else if (pos > count - 1) {
            pos = count - 1;
            edge = true;
        }
        // Only the rows actually moved are taken off, so the content stays under the finger; when
        // pos is clamped at an end, the rest stays as overscroll.
        scrollingOffset -= (currentItem - pos) * itemHeight;
        if (edge) {
            // 两端最多越出一行
            scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
            buildItems();
        }
        requestLayout();
        invalidate();
        return edge;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * 对齐到最近的整行
     */
    private void justify() {
        justifying = true;
        lastScrollY = 0;
        // Scroller y runs from 0 to -scrollingOffset, and scrollStep feeds each frame's difference
        // to doScroll until the offset is zero.
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
        post(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A new touch stops any running fling or justify so the finger takes over.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                justifying = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    // Only the whole pixels used are added, so the fraction carries into the next
                    // event.
                    lastTouchY += delta;
                    startScrolling();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; positive means downward.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling needs a real drag first; a slow release justifies, and a tap with no
                // drag finishes with no callbacks.
                if (isScrollingPerformed && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    // The bounds are so wide that the Scroller never stops at them; the wheel's
                    // ends come from doScroll returning true.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    post(scrollStep);
                } else if (scrollingOffset != 0) {
                    justify();
                } else {
                    finishScrolling();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops queued animation frames from running after detach.
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}
