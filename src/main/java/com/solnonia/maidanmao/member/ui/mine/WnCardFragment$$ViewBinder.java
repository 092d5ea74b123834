/*
 * Connects WnCardFragment's three view fields to the layout and sends clicks on the
 * support_business view to supportBusiness. No field stores that view. unbind clears the three
 * fields.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class WnCardFragment$$ViewBinder<T extends WnCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.code_layer, "field 'mCodeLayer'");
    target.mCodeLayer = finder.castView(view, R.id.code_layer, "field 'mCodeLayer'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    // The description names only the method because this view is looked up for its click listener
    // alone.
    view = finder.findRequiredView(source, R.id.support_business, "method 'supportBusiness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.supportBusiness();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCode = null;
    target.mCodeLayer = null;
    target.mMessage = null;
  }
}
