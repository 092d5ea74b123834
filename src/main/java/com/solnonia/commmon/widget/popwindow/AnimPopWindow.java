/*
 * Displays custom content as an animated overlay inside the hosting activity's content frame, not
 * as a real PopupWindow. A subclass supplies the content through setContentView. showAsDropDown
 * then places the content below an anchor, attaches this view to the frame and plays the enter
 * animation. dismiss, called by callers or by a touch outside the content, plays the exit
 * animation and detaches the view when that animation ends. isShow and animFinish are shared by
 * these paths, and a pre-draw listener caps the content height at four fifths of the space below
 * the anchor.
 */
package com.solnonia.commmon.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.solnonia.library.R;

public class AnimPopWindow extends LinearLayout implements ViewTreeObserver.OnPreDrawListener {

    private View rootView;
    private RelativeLayout rootContent;

    private Animation enterAnimation = null;
    private Animation exitAnimation = null;

    private View contentView = null;
    private Context mContext = null;

    /**
     * False only between the start and the end of an exit animation, or until showAsDropDown cuts
     * that animation short.
     */
    private boolean animFinish = true;

    protected FrameLayout windowFrame;
    /**
     * Global bounds of this overlay, refreshed on each layout change; onTouchEvent uses its top to
     * turn screen coordinates into view-local ones.
     */
    private Rect rootRect;

    private boolean isShow = false;

    private int windowHeight, contentHeight, statusHeight, beforeHeight = -1;

    protected PopupWindow.OnDismissListener onDismissListener;

    public AnimPopWindow(Context context) {
        super(context);
        mContext = context;
        // The context must be an Activity or this cast fails; the overlay lives in that activity's
        // android.R.id.content frame.
        windowFrame = (FrameLayout) ((Activity) mContext).getWindow().getDecorView().findViewById(android.R.id.content);
        rootRect = new Rect();
        windowFrame.getGlobalVisibleRect(rootRect);
        statusHeight = rootRect.top;
        initView();
        windowHeight = mContext.getResources().getDisplayMetrics().heightPixels;
    }

    private void initView() {
        // Passing this as the root inflates the layout into this view and returns it, so rootView
        // is this very view.
        rootView = View.inflate(mContext, R.layout.anim_pop_window, this);
        rootContent = (RelativeLayout) rootView.findViewById(R.id.content_view);
        enterAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_list_down);
        exitAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_list_up);
    }

    /**
     * 设置自定义内容
     *
     * @param contentView 自定义的内容
     */

    protected void setContentView(View contentView) {
        this.contentView = contentView;
        if (contentView != null) {
            rootContent.addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            contentView.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    /**
     * 设置自定义内容对齐到中间还是上方还是下方
     */
    protected void setContentView(View contentView, int RelativteRule) {
        this.contentView = contentView;
        if (contentView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativteRule);
            rootContent.addView(contentView, params);
            contentView.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    public void setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
    }

    public void setEnterAnimation(int enterAnimationRes) {
        this.enterAnimation = AnimationUtils.loadAnimation(mContext, enterAnimationRes);
    }

    public void setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
    }

    public void setExitAnimation(int exitAnimationRes) {
        this.exitAnimation = AnimationUtils.loadAnimation(mContext, exitAnimationRes);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * 调用显示方法
     */
    public void showAsDropDown(View anchor) {
        if (anchor != null && contentView != null) {
            Rect rect = new Rect();
            windowFrame.getGlobalVisibleRect(rect);
            statusHeight = rect.top;
            anchor.getGlobalVisibleRect(rect);
            //内容区域从锚点下方开始
            int marginTop = rect.bottom - statusHeight;
            // Example: a frame top of 75, an anchor bottom of 400 and a 1920 px display give a
            // marginTop of 325 and a contentHeight of 1520, so the content starts right under the
            // anchor and onPreDraw caps it at 1216.
            contentHeight = windowHeight - rect.bottom;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, marginTop, 0, 0);
            rootContent.setLayoutParams(params);
            if (rootView.getParent() != null) {
                // Ends a running exit animation early.
                contentView.clearAnimation();
                animFinish = true;
            }
            // This view is added only when it has no parent, because addView throws if it is
            // shown again before the exit animation removed it.
            if (rootView.getParent() == null) {
                windowFrame.addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            showAsAnimation();
        } else {
            // Without an anchor or content nothing is shown, and the dismiss listener is told at
            // once instead.
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }

    /**
     * 显示动画
     */
    protected void showAsAnimation() {
        // isShow becomes true only when both the content and an enter animation exist; with a null
        // enter animation the view is attached, but isShowing stays false and dismiss does
        // nothing.
        if (contentView != null && enterAnimation != null) {
            contentView.startAnimation(enterAnimation);
            isShow = true;
        }
    }


    /**
     * 是否显示状态
     */
    public boolean isShowing() {
        return isShow;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            rootView.getGlobalVisibleRect(rootRect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches never trigger dismissal while an exit animation is running.
        if (contentView != null && isAnimFinish()) {
            Rect rect = new Rect();
            contentView.getGlobalVisibleRect(rect);
            //修正坐标
            rect.top = rect.top - rootRect.top;
            // Only the top and bottom are shifted by the overlay's global top, so that they
            // compare with event.getY(), which is relative to this view; left and right are used
            // as they are.
            rect.bottom = rect.bottom - rootRect.top;

            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        // Returning true consumes every touch that reaches this view, so nothing beneath the
        // overlay receives it.
        return true;
    }

    /**
     * 退出动画
     */
    private void exitAsAnimation() {
        if (contentView != null && exitAnimation != null) {
            contentView.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animFinish = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // If showAsDropDown ran again during the exit animation, isShow is true again
                    // and the view stays attached.
                    if (!isShow) {
                        windowFrame.removeView(AnimPopWindow.this);
                    }
                    animFinish = true;
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 动画消失
     */
    public void dismiss() {
        // Repeated calls do nothing until the view is shown again, so the exit animation and the
        // dismiss listener run once per show.
        if (isShow) {
            exitAsAnimation();
            isShow = false;
        }
    }

    public boolean isAnimFinish() {
        return animFinish;
    }

    @Override
    public boolean onPreDraw() {
        // Example: a contentHeight of 1520 gives a cap of 1520 * 4 / 5 = 1216, so content measured
        // at 1400 is set to 1216 and beforeHeight records 1400. An unmeasured height of 0 is left
        // alone.
        if (beforeHeight != contentView.getMeasuredHeight() && contentView.getMeasuredHeight() != 0 && contentView.getMeasuredHeight() > contentHeight * 4 / 5) {
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = contentHeight * 4 / 5;
            contentView.setLayoutParams(layoutParams);
            beforeHeight = contentView.getMeasuredHeight();
        }

        return true;
    }
}
