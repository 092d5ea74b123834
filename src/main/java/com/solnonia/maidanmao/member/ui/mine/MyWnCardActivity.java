/*
 * Holds two pager pages under a tab bar: the card QR code first and the card history second.
 * setTagNumber and selectToHistory use the tab and pager fields that initView sets, so they must
 * not run before it.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的万能卡: 万能卡二维码 (WnCardFragment) 和万能卡记录 (WnHistoryFragment) 两页。
 */
public class MyWnCardActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_wn_card;
    }

    @Override
    protected void initView() {
        setTitle("我的万能卡");
        setBackEnable();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WnCardFragment());
        fragments.add(WnHistoryFragment.getInstance("1", "0"));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        // Tabs are created from the adapter's pages here, so the texts below can only be set after
        // this call. Tab indexes follow the order of the fragment list.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText("万能卡");
        mTabLayout.getTabAt(1).setText("万能卡记录");
    }

    @Override
    protected void initData() {

    }

    /**
     * 万能卡张数显示在第一页的标题上
     */
    public void setTagNumber(int number) {
        // Index 0 is the card tab, and a count of 3 gives "万能卡(3)". Calling this before initView
        // throws because mTabLayout is still null.
        mTabLayout.getTabAt(0).setText("万能卡(" + number + ")");
    }

    /**
     * 切换到万能卡记录
     */
    public void selectToHistory() {
        // Index 1 is the history page, which initView adds second.
        mViewPager.setCurrentItem(1);
    }
}
