/*
 * Wires TakeMoneyChooseActivity's view fields and click handlers to the views of an inflated
 * layout by resource id. bind looks up each required view through the Finder and casts it into the
 * matching target field. It also attaches debouncing click listeners that call submit, alipyTake
 * and unionTake on the target. unbind nulls the same nine fields. bind must run after the layout
 * is in place, since every lookup is required.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class TakeMoneyChooseActivity$$ViewBinder<T extends TakeMoneyChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so a view found once can both be cast into a field and
    // be given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.money_left, "field 'moneyLeft'");
    target.moneyLeft = finder.castView(view, R.id.money_left, "field 'moneyLeft'");
    view = finder.findRequiredView(source, R.id.level_id, "field 'levelId'");
    target.levelId = finder.castView(view, R.id.level_id, "field 'levelId'");
    view = finder.findRequiredView(source, R.id.group, "field 'group'");
    target.group = finder.castView(view, R.id.group, "field 'group'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
    view = finder.findRequiredView(source, R.id.alipy_take, "field 'alipyTake'");
    target.alipyTake = finder.castView(view, R.id.alipy_take, "field 'alipyTake'");
    view = finder.findRequiredView(source, R.id.union_take, "field 'unionTake'");
    target.unionTake = finder.castView(view, R.id.union_take, "field 'unionTake'");
    view = finder.findRequiredView(source, R.id.take_money_number, "field 'takeMoneyNumber'");
    target.takeMoneyNumber = finder.castView(view, R.id.take_money_number, "field 'takeMoneyNumber'");
    // The description names both a field and a method because the submit_require view fills
    // submitRequire and also gets the click listener that calls submit.
    view = finder.findRequiredView(source, R.id.submit_require, "field 'submitRequire' and method 'submit'");
    target.submitRequire = finder.castView(view, R.id.submit_require, "field 'submitRequire'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    // The two layer views get listeners but no field, so their taps reach the alipyTake and
    // unionTake methods while the check boxes with the same names stay plain fields.
    view = finder.findRequiredView(source, R.id.alipy_take_layer, "method 'alipyTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.alipyTake();
      }
    });
    view = finder.findRequiredView(source, R.id.union_take_layer, "method 'unionTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.unionTake();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.moneyLeft = null;
    target.levelId = null;
    target.group = null;
    target.discount = null;
    target.alipyTake = null;
    target.unionTake = null;
    target.takeMoneyNumber = null;
    target.submitRequire = null;
    target.tips = null;
  }
}
