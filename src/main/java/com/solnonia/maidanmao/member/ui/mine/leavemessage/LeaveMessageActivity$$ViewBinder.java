/*
 * Binds LeaveMessageActivity's form through ButterKnife: the content EditText and the type spinner
 * go into fields, and the submit button gets a debounced listener calling submitMessage. unbind
 * clears only those two fields, since the submit button is never stored.
 */
package com.solnonia.maidanmao.member.ui.mine.leavemessage;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class LeaveMessageActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.leavemessage.LeaveMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_content, "field 'messageContent'");
    target.messageContent = finder.castView(view, R.id.message_content, "field 'messageContent'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    // findRequiredView still fails at bind time if submit_message is absent from the layout, even
    // though no field keeps it.
    view = finder.findRequiredView(source, R.id.submit_message, "method 'submitMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitMessage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.messageContent = null;
    target.spinner = null;
  }
}
