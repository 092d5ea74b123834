/*
 * Supplies wheel items as text views: getItem creates or reuses a row, finds its TextView, fills
 * it from the subclass's getItemText, and sets a large text size for currentItem and a small one
 * for the others. Rows come from a layout resource or, with TEXT_VIEW_ITEM_RESOURCE, from a
 * centered one-line TextView built in code. It also keeps the observer list that
 * notifyDataChangedEvent informs, which WheelView registers with to rebuild its rows.
 */
package com.solnonia.commmon.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract wheel adapter provides common functionality for text adapters:
 * inflates the item layout, puts getItemText(index) into its text view,
 * and sizes the item at currentItem with maxsize and the others with minsize.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item resource meaning "create a centered TextView in code" */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected Context context;
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;

    /**
     * Private and set only in the constructor, so the item drawn at maxsize does not follow the
     * wheel's own current item.
     */
    private int currentItem;
    private int maxsize;
    private int minsize;

    // 已创建的item文字View
    private ArrayList<View> arrayList = new ArrayList<View>();
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    /**
     * Returns text for specified item
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView.buildItems skips instead of adding.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = createView(parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            // Each distinct TextView is recorded once, so getTestViews exposes every text view
            // handed out, including ones later reused for other indexes.
            if (!arrayList.contains(textView)) {
                arrayList.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // setTextSize(float) reads these sizes as sp.
            textView.setTextSize(index == currentItem ? maxsize : minsize);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    private View createView(ViewGroup parent) {
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            TextView textView = new TextView(context);
            // 8 dp of vertical padding in pixels; at density 3.0 this is 24 px.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setPadding(0, padding, 0, padding);
            textView.setLines(1);
            return textView;
        }
        return inflater.inflate(itemResourceId, parent, false);
    }

    private TextView getTextView(View view) {
        // Resource id 0 means the row itself is the TextView, and a nonzero id is looked up inside
        // the row. With id 0 and a row that is not a TextView, no text is set.
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        } else if (itemTextResourceId != 0) {
            return (TextView) view.findViewById(itemTextResourceId);
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The observer list is created on the first registration.
        if (datasetObservers == null) {
            datasetObservers = new ArrayList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * Notifies observers about data changing
     */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
