/*
 * Fills EventFragment's list and pull-to-refresh fields from views found by id in the given
 * source, and clears both fields again on unbind.
 */
package com.solnonia.maidanmao.member.ui.mine.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class EventFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.event.EventFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: if no view carries this id, ButterKnife fails here and names the field in
    // its message.
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
