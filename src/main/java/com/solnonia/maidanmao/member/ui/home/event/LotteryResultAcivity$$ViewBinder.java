/*
 * Binds the result list view from the layout into the activity's mRefreshRecycer field on bind and
 * clears that reference on unbind, so the field is only usable between the two calls.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class LotteryResultAcivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.LotteryResultAcivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
  }

  @Override public void unbind(T target) {
    target.mRefreshRecycer = null;
  }
}
