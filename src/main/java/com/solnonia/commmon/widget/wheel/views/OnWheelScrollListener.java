package com.solnonia.commmon.widget.wheel.views;

/**
 * Wheel scrolled listener interface
 * 
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     * @param wheel
     */
    public void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended
     * @param wheel
     */
    public void onScrollingFinished(WheelView wheel);
}
