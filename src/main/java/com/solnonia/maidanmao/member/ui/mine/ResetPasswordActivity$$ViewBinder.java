/*
 * Wires the reset-password screen's views to the activity. bind looks up each required view by ID
 * in the source, casts it into the matching target field, and attaches debounced click listeners
 * that call changeCodeImage, changeCode and submit on the target. unbind clears the same five
 * fields; bind must run before any of those handlers can fire.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ResetPasswordActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the ID is absent, and its error names the field from the
        // description string, so a layout missing one of these views fails at bind time rather
        // than later with a null field.
        view = finder.findRequiredView(source, R.id.random_code, "field 'randomCode'");
        target.randomCode = finder.castView(view, R.id.random_code, "field 'randomCode'");
        view = finder.findRequiredView(source, R.id.number_core, "field 'numberCore' and method 'changeCodeImage'");
        target.numberCore = finder.castView(view, R.id.number_core, "field 'numberCore'");
        // The debouncing listener filters rapid repeated taps, so a quick double tap on the image
        // is less likely to start two captcha downloads.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.changeCodeImage();
                    }
                });
        view = finder.findRequiredView(source, R.id.change_code, "field 'changeCode' and method 'changeCode'");
        target.changeCode = finder.castView(view, R.id.change_code, "field 'changeCode'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.changeCode();
                    }
                });
        view = finder.findRequiredView(source, R.id.user_email, "field 'userEmail'");
        target.userEmail = finder.castView(view, R.id.user_email, "field 'userEmail'");
        // The submit view gets both its field and its click handler; submit itself checks the
        // inputs before any request is sent.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.submit();
                    }
                });
    }

    /**
     * Only the fields are nulled; the click listeners attached in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.randomCode = null;
        target.numberCore = null;
        target.changeCode = null;
        target.userEmail = null;
        target.submit = null;
    }
}
