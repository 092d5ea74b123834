/*
 * Connects DiscountDetailActivity's fields to views in the inflated layout through ButterKnife.
 * bind looks up each view by resource id, casts it to the field's type and stores it on the
 * target. It also sets click listeners on the picture detail, collect and take views that call the
 * activity's methods of the same names. unbind sets the same sixteen fields back to null, so the
 * activity must not touch them before bind or after unbind.
 */
package com.solnonia.maidanmao.member.ui.discount;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

/**
 * T is bounded by DiscountDetailActivity, and this class lives in the same package, so bind can
 * write its package-private fields and call its click methods directly.
 */
public class DiscountDetailActivity$$ViewBinder<T extends DiscountDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup; each lookup's description string names the field,
    // and the method when one is bound, that needs the view.
    View view;
    view = finder.findRequiredView(source, R.id.store_preview, "field 'storePreview'");
    target.storePreview = finder.castView(view, R.id.store_preview, "field 'storePreview'");
    view = finder.findRequiredView(source, R.id.discount_title, "field 'discountTitle'");
    target.discountTitle = finder.castView(view, R.id.discount_title, "field 'discountTitle'");
    view = finder.findRequiredView(source, R.id.discount_left, "field 'discountLeft'");
    target.discountLeft = finder.castView(view, R.id.discount_left, "field 'discountLeft'");
    view = finder.findRequiredView(source, R.id.discount_endtime, "field 'discountEndtime'");
    target.discountEndtime = finder.castView(view, R.id.discount_endtime, "field 'discountEndtime'");
    view = finder.findRequiredView(source, R.id.discount_info, "field 'discountInfo'");
    target.discountInfo = finder.castView(view, R.id.discount_info, "field 'discountInfo'");
    view = finder.findRequiredView(source, R.id.discount_limit, "field 'discountLimit'");
    target.discountLimit = finder.castView(view, R.id.discount_limit, "field 'discountLimit'");
    view = finder.findRequiredView(source, R.id.discount_alarm, "field 'discountAlarm'");
    target.discountAlarm = finder.castView(view, R.id.discount_alarm, "field 'discountAlarm'");
    view = finder.findRequiredView(source, R.id.avg_point2, "field 'avgPoint2'");
    target.avgPoint2 = finder.castView(view, R.id.avg_point2, "field 'avgPoint2'");
    view = finder.findRequiredView(source, R.id.discuss_score, "field 'discussScore'");
    target.discussScore = finder.castView(view, R.id.discuss_score, "field 'discussScore'");
    view = finder.findRequiredView(source, R.id.dps, "field 'dps'");
    target.dps = finder.castView(view, R.id.dps, "field 'dps'");
    view = finder.findRequiredView(source, R.id.all_list, "field 'allList'");
    target.allList = finder.castView(view, R.id.all_list, "field 'allList'");
    view = finder.findRequiredView(source, R.id.dps_layer, "field 'dpsLayer'");
    target.dpsLayer = finder.castView(view, R.id.dps_layer, "field 'dpsLayer'");
    view = finder.findRequiredView(source, R.id.other_layer, "field 'otherLayer'");
    target.otherLayer = finder.castView(view, R.id.other_layer, "field 'otherLayer'");
    // picture_detail is both stored in a field and given a click handler, which is why its
    // description mentions the field and the method.
    view = finder.findRequiredView(source, R.id.picture_detail, "field 'pictureDetail' and method 'pictureDetail'");
    target.pictureDetail = finder.castView(view, R.id.picture_detail, "field 'pictureDetail'");
    // DebouncingOnClickListener forwards to doClick but drops clicks that follow one another too
    // closely, so a double tap does not open two screens or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pictureDetail();
      }
    });
    // The collect view follows the same pattern: the field is stored and its click is routed to
    // collect().
    view = finder.findRequiredView(source, R.id.collect, "field 'collect' and method 'collect'");
    target.collect = finder.castView(view, R.id.collect, "field 'collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    // take_it is routed to takeIt(); whether it can be clicked is later switched by the activity's
    // countdown logic.
    view = finder.findRequiredView(source, R.id.take_it, "field 'takeIt' and method 'takeIt'");
    target.takeIt = finder.castView(view, R.id.take_it, "field 'takeIt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeIt();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.storePreview = null;
    target.discountTitle = null;
    target.discountLeft = null;
    target.discountEndtime = null;
    target.discountInfo = null;
    target.discountLimit = null;
    target.discountAlarm = null;
    target.avgPoint2 = null;
    target.discussScore = null;
    target.dps = null;
    target.allList = null;
    target.dpsLayer = null;
    target.otherLayer = null;
    target.pictureDetail = null;
    target.collect = null;
    target.takeIt = null;
  }
}
