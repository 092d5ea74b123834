/*
 * Reuses the common library's fragment pager adapter here, handing the fragment list and manager
 * unchanged to its constructor.
 */
package com.solnonia.maidanmao.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 页面和fragment一一对应的adapter, 与 commmon 中的相同
 */
public class ViewPagerAdapter extends com.solnonia.commmon.adapter.ViewPagerAdapter {

    public ViewPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fragments, fm);
    }
}
