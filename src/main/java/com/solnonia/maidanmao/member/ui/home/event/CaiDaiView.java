/*
 * Runs a ribbon effect: onMeasure builds 50 CaiDaiBean instances sized to the view, each given one
 * of five decoded bitmaps, and start resets them and begins a Handler loop whose runnable
 * invalidates the view. Each onDraw moves and paints every ribbon, and stops the loop once none is
 * still falling. Detaching stops the loop and recycles the shared bitmaps. The next start decodes
 * them again and hands fresh ones to any ribbon that still holds a recycled one.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws 50 falling ribbons over its area. The frame loop runs until every ribbon has dropped past
 * the bottom edge or the view is detached.
 */
public class CaiDaiView extends View{

    /**
     * The no-argument Handler binds to the constructing thread's looper, so frames are posted
     * there.
     */
    private Handler handler = new Handler();

    /**
     * Shared by all ribbons, which store references to these same Bitmap objects.
     */
    private List<Bitmap> mBitmaps;
    private Random mRandom;
    private List<CaiDaiBean> mCaiDaiBeanList;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself about every 16 ms. Only onDraw finding all ribbons finished, start,
            // or detaching from the window removes it.
            handler.postDelayed(mRunnable, 16);
            invalidate();
        }
    };

    public CaiDaiView(Context context) {
        super(context);
        init();
    }

    public CaiDaiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaiDaiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBitmaps = new ArrayList<>();
        createBitmap();
        mCaiDaiBeanList = new ArrayList<>();
        mRandom = new Random();
    }

    private void createBitmap(){
        mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dai_one));
        mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dai_two));
        mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dai_third));
        mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dai_four));
        mBitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dai_five));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilt on every measure pass so ribbons use the current size; a later measure discards
        // running ribbons and their progress.
        mCaiDaiBeanList.clear();
        for (int i=0; i < 50; i++) {
            mCaiDaiBeanList.add(new CaiDaiBean(mBitmaps.get(mRandom.nextInt(mBitmaps.size())), getMeasuredWidth(),getMeasuredHeight()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean isAllFinish=true;
        for (CaiDaiBean caiDaiBean:mCaiDaiBeanList){
            caiDaiBean.draw(canvas);
            if (!caiDaiBean.isFinish()) {
                isAllFinish = false;
            }
        }
        if (isAllFinish){
            // Ends the loop after the frame in which the last ribbon passed the bottom; the next
            // start posts it again.
            handler.removeCallbacks(mRunnable);
        }
    }

    public void start(){
        // Only the first bitmap is checked, since after onDetachedFromWindow the list is empty and
        // all five are decoded again.
        if (mBitmaps!=null&&(mBitmaps.size()==0||mBitmaps.get(0).isRecycled())){
            createBitmap();
        }
        if (mCaiDaiBeanList!=null){
            for (CaiDaiBean caiDaiBean:mCaiDaiBeanList) {
                caiDaiBean.reStart();
                // Ribbons still hold the bitmaps recycled on detach, so each one gets a freshly
                // decoded bitmap.
                if (caiDaiBean.bitmapRecycled()){
                    caiDaiBean.setBitmap(mBitmaps.get(mRandom.nextInt(mBitmaps.size())));
                }
            }
        }
        // Removing before posting keeps a single loop running when start is called while one is
        // active.
        handler.removeCallbacks(mRunnable);
        invalidate();
        handler.postDelayed(mRunnable,16);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(mRunnable);
        if (mBitmaps!=null){
            for (Bitmap bitmap:mBitmaps){
                bitmap.recycle();
            }
            // Clearing lets start find an empty list and decode again.
            mBitmaps.clear();
        }
    }
}
