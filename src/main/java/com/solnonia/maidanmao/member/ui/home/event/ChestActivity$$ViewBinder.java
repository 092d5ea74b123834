/*
 * ButterKnife binder that looks up six views of the chest screen by id, stores them in the
 * activity's package-visible fields, and clears them again on unbind.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class ChestActivity$$ViewBinder<T extends ChestActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.left_chest, "field 'leftChest'");
        t.leftChest = (ImageView) finder.castView(view, R.id.left_chest, "field 'leftChest'");
        view = (View) finder.findRequiredView(source, R.id.right_chest, "field 'rightChest'");
        t.rightChest = (ImageView) finder.castView(view, R.id.right_chest, "field 'rightChest'");
        view = (View) finder.findRequiredView(source, R.id.bottom_chest, "field 'bottomChest'");
        t.bottomChest = (ImageView) finder.castView(view, R.id.bottom_chest, "field 'bottomChest'");
        view = (View) finder.findRequiredView(source, R.id.root_layer, "field 'rootLayer'");
        t.rootLayer = (RelativeLayout) finder.castView(view, R.id.root_layer, "field 'rootLayer'");
        view = (View) finder.findRequiredView(source, R.id.badge, "field 'badge'");
        t.badge = (TextView) finder.castView(view, R.id.badge, "field 'badge'");
        view = (View) finder.findRequiredView(source, R.id.chest_list, "field 'chestList'");
        t.chestList = (ImageView) finder.castView(view, R.id.chest_list, "field 'chestList'");
    }

    @Override
    public void unbind(T t) {
        t.leftChest = null;
        t.rightChest = null;
        t.bottomChest = null;
        t.rootLayer = null;
        t.badge = null;
        t.chestList = null;
    }
}
