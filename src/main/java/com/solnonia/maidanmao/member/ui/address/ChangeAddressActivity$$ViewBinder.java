/*
 * Attaches the views of ChangeAddressActivity's layout to its fields and sends their clicks to its
 * handler methods; unbind later drops those field references. bind looks up each id in source and
 * stores the cast view on target wherever a field exists. It also gives each clickable view a
 * debouncing listener that calls the matching method. unbind clears the eight fields that bind
 * assigned.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class ChangeAddressActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.address.ChangeAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent from source, so the
   * layout must contain every id listed here. castView converts the view to the field's declared
   * type and reports a mismatch with that same description.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_fragment, "field 'mChooseFragment'");
    target.mChooseFragment = finder.castView(view, R.id.choose_fragment, "field 'mChooseFragment'");
    view = finder.findRequiredView(source, R.id.search_back, "field 'mSearchBack' and method 'searchBack'");
    target.mSearchBack = finder.castView(view, R.id.search_back, "field 'mSearchBack'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one is
    // accepted, so a double tap calls searchBack once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.searchBack();
        }
      });
    view = finder.findRequiredView(source, R.id.search_layer, "field 'mSearchLayer'");
    target.mSearchLayer = finder.castView(view, R.id.search_layer, "field 'mSearchLayer'");
    view = finder.findRequiredView(source, R.id.to_search_address, "field 'mToSearchAddress' and method 'searchAddress'");
    target.mToSearchAddress = finder.castView(view, R.id.to_search_address, "field 'mToSearchAddress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.searchAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.search_content, "field 'mSearchContent'");
    target.mSearchContent = finder.castView(view, R.id.search_content, "field 'mSearchContent'");
    view = finder.findRequiredView(source, R.id.do_search, "field 'mDoSearch' and method 'doSearch'");
    target.mDoSearch = finder.castView(view, R.id.do_search, "field 'mDoSearch'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.doSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_city, "field 'mChooseCity' and method 'chooseCity'");
    target.mChooseCity = finder.castView(view, R.id.choose_city, "field 'mChooseCity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chooseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.suggest_list, "field 'mSuggestList'");
    target.mSuggestList = finder.castView(view, R.id.suggest_list, "field 'mSuggestList'");
    // The exit and new_address views only get click handlers and are not kept in any field of the
    // activity.
    view = finder.findRequiredView(source, R.id.exit, "method 'exit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.exit();
        }
      });
    view = finder.findRequiredView(source, R.id.new_address, "method 'newAddress'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.newAddress();
        }
      });
  }

  /**
   * Only field references are cleared here; click listeners set in bind stay on their views and
   * keep referring to target.
   */
  @Override public void unbind(T target) {
    target.mChooseFragment = null;
    target.mSearchBack = null;
    target.mSearchLayer = null;
    target.mToSearchAddress = null;
    target.mSearchContent = null;
    target.mDoSearch = null;
    target.mChooseCity = null;
    target.mSuggestList = null;
  }
}
