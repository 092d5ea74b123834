/*
 * Binds AllCostFragment's listView field to the required refresh_list view, cast to ListView, and
 * sets the field back to null on unbind.
 */
package com.solnonia.maidanmao.member.ui.mine.personcenter;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class AllCostFragment$$ViewBinder<T extends AllCostFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.refresh_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
