/*
 * Shows four discount lists in swipeable tabs and a bottom sheet that holds a code image under a
 * fixed title. It uses the coupon screen's layout, so that layout has to contain the sheet_title
 * view the binder requires. initView creates one DiscountFragment per type code, links and labels
 * the tabs, sizes the image and attaches the sheet behaviour. showCode then loads a URL into the
 * image and expands the sheet.
 */
package com.solnonia.maidanmao.member.ui.mine.discount;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.maidanmao.R;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseActivity{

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

    /**
     * Set in initView from the sheet view; showCode calls it, so it must not run before initView.
     */
    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;

    @Override
    protected int initLayout() {
        // Same layout as the coupon screen; this screen differs in its title, its fragments and
        // its sheet title text.
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        setTitle("我的优惠券");
        setBackEnable();

        // Page i gets type code "i", which matches tab label i set after setupWithViewPager has
        // created one tab per page.
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(new DiscountFragment().setDiscountType("0"));
        fragments.add(new DiscountFragment().setDiscountType("1"));
        fragments.add(new DiscountFragment().setDiscountType("2"));
        fragments.add(new DiscountFragment().setDiscountType("3"));

        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(fragments,getSupportFragmentManager());

        viewPager.setAdapter(viewPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("全部");
        tabLayout.getTabAt(1).setText("即将过期");
        tabLayout.getTabAt(2).setText("未使用");
        tabLayout.getTabAt(3).setText("已失效");

        bottomSheetBehavior=BottomSheetBehavior.from(bottomSheet);
        // Square image a third of the screen width; a 720 px wide screen gives 240 x 240.
        ViewGroup.LayoutParams layoutParams=couponCode.getLayoutParams();
        layoutParams.width=getResources().getDisplayMetrics().widthPixels/3;
        layoutParams.height=getResources().getDisplayMetrics().widthPixels/3;
        couponCode.setLayoutParams(layoutParams);
        sheetTitle.setText("优惠券二维码");
    }

    public void showCode(String url){
        ImageLoderUtils.loadImageNoRound(url,couponCode);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields against this activity once super.onCreate has returned.
        ButterKnife.bind(this);
    }
}
