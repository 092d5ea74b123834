/*
 * Wires a SearchAddressActivity to its layout: bind finds each required view by id, stores the
 * back icon, search field and list in the target's fields, and gives the back and search views
 * debounced click handlers that call back and search. The back view is looked up once and used
 * both as a field and as a click target. unbind nulls the three fields and leaves the listeners in
 * place.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class SearchAddressActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.address.SearchAddressActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field \'mBack\' and method \'back\'");
        target.mBack = finder.castView(view, R.id.back, "field \'mBack\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.search_edit, "field \'mSearchEdit\'");
        target.mSearchEdit = finder.castView(view, R.id.search_edit, "field \'mSearchEdit\'");
        view = finder.findRequiredView(source, R.id.recycler, "field \'mRecycler\'");
        target.mRecycler = finder.castView(view, R.id.recycler, "field \'mRecycler\'");
        view = finder.findRequiredView(source, R.id.search, "method \'search\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.search();
            }
        });
    }

    public void unbind(T target) {
        target.mBack = null;
        target.mSearchEdit = null;
        target.mRecycler = null;
    }
}
