/*
 * Connects ChooseOfflineDiscountActivity's list and refresh-layout fields to the views with ids
 * refresh_recycer and refresh in the given source, failing if either is absent. unbind nulls both
 * fields.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class ChooseOfflineDiscountActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.ChooseOfflineDiscountActivity> implements ButterKnife.ViewBinder<T> {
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
