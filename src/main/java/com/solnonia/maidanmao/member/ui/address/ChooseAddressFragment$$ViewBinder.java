/*
 * Binds the four view fields of ChooseAddressFragment from its layout and sends clicks on the
 * current-city row to currentCity; unbind clears those four fields.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class ChooseAddressFragment$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.address.ChooseAddressFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with its description if the id is missing from the fragment's
   * view. The current_city_layer row gets only a debounced click listener and no field, so unbind
   * leaves it untouched.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.city_content, "field 'mCityContent'");
    target.mCityContent = finder.castView(view, R.id.city_content, "field 'mCityContent'");
    view = finder.findRequiredView(source, R.id.letter_view, "field 'mLetterView'");
    target.mLetterView = finder.castView(view, R.id.letter_view, "field 'mLetterView'");
    view = finder.findRequiredView(source, R.id.current_city, "field 'mCurrentCity'");
    target.mCurrentCity = finder.castView(view, R.id.current_city, "field 'mCurrentCity'");
    view = finder.findRequiredView(source, R.id.current_city_layer, "method 'currentCity'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.currentCity();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mCityContent = null;
    target.mLetterView = null;
    target.mCurrentCity = null;
  }
}
