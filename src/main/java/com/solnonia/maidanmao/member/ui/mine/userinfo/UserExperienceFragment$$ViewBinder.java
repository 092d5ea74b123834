/*
 * Assigns the views with ids refresh_recycer and refresh, found through the ButterKnife finder and
 * cast to the field types, to UserExperienceFragment's refreshRecycer and refresh; unbind sets
 * both back to null.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class UserExperienceFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.userinfo.UserExperienceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name when either id is absent from the layout.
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
