/*
 * Runs a TimeDoSomething callback repeatedly on a Handler bound to the thread that first calls
 * startTime, waiting mTimerPer milliseconds before each run. doThing reschedules itself after
 * every callback, and onPause, onResume and onDestory tie the loop to an owner's lifecycle.
 */
package com.solnonia.maidanmao.util;

import android.os.Handler;

public class TimeHander {

    private int mTimerPer = 1000;

    private Handler mHandler;
    private TimeDoSomething mTimeDoSomething;

    private Runnable mRunnable = () -> {
        doThing();
    };

    public void startTime(int timerPer) {
        mTimerPer = timerPer;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Clearing first keeps repeated startTime calls from stacking extra loops.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mTimerPer);
    }

    private void doThing() {
        // With no callback set the loop ends here and is not rescheduled.
        if (mTimeDoSomething != null) {
            mTimeDoSomething.doSomething();
            if (mHandler != null) {
                mHandler.postDelayed(mRunnable, mTimerPer);
            }
        }
    }

    public void setTimeDoSomething(TimeDoSomething timeDoSomething) {
        mTimeDoSomething = timeDoSomething;
    }

    public void closeTime() {
        onDestory();
    }

    public void onResume() {
        if (mHandler != null) {
            startTime(mTimerPer);
        }
    }

    public void onPause() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void onDestory() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            // A null handler makes onResume do nothing until startTime is called again.
            mHandler = null;
        }
    }

    public interface TimeDoSomething {
        void doSomething();
    }


}
