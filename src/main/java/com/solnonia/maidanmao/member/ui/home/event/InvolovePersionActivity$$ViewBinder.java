/*
 * Connects InvolovePersionActivity's list and refresh views to its two fields. bind requires both
 * ids to be present in source and casts each one to its field type, and unbind clears both fields
 * again.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class InvolovePersionActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.InvolovePersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
