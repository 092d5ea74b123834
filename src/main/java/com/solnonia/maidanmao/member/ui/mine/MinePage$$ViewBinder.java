/*
 * Connects the views declared in the Mine page layout to MinePage's fields and sends taps on some
 * of those views to MinePage's handler methods. bind looks up each view by id, casts it to the
 * field's declared type and assigns it. Where a view also has a handler, bind attaches a debounced
 * click listener that calls the matching MinePage method. unbind clears every field that bind
 * assigned, so the fragment stops holding views it no longer shows. The two methods work as a pair
 * around one view lifetime of the target.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

// Generated code from Butter Knife. Do not modify!
public class MinePage$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.MinePage> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order. If any required id is missing from source, findRequiredView
   * throws before the later fields are set, so the target is left partly bound. source is the root
   * the Finder searches, normally the fragment's inflated view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message when the id is absent. castView
    // then casts the view to the field's type, so a layout view whose class does not match the
    // field fails here with that same description.
    view = finder.findRequiredView(source, R.id.user_info_layer, "field 'userInfoLayer'");
    target.userInfoLayer = finder.castView(view, R.id.user_info_layer, "field 'userInfoLayer'");
    view = finder.findRequiredView(source, R.id.user_pay_info, "field 'userPayInfo'");
    target.userPayInfo = finder.castView(view, R.id.user_pay_info, "field 'userPayInfo'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.card_number, "field 'cardNumber'");
    target.cardNumber = finder.castView(view, R.id.card_number, "field 'cardNumber'");
    view = finder.findRequiredView(source, R.id.account_left, "field 'accountLeft'");
    target.accountLeft = finder.castView(view, R.id.account_left, "field 'accountLeft'");
    view = finder.findRequiredView(source, R.id.current_experience, "field 'currentExperience'");
    target.currentExperience = finder.castView(view, R.id.current_experience, "field 'currentExperience'");
    view = finder.findRequiredView(source, R.id.current_experience_title, "field 'currentExperienceTitle'");
    target.currentExperienceTitle = finder.castView(view, R.id.current_experience_title, "field 'currentExperienceTitle'");
    view = finder.findRequiredView(source, R.id.can_use_score, "field 'canUseScore'");
    target.canUseScore = finder.castView(view, R.id.can_use_score, "field 'canUseScore'");
    view = finder.findRequiredView(source, R.id.waste_experience, "field 'wasteExperience'");
    target.wasteExperience = finder.castView(view, R.id.waste_experience, "field 'wasteExperience'");
    // This description names both a field and a method because the same view is stored and also
    // made clickable.
    view = finder.findRequiredView(source, R.id.user_info_title, "field 'userInfoTitle' and method 'userInfo'");
    target.userInfoTitle = finder.castView(view, R.id.user_info_title, "field 'userInfoTitle'");
    // Butter Knife's debouncing listener ignores a second tap that arrives before the first has
    // been handled and the main thread has moved on. This stops a quick double tap from opening
    // the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The handler methods on MinePage are package-private, so this class must stay in the same
        // package as MinePage to call them.
        target.userInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_header, "field 'mineHeader'");
    target.mineHeader = finder.castView(view, R.id.mine_header, "field 'mineHeader'");
    // The method name myOder is written exactly as MinePage declares it. Renaming either side
    // alone breaks the build.
    view = finder.findRequiredView(source, R.id.my_order, "field 'myOrder' and method 'myOder'");
    target.myOrder = finder.castView(view, R.id.my_order, "field 'myOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOder();
      }
    });
    view = finder.findRequiredView(source, R.id.my_coupon, "field 'myCoupon' and method 'myCoupon'");
    target.myCoupon = finder.castView(view, R.id.my_coupon, "field 'myCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.my_discount, "field 'myDiscount' and method 'myDiscount'");
    target.myDiscount = finder.castView(view, R.id.my_discount, "field 'myDiscount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myDiscount();
      }
    });
    view = finder.findRequiredView(source, R.id.my_event, "field 'myEvent' and method 'myEvent'");
    target.myEvent = finder.castView(view, R.id.my_event, "field 'myEvent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.has_take_money, "field 'mHasTakeMoney'");
    target.mHasTakeMoney = finder.castView(view, R.id.has_take_money, "field 'mHasTakeMoney'");
    // kdhe is a field name used exactly as MinePage declares it.
    view = finder.findRequiredView(source, R.id.kdhe, "field 'kdhe'");
    target.kdhe = finder.castView(view, R.id.kdhe, "field 'kdhe'");
    view = finder.findRequiredView(source, R.id.mine_root, "field 'mineRoot'");
    target.mineRoot = finder.castView(view, R.id.mine_root, "field 'mineRoot'");
    view = finder.findRequiredView(source, R.id.edu_current_score, "field 'eduCurrentScore'");
    target.eduCurrentScore = finder.castView(view, R.id.edu_current_score, "field 'eduCurrentScore'");
    view = finder.findRequiredView(source, R.id.edu_current_score_layer, "field 'eduCurrentScoreLayer' and method 'toEduCurrentScore'");
    target.eduCurrentScoreLayer = finder.castView(view, R.id.edu_current_score_layer, "field 'eduCurrentScoreLayer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toEduCurrentScore();
      }
    });
    view = finder.findRequiredView(source, R.id.current_experience_layer, "field 'currentExperienceLayer' and method 'toExperienceScore'");
    target.currentExperienceLayer = finder.castView(view, R.id.current_experience_layer, "field 'currentExperienceLayer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toExperienceScore();
      }
    });
    view = finder.findRequiredView(source, R.id.can_use_score_layer, "field 'canUseScoreLayer' and method 'toUserScore'");
    target.canUseScoreLayer = finder.castView(view, R.id.can_use_score_layer, "field 'canUseScoreLayer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toUserScore();
      }
    });
    view = finder.findRequiredView(source, R.id.waste_experience_layer, "field 'wasteExperienceLayer' and method 'toWastScore'");
    target.wasteExperienceLayer = finder.castView(view, R.id.waste_experience_layer, "field 'wasteExperienceLayer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toWastScore();
      }
    });
    view = finder.findRequiredView(source, R.id.edu_layer, "field 'eduLayer'");
    target.eduLayer = finder.castView(view, R.id.edu_layer, "field 'eduLayer'");
    view = finder.findRequiredView(source, R.id.experience_line, "field 'experienceLine'");
    target.experienceLine = finder.castView(view, R.id.experience_line, "field 'experienceLine'");
    // The field name pullableScrollView does not follow the id person_center_scroll. Only the id
    // has to match the layout.
    view = finder.findRequiredView(source, R.id.person_center_scroll, "field 'pullableScrollView'");
    target.pullableScrollView = finder.castView(view, R.id.person_center_scroll, "field 'pullableScrollView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // my_djq has a click handler but no field. Its view is reachable only through the listener
    // attached below, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.my_djq, "method 'myCash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myCash();
      }
    });
  }

  /**
   * Sets each bound field back to null, in the same order bind filled them. The click listeners
   * stay attached to the views and still refer to the target, so a tap on a view that outlives
   * unbinding would still call into MinePage.
   */
  @Override public void unbind(T target) {
    target.userInfoLayer = null;
    target.userPayInfo = null;
    target.userAvatar = null;
    target.userName = null;
    target.cardNumber = null;
    target.accountLeft = null;
    target.currentExperience = null;
    target.currentExperienceTitle = null;
    target.canUseScore = null;
    target.wasteExperience = null;
    target.userInfoTitle = null;
    target.mineHeader = null;
    target.myOrder = null;
    target.myCoupon = null;
    target.myDiscount = null;
    target.myEvent = null;
    target.mHasTakeMoney = null;
    target.kdhe = null;
    target.mineRoot = null;
    target.eduCurrentScore = null;
    target.eduCurrentScoreLayer = null;
    target.currentExperienceLayer = null;
    target.canUseScoreLayer = null;
    target.wasteExperienceLayer = null;
    target.eduLayer = null;
    target.experienceLine = null;
    target.pullableScrollView = null;
    target.refresh = null;
  }
}
