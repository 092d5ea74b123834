/*
 * Indexed item access, item count and reverse lookup of an item's index.
 */
package com.solnonia.commmon.widget.pickerview.adapter;

public interface WheelAdapter<T> {

    T getItem(int index);

    int getItemsCount();

    int indexOf(T t);
}
