/*
 * A text segment with an optional color and an optional pixel size, read by StyleStringBuilder.
 */
package com.solnonia.commmon.utils.stylestring;

/**
 * 带样式的一段文字: 字体颜色, 字体大小(px)
 */
public class StyleString {

    private String text;
    /**
     * Null means no color span is added.
     */
    private Integer foregroundColor;
    /**
     * Zero or less means no size span is added.
     */
    private int fontSizePX = 0;

    public StyleString(String text) {
        this.text = text;
    }

    public StyleString setForegroundColor(int color) {
        this.foregroundColor = color;
        return this;
    }

    public StyleString setFontSizePX(int px) {
        this.fontSizePX = px;
        return this;
    }

    public String getText() {
        return text;
    }

    public Integer getForegroundColor() {
        return foregroundColor;
    }

    public int getFontSizePX() {
        return fontSizePX;
    }
}
