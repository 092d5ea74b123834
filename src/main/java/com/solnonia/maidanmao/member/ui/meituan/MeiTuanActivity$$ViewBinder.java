/*
 * Binds MeiTuanActivity's fourteen view fields by id from the given source, attaches click
 * handlers to the search and back views that call the target's search() and back(), and nulls the
 * fields on unbind.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class MeiTuanActivity$$ViewBinder<T extends MeiTuanActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView fails with an error that includes the quoted description when the id is
   * absent, so every listed id must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.split, "field 'mSplit'");
    // mSplit is a plain View, so the found view is assigned without a cast.
    target.mSplit = view;
    view = finder.findRequiredView(source, R.id.store_icon, "field 'mStoreIcon'");
    // castView converts the found view to the field's declared type and reports the description if
    // the type does not match.
    target.mStoreIcon = finder.castView(view, R.id.store_icon, "field 'mStoreIcon'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'mStoreName'");
    target.mStoreName = finder.castView(view, R.id.store_name, "field 'mStoreName'");
    view = finder.findRequiredView(source, R.id.reback_score, "field 'mRebackScore'");
    target.mRebackScore = finder.castView(view, R.id.reback_score, "field 'mRebackScore'");
    view = finder.findRequiredView(source, R.id.notice, "field 'mNotice'");
    target.mNotice = finder.castView(view, R.id.notice, "field 'mNotice'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tab_layer, "field 'mTabLayer'");
    target.mTabLayer = finder.castView(view, R.id.tab_layer, "field 'mTabLayer'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mei_tuan, "field 'mMeiTuan'");
    target.mMeiTuan = finder.castView(view, R.id.mei_tuan, "field 'mMeiTuan'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.tool_bar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.add_car_layer, "field 'mAddCarLayer'");
    target.mAddCarLayer = finder.castView(view, R.id.add_car_layer, "field 'mAddCarLayer'");
    view = finder.findRequiredView(source, R.id.classify_contant_layer, "field 'mClassifyLayer'");
    target.mClassifyLayer = finder.castView(view, R.id.classify_contant_layer, "field 'mClassifyLayer'");
    view = finder.findRequiredView(source, R.id.car_image, "field 'mCarImage'");
    target.mCarImage = finder.castView(view, R.id.car_image, "field 'mCarImage'");
    view = finder.findRequiredView(source, R.id.car_layer, "field 'mCarLayer'");
    target.mCarLayer = finder.castView(view, R.id.car_layer, "field 'mCarLayer'");
    // Views bound only to methods are not stored; the local is reused just to attach the listener.
    view = finder.findRequiredView(source, R.id.search, "method 'search'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so one
    // tap triggers search at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners on the search and back views stay attached.
   */
  @Override public void unbind(T target) {
    target.mSplit = null;
    target.mStoreIcon = null;
    target.mStoreName = null;
    target.mRebackScore = null;
    target.mNotice = null;
    target.mTitle = null;
    target.mTabLayer = null;
    target.mViewPager = null;
    target.mMeiTuan = null;
    target.mToolBar = null;
    target.mAddCarLayer = null;
    target.mClassifyLayer = null;
    target.mCarImage = null;
    target.mCarLayer = null;
  }
}
