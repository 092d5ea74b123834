/*
 * Connects MessageDetailsActivity's five view fields to views in a layout. bind finds each id in
 * source, casts it to the field's type and assigns it; unbind sets all five fields back to null,
 * after which the target should not touch them.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class MessageDetailsActivity$$ViewBinder<T extends MessageDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when an id is absent, so the time,
    // title, content, more and content_rooter ids must all be in the layout.
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.content_rooter, "field 'mContentRooter'");
    target.mContentRooter = finder.castView(view, R.id.content_rooter, "field 'mContentRooter'");
  }

  @Override public void unbind(T target) {
    target.mTime = null;
    target.mTitle = null;
    target.mContent = null;
    target.mMore = null;
    target.mContentRooter = null;
  }
}
