/*
 * Assigns YunGouDiscussActivity's mRecycler and mRefresh from the views with ids recycler and
 * refresh, failing if either id is missing, and clears both fields on unbind.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class YunGouDiscussActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.YunGouDiscussActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    }

    /**
     * Clears the same two fields that bind set, dropping the activity's references to the views.
     */
    @Override public void unbind(T target) {
        target.mRecycler = null;
        target.mRefresh = null;
    }
}
