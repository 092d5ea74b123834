/*
 * Pager adapter that keeps the fragment list it was given, so a click listener can be pushed into
 * every page after construction.
 */
package com.solnonia.maidanmao.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.maidanmao.FunctionFragment;

import java.util.List;

/**
 * 首页功能入口的分页adapter, 每页是一个 FunctionFragment
 */
public class FunctionViewPager extends ViewPagerAdapter {

    private List<Fragment> mFragments;

    public FunctionViewPager(List<Fragment> fragments, FragmentManager fm) {
        super(fragments, fm);
        // This is the same list passed to the superclass, so later changes to it are seen here
        // too.
        this.mFragments = fragments;
    }

    /**
     * 把点击监听设置给每一页
     */
    public void setFunctionItemClick(FunctionFragment.FunctionItemClick functionItemClick) {
        // Only fragments in the list at call time get the listener, and entries that are not
        // FunctionFragments are skipped. Pages added afterwards need another call.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FunctionFragment) {
                ((FunctionFragment) fragment).setFunctionItemClick(functionItemClick);
            }
        }
    }
}
