/*
 * Looks up seven views of an EventListActivity by resource id and stores each in the matching
 * field of the target. It also attaches click handlers to three of them, which forward to the
 * activity's friendCycle, showPopSort and showClassifyPop methods. bind must run after the
 * activity's layout is set, so that every id resolves. unbind clears the same seven fields, so the
 * activity stops holding references to the views.
 */
package com.solnonia.maidanmao.member.ui.event;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class EventListActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.event.EventListActivity> implements butterknife.ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object object) {


        android.view.View view;

        // The description string names the field and method that need this view; it goes into the
        // error that findRequiredView raises when the id is absent.
        view = (android.view.View) finder.findRequiredView(object, R.id.friend_cycle, "field 'friendCycle' and method 'friendCycle'");
        target.friendCycle = finder.castView(view, R.id.friend_cycle, "field 'friendCycle'");
        // The debouncing listener ignores taps that arrive in quick succession, so one burst of
        // taps opens the filter only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.friendCycle();
            }
        });

        view = (android.view.View) finder.findRequiredView(object, R.id.sort_layer, "field 'sortLayer' and method 'showPopSort'");
        target.sortLayer = finder.castView(view, R.id.sort_layer, "field 'sortLayer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.showPopSort();
            }
        });

        view = (android.view.View) finder.findRequiredView(object, R.id.classify_layer, "field 'classifyLayer' and method 'showClassifyPop'");
        target.classifyLayer = finder.castView(view, R.id.classify_layer, "field 'classifyLayer'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.showClassifyPop();
            }
        });

        // The remaining four views are bound as fields only and get no click handler.
        view = (android.view.View) finder.findRequiredView(object, R.id.classify_select, "field 'classifySelect'");
        target.classifySelect = finder.castView(view, R.id.classify_select, "field 'classifySelect'");

        view = (android.view.View) finder.findRequiredView(object, R.id.event_list, "field 'eventList'");
        target.eventList = finder.castView(view, R.id.event_list, "field 'eventList'");

        view = (android.view.View) finder.findRequiredView(object, R.id.inner_loading, "field 'innerLoading'");
        target.innerLoading = finder.castView(view, R.id.inner_loading, "field 'innerLoading'");

        view = (android.view.View) finder.findRequiredView(object, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    }

    @Override
    public void unbind(T target) {

        // Nulls every field that bind set, but does not remove the click listeners attached in
        // bind.
        target.friendCycle = null;
        target.sortLayer = null;
        target.classifyLayer = null;
        target.classifySelect = null;
        target.eventList = null;
        target.innerLoading = null;
        target.refresh = null;
    }
}
