package com.solnonia.commmon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面和fragment一一对应的adapter
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 每个 fragment 实例一个 id: 换了新 adapter 的 pager 加入新的页面, 而不是找回旧的页面
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    /**
     * 页面的view不销毁: 页面在 initView 中注册 EventBus, 在 onDestroy 中注销, initView 不能在同一实例上再运行
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
