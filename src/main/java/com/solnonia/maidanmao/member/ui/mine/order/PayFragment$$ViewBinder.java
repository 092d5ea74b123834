/*
 * Connects PayFragment's two view fields to its layout: bind finds each required view by id, casts
 * it to the field's type and assigns it, and unbind sets both fields back to null.
 */
package com.solnonia.maidanmao.member.ui.mine.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class PayFragment$$ViewBinder<T extends PayFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when no view with this id
    // exists in the source.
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
