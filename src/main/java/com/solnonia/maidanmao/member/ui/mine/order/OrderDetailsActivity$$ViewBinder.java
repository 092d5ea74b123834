/*
 * Attaches the thirteen view fields of OrderDetailsActivity to the views with matching ids under a
 * source, and releases them again. `bind` fills every field before the activity's `initView` reads
 * them, and `unbind` sets each one back to null. The fields are package-private in the activity,
 * which lets this class in the same package assign them directly.
 */
package com.solnonia.maidanmao.member.ui.mine.order;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class OrderDetailsActivity$$ViewBinder<T extends OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, because each view is needed only long enough to
        // cast and store it.
        View view;
        // `findRequiredView` throws if the id is absent from the source. The quoted field
        // description goes into that error message, so a layout missing any of these ids stops
        // binding at that point.
        view = finder.findRequiredView(source, R.id.local_icon, "field 'mLocalIcon'");
        // `castView` converts the found view to the field's declared type. The same description is
        // reported if the view is of another type.
        target.mLocalIcon = finder.castView(view, R.id.local_icon, "field 'mLocalIcon'");
        view = finder.findRequiredView(source, R.id.consignee, "field 'mConsignee'");
        target.mConsignee = finder.castView(view, R.id.consignee, "field 'mConsignee'");
        view = finder.findRequiredView(source, R.id.consignee_mobile, "field 'mConsigneeMobile'");
        target.mConsigneeMobile = finder.castView(view, R.id.consignee_mobile, "field 'mConsigneeMobile'");
        view = finder.findRequiredView(source, R.id.consignee_address, "field 'mConsigneeAddress'");
        target.mConsigneeAddress = finder.castView(view, R.id.consignee_address, "field 'mConsigneeAddress'");
        view = finder.findRequiredView(source, R.id.courier_name, "field 'mCourierName'");
        target.mCourierName = finder.castView(view, R.id.courier_name, "field 'mCourierName'");
        view = finder.findRequiredView(source, R.id.courier_phone_des, "field 'mCourierPhoneDes'");
        target.mCourierPhoneDes = finder.castView(view, R.id.courier_phone_des, "field 'mCourierPhoneDes'");
        view = finder.findRequiredView(source, R.id.courier_mobile, "field 'mCourierMobile'");
        target.mCourierMobile = finder.castView(view, R.id.courier_mobile, "field 'mCourierMobile'");
        // This map view is the one the activity later asks for its map and forwards lifecycle
        // calls to, so it must be bound before `initView` runs.
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.map_layer, "field 'mMapLayer'");
        target.mMapLayer = finder.castView(view, R.id.map_layer, "field 'mMapLayer'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.map_notice, "field 'mMapNotice'");
        target.mMapNotice = finder.castView(view, R.id.map_notice, "field 'mMapNotice'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRefreshRecycer'");
        target.mRefreshRecycer = finder.castView(view, R.id.recycler_view, "field 'mRefreshRecycer'");
        view = finder.findRequiredView(source, R.id.pull_scroll, "field 'mPullScroll'");
        target.mPullScroll = finder.castView(view, R.id.pull_scroll, "field 'mPullScroll'");
    }

    /**
     * Nulls each field that `bind` set, in the same order. After this the activity holds no view
     * references until `bind` runs again, so any use in between would see null fields.
     */
    @Override
    public void unbind(T target) {
        target.mLocalIcon = null;
        target.mConsignee = null;
        target.mConsigneeMobile = null;
        target.mConsigneeAddress = null;
        target.mCourierName = null;
        target.mCourierPhoneDes = null;
        target.mCourierMobile = null;
        target.mMapView = null;
        target.mMapLayer = null;
        target.mRefresh = null;
        target.mMapNotice = null;
        target.mRefreshRecycer = null;
        target.mPullScroll = null;
    }
}
