/*
 * Binds the six view fields of YunGouCenterActivity to views from its layout, and clears them
 * again. bind looks up each id with findRequiredView, passing the field name as the description
 * for its error message, then castView converts the found View to the field's declared type.
 * unbind sets the same six fields back to null so the activity no longer holds the views.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class YunGouCenterActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.YunGouCenterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout lacking any of these ids fails here instead of leaving
     * a field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
        target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.badge, "field 'mBadge'");
        target.mBadge = finder.castView(view, R.id.badge, "field 'mBadge'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.loading_frame, "field 'mLoadingFrame'");
        target.mLoadingFrame = finder.castView(view, R.id.loading_frame, "field 'mLoadingFrame'");
    }

    /**
     * Nulls exactly the fields that bind assigned, so a field added to bind needs a matching line
     * here.
     */
    @Override public void unbind(T target) {
        target.mUserAvatar = null;
        target.mUserName = null;
        target.mBadge = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mLoadingFrame = null;
    }
}
