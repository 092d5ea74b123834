/*
 * Holds a title and a selected flag for one list entry, both public and mutable.
 */
package com.solnonia.maidanmao.member.ui.meituan;

/**
 * 标题item
 */
public class MeiTuanLeftBean {
    public String title;//标题
    public boolean mSelected = false;//是否选中

    public MeiTuanLeftBean(String title, boolean selected) {
        this.title = title;
        mSelected = selected;
    }
}
