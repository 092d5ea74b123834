/*
 * Binds the complaint text box and the submit button of a ComplaintActivity by id into
 * mComplaintsContent and mSubmit. Clicks on the button go to submit through a listener that drops
 * rapid repeat clicks. A missing id fails the bind with the quoted description, and unbind sets
 * both fields back to null.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ComplaintActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.ComplaintActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.complaints_content, "field 'mComplaintsContent'");
    target.mComplaintsContent = finder.castView(view, R.id.complaints_content, "field 'mComplaintsContent'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mComplaintsContent = null;
    target.mSubmit = null;
  }
}
