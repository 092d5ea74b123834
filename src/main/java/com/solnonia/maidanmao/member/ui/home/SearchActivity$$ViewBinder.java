/*
 * Stores the view with id search_history on the activity's searchHistory field as a RecyclerView,
 * and registers no listeners. unbind sets that field back to null.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.search_history, "field 'searchHistory'");
        target.searchHistory = (RecyclerView) finder.castView(view, R.id.search_history, "field 'searchHistory'");
    }

    @Override
    public void unbind(T target) {
        target.searchHistory = null;
    }
}
