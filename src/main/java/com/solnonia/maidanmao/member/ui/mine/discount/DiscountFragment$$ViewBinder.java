package com.solnonia.maidanmao.member.ui.mine.discount;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

/**
 * Binds DiscountFragment's list and pull-refresh fields to views by id, failing with the quoted
 * field name when a view is missing, and nulls both on unbind so no views stay referenced after
 * teardown.
 */
public class DiscountFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.discount.DiscountFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
