/*
 * Binds the promotions screen's pull-to-refresh list, its refresh container and its dropdown menu
 * to the activity's fields, failing if any id is missing from the layout, and clears all three on
 * unbind.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.downmenu.DownMenuView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;

public class CouponsProductListActivtiy$$ViewBinder<T extends CouponsProductListActivtiy> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.refresh_recycer, "field 'mRefreshRecycer'");
        target.mRefreshRecycer = finder.castView(view, R.id.refresh_recycer, "field 'mRefreshRecycer'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
        target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
        view = finder.findRequiredView(source, R.id.down_menu, "field 'mDownMenuView'");
        target.mDownMenuView = finder.castView(view, R.id.down_menu, "field 'mDownMenuView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the three fields lets the activity drop its view references after unbinding.
        target.mRefreshRecycer = null;
        target.mRefresh = null;
        target.mDownMenuView = null;
    }
}
