/*
 * Hosts four event list pages under tabs, plus a bottom sheet that shows an event's code image.
 * initData builds the pages, links the tabs to the pager and prepares the sheet. showCode and
 * dismissCode then expand or collapse the sheet, so they depend on initData having run first.
 */
package com.solnonia.maidanmao.member.ui.mine.event;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;

public class MyEventActivity extends BaseActivity {
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.coupon_code)
    ImageView couponCode;
    @Bind(R.id.bottom_sheet)
    NestedScrollView bottomSheet;
    @Bind(R.id.sheet_title)
    TextView sheetTitle;
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;


    @Override
    protected int initLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        setTitle("我的活动");
        setBackEnable();
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        // One page per category string "0" to "3", matched by position to the four tab titles set
        // below.
        fragments.add(new EventFragment().setMyEventType("0"));
        fragments.add(new EventFragment().setMyEventType("1"));
        fragments.add(new EventFragment().setMyEventType("2"));
        fragments.add(new EventFragment().setMyEventType("3"));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Titles are set after setupWithViewPager, which creates the tabs from the adapter; before
        // that call, getTabAt would have no tab to return.
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("即将结束");
        tabLayout.getTabAt(2).setText("未结束");
        tabLayout.getTabAt(3).setText("已结束");
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = couponCode.getLayoutParams();
        // The code image is a square one third of the screen width. On a 1080-pixel-wide screen
        // that makes it 360 by 360.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 3;
        layoutParams.height = getResources().getDisplayMetrics().widthPixels / 3;
        couponCode.setLayoutParams(layoutParams);
        sheetTitle.setText("活动二维码");
    }

    /**
     * Loads the image for the given content into the square view and opens the sheet fully.
     */
    public void showCode(String content) {
        ImageLoderUtils.loadImageNoRound(content, couponCode);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void dismissCode(String content) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
