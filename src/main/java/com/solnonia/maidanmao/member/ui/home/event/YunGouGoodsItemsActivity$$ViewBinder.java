/*
 * Assigns YunGouGoodsItemsActivity's mRefreshRecycer and mRefresh from the views with ids
 * refresh_recycer and refresh, casting each view to its field's type, and nulls both fields on
 * unbind.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class YunGouGoodsItemsActivity$$ViewBinder<T extends com.solnonia.maidanmao.member.ui.home.event.YunGouGoodsItemsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id makes findRequiredView fail at bind time instead of leaving the field null.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
        target.mRefreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    }

    @Override public void unbind(T target) {
        target.mRefreshRecycer = null;
        target.mRefresh = null;
    }
}
