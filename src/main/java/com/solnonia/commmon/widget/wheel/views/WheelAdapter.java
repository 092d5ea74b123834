package com.solnonia.commmon.widget.wheel.views;

/**
 * wheel items adapter.
 * 
 */

public interface WheelAdapter {
	//获取items总数
    public int getItemsCount();

    //Returns wheel item by index.
    public String getItem(int index);

    //Returns maximum length of text item.
    //For example, if item is string the method should return maximum number of characters wheel item may have.
    //This method is used to measure the wheel view dimensions. 
    public int getMaximumLength();
}
