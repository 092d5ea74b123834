/*
 * Switches between three EventIndexFragemtn instances under a three-tab bar. initView creates the
 * tabs and the fragments, gives each fragment an eventTag argument of "0", "1" or "2" to match its
 * tab position, and shows the first one. onTabSelected then swaps the fragment in R.id.fragment
 * whenever a different tab is picked. currentPosition records which fragment is showing.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

public class EventIndexActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    private EventIndexFragemtn eventYangQuanFragemtn;
    private EventIndexFragemtn eventPuDongFragemtn;
    private EventIndexFragemtn eventFengXianFragemtn;

    /**
     * Starts at 0 to match the tab selected in initView and the fragment committed there.
     */
    private int currentPosition = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_event_index;
    }

    @Override
    protected void initView() {
        setTitle("活动中心");
        setBackEnable();


        mTabLayout.addTab(mTabLayout.newTab().setText("阳泉"));
        mTabLayout.addTab(mTabLayout.newTab().setText("浦东新区"));
        mTabLayout.addTab(mTabLayout.newTab().setText("奉贤"));

        // The first tab is selected before the listener is added, so this selection does not
        // trigger a fragment swap. The first fragment is committed explicitly below.
        mTabLayout.getTabAt(0).select();

        mTabLayout.addOnTabSelectedListener(this);

        eventYangQuanFragemtn = new EventIndexFragemtn();
        Bundle bundleYangQuan = new Bundle();
        bundleYangQuan.putString("eventTag", "0");
        eventYangQuanFragemtn.setArguments(bundleYangQuan);

        eventPuDongFragemtn = new EventIndexFragemtn();
        Bundle bundlePuDong = new Bundle();
        bundlePuDong.putString("eventTag", "1");
        eventPuDongFragemtn.setArguments(bundlePuDong);

        eventFengXianFragemtn = new EventIndexFragemtn();
        Bundle bundleFengXian = new Bundle();
        bundleFengXian.putString("eventTag", "2");
        eventFengXianFragemtn.setArguments(bundleFengXian);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, eventYangQuanFragemtn).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Re-selecting the position already shown does nothing. Any position other than 0 or 1
        // falls to the last branch and shows the third fragment. The same fragment objects are
        // reused on every switch.
        if (currentPosition != tab.getPosition()) {
            currentPosition = tab.getPosition();
            if (currentPosition == 0) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, eventYangQuanFragemtn).commit();
            } else if (currentPosition == 1) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, eventPuDongFragemtn).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, eventFengXianFragemtn).commit();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
