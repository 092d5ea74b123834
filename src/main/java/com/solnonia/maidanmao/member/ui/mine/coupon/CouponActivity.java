/*
 * Shows four coupon lists in swipeable tabs, plus a bottom sheet that holds a code image. initView
 * creates one CouponFragment per type code, hands them to the ViewPager, links and labels the
 * tabs, sizes the image and attaches the sheet behaviour. showCode loads a URL into that image and
 * expands the sheet.
 */
package com.solnonia.maidanmao.member.ui.mine.coupon;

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
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseActivity{

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.coupon_code)
    ImageView couponCode;

    @Bind(R.id.bottom_sheet)
    NestedScrollView bottomSheet;

    /**
     * Set in initView from the sheet view and null before that, so showCode depends on initView
     * having run.
     */
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;

    @Override
    protected int initLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        setTitle("我的促销券");
        setBackEnable();

        // List order sets page order, so page i gets type code "i" and tab label i below.
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(new CouponFragment().setCouponType("0"));
        fragments.add(new CouponFragment().setCouponType("1"));
        fragments.add(new CouponFragment().setCouponType("2"));
        fragments.add(new CouponFragment().setCouponType("3"));

        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(fragments,getSupportFragmentManager());

        viewPager.setAdapter(viewPagerAdapter);

        // setupWithViewPager builds one tab per adapter page, so getTabAt(0..3) returns tabs only
        // after this call, and only because four fragments were added.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("即将过期");
        tabLayout.getTabAt(2).setText("未使用");
        tabLayout.getTabAt(3).setText("已失效");

        bottomSheetBehavior=BottomSheetBehavior.from(bottomSheet);
        // Makes the code image a square a third of the screen width; a 1080 px wide screen gives
        // 360 x 360.
        ViewGroup.LayoutParams layoutParams=couponCode.getLayoutParams();
        layoutParams.width=getResources().getDisplayMetrics().widthPixels/3;
        layoutParams.height=getResources().getDisplayMetrics().widthPixels/3;
        couponCode.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {

    }

    public void showCode(String url){
        ImageLoderUtils.loadImageNoRound(url,couponCode);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
