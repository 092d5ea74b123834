/*
 * Connects the five view fields of a city list row holder to views looked up by id in the row, and
 * clears them again on unbind. Each lookup is optional, so a field stays null when the row holds
 * no view with that id, and the cast is skipped for a missing view.
 */
package com.solnonia.maidanmao.member.adapter.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class CityAdapter$Holder$$ViewBinder<T extends CityAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The null passed here means no caller description is needed, because a missing view is
    // allowed rather than reported as an error.
    view = finder.findOptionalView(source, R.id.letter, null);
    target.letter = finder.castView(view, R.id.letter, "field 'letter'");
    view = finder.findOptionalView(source, R.id.current_city, null);
    target.currentCity = finder.castView(view, R.id.current_city, "field 'currentCity'");
    view = finder.findOptionalView(source, R.id.city_name, null);
    target.cityName = finder.castView(view, R.id.city_name, "field 'cityName'");
    view = finder.findOptionalView(source, R.id.hot_city, null);
    target.hotCity = finder.castView(view, R.id.hot_city, "field 'hotCity'");
    view = finder.findOptionalView(source, R.id.all_city_first, null);
    target.allCityFirst = finder.castView(view, R.id.all_city_first, "field 'allCityFirst'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the row's views once the binding is
    // released.
    target.letter = null;
    target.currentCity = null;
    target.cityName = null;
    target.hotCity = null;
    target.allCityFirst = null;
  }
}
