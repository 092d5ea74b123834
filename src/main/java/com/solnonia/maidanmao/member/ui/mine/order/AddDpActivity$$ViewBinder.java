/*
 * Wires AddDpActivity's annotated views to the inflated layout: bind looks up each required id,
 * casts it to its field's type and assigns it, and unbind nulls every field. The submit view is
 * both stored and given a click listener, so bind must run before any tap can reach
 * target.submit().
 */
package com.solnonia.maidanmao.member.ui.mine.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class AddDpActivity$$ViewBinder<T extends AddDpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discuss_content, "field 'discussContent'");
    target.discussContent = finder.castView(view, R.id.discuss_content, "field 'discussContent'");
    view = finder.findRequiredView(source, R.id.images, "field 'images'");
    target.images = finder.castView(view, R.id.images, "field 'images'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.delivery_score, "field 'mDeliveryScore'");
    target.mDeliveryScore = finder.castView(view, R.id.delivery_score, "field 'mDeliveryScore'");
    view = finder.findRequiredView(source, R.id.delivery_speed_score, "field 'mDeliverySpeedScore'");
    target.mDeliverySpeedScore = finder.castView(view, R.id.delivery_speed_score, "field 'mDeliverySpeedScore'");
    // The description names both the field and the method, so a missing view's error mentions both
    // uses.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap calls submit
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.courier_layer, "field 'mCourierLayer'");
    target.mCourierLayer = finder.castView(view, R.id.courier_layer, "field 'mCourierLayer'");
    view = finder.findRequiredView(source, R.id.courier_speed_layer, "field 'mCourierSpeedLayer'");
    target.mCourierSpeedLayer = finder.castView(view, R.id.courier_speed_layer, "field 'mCourierSpeedLayer'");
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listener set on the submit view stays on that view.
    target.discussContent = null;
    target.images = null;
    target.score = null;
    target.mDeliveryScore = null;
    target.mDeliverySpeedScore = null;
    target.submit = null;
    target.mCourierLayer = null;
    target.mCourierSpeedLayer = null;
  }
}
