/*
 * Connects WebActivity's progress bar and web view fields to their views by id, making bind fail
 * if either is absent from the layout, and nulls both fields in unbind.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.solnonia.maidanmao.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_loading_progress, "field 'webLoadingProgress'");
        target.webLoadingProgress = finder.castView(view, R.id.web_loading_progress, "field 'webLoadingProgress'");
        view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
        target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    }

    /**
     * Only clears the fields; the web view itself is destroyed in WebActivity.onDestroy.
     */
    @Override
    public void unbind(T target) {
        target.webLoadingProgress = null;
        target.webview = null;
    }
}
