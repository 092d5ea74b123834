package com.solnonia.maidanmao.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solnonia.maidanmao.FunctionFragment;

import java.util.List;

/**
 * 首页功能入口的分页adapter, 每页是一个 FunctionFragment
 */
public class FunctionViewPager extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public FunctionViewPager(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * 把点击监听设置给每一页
     */
    public void setFunctionItemClick(FunctionFragment.FunctionItemClick functionItemClick) {
        for (Fragment fragment : mFragments) {
            if (fragment instanceof FunctionFragment) {
                ((FunctionFragment) fragment).setFunctionItemClick(functionItemClick);
            }
        }
    }
}
