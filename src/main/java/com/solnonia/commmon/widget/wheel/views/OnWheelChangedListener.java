package com.solnonia.commmon.widget.wheel.views;

// Listener for wheel item changes
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    public void onChanged(WheelView wheel, int oldValue, int newValue);
}
