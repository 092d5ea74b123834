/*
 * Collects text in one SpannableStringBuilder; styled segments get color and size spans covering
 * only their own characters. build returns the live builder, so later appends also change an
 * earlier result.
 */
package com.solnonia.commmon.utils.stylestring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 拼接普通文字和带样式的文字
 */
public class StyleStringBuilder {

    private SpannableStringBuilder builder = new SpannableStringBuilder();

    public StyleStringBuilder append(String text) {
        builder.append(text);
        return this;
    }

    public StyleStringBuilder append(StyleString styleString) {
        // The range is taken around the append: with "ab" already there, appending "cd" spans 2 to
        // 4.
        int start = builder.length();
        builder.append(styleString.getText());
        int end = builder.length();
        if (styleString.getForegroundColor() != null) {
            // Exclusive at both ends, so text appended next does not pick up this style.
            builder.setSpan(new ForegroundColorSpan(styleString.getForegroundColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (styleString.getFontSizePX() > 0) {
            builder.setSpan(new AbsoluteSizeSpan(styleString.getFontSizePX()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
