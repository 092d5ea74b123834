/*
 * Connects the fields and click handlers of UserSuggestBusinessActivity to the views of its
 * inflated layout, and clears those fields again. bind looks up each view by id in source, casts
 * it to the field's declared type and stores it on target. For change_local, take_photo and submit
 * it also attaches a click listener that calls the activity method of the same name. unbind comes
 * after bind, once the views are no longer wanted, so the activity stops holding references to
 * them.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class UserSuggestBusinessActivity$$ViewBinder<T extends UserSuggestBusinessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The single view variable is reused: each lookup overwrites it, so each listener is
        // attached right after the lookup of the view it belongs to.
        View view;
        // The text argument only names the field in the exception that findRequiredView throws
        // when the id is missing from the layout, so an absent view makes bind fail at once.
        view = finder.findRequiredView(source, R.id.business_name, "field 'businessName'");
        target.businessName = finder.castView(view, R.id.business_name, "field 'businessName'");
        view = finder.findRequiredView(source, R.id.business_address, "field 'businessAddress'");
        target.businessAddress = finder.castView(view, R.id.business_address, "field 'businessAddress'");
        view = finder.findRequiredView(source, R.id.change_local, "field 'changeLocal' and method 'changeLocal'");
        target.changeLocal = finder.castView(view, R.id.change_local, "field 'changeLocal'");
        // Butter Knife's debouncing listener ignores further clicks until the main thread
        // re-enables it after the first one, so a quick double tap calls changeLocal only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeLocal();
            }
        });
        view = finder.findRequiredView(source, R.id.parent_spinner, "field 'parentSpinner'");
        target.parentSpinner = finder.castView(view, R.id.parent_spinner, "field 'parentSpinner'");
        view = finder.findRequiredView(source, R.id.business_type_layer, "field 'businessTypeLayer'");
        target.businessTypeLayer = finder.castView(view, R.id.business_type_layer, "field 'businessTypeLayer'");
        view = finder.findRequiredView(source, R.id.child_line, "field 'childLine'");
        // childLine is declared as a plain View, so it is stored without a cast.
        target.childLine = view;
        view = finder.findRequiredView(source, R.id.child_spinner, "field 'childSpinner'");
        target.childSpinner = finder.castView(view, R.id.child_spinner, "field 'childSpinner'");
        view = finder.findRequiredView(source, R.id.business_child_type, "field 'businessChildType'");
        target.businessChildType = finder.castView(view, R.id.business_child_type, "field 'businessChildType'");
        view = finder.findRequiredView(source, R.id.leave_message, "field 'leaveMessage'");
        target.leaveMessage = finder.castView(view, R.id.leave_message, "field 'leaveMessage'");
        view = finder.findRequiredView(source, R.id.business_phone, "field 'businessPhone'");
        target.businessPhone = finder.castView(view, R.id.business_phone, "field 'businessPhone'");
        view = finder.findRequiredView(source, R.id.take_photo, "field 'takePhoto' and method 'takePhoto'");
        target.takePhoto = finder.castView(view, R.id.take_photo, "field 'takePhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.takePhoto();
            }
        });
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.businessName = null;
        target.businessAddress = null;
        target.changeLocal = null;
        target.parentSpinner = null;
        target.businessTypeLayer = null;
        target.childLine = null;
        target.childSpinner = null;
        target.businessChildType = null;
        target.leaveMessage = null;
        target.businessPhone = null;
        target.takePhoto = null;
        target.submit = null;
    }
}
