/*
 * Looks up the view with id refresh_recycer in the source, casts it to RecyclerView and stores it
 * in the activity's mRefreshRecycer field. unbind sets that field back to null so the activity no
 * longer holds the view.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class ChestGoodsActivity$$ViewBinder<T extends ChestGoodsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
        target.mRefreshRecycer = (RecyclerView) finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
    }

    @Override
    public void unbind(T target) {
        target.mRefreshRecycer = null;
    }
}
