/*
 * A loading animation made of three stacked images. A building and a cat each play a frame
 * animation, and an earth image is spun by an endless rotation animator. The children are added in
 * the order building, earth, cat, and measuring and layout find them by that index. startRefresh
 * and stopRefresh drive all three animations, while attach and detach pause and resume only the
 * rotation.
 */
package com.solnonia.commmon.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solnonia.library.R;

/**
 * 自定义刷新View
 */
public class RefreshView extends ViewGroup {
    private ImageView earchImage;
    private ImageView catImage;
    private ImageView buildingImage;
    private AnimationDrawable buildingAnim;
    private AnimationDrawable catAnim;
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

        catAnim = (AnimationDrawable) catImage.getDrawable();
        buildingAnim = (AnimationDrawable) buildingImage.getDrawable();
        earthAnim  = ObjectAnimator.ofFloat(earchImage, "rotation", 0f,360f);
        // -1 repeats forever; each turn takes 5 s at constant speed.
        earthAnim.setRepeatCount(-1);
        earthAnim.setDuration(5000);
        earthAnim.setInterpolator(new LinearInterpolator());

        addView(buildingImage);
        addView(earchImage);
        addView(catImage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        // The view is as wide as the building image and 5/6 as tall, so the building's lower sixth
        // falls outside its bounds.
        int mHeight =  getChildAt(0).getMeasuredHeight() ;
        // Rotation pivots on the centre of the earth image's measured size.
        earchImage.setPivotX(earchImage.getMeasuredWidth()/2);
        earchImage.setPivotY(earchImage.getMeasuredHeight()/2);
        setMeasuredDimension(getChildAt(0).getMeasuredWidth(), mHeight * 5/6);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only when the view's bounds change.
        if(changed){
            getChildAt(0).layout((getMeasuredWidth() - getChildAt(0).getMeasuredWidth()) / 2, 0, (getMeasuredWidth() + getChildAt(0).getMeasuredWidth()) / 2, getChildAt(0).getMeasuredHeight());
            // The earth is centred horizontally, with its top at 3/5 of the building's height.
            getChildAt(1).layout((getMeasuredWidth() - getChildAt(1).getMeasuredWidth()) / 2, getChildAt(0).getMeasuredHeight() * 3/5, (getMeasuredWidth() + getChildAt(1).getMeasuredWidth()) / 2, getChildAt(0).getMeasuredHeight() * 3/5 + getChildAt(1).getMeasuredHeight());
            // The cat sits astride the earth's top edge, a third of its width left of centre and
            // two thirds right, with two thirds of its height above that edge. With a building 100
            // high and a cat 30 high, the edge is at 60 and the cat spans 40 to 70.
            getChildAt(2).layout(getMeasuredWidth()/2 - getChildAt(2).getMeasuredWidth()/3, getChildAt(0).getMeasuredHeight() * 3/5 -getChildAt(2).getMeasuredHeight() * 2/3, getMeasuredWidth()/2 + getChildAt(2).getMeasuredWidth() * 2/3 , getChildAt(0).getMeasuredHeight() * 3/5 + getChildAt(2).getMeasuredHeight() * 1/3);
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
        // Remembers whether the rotation was running, so onAttachedToWindow restarts it after a
        // re-attach.
        earthResume = earthAnim.isStarted();
        earthAnim.cancel();
        super.onDetachedFromWindow();
    }

    public void startRefresh(){
        earthAnim .start();
        catAnim.start();
        buildingAnim.start();
    }
    public void stopRefresh(){
        catAnim.stop();
        buildingAnim.stop();
        // Clearing the flag keeps a later re-attach from restarting the earth after a stop.
        earthResume = false;
        earthAnim.cancel();
    }
}
