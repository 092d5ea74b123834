/*
 * Connects FavorDiscountFragment's annotated fields and click handlers to the inflated layout
 * through ButterKnife. bind looks up each id in source, casts the view and stores it in the
 * target. It also wires all_selected and delete_all to allSelected() and deleteAll() through
 * debouncing listeners. unbind nulls the four view fields so the fragment stops holding views that
 * have been destroyed.
 */
package com.solnonia.maidanmao.member.ui.mine.favor;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class FavorDiscountFragment$$ViewBinder<T extends FavorDiscountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = (RecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.all_selected, "field 'allSelected' and method 'allSelected'");
    target.allSelected = (AppCompatCheckBox) finder.castView(view, R.id.all_selected, "field 'allSelected'");
    // The debouncing listener drops rapid repeat clicks, so one tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.allSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.delete_all, "field 'deleteAll' and method 'deleteAll'");
    target.deleteAll = (TextView) finder.castView(view, R.id.delete_all, "field 'deleteAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteAll();
      }
    });
  }

  @Override public void unbind(T target) {
    target.refreshRecycer = null;
    target.allSelected = null;
    target.refresh = null;
    target.deleteAll = null;
  }
}
