/*
 * Binds the recycler and all_list views from the source into the fragment's fields and fails if
 * either is missing. A click on all_list is wired to the fragment's allList method through
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears both fields, while the
 * click listener stays on the view.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class SuggestBusinessFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.SuggestBusinessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.recycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.all_list, "field 'allList' and method 'allList'");
    target.allList = finder.castView(view, R.id.all_list, "field 'allList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.allList();
        }
      });
  }

  @Override public void unbind(T target) {
    target.recycler = null;
    target.allList = null;
  }
}
