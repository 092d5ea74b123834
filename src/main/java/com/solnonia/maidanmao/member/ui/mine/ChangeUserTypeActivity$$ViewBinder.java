/*
 * Binds a ChangeUserTypeActivity's quota spinner, submit button, quota text, protocol text and two
 * layout rows to its fields by id; each lookup fails if the view is missing from source. The
 * submit button also gets ButterKnife's debouncing click listener, which calls submit. unbind sets
 * all six fields back to null.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ChangeUserTypeActivity$$ViewBinder<T extends ChangeUserTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quota_number, "field 'quotaNumber'");
    target.quotaNumber = finder.castView(view, R.id.quota_number, "field 'quotaNumber'");
    // One lookup serves both the submit field and its click handler; the listener is attached to
    // that same view.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.edu, "field 'edu'");
    target.edu = finder.castView(view, R.id.edu, "field 'edu'");
    view = finder.findRequiredView(source, R.id.protocol, "field 'protocol'");
    target.protocol = finder.castView(view, R.id.protocol, "field 'protocol'");
    view = finder.findRequiredView(source, R.id.ed_title, "field 'edTitle'");
    target.edTitle = finder.castView(view, R.id.ed_title, "field 'edTitle'");
    view = finder.findRequiredView(source, R.id.choose_ed, "field 'chooseED'");
    target.chooseED = finder.castView(view, R.id.choose_ed, "field 'chooseED'");
  }

  /**
   * Only the field references are cleared; the click listener stays on the submit view.
   */
  @Override public void unbind(T target) {
    target.quotaNumber = null;
    target.submit = null;
    target.edu = null;
    target.protocol = null;
    target.edTitle = null;
    target.chooseED = null;
  }
}
