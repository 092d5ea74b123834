/*
 * Hosts four CashFragment pages in a ViewPager behind a TabLayout, one page per type string "0" to
 * "3". Each fragment loads its own list. initView builds the pages, labels the tabs, attaches a
 * BottomSheetBehavior to bottom_sheet and sizes the coupon_code image.
 */
package com.solnonia.maidanmao.member.ui.mine.cash;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;

public class CashActivity extends BaseActivity {
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.coupon_code)
    ImageView couponCode;
    @Bind(R.id.bottom_sheet)
    NestedScrollView bottomSheet;
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;

    @Override
    protected int initLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {

        setTitle("我的代金券");
        setBackEnable();
        //添加fragment
        List<Fragment> fragments = new ArrayList<>();
        // The order of these fragments sets the tab order, so the labels assigned below by index
        // must follow the same order.
        fragments.add(new CashFragment().setType("0"));
        fragments.add(new CashFragment().setType("1"));
        fragments.add(new CashFragment().setType("2"));
        fragments.add(new CashFragment().setType("3"));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, which is why getTabAt(0) to
        // getTabAt(3) return tabs only after this call.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("即将过期");
        tabLayout.getTabAt(2).setText("未使用");
        tabLayout.getTabAt(3).setText("已失效");

        bottomSheetBehavior=BottomSheetBehavior.from(bottomSheet);

        // The coupon_code image is made square at a third of the screen width, for example 360 by
        // 360 pixels on a 1080-pixel-wide display.
        ViewGroup.LayoutParams params = couponCode.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels / 3;
        params.height = getResources().getDisplayMetrics().widthPixels / 3;
        couponCode.setLayoutParams(params);
    }

    @Override
    protected void initData() {

    }

    public void showCode(String code){

    }
}
