/*
 * Connects the address screen's activity to two views in its inflated layout and releases them
 * again. bind looks up each id as a required view and casts it to the field's type; unbind sets
 * both fields to null so the activity no longer holds the views.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class UserAddressActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.address.UserAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field instead of returning null when the
    // id is absent.
    view = (View) finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = (PullableRecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    view = (View) finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'mRefresh'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshRecycer = null;
    target.mRefresh = null;
  }
}
