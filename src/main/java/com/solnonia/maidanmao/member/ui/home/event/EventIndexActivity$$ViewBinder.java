/*
 * Finds the view with id tab_layout in the source, casts it to TabLayout and assigns it to the
 * activity's mTabLayout. unbind sets that field back to null.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class EventIndexActivity$$ViewBinder<T extends EventIndexActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mTabLayout = null;
    }
}
