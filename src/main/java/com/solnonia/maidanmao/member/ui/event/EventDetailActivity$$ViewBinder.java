/*
 * Connects EventDetailActivity's annotated view fields and click handlers to the inflated layout.
 * bind() runs before the activity uses its views: for each field it looks up the view by id in
 * source, casts it to the field's type and stores it on target. For three of those views it also
 * installs a click listener that forwards to the activity method of the same name. unbind() clears
 * the same fields afterwards, so the views are no longer reachable from the activity.
 */
package com.solnonia.maidanmao.member.ui.event;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class EventDetailActivity$$ViewBinder<T extends EventDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed until it is stored on
    // target or given its listener.
    View view;
    // findRequiredView fails if the id is absent from source; the quoted description names the
    // field so that error points at the binding that broke.
    view = finder.findRequiredView(source, R.id.event_icon, "field 'eventIcon'");
    // castView converts the plain View to the field's declared type, here ImageView, and reports a
    // mismatch with the same description.
    target.eventIcon = finder.castView(view, R.id.event_icon, "field 'eventIcon'");
    view = finder.findRequiredView(source, R.id.event_title, "field 'eventTitle'");
    target.eventTitle = finder.castView(view, R.id.event_title, "field 'eventTitle'");
    view = finder.findRequiredView(source, R.id.event_info, "field 'eventInfo'");
    target.eventInfo = finder.castView(view, R.id.event_info, "field 'eventInfo'");
    view = finder.findRequiredView(source, R.id.has_regist_people_number, "field 'hasRegistPeopleNumber'");
    target.hasRegistPeopleNumber = finder.castView(view, R.id.has_regist_people_number, "field 'hasRegistPeopleNumber'");
    view = finder.findRequiredView(source, R.id.event_time, "field 'eventTime'");
    target.eventTime = finder.castView(view, R.id.event_time, "field 'eventTime'");
    view = finder.findRequiredView(source, R.id.event_endtime, "field 'eventEndtime'");
    target.eventEndtime = finder.castView(view, R.id.event_endtime, "field 'eventEndtime'");
    view = finder.findRequiredView(source, R.id.event_address, "field 'eventAddress'");
    target.eventAddress = finder.castView(view, R.id.event_address, "field 'eventAddress'");
    view = finder.findRequiredView(source, R.id.avg_point2, "field 'avgPoint2'");
    target.avgPoint2 = finder.castView(view, R.id.avg_point2, "field 'avgPoint2'");
    view = finder.findRequiredView(source, R.id.discuss_score, "field 'discussScore'");
    target.discussScore = finder.castView(view, R.id.discuss_score, "field 'discussScore'");
    view = finder.findRequiredView(source, R.id.dps, "field 'dps'");
    target.dps = finder.castView(view, R.id.dps, "field 'dps'");
    view = finder.findRequiredView(source, R.id.all_list, "field 'allList'");
    target.allList = finder.castView(view, R.id.all_list, "field 'allList'");
    view = finder.findRequiredView(source, R.id.dps_layer, "field 'dpsLayer'");
    target.dpsLayer = finder.castView(view, R.id.dps_layer, "field 'dpsLayer'");
    // The description names both the field and the method because this one view supplies the
    // submit field and triggers submit() on click.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap
    // does not open two screens or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // target is final so the anonymous listener can capture it and call back into the activity
        // when the button is tapped.
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.picture_detail, "field 'pictureDetail' and method 'pictureDetail'");
    target.pictureDetail = finder.castView(view, R.id.picture_detail, "field 'pictureDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.pictureDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.collect, "field 'collect' and method 'collect'");
    target.collect = finder.castView(view, R.id.collect, "field 'collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.collect();
      }
    });
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind() is nulled here. The click listeners stay on the views; only the
    // activity's references are dropped.
    target.eventIcon = null;
    target.eventTitle = null;
    target.eventInfo = null;
    target.hasRegistPeopleNumber = null;
    target.eventTime = null;
    target.eventEndtime = null;
    target.eventAddress = null;
    target.avgPoint2 = null;
    target.discussScore = null;
    target.dps = null;
    target.allList = null;
    target.dpsLayer = null;
    target.submit = null;
    target.pictureDetail = null;
    target.collect = null;
    target.location = null;
  }
}
