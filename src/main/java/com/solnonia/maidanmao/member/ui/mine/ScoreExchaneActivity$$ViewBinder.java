/*
 * Connects the score-to-balance screen's thirteen views to the activity's fields and routes
 * debounced clicks on the exchange button to changeToMoney. bind must run before the activity
 * touches any of these fields, and unbind nulls all of them afterwards.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solnonia.maidanmao.R;

public class ScoreExchaneActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.mine.ScoreExchaneActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: a layout lacking any of these IDs fails during bind, and the
        // description string names the field in that error.
        view = finder.findRequiredView(source, R.id.current_edu, "field 'currentEdu'");
        // castView converts the view to the field's declared type, such as TextView here or
        // LinearLayout for the layer fields. It fails with the same description if the view has
        // another type.
        target.currentEdu = finder.castView(view, R.id.current_edu, "field 'currentEdu'");
        view = finder.findRequiredView(source, R.id.edu_current_score, "field 'eduCurrentScore'");
        target.eduCurrentScore = finder.castView(view, R.id.edu_current_score, "field 'eduCurrentScore'");
        view = finder.findRequiredView(source, R.id.edu_current_score_layer, "field 'eduCurrentScoreLayer'");
        target.eduCurrentScoreLayer = finder.castView(view, R.id.edu_current_score_layer, "field 'eduCurrentScoreLayer'");
        view = finder.findRequiredView(source, R.id.current_experience, "field 'currentExperience'");
        target.currentExperience = finder.castView(view, R.id.current_experience, "field 'currentExperience'");
        view = finder.findRequiredView(source, R.id.current_experience_layer, "field 'currentExperienceLayer'");
        target.currentExperienceLayer = finder.castView(view, R.id.current_experience_layer, "field 'currentExperienceLayer'");
        view = finder.findRequiredView(source, R.id.account_left, "field 'accountLeft'");
        target.accountLeft = finder.castView(view, R.id.account_left, "field 'accountLeft'");
        view = finder.findRequiredView(source, R.id.can_use_score_layer, "field 'canUseScoreLayer'");
        target.canUseScoreLayer = finder.castView(view, R.id.can_use_score_layer, "field 'canUseScoreLayer'");
        view = finder.findRequiredView(source, R.id.take_point, "field 'takePoint'");
        target.takePoint = finder.castView(view, R.id.take_point, "field 'takePoint'");
        view = finder.findRequiredView(source, R.id.alarm_message, "field 'alarmMessage'");
        target.alarmMessage = finder.castView(view, R.id.alarm_message, "field 'alarmMessage'");
        view = finder.findRequiredView(source, R.id.waste_experience_layer, "field 'wasteExperienceLayer'");
        target.wasteExperienceLayer = finder.castView(view, R.id.waste_experience_layer, "field 'wasteExperienceLayer'");
        view = finder.findRequiredView(source, R.id.edu_layer, "field 'eduLayer'");
        target.eduLayer = finder.castView(view, R.id.edu_layer, "field 'eduLayer'");
        view = finder.findRequiredView(source, R.id.will_exchange_score, "field 'willExchangeScore'");
        target.willExchangeScore = finder.castView(view, R.id.will_exchange_score, "field 'willExchangeScore'");
        // The exchange button is the only view given a listener, so its description string names
        // both the field and the handler.
        view = finder.findRequiredView(source, R.id.btn_exchange, "field 'btnExchange' and method 'changeToMoney'");
        target.btnExchange = finder.castView(view, R.id.btn_exchange, "field 'btnExchange'");
        // Debouncing filters rapid repeated taps, which reduces duplicate exchange requests from a
        // quick double tap.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.changeToMoney();
                    }
                });
    }

    /**
     * Clears every bound field, including the button; the listener attached in bind stays on the
     * view itself.
     */
    @Override public void unbind(T target) {
        target.currentEdu = null;
        target.eduCurrentScore = null;
        target.eduCurrentScoreLayer = null;
        target.currentExperience = null;
        target.currentExperienceLayer = null;
        target.accountLeft = null;
        target.canUseScoreLayer = null;
        target.takePoint = null;
        target.alarmMessage = null;
        target.wasteExperienceLayer = null;
        target.eduLayer = null;
        target.willExchangeScore = null;
        target.btnExchange = null;
    }
}
