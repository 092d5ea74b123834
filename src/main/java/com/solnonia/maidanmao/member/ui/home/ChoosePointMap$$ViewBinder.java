/*
 * Wires the map screen's two layout views into its fields on bind and clears both on unbind. Each
 * lookup fails if the layout lacks the id, and each cast takes the type of its field.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.solnonia.maidanmao.R;

public class ChoosePointMap$$ViewBinder<T extends ChoosePointMap> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.map_root, "field 'mapRoot'");
        target.mapRoot = finder.castView(view, R.id.map_root, "field 'mapRoot'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields lets the screen drop its view references once it is unbound.
        target.mapView = null;
        target.mapRoot = null;
    }
}
