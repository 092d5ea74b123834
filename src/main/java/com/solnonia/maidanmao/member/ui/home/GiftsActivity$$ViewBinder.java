/*
 * Binds eight required views of GiftsActivity's layout into its fields by id: the all, all-city
 * and default label/row pairs, the classify row and the promotion RecyclerView. All eight are
 * cleared again on unbind.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class GiftsActivity$$ViewBinder<T extends GiftsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by its resource id and then cast to the field's declared type. The
    // quoted description names the field in ButterKnife's error if the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.all_label, "field 'allLabel'");
    target.allLabel = (TextView) finder.castView(view, R.id.all_label, "field 'allLabel'");
    view = finder.findRequiredView(source, R.id.all_layer, "field 'allLayer'");
    target.allLayer = (LinearLayout) finder.castView(view, R.id.all_layer, "field 'allLayer'");
    view = finder.findRequiredView(source, R.id.all_city_label, "field 'allCityLabel'");
    target.allCityLabel = (TextView) finder.castView(view, R.id.all_city_label, "field 'allCityLabel'");
    view = finder.findRequiredView(source, R.id.all_city_layer, "field 'allCityLayer'");
    target.allCityLayer = (LinearLayout) finder.castView(view, R.id.all_city_layer, "field 'allCityLayer'");
    view = finder.findRequiredView(source, R.id.default_label, "field 'defaultLabel'");
    target.defaultLabel = (TextView) finder.castView(view, R.id.default_label, "field 'defaultLabel'");
    view = finder.findRequiredView(source, R.id.default_layer, "field 'defaultLayer'");
    target.defaultLayer = (LinearLayout) finder.castView(view, R.id.default_layer, "field 'defaultLayer'");
    // The classify row is bound as a LinearLayout, so the layout must declare a compatible view
    // under that id.
    view = finder.findRequiredView(source, R.id.classify_select, "field 'classifySelect'");
    target.classifySelect = (LinearLayout) finder.castView(view, R.id.classify_select, "field 'classifySelect'");
    // The list is bound as a RecyclerView, and GiftsActivity attaches its layout manager and
    // adapter to it.
    view = finder.findRequiredView(source, R.id.promotion_list, "field 'promotionList'");
    target.promotionList = (RecyclerView) finder.castView(view, R.id.promotion_list, "field 'promotionList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the activity release its views after unbind.
    target.allLabel = null;
    target.allLayer = null;
    target.allCityLabel = null;
    target.allCityLayer = null;
    target.defaultLabel = null;
    target.defaultLayer = null;
    target.classifySelect = null;
    target.promotionList = null;
  }
}
