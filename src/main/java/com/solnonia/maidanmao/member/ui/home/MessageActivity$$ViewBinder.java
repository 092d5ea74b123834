/*
 * Connects MessageActivity's four view fields to views in a layout. bind looks up each id in
 * source, casts the view to the field's type and assigns it; unbind sets the same four fields back
 * to null, so the target should not use them after that call.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message that names the field, so every id
    // bound here must exist in the layout that source holds.
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    target.mRefreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.all_read_layer, "field 'mAllReadLayer'");
    target.mAllReadLayer = finder.castView(view, R.id.all_read_layer, "field 'mAllReadLayer'");
    view = finder.findRequiredView(source, R.id.all_read_check, "field 'mAllRead'");
    target.mAllRead = finder.castView(view, R.id.all_read_check, "field 'mAllRead'");
  }

  @Override public void unbind(T target) {
    target.mRefreshRecycer = null;
    target.mRefresh = null;
    target.mAllReadLayer = null;
    target.mAllRead = null;
  }
}
