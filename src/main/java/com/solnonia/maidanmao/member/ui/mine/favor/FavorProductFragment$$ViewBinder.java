/*
 * Wires FavorProductFragment to its layout through ButterKnife. bind finds each required view in
 * source, casts it into the matching field, and attaches debounced click handlers that call the
 * fragment's allSelected and deleteAll methods. unbind nulls the three stored fields. The delete
 * button is never stored, so there is nothing of it to clear.
 */
package com.solnonia.maidanmao.member.ui.mine.favor;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class FavorProductFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.favor.FavorProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    // all_selected is both a field and a click source, so the same view is stored first and then
    // given its listener.
    view = finder.findRequiredView(source, R.id.all_selected, "field 'allSelected' and method 'allSelected'");
    target.allSelected = finder.castView(view, R.id.all_selected, "field 'allSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allSelected();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.delete_all, "method 'deleteAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAll();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.refreshRecycer = null;
    target.allSelected = null;
    target.refresh = null;
  }
}
