/*
 * Connects a ChangeLocalActivity to its layout. It looks up the search box, the current-location
 * row and the city label by id, stores them in the activity's fields, and sends a click on each to
 * searchClick, currentLocal or chooseCity. unbind sets the same three fields back to null, so the
 * handlers rely on bind having run first.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ChangeLocalActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.ChangeLocalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // each of these three ids must exist in it.
    view = finder.findRequiredView(source, R.id.search_key, "field 'mSearchKey' and method 'searchClick'");
    target.mSearchKey = finder.castView(view, R.id.search_key, "field 'mSearchKey'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.current_local, "field 'mCurrentLocal' and method 'currentLocal'");
    target.mCurrentLocal = finder.castView(view, R.id.current_local, "field 'mCurrentLocal'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currentLocal();
      }
    });
    view = finder.findRequiredView(source, R.id.choose_city, "field 'mChooseCity' and method 'chooseCity'");
    target.mChooseCity = finder.castView(view, R.id.choose_city, "field 'mChooseCity'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseCity();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSearchKey = null;
    target.mCurrentLocal = null;
    target.mChooseCity = null;
  }
}
