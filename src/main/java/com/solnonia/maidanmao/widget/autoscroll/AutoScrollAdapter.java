/*
 * Abstract data source for AutoScrollView: subclasses supply the item count, the item layout and
 * the binding of a view to a position, and notifyDataChange forwards to the listener that
 * AutoScrollView registers when the adapter is attached.
 */
package com.solnonia.maidanmao.widget.autoscroll;

import android.view.View;

public abstract class AutoScrollAdapter {

    private NotifyDataChange mNotifyDataChange;

    protected abstract int getItemCount();
    protected abstract int getContentViewResource();
    protected abstract void intContentView(View contentView,int position);

    public void notifyDataChange() {

        if (mNotifyDataChange != null) {

            mNotifyDataChange.change();
        }
    }

    protected void setNotifyDataChange(NotifyDataChange notifyDataChange) {
        this.mNotifyDataChange = notifyDataChange;
    }

    interface NotifyDataChange {

        void change();
    }

}
