/*
 * Connects the home page's views to its fields and click handlers, then disconnects them. bind
 * looks up each view by resource id in the given source, casts it to the type of the matching
 * HomePage field and stores it there. Six of the views (suggestBusiness, nearBusiness,
 * suggestProduct, chooseCity, keySearch, homeMore) also get a debouncing click listener that calls
 * a method on the target. unbind nulls every field that bind filled. bind must run before the page
 * reads any of these fields, and after unbind the page holds no reference to its old views.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

/**
 * The bound type is capped at HomePage so this same-package class can write HomePage's
 * package-private view fields directly.
 */
public class HomePage$$ViewBinder<T extends HomePage> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each click listener captures target rather than
        // view, so reassigning view later does not change what an earlier listener calls.
        View view;
        view = finder.findRequiredView(source, R.id.function_pager, "field 'functionPager'");
        target.functionPager = finder.castView(view, R.id.function_pager, "field 'functionPager'");
        view = finder.findRequiredView(source, R.id.suggest_business, "field 'suggestBusiness' and method 'suggestBusiness'");
        target.suggestBusiness = finder.castView(view, R.id.suggest_business, "field 'suggestBusiness'");
        // A DebouncingOnClickListener drops clicks that arrive before its reset runs, so a fast
        // double tap on this tab calls suggestBusiness only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.suggestBusiness();
            }
        });
        view = finder.findRequiredView(source, R.id.near_business, "field 'nearBusiness' and method 'nearBusiness'");
        target.nearBusiness = finder.castView(view, R.id.near_business, "field 'nearBusiness'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nearBusiness();
            }
        });
        // The field name differs from the id here; the description string carries the field name,
        // not the id.
        view = finder.findRequiredView(source, R.id.alarm_content, "field 'mAutoScrollView'");
        target.mAutoScrollView = finder.castView(view, R.id.alarm_content, "field 'mAutoScrollView'");
        view = finder.findRequiredView(source, R.id.alarm_layer, "field 'alarmLayer'");
        target.alarmLayer = finder.castView(view, R.id.alarm_layer, "field 'alarmLayer'");
        view = finder.findRequiredView(source, R.id.suggest_product, "field 'suggestProduct' and method 'suggestProduct'");
        target.suggestProduct = finder.castView(view, R.id.suggest_product, "field 'suggestProduct'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.suggestProduct();
            }
        });
        view = finder.findRequiredView(source, R.id.home_fragment, "field 'homeFragment'");
        target.homeFragment = finder.castView(view, R.id.home_fragment, "field 'homeFragment'");
        view = finder.findRequiredView(source, R.id.pull_scroll, "field 'pullScroll'");
        target.pullScroll = finder.castView(view, R.id.pull_scroll, "field 'pullScroll'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.home_slider, "field 'homeSlider'");
        target.homeSlider = finder.castView(view, R.id.home_slider, "field 'homeSlider'");
        view = finder.findRequiredView(source, R.id.dot_layout, "field 'mDotLayout'");
        target.mDotLayout = finder.castView(view, R.id.dot_layout, "field 'mDotLayout'");
        view = finder.findRequiredView(source, R.id.choose_city, "field 'chooseCity' and method 'chooseCity'");
        target.chooseCity = finder.castView(view, R.id.choose_city, "field 'chooseCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCity();
            }
        });
        // This id's click handler is search(), not a method named after the keySearch field.
        view = finder.findRequiredView(source, R.id.key_search, "field 'keySearch' and method 'search'");
        target.keySearch = finder.castView(view, R.id.key_search, "field 'keySearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        view = finder.findRequiredView(source, R.id.home_more, "field 'homeMore' and method 'showMore'");
        target.homeMore = finder.castView(view, R.id.home_more, "field 'homeMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMore();
            }
        });
        view = finder.findRequiredView(source, R.id.pop_arrow, "field 'popArrow'");
        target.popArrow = finder.castView(view, R.id.pop_arrow, "field 'popArrow'");
        view = finder.findRequiredView(source, R.id.actionbar_view, "field 'actionbarView'");
        target.actionbarView = finder.castView(view, R.id.actionbar_view, "field 'actionbarView'");
        view = finder.findRequiredView(source, R.id.title_layer, "field 'titleLayer'");
        target.titleLayer = finder.castView(view, R.id.title_layer, "field 'titleLayer'");
        view = finder.findRequiredView(source, R.id.pager_indicator, "field 'mViewPageIndicator'");
        target.mViewPageIndicator = finder.castView(view, R.id.pager_indicator, "field 'mViewPageIndicator'");
    }

    /**
     * Nulls the same eighteen fields, in the same order, that bind set. The listeners attached in
     * bind stay on the view objects themselves.
     */
    @Override
    public void unbind(T target) {
        target.functionPager = null;
        target.suggestBusiness = null;
        target.nearBusiness = null;
        target.mAutoScrollView = null;
        target.alarmLayer = null;
        target.suggestProduct = null;
        target.homeFragment = null;
        target.pullScroll = null;
        target.refresh = null;
        target.homeSlider = null;
        target.mDotLayout = null;
        target.chooseCity = null;
        target.keySearch = null;
        target.homeMore = null;
        target.popArrow = null;
        target.actionbarView = null;
        target.titleLayer = null;
        target.mViewPageIndicator = null;

    }
}
