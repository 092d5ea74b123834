/*
 * Binds the activity's six view fields to views looked up by id in the source. It also routes
 * clicks on the sort and category headers to the activity's popup methods. bind looks each view up
 * with findRequiredView, casts it to the field's type with castView and stores it on the target.
 * unbind clears the same six fields.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.widget.ViewClassifyItem;

public class ScoreProductListActivtiy$$ViewBinder<T extends ScoreProductListActivtiy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description text names both the field and the click method, because this one view
        // feeds both; the finder receives it alongside the id.
        view = (View) finder.findRequiredView(source, R.id.sort_layer, "field 'sortLayer' and method 'showSortSelect'");
        target.sortLayer = (ViewClassifyItem) finder.castView(view, R.id.sort_layer, "field 'sortLayer'");
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives while a previous
        // debounced click is still being dispatched, so a double tap opens the popup only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSortSelect();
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
        // The remaining four views are only stored; none of them gets a click listener here.
        view = (View) finder.findRequiredView(source, R.id.classify_select, "field 'classifySelect'");
        target.classifySelect = (LinearLayout) finder.castView(view, R.id.classify_select, "field 'classifySelect'");
        view = (View) finder.findRequiredView(source, R.id.product_list, "field 'productList'");
        target.productList = (PullableRecyclerView) finder.castView(view, R.id.product_list, "field 'productList'");
        view = (View) finder.findRequiredView(source, R.id.refresh_layer, "field 'refreshLayer'");
        target.refreshLayer = (TJZPullRefresh) finder.castView(view, R.id.refresh_layer, "field 'refreshLayer'");
        view = (View) finder.findRequiredView(source, R.id.inner_loading, "field 'innerLoading'");
        target.innerLoading = (LoadingFrame) finder.castView(view, R.id.inner_loading, "field 'innerLoading'");
    }

    /**
     * After unbind, every bound field is null, so the activity must not touch these views until
     * bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.sortLayer = null;
        target.classifyLayer = null;
        target.classifySelect = null;
        target.productList = null;
        target.refreshLayer = null;
        target.innerLoading = null;
    }
}
