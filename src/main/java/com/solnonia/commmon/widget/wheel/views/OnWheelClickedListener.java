package com.solnonia.commmon.widget.wheel.views;

/**
 * Wheel item click listener interface
 *
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel
     * @param itemIndex
     */
    public void onItemClicked(WheelView wheel, int itemIndex);
}
