/*
 * Subclass that adds nothing to the shared line-wrapping layout. Its three constructors just
 * forward, so it can be built from code or inflated from XML, with or without a style attribute.
 */
package com.solnonia.maidanmao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行布局，同 com.solnonia.commmon.widget.AutoLinefeedLayout
 */
public class AutoLinefeedLayout extends com.solnonia.commmon.widget.AutoLinefeedLayout {

    public AutoLinefeedLayout(Context context) {
        super(context);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
