/*
 * Share-circle screen with three pager tabs: this month's spending, all spending and lower-level
 * members. The members page starts from the logged-in user's ID, taken from CatApp.
 */
package com.solnonia.maidanmao.member.ui.mine.personcenter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享圈(好友消费明细): 本月消费、全部消费和下级成员三页。
 */
public class PersonCenterActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_person_center;
    }

    @Override
    protected void initView() {
        setTitle("分享圈");
        setBackEnable();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // AllCostFragment 在第一次可见时才加载, 所以不能放在第一页
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CurrentMonthCostFragment());
        fragments.add(new AllCostFragment());
        DownUsersFragment downUsersFragment = new DownUsersFragment();
        // The application object must be a CatApp for this cast to succeed.
        downUsersFragment.setUserID(((CatApp) mApp).getUserID());
        fragments.add(downUsersFragment);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        // Tabs come from the adapter in list order, so the three texts below must stay in the same
        // order as the fragments added above.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText("本月消费");
        mTabLayout.getTabAt(1).setText("全部消费");
        mTabLayout.getTabAt(2).setText("下级成员");
    }

    @Override
    protected void initData() {

    }
}
