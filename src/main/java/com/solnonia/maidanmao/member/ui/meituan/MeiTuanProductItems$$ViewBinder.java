/*
 * Looks up the recycler and product title views in the source and assigns them to the fragment's
 * mRecycler and mProductTitle fields. unbind clears both fields so the fragment stops holding the
 * views.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class MeiTuanProductItems$$ViewBinder<T extends MeiTuanProductItems> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field name, if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.product_title, "field 'mProductTitle'");
    target.mProductTitle = finder.castView(view, R.id.product_title, "field 'mProductTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mRecycler = null;
    target.mProductTitle = null;
  }
}
