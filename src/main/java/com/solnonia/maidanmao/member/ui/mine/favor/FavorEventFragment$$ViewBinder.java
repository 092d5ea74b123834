/*
 * Connects FavorEventFragment's view fields and click handlers to its layout through ButterKnife,
 * with the same lookup, cast and assign steps as the discount binder. delete_all only gets a click
 * listener for deleteAll() and is stored in no field, so unbind nulls just the three bound fields.
 */
package com.solnonia.maidanmao.member.ui.mine.favor;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class FavorEventFragment$$ViewBinder<T extends FavorEventFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = (RecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.all_selected, "field 'allSelected' and method 'allSelected'");
    target.allSelected = (AppCompatCheckBox) finder.castView(view, R.id.all_selected, "field 'allSelected'");
    // Clicking the checkbox runs allSelected(), which reads the checked state after the click has
    // toggled it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.allSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (TJZPullRefresh) finder.castView(view, R.id.refresh, "field 'refresh'");
    // Looked up only to attach its click listener; the description names the method because no
    // field receives this view.
    view = finder.findRequiredView(source, R.id.delete_all, "method 'deleteAll'");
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
  }
}
