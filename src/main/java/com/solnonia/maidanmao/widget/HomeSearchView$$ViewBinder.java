/*
 * Connects the views inflated for HomeSearchView to its fields and click handlers. bind looks up
 * four required views by id and assigns them. It also attaches debounced click listeners that
 * forward taps on the type selector to selectType and taps on the search icon to search. unbind
 * clears the same four fields.
 */
package com.solnonia.maidanmao.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class HomeSearchView$$ViewBinder<T extends HomeSearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id here
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.select_search_type, "field 'selectSearchType' and method 'selectType'");
    target.selectSearchType = finder.castView(view, R.id.select_search_type, "field 'selectSearchType'");
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so the popup
    // is not toggled several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectType();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon' and method 'search'");
    target.searchIcon = finder.castView(view, R.id.search_icon, "field 'searchIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.search_type, "field 'searchType'");
    target.searchType = finder.castView(view, R.id.search_type, "field 'searchType'");
  }

  /**
   * The listeners set in bind stay on the views; only the field references are nulled here.
   */
  @Override public void unbind(T target) {
    target.selectSearchType = null;
    target.editSearch = null;
    target.searchIcon = null;
    target.searchType = null;
  }
}
