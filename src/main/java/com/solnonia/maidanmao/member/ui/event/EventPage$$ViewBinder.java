/*
 * Wires the views of an EventPage layout into its fields and click handlers. bind looks up each
 * required view by id in source through the finder, casts it to the field's type and stores it on
 * the target. For the five filter bars it also attaches a debouncing click listener that calls the
 * matching method on the target. unbind clears the same nine fields, so it pairs with a prior
 * bind. The description strings passed with each lookup name the field and method in the finder's
 * failure messages.
 */
package com.solnonia.maidanmao.member.ui.event;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.widget.ViewClassifyItem;

public class EventPage$$ViewBinder<T extends EventPage> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup and keeps the untyped view, so a click listener can be set
    // on it after the typed cast is stored on the target.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every id bound
    // here must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.price_layer, "field 'priceLayer' and method 'showPriceSelect'");
    target.priceLayer = (ViewClassifyItem) finder.castView(view, R.id.price_layer, "field 'priceLayer'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // runs showPriceSelect once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is a final parameter so the anonymous listener can capture it; the clicked view
        // argument is not used.
        target.showPriceSelect();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sort_layer, "field 'sortLayer' and method 'showSortSelect'");
    target.sortLayer = (ViewClassifyItem) finder.castView(view, R.id.sort_layer, "field 'sortLayer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSortSelect();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.select_layer, "field 'selectLayer' and method 'showSelectSelect'");
    target.selectLayer = (ViewClassifyItem) finder.castView(view, R.id.select_layer, "field 'selectLayer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectSelect();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.classify_layer, "field 'classifyLayer' and method 'showClassifySelect'");
    target.classifyLayer = (ViewClassifyItem) finder.castView(view, R.id.classify_layer, "field 'classifyLayer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showClassifySelect();
      }
    });
    // The next four views are stored without a listener; classifySelect is the anchor all of
    // EventPage's filter pop-ups drop down from.
    view = (View) finder.findRequiredView(source, R.id.classify_select, "field 'classifySelect'");
    target.classifySelect = (LinearLayout) finder.castView(view, R.id.classify_select, "field 'classifySelect'");
    view = (View) finder.findRequiredView(source, R.id.product_list, "field 'productList'");
    target.productList = (PullableRecyclerView) finder.castView(view, R.id.product_list, "field 'productList'");
    view = (View) finder.findRequiredView(source, R.id.inner_loading, "field 'innerLoading'");
    target.innerLoading = (LoadingFrame) finder.castView(view, R.id.inner_loading, "field 'innerLoading'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layer, "field 'refreshLayer'");
    target.refreshLayer = (TJZPullRefresh) finder.castView(view, R.id.refresh_layer, "field 'refreshLayer'");
    // The field and the click method share the name friendCycle; Java keeps them apart, so
    // target.friendCycle is the view and target.friendCycle() the handler.
    view = (View) finder.findRequiredView(source, R.id.friend_cycle, "field 'friendCycle' and method 'friendCycle'");
    target.friendCycle = (ViewClassifyItem) finder.castView(view, R.id.friend_cycle, "field 'friendCycle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friendCycle();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.priceLayer = null;
    target.sortLayer = null;
    target.selectLayer = null;
    target.classifyLayer = null;
    target.classifySelect = null;
    target.productList = null;
    target.innerLoading = null;
    target.refreshLayer = null;
    target.friendCycle = null;
  }
}
