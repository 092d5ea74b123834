/*
 * Pull-to-refresh container that stacks a header, the content view and a footer, and shifts all
 * three vertically as the finger drags. dispatchTouchEvent halves each vertical move into
 * pullDownY or pullUpY, but only when the content is a Pullable that allows it. onLayout places
 * the children at the sum of these offsets. Releasing beyond the header or footer height switches
 * to REFRESHING or LOADING and calls the OnRefreshListener. The caller must then report back
 * through refreshFinish or loadmoreFinish. The result stays visible for RESULT_DELAY ms before
 * mHide and mSettle retract the view and return to INIT. Subclasses supply the header and footer
 * views and the per-state display hooks.
 */
package com.solnonia.commmon.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多的布局。
 * 子View顺序固定：0 头部(getHeaderView)，1 底部(getLoadView)，2 XML中唯一的子View(实现Pullable的内容)。
 * 状态：初始 → 释放刷新/释放加载 → 正在刷新/正在加载 → 完成(成功或失败)，完成后收回再回到初始。
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED is handled
     * as a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    // 状态
    private static final int INIT = 0;
    /**
     * State values kept in state, which is only assigned by changeState and finishDelayed.
     */
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    // 拖动阻力：手指移动2px，布局移动1px
    private static final float RADIO = 2f;
    // 结果显示多久后收回
    private static final int RESULT_DELAY = 1000;

    /**
     * 已经全部加载完成：上拉只显示提示，不再回调onLoadMore
     */
    protected boolean allLoad = false;

    /**
     * Current phase; drags, releases and the finish calls each check it before acting.
     */
    private int state = INIT;
    private OnRefreshListener mListener;
    private RefreshMoveListner mMoveListener;

    private View mHeaderView;
    private View mLoadView;

    /**
     * Header drag offset, never negative; pullUpY is the footer offset, never positive. Each drag
     * branch only moves one of them while the other is zero.
     */
    private float pullDownY = 0;
    private float pullUpY = 0;
    /**
     * Both thresholds are copied from the measured header and footer heights in onLayout, so they
     * stay 0 until the first layout.
     */
    private float refreshDist = 0;
    private float loadmoreDist = 0;

    /**
     * Y of the previous touch event, used to compute the per-event delta.
     */
    private float lastY;
    /**
     * True while a finger is down; mHide uses it to put off retraction until release.
     */
    private boolean touching = false;
    /**
     * True once a drag has shifted the content and the children have been sent a cancel.
     */
    private boolean pulling = false;
    /**
     * Ensures RefreshMoveListner.move(false) fires at most once per gesture.
     */
    private boolean moveNotified = false;
    /**
     * Set by mHide once the result has been shown long enough; mSettle then targets 0 instead of
     * the bar height.
     */
    private boolean hideDone = false;

    /**
     * 逐步收回到当前状态的位置，每10ms一步
     */
    private final Runnable mSettle = new Runnable() {
        // Animates both offsets toward the targets of the current state one step per run,
        // reposting itself every 10 ms until they are reached.
        @Override
        public void run() {
            // 刷新中停在头部高度；完成后先停留显示结果，到时再收回
            float downTarget = 0;
            float upTarget = 0;
            if (state == REFRESHING) {
                downTarget = refreshDist;
            } else if (state == LOADING) {
                upTarget = -loadmoreDist;
            } else if (state == DONE && !hideDone) {
                // Before the hide delay ends, a shown result keeps its bar at most fully open: a
                // header dragged past its height shrinks back to it, a shorter one stays put.
                downTarget = Math.min(pullDownY, refreshDist);
                upTarget = Math.max(pullUpY, -loadmoreDist);
            }
            pullDownY = approach(pullDownY, downTarget);
            pullUpY = approach(pullUpY, upTarget);
            requestLayout();
            // Stops reposting once both offsets equal their targets; while the result is still
            // shown, the chain stops here and mHide restarts it later.
            if (pullDownY != downTarget || pullUpY != upTarget) {
                postDelayed(this, 10);
            } else if (state == DONE && hideDone && pullDownY == 0 && pullUpY == 0) {
                hideDone = false;
                clearPushAnimation();
                clearUpAnimation();
                changeState(INIT);
            }
        }
    };

    /**
     * Runs RESULT_DELAY ms after a finish call. If a finger is down it only sets hideDone, and the
     * ACTION_UP handler then posts mSettle because the state is DONE.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hideDone = true;
            if (!touching) {
                // Removing first keeps a single settle chain running.
                removeCallbacks(mSettle);
                post(mSettle);
            }
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshMoveListner(RefreshMoveListner listener) {
        mMoveListener = listener;
    }

    public void setAllLoad(boolean allLoad) {
        // When true, a release past the footer shows the loading state and then finishes at once
        // without calling onLoadMore.
        this.allLoad = allLoad;
    }

    /**
     * 刷新结束
     *
     * @param refreshResult 0 成功，1 失败
     */
    public void refreshFinish(int refreshResult) {
        // Late or repeated calls are ignored unless a refresh is running.
        if (state != REFRESHING) {
            return;
        }
        if (refreshResult == SUCCEED) {
            refreshSuccess();
        } else {
            refreshFailure();
        }
        finishDelayed();
    }

    /**
     * 加载更多结束
     *
     * @param refreshResult 0 成功，1 失败
     */
    public void loadmoreFinish(int refreshResult) {
        // Ignored unless a load-more is running, so a stray call cannot end a refresh.
        if (state != LOADING) {
            return;
        }
        if (refreshResult == SUCCEED) {
            loadSuccess();
        } else {
            loadFailure();
        }
        finishDelayed();
    }

    private void finishDelayed() {
        // DONE is set directly, not through changeState, so no display hook runs for it; the
        // success or failure hook has already run.
        state = DONE;
        hideDone = false;
        removeCallbacks(mHide);
        // Restarts the result timer, so only the latest finish schedules the hide.
        postDelayed(mHide, RESULT_DELAY);
    }

    /**
     * Records the new state and calls the matching subclass hook; DONE and unknown values only
     * record it.
     */
    private void changeState(int to) {
        state = to;
        switch (to) {
            case INIT:
                refreshInit();
                break;
            case RELEASE_TO_REFRESH:
                refreshRelease();
                break;
            case REFRESHING:
                refreshing();
                break;
            case RELEASE_TO_LOAD:
                loadRelease();
                break;
            case LOADING:
                loading();
                break;
            default:
                break;
        }
    }

    /**
     * Moves value a quarter of the way to target, but by at least 4 px, and snaps once within one
     * step. From 100 toward 0: 75, 56.25, 42.19 and so on, until the remaining distance is 4 px or
     * less and it lands on 0.
     */
    private static float approach(float value, float target) {
        float d = target - value;
        float step = Math.max(Math.abs(d) / 4, 4);
        return Math.abs(d) <= step ? target : value + Math.signum(d) * step;
    }

    /**
     * False when there is no content or the content does not implement Pullable, which blocks
     * pulling entirely.
     */
    private boolean canPullDown() {
        View content = getContentView();
        return content instanceof Pullable && ((Pullable) content).canPullDown();
    }

    private boolean canPullUp() {
        View content = getContentView();
        return content instanceof Pullable && ((Pullable) content).canPullUp();
    }

    private View getContentView() {
        // The header and footer occupy indices 0 and 1, so the content is at index 2; with fewer
        // than three children there is none.
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    /**
     * 头部和底部放在XML子View之前，使内容位于下标2
     */
    private void initViews() {
        // Idempotent guard, because both onFinishInflate and onMeasure call this; the second call
        // lets layouts built in code get their bars too.
        if (mHeaderView != null) {
            return;
        }
        mHeaderView = getHeaderView();
        mLoadView = getLoadView();
        addView(mHeaderView, 0);
        addView(mLoadView, 1);
        // Puts the header into its initial display before the first drag.
        refreshInit();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 不经过拖动处理，直接分发给子View
     */
    protected void superDispath(MotionEvent ev) {
        // Sends the event to the children with no drag handling.
        super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drags are handled at dispatch level, so this layout sees every event before its children
        // do.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                touching = true;
                pulling = false;
                moveNotified = false;
                // Stops any running retraction so the finger takes over from the current offset.
                removeCallbacks(mSettle);
                super.dispatchTouchEvent(ev);
                // Returns true even when no child consumed the DOWN, so the layout keeps receiving
                // the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // The header moves when it is already out, or when the finger moves down and the
                // content is at its top, but not while the footer is out or a load is running. A
                // 30 px finger move adds 15 px.
                if (pullUpY == 0 && state != LOADING && (pullDownY > 0 || (dy > 0 && canPullDown()))) {
                    pullDownY = Math.max(0, pullDownY + dy / RADIO);
                    // Crossing the header height switches between INIT and RELEASE_TO_REFRESH in
                    // either direction; the refreshDist check keeps a zero-height header from
                    // triggering.
                    if (state == INIT && pullDownY >= refreshDist && refreshDist > 0) {
                        changeState(RELEASE_TO_REFRESH);
                    } else if (state == RELEASE_TO_REFRESH && pullDownY < refreshDist) {
                        changeState(INIT);
                    }
                } else if (pullDownY == 0 && state != REFRESHING && (pullUpY < 0 || (dy < 0 && canPullUp()))) {
                    // Mirror of the header branch: the offset is clamped at 0 from below the
                    // origin, so pushing back past the start stops there.
                    pullUpY = Math.min(0, pullUpY + dy / RADIO);
                    if (state == INIT && -pullUpY >= loadmoreDist && loadmoreDist > 0) {
                        changeState(RELEASE_TO_LOAD);
                    } else if (state == RELEASE_TO_LOAD && -pullUpY < loadmoreDist) {
                        changeState(INIT);
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    if (!pulling) {
                        // 开始拖动：取消子View已收到的手势
                        pulling = true;
                        // On the first shifting move, the children get a copied ACTION_CANCEL so a
                        // pressed item or a started scroll is abandoned.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (!moveNotified && mMoveListener != null) {
                        moveNotified = true;
                        mMoveListener.move(false);
                    }
                    // Relayout applies the new offset through onLayout, and the event is consumed.
                    requestLayout();
                    return true;
                }
                // The drag was pushed back to 0 with the finger still down; a synthetic DOWN
                // restarts the children's gesture so the content scrolls normally again.
                if (pulling) {
                    // 推回原位后把手势交还给子View
                    pulling = false;
                    requestLayout();
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Releasing while armed starts the refresh; the header is then held open by
                // mSettle until refreshFinish.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    // With everything loaded, loading() still runs, but the state goes straight to
                    // DONE and onLoadMore is skipped.
                    if (allLoad) {
                        finishDelayed();
                    } else if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                // Retracts any offset or holds it at the bar height; DONE is included so a hide
                // deferred during the touch now runs.
                if (pullDownY != 0 || pullUpY != 0 || state == DONE) {
                    post(mSettle);
                }
                // Sends move(true) only when move(false) was sent in this gesture.
                if (moveNotified && mMoveListener != null) {
                    mMoveListener.move(true);
                }
                // A drag's UP is consumed because the children already received a cancel.
                if (pulling) {
                    pulling = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Creates the bars first, since they are measured below even when there is no content.
        initViews();
        View content = getContentView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (content != null) {
            // The content is measured against the parent's spec, the layout takes the content's
            // size within that spec, and the content is remeasured exactly at that size. Under
            // AT_MOST 1000 with content wanting 600, both become 600.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The bars get the full width and their natural height, and those heights become
        // refreshDist and loadmoreDist in onLayout.
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderView.measure(barWidth, barHeight);
        mLoadView.measure(barWidth, barHeight);
        // The bars do not add to the layout's size; at rest they sit outside its bounds.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        refreshDist = mHeaderView.getMeasuredHeight();
        loadmoreDist = mLoadView.getMeasuredHeight();
        int width = r - l;
        // Because only one offset is non-zero, the sum is the active drag. With a 100 px header
        // and pullDownY of 80, the header spans -20 to 80 and the content starts at 80.
        int offset = (int) (pullDownY + pullUpY);
        View content = getContentView();
        int contentHeight = content != null ? content.getMeasuredHeight() : b - t;
        mHeaderView.layout(0, offset - mHeaderView.getMeasuredHeight(), width, offset);
        if (content != null) {
            content.layout(0, offset, width, offset + contentHeight);
        }
        // The footer sits directly below the content, so a negative offset brings it up into view.
        mLoadView.layout(0, offset + contentHeight, width, offset + contentHeight + mLoadView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending animation and hide runnables are dropped so they do not run after the view
        // leaves the window.
        removeCallbacks(mSettle);
        removeCallbacks(mHide);
        super.onDetachedFromWindow();
    }

    // ---------- 子类实现的头部、底部及各状态的显示 ----------

    protected View getHeaderView() {
        // A plain View measured with an UNSPECIFIED height reports 0, which keeps refreshDist at 0
        // so a refresh can never trigger; subclasses override this to enable pulling.
        return new View(getContext());
    }

    protected View getLoadView() {
        return new View(getContext());
    }

    /**
     * Display hooks, empty here; changeState calls the state hooks, and the finish methods call
     * the success and failure hooks.
     */
    protected void refreshInit() {
    }

    protected void refreshRelease() {
    }

    protected void refreshing() {
    }

    protected void refreshSuccess() {
    }

    protected void refreshFailure() {
    }

    protected void loadRelease() {
    }

    protected void loading() {
    }

    protected void loadSuccess() {
    }

    protected void loadFailure() {
    }

    /**
     * 头部收回后清除其动画
     */
    protected void clearPushAnimation() {
        if (mHeaderView != null) {
            // Called from mSettle after the bars have fully retracted.
            mHeaderView.clearAnimation();
        }
    }

    /**
     * 底部收回后清除其动画
     */
    protected void clearUpAnimation() {
        if (mLoadView != null) {
            mLoadView.clearAnimation();
        }
    }

    /**
     * 刷新、加载更多回调
     */
    public interface OnRefreshListener {
        /**
         * Each implementation must later call refreshFinish or loadmoreFinish; until then the
         * header or footer stays held open.
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * 拖动回调：拖动中为false，松手后为true
     */
    public interface RefreshMoveListner {
        /**
         * Receives false once when a drag first moves the layout, then true on release.
         */
        void move(boolean isOver);
    }
}
