/*
 * Connects the views in EventIndexFragemtn's layout to its annotated fields and later releases
 * them. bind looks up each of the seven ids in source through the Finder and requires each one to
 * be present. It casts the view to the field's declared type and assigns it, and the quoted field
 * name is used only in the Finder's error messages. unbind sets the same seven fields back to
 * null, so the fields are usable only between a bind call and the matching unbind.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class EventIndexFragemtn$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.EventIndexFragemtn> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.badge, "field 'mBadge'");
    target.mBadge = finder.castView(view, R.id.badge, "field 'mBadge'");
    view = finder.findRequiredView(source, R.id.wn_number, "field 'mWnNumber'");
    target.mWnNumber = finder.castView(view, R.id.wn_number, "field 'mWnNumber'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfo'");
    target.mUserInfo = finder.castView(view, R.id.user_info, "field 'mUserInfo'");
    view = finder.findRequiredView(source, R.id.involve_list, "field 'mInvolveList'");
    target.mInvolveList = finder.castView(view, R.id.involve_list, "field 'mInvolveList'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
  }

  @Override public void unbind(T target) {
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mBadge = null;
    target.mWnNumber = null;
    target.mUserInfo = null;
    target.mInvolveList = null;
    target.mRefresh = null;
  }
}
