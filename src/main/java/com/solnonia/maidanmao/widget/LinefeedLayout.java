/*
 * Exposes the common library's auto line-wrapping layout in this package; each constructor passes
 * its arguments unchanged to the matching superclass constructor.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行布局，同 com.solnonia.commmon.widget.AutoLinefeedLayout
 */
public class LinefeedLayout extends com.solnonia.commmon.widget.AutoLinefeedLayout {

    public LinefeedLayout(Context context) {
        super(context);
    }

    public LinefeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinefeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
