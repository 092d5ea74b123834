/*
 * Models one ribbon bitmap that falls down a view while swaying sideways; the owner calls draw
 * once per frame, which moves it and paints it until it drops below the bottom edge, and reStart
 * rolls a new sway width, speed and start column.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class CaiDaiBean {

    private int range;
    private int currentRange = 0;
    private int x;
    private float currentX;
    private float speed;
    private Bitmap mBitmap;
    private int mViewWidth;
    private int mViewHeight;
    private Random random;
    private boolean isFinish = false;
    private Paint mPaint;
    private final int BaseSpeed=5;
    private final int BaseRange=30;
    private int y;

    public CaiDaiBean(Bitmap bitmap, int viewWidth,int viewHeight) {
        this.mBitmap = bitmap;
        this.mViewHeight = viewHeight;
        this.mViewWidth = viewWidth;
        init();
    }

    private void init() {
        random = new Random();
        // Sway half-width in pixels is 10 to 39, and speed is 5 up to just under 10 pixels per
        // frame.
        range = random.nextInt(BaseRange)+10;
        speed = random.nextFloat()*5+BaseSpeed;
        // Keeps the sway inside the view: with width 1080 and range 20, x lies in 20..1059, so
        // currentX stays within 0..1079. The max(1, …) keeps nextInt's bound positive when the
        // view is narrower than two ranges.
        x = range+random.nextInt(Math.max(1,mViewWidth-range*2));
        // Starts fully above the top edge so the ribbon slides in.
        y = -mBitmap.getHeight()-50;
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
    }

    public void reStart(){
        isFinish=false;
        init();
    }

    public void draw(Canvas canvas) {
        if (!isFinish) {
            computeLocal();
            canvas.drawBitmap(mBitmap, currentX, y, mPaint);
        }
    }

    private void computeLocal() {
        currentRange++;
        // y is an int, so each step is truncated: y = 10 with speed 7.8 lands at 17.
        y += speed;
        // One full side-to-side cycle takes 2*range frames, e.g. 40 frames when range is 20.
        currentX = x +range*(float)Math.sin(Math.toRadians(180f*currentRange/range));
        if (y >mViewHeight+mBitmap.getHeight()){
            isFinish = true;
            y=mViewHeight+mBitmap.getHeight();
        }
    }

    public boolean bitmapRecycled(){
        return mBitmap.isRecycled();
    }

    public void setBitmap(Bitmap bitmap){
        this.mBitmap=bitmap;
    }

    public boolean isFinish(){
        return isFinish;
    }

}
