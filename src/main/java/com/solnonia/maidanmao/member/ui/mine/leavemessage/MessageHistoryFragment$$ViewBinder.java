/*
 * Binds the fragment's two annotated views from the inflated source: each id is looked up as a
 * required view, cast to its field's type and stored, and unbind clears both fields again.
 */
package com.solnonia.maidanmao.member.ui.mine.leavemessage;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class MessageHistoryFragment$$ViewBinder<T extends MessageHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'refreshRecycer'");
    target.refreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'refreshRecycer'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the old view tree.
    target.refreshRecycer = null;
    target.refresh = null;
  }
}
