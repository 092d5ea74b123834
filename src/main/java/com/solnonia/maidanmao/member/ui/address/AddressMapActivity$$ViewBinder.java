/*
 * Binds the address map screen's views into an AddressMapActivity instance. bind looks up each
 * required view by id from the source, casts it into the matching field and, where a click method
 * is needed, attaches a debounced listener that forwards to back, toSearch or currentPosition.
 * unbind clears the seven fields that bind assigned, so the activity stops holding those views.
 * Each lookup carries a label naming the field or method that needs the view, which is reported if
 * the id cannot be resolved.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.maidanmao.R;

public class AddressMapActivity$$ViewBinder<T extends AddressMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'back'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // The listener captures the final target, so clicks after bind always go to the activity that
    // was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.center_local, "field 'mCenterLocal'");
    target.mCenterLocal = finder.castView(view, R.id.center_local, "field 'mCenterLocal'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit' and method 'toSearch'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    // Both search_edit and search forward to the same toSearch method, so tapping either one opens
    // the same search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch' and method 'toSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recycler, "field 'mRecycler'");
    // The current_position view is looked up only so that it can get its click handler; no field
    // keeps it, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.current_position, "method 'currentPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.currentPosition();
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mCenterLocal = null;
    target.mSearchEdit = null;
    target.mSearch = null;
    target.mMapView = null;
    target.mLoading = null;
    target.mRecycler = null;
  }
}
