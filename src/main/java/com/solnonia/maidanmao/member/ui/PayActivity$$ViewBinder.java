/*
 * Connects PayActivity's two view fields to its layout. bind finds the views with ids
 * current_money and content_layer in the source and casts them into the fields, and unbind clears
 * both fields to null.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.current_money, "field 'mCurrentMoney'");
        target.mCurrentMoney = (TextView) finder.castView(view, R.id.current_money, "field 'mCurrentMoney'");
        view = (View) finder.findRequiredView(source, R.id.content_layer, "field 'mContentLayer'");
        target.mContentLayer = (LinearLayout) finder.castView(view, R.id.content_layer, "field 'mContentLayer'");
    }

    /**
     * Reverses bind, so the fields stay null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mCurrentMoney = null;
        target.mContentLayer = null;
    }
}
