/*
 * Binds the activity's recycler and refresh-layout fields by looking up each required view by
 * resource id in the source and casting it to the field's type. Unbind sets both fields back to
 * null so the activity no longer holds its views.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class OfflineRebackActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.OfflineRebackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used only in the error raised when the id is missing or the
    // cast fails.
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
