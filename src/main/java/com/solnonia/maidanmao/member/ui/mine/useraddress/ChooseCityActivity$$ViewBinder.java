/*
 * Connects a ChooseCityActivity to its inflated layout. bind looks up the three wheel views by id
 * and stores them in the target's fields, then attaches click handlers to the confirm and cancel
 * buttons that call the activity's chooseClick and cancelChoose. unbind clears only the three
 * wheel fields, and the click listeners stay on their views.
 */
package com.solnonia.maidanmao.member.ui.mine.useraddress;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.commmon.widget.wheel.views.WheelView;
import com.solnonia.maidanmao.R;

public class ChooseCityActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.useraddress.ChooseCityActivity>
  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field or method in the error findRequiredView raises when
    // the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.address_province, "field 'addressProvince'");
    target.addressProvince = finder.castView(view, R.id.address_province, "field 'addressProvince'");
    view = finder.findRequiredView(source, R.id.address_city, "field 'addressCity'");
    target.addressCity = finder.castView(view, R.id.address_city, "field 'addressCity'");
    view = finder.findRequiredView(source, R.id.address_area, "field 'addressArea'");
    target.addressArea = finder.castView(view, R.id.address_area, "field 'addressArea'");
    view = finder.findRequiredView(source, R.id.choose_sure, "method 'chooseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.chooseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_cancel, "method 'cancelChoose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancelChoose();
        }
      });
  }

  @Override public void unbind(T target) {
    target.addressProvince = null;
    target.addressCity = null;
    target.addressArea = null;
  }
}
