/*
 * Connects DiscountListActivity to its layout. bind looks up seven views by id in source and
 * stores each one in the matching target field. Three of those views also get click listeners that
 * call a target method. unbind clears the same seven fields, so it pairs with an earlier bind on
 * the same target.
 */
package com.solnonia.maidanmao.member.ui.discount;

import android.view.View;

import com.solnonia.maidanmao.R;

public class DiscountListActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.discount.DiscountListActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method. findRequiredView uses it in the error
    // raised when the id is missing from source, so each of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.friend_cycle, "field 'friendCycle' and method 'friendCycle'");
    target.friendCycle = finder.castView(view, R.id.friend_cycle, "field 'friendCycle'");
    // ButterKnife's DebouncingOnClickListener passes the click to doClick, which ignores the
    // clicked view and calls friendCycle on the target.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.friendCycle();
      }
    });
    view = finder.findRequiredView(source, R.id.sort_layer, "field 'sortLayer' and method 'showPopSort'");
    target.sortLayer = finder.castView(view, R.id.sort_layer, "field 'sortLayer'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showPopSort();
      }
    });
    view = finder.findRequiredView(source, R.id.classify_layer, "field 'classifyLayer' and method 'showClassifyPop'");
    target.classifyLayer = finder.castView(view, R.id.classify_layer, "field 'classifyLayer'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showClassifyPop();
      }
    });
    // The last four views are only stored in fields and get no click handling.
    view = finder.findRequiredView(source, R.id.classify_select, "field 'classifySelect'");
    target.classifySelect = finder.castView(view, R.id.classify_select, "field 'classifySelect'");
    view = finder.findRequiredView(source, R.id.discuss_list, "field 'discussList'");
    target.discussList = finder.castView(view, R.id.discuss_list, "field 'discussList'");
    view = finder.findRequiredView(source, R.id.inner_loading, "field 'innerLoading'");
    target.innerLoading = finder.castView(view, R.id.inner_loading, "field 'innerLoading'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  /**
   * Nulls the fields in the same order that bind assigned them. The listeners set in bind stay on
   * the views.
   */
  @Override public void unbind(T target) {
    target.friendCycle = null;
    target.sortLayer = null;
    target.classifyLayer = null;
    target.classifySelect = null;
    target.discussList = null;
    target.innerLoading = null;
    target.refresh = null;
  }
}
