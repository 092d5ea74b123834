/*
 * Binds the view with id map from the given source into the activity's mapView field and fails if
 * that view is absent. unbind sets the field back to null so the activity no longer holds the
 * view.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.solnonia.maidanmao.R;

public class StoreLocationActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.StoreLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
  }

  @Override public void unbind(T target) {
    target.mapView = null;
  }
}
