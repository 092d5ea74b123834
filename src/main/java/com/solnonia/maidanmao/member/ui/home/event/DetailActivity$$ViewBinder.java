/*
 * Binds nine views of the detail layout to the activity's fields by id, casting each one to its
 * widget type, and attaches click handlers to two of them. Every lookup is required, so a layout
 * without one of these ids fails at bind time rather than later. unbind clears every field to
 * null.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.product_image, "field 'mProductImage'");
        target.mProductImage = (ImageView) finder.castView(view, R.id.product_image, "field 'mProductImage'");
        view = finder.findRequiredView(source, R.id.prize_name, "field 'mPrizeName'");
        target.mPrizeName = (TextView) finder.castView(view, R.id.prize_name, "field 'mPrizeName'");
        view = finder.findRequiredView(source, R.id.brief, "field 'mBrief'");
        target.mBrief = (TextView) finder.castView(view, R.id.brief, "field 'mBrief'");
        view = finder.findRequiredView(source, R.id.store_name, "field 'mStoreName'");
        target.mStoreName = (TextView) finder.castView(view, R.id.store_name, "field 'mStoreName'");
        view = finder.findRequiredView(source, R.id.store_location, "field 'mStoreLocation'");
        target.mStoreLocation = (TextView) finder.castView(view, R.id.store_location, "field 'mStoreLocation'");
        // The description names both the field and the method, so an error for this id covers the
        // local_layer click binding as well.
        view = finder.findRequiredView(source, R.id.local_layer, "field 'mLocalLayer' and method 'local'");
        target.mLocalLayer = (LinearLayout) finder.castView(view, R.id.local_layer, "field 'mLocalLayer'");
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on
        // the main thread, which damps double taps on local().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.local();
            }
        });
        view = finder.findRequiredView(source, R.id.call_phone, "field 'mCallPhone' and method 'call'");
        target.mCallPhone = (ImageView) finder.castView(view, R.id.call_phone, "field 'mCallPhone'");
        // The phone icon gets the same debouncing and routes to call().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call();
            }
        });
        view = finder.findRequiredView(source, R.id.end_time, "field 'mEndTime'");
        target.mEndTime = (TextView) finder.castView(view, R.id.end_time, "field 'mEndTime'");
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = (WebView) finder.castView(view, R.id.webview, "field 'mWebView'");
    }

    /**
     * Only the fields are cleared here. The listeners set in bind stay on the views and still
     * reference target.
     */
    @Override
    public void unbind(T target) {
        target.mProductImage = null;
        target.mPrizeName = null;
        target.mBrief = null;
        target.mStoreName = null;
        target.mStoreLocation = null;
        target.mLocalLayer = null;
        target.mCallPhone = null;
        target.mEndTime = null;
        target.mWebView = null;
    }
}
