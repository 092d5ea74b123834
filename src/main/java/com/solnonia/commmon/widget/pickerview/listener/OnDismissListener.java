/*
 * Callback interface that takes one untyped object when something is dismissed.
 */
package com.solnonia.commmon.widget.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
