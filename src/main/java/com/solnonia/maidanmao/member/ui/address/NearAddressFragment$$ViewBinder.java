/*
 * Connects a NearAddressFragment to its layout: bind looks up each required view by id in the
 * source, casts it and stores it in the target's fields, then gives the locate button a debounced
 * click handler that calls findLocation; unbind clears the two view fields again.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class NearAddressFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.address.NearAddressFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.near_recycler, "field \'mNearRecycler\'");
        target.mNearRecycler = finder.castView(view, R.id.near_recycler, "field \'mNearRecycler\'");
        view = finder.findRequiredView(source, R.id.current_local, "field \'mCurrentPosition\'");
        target.mCurrentPosition = finder.castView(view, R.id.current_local, "field \'mCurrentPosition\'");
        view = finder.findRequiredView(source, R.id.find_current_local, "method \'findLocation\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.findLocation();
            }
        });
    }

    /**
     * Only the two fields are nulled; the click listener set in bind stays on its view.
     */
    public void unbind(T target) {
        target.mNearRecycler = null;
        target.mCurrentPosition = null;
    }
}
