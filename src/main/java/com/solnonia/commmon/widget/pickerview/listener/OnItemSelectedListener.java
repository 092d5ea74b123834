/*
 * Callback interface that receives the integer index of a selected item.
 */
package com.solnonia.commmon.widget.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
