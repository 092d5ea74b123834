/*
 * Draws a pull-to-refresh header from three stacked child images: a frame-animated building, a
 * rotating earth picture and a frame-animated cat. initView adds them in that order, and onMeasure
 * and onLayout address them by index 0, 1 and 2, so the add order must stay in step with the
 * layout math. The earth rotation is also paused on detach and resumed on re-attach through
 * earthResume.
 */
package com.solnonia.maidanmao.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solnonia.maidanmao.R;

/**
 * Desc:下拉刷刷新viewGroup
 */
public class RefreshView extends ViewGroup {

    private ImageView buildingImage;
    private ImageView earchImage;
    private ImageView catImage;

    private AnimationDrawable catAnim;
    private AnimationDrawable buildingAnim;
    private ObjectAnimator earthAnim;
    private boolean earthResume;

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        buildingImage = new ImageView(getContext());
        buildingImage.setImageResource(R.drawable.anim_run_building);
        earchImage = new ImageView(getContext());
        earchImage.setImageResource(R.mipmap.dongzuo3);
        catImage = new ImageView(getContext());
        catImage.setImageResource(R.drawable.anim_run_cat);
        // The casts need anim_run_cat and anim_run_building to be animation drawables; any other
        // drawable type throws here.
        catAnim = (AnimationDrawable) catImage.getDrawable();
        buildingAnim = (AnimationDrawable) buildingImage.getDrawable();

        // One full turn every 5 seconds at constant speed, repeated until cancelled.
        earthAnim = ObjectAnimator.ofFloat(earchImage, "rotation", 0f, 360f);
        earthAnim.setRepeatCount(ValueAnimator.INFINITE);
        earthAnim.setDuration(5000);
        earthAnim.setInterpolator(new LinearInterpolator());


        //添加
        addView(buildingImage);
        addView(earchImage);
        addView(catImage);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        // The building sets the view's size: its full width and five sixths of its height, so its
        // lowest sixth lies below the view's bottom edge; a 600x300 building gives a 600x250 view.
        // The earth pivot is set to its center here, once its measured size is known.
        int h = getChildAt(0).getMeasuredHeight();
        earchImage.setPivotX(earchImage.getMeasuredWidth() / 2);
        earchImage.setPivotY(earchImage.getMeasuredHeight() / 2);
        setMeasuredDimension(getChildAt(0).getMeasuredWidth(), h * 5 / 6);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only when the bounds change. Building and earth are centered
        // horizontally, the earth's top at three fifths of the building's height; the cat spans
        // from a third of its width left of center to two thirds right, two thirds of it above
        // that line. With a 300-high building and a 90-high cat, the earth starts at y=180 and the
        // cat spans y=120 to 210.
        if (changed) {
            getChildAt(0).layout((getMeasuredWidth() - getChildAt(0).getMeasuredWidth()) / 2, 0, (getMeasuredWidth() + getChildAt(0).getMeasuredWidth()) / 2, getChildAt(0).getMeasuredHeight());
            getChildAt(1).layout((getMeasuredWidth() - getChildAt(1).getMeasuredWidth()) / 2, getChildAt(0).getMeasuredHeight() * 3 / 5, (getMeasuredWidth() + getChildAt(1).getMeasuredWidth()) / 2, (getChildAt(0).getMeasuredHeight() * 3 / 5 + getChildAt(1).getMeasuredHeight()));
            getChildAt(2).layout((getMeasuredWidth() / 2 - getChildAt(2).getMeasuredWidth() / 3), (getChildAt(0).getMeasuredHeight() * 3 / 5 - getChildAt(2).getMeasuredHeight() * 2 / 3), (getMeasuredWidth() / 2 + getChildAt(2).getMeasuredWidth() * 2 / 3), (getChildAt(0).getMeasuredHeight() * 3 / 5 + getChildAt(2).getMeasuredHeight() * 1 / 3));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (earthResume) {
            earthResume = false;
            earthAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        earthResume = earthAnim.isStarted();
        earthAnim.cancel();
        super.onDetachedFromWindow();
    }

    public void startRefresh() {
        earthAnim.start();
        catAnim.start();
        buildingAnim.start();
    }

    public void stopRefresh() {
        catAnim.stop();
        buildingAnim.stop();
        // Clearing the flag keeps a later re-attach from restarting a rotation that was stopped on
        // purpose.
        earthResume = false;
        earthAnim.cancel();
    }
}
