/*
 * Finds the store detail views in the source, assigns them to the fragment's six fields, and wires
 * the call and location rows to the fragment's callPhone and local methods. unbind nulls every
 * field but leaves the click listeners on the views.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class MeituanStoreDetailFragment$$ViewBinder<T extends MeituanStoreDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    // The description names both the field and the method because this view serves both roles.
    view = finder.findRequiredView(source, R.id.call_phone_layer, "field 'mCallPhoneLayer' and method 'callPhone'");
    target.mCallPhoneLayer = finder.castView(view, R.id.call_phone_layer, "field 'mCallPhoneLayer'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // invokes callPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.callPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.local, "field 'mLocal'");
    target.mLocal = finder.castView(view, R.id.local, "field 'mLocal'");
    view = finder.findRequiredView(source, R.id.local_layer, "field 'mLocalLayer' and method 'local'");
    target.mLocalLayer = finder.castView(view, R.id.local_layer, "field 'mLocalLayer'");
    // Same debounced wiring, routing taps on the location row to local.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.local();
      }
    });
    // mLabels is the container the fragment later fills with note rows.
    view = finder.findRequiredView(source, R.id.labels, "field 'mLabels'");
    target.mLabels = finder.castView(view, R.id.labels, "field 'mLabels'");
    view = finder.findRequiredView(source, R.id.fanli, "field 'mFanli'");
    target.mFanli = finder.castView(view, R.id.fanli, "field 'mFanli'");
  }

  @Override
  public void unbind(T target) {
    target.mPhoneNumber = null;
    target.mCallPhoneLayer = null;
    target.mLocal = null;
    target.mLocalLayer = null;
    target.mLabels = null;
    target.mFanli = null;
  }
}
