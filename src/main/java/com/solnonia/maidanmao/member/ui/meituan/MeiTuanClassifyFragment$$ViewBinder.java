/*
 * Fills the fragment's two view fields from the layout by id and clears them again on unbind.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class MeiTuanClassifyFragment$$ViewBinder<T extends MeiTuanClassifyFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is absent, so both
        // views must exist in the source layout.
        view = finder.findRequiredView(source, R.id.classify, "field 'mClassify'");
        target.mClassify = finder.castView(view, R.id.classify, "field 'mClassify'");
        view = finder.findRequiredView(source, R.id.classify_detail, "field 'mClassifyDetail'");
        target.mClassifyDetail = finder.castView(view, R.id.classify_detail, "field 'mClassifyDetail'");
    }

    @Override public void unbind(T target) {
        target.mClassify = null;
        target.mClassifyDetail = null;
    }
}
