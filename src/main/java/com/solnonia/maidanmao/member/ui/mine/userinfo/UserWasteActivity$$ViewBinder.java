/*
 * Binds the list view and the pull-to-refresh layout from the inflated layout onto the activity.
 * It registers no click handlers, and unbind clears both references.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class UserWasteActivity$$ViewBinder<T extends UserWasteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, so the layout must provide
    // both ids.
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
