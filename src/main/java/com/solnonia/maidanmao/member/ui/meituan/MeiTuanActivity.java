/*
 * Store page with a header showing the store's icon, name, notice and reward text, above three
 * tabbed fragments for the store id passed in the intent. initView builds the pager and registers
 * with EventBus; initData fetches store details and dealStore fills the header, showing an
 * exit-only dialog when sxstatus is 1. Scrolling in MeiTuanDetailView calls meiTuanScroll, which
 * fades in the toolbar background and title over a range measured on first window focus. Each
 * MeiTuanAddCarEvent flies a dot along a quadratic curve to the cart icon, then pulses the cart.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.glide.GlideCircleTransform;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.MeiTuanAddCarEvent;
import com.solnonia.maidanmao.member.net.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.home.StoreDealsActivity;
import com.solnonia.maidanmao.widget.ViewPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeiTuanActivity extends BaseActivity implements MeiTuanDetailView.MeiTuanScrollInterface {
    @Bind(R.id.split)
    View mSplit;
    @Bind(R.id.store_icon)
    ImageView mStoreIcon;
    @Bind(R.id.store_name)
    TextView mStoreName;
    @Bind(R.id.reback_score)
    TextView mRebackScore;
    @Bind(R.id.notice)
    TextView mNotice;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tab_layer)
    TabLayout mTabLayer;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.mei_tuan)
    MeiTuanDetailView mMeiTuan;
    @Bind(R.id.tool_bar)
    LinearLayout mToolBar;
    @Bind(R.id.add_car_layer)
    FrameLayout mAddCarLayer;
    @Bind(R.id.classify_contant_layer)
    RelativeLayout mClassifyLayer;
    @Bind(R.id.car_image)
    ImageView mCarImage;
    @Bind(R.id.car_layer)
    FrameLayout mCarLayer;

    /**
     * Extra key written by startToActivity and read back in initView.
     */
    private static final String INTENT_STORE_ID = "intent_store_id";

    /**
     * Keeps the measuring in onWindowFocusChanged to the first time focus is gained.
     */
    private boolean mFirstInit = true;
    /**
     * Store id shared by the fragments, the detail request and the search screen.
     */
    private String mStoreId = "";

    public static void startToActivity(Context context, String storeID) {
        Intent intent = new Intent(context, MeiTuanActivity.class);
        intent.putExtra(INTENT_STORE_ID, storeID);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_meituan;
    }

    @Override
    protected void initView() {
        mStoreId = getIntent().getStringExtra(MeiTuanActivity.INTENT_STORE_ID);
        getSupportActionBar().hide();
        mTabLayer.setupWithViewPager(mViewPager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MeiTuanClassifyFragment.getIntance(mStoreId));
        fragments.add(StoreDiscussFragment.getIntance("supplier_location", mStoreId));
        fragments.add(MeituanStoreDetailFragment.getIntance(mStoreId));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        // Tab titles are set after the adapter is attached, so indexes 0 to 2 follow the fragment
        // order added above.
        mTabLayer.getTabAt(0).setText("分类");
        mTabLayer.getTabAt(1).setText("评价");
        mTabLayer.getTabAt(2).setText("商家");
        mMeiTuan.setMeiTuanScrollInterface(this);
        // mutate gives the toolbar its own drawable so alpha changes stay local; it starts fully
        // transparent and meiTuanScroll raises it.
        mToolBar.getBackground().mutate().setAlpha(0);
        // Paired with the unregister in onDestroy; without it onEvent never receives cart events.
        EventBus.getDefault().register(MeiTuanActivity.this);
    }

    @Override
    protected void initData() {
        StoreDetailRequest storeDetailRequest = new StoreDetailRequest(mStoreId);
        getHttpClient().newCall(storeDetailRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a log entry and a toast are produced; the header keeps its empty
                // layout values.
                Log.e("MeiTuanActivity", "store detail request failed", e);
                Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, String result) {
                dealStore(result);
            }
        });
    }

    private void dealStore(String result) {
        StoreDetailRequest.StoreDetailResponse storeDetailResponse = JsonUtils.fromJson(result, StoreDetailRequest.StoreDetailResponse.class);
        // Shows the default store icon while loading and on load error, and crops the image to a
        // circle.
        Glide.with(mContext)
                .load(storeDetailResponse.data.preview)
                .placeholder(R.mipmap.ic_default_store_icon)
                .error(R.mipmap.ic_default_store_icon)
                .bitmapTransform(new GlideCircleTransform(mContext))
                .into(mStoreIcon);
        mStoreName.setText(storeDetailResponse.data.name);
        mNotice.setText("公告: " + storeDetailResponse.data.coupon);
        mRebackScore.setText("返" + storeDetailResponse.data.fanli + "积分");
        mTitle.setText(storeDetailResponse.data.name);
        // When sxstatus is 1 a dialog shows sxtime with one exit button that dismisses it and
        // closes the activity.
        if (storeDetailResponse.data.sxstatus == 1) {
            MessageInfoDialog messageInfoDialog = new MessageInfoDialog(this);
            messageInfoDialog.setMessage("上线时间:" + storeDetailResponse.data.sxtime);
            messageInfoDialog.setButtonTitle("退出", "");
            messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            messageInfoDialog.show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views are laid out by the time the window first gains focus, so measured heights are
        // valid here.
        if (hasFocus && mFirstInit) {
            mFirstInit = false;
            // mViewPager.height = 屏幕高度 - toolBar.height - mTabLayer.height - 内容区顶部偏移
            int[] location = new int[2];
            View layout = getWindow().getDecorView().findViewById(android.R.id.content);
            layout.getLocationInWindow(location);
            // Example: screen height 1920, toolbar 150, tabs 120 and content top 75 give a pager
            // height of 1575 px.
            mViewPager.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - mToolBar.getMeasuredHeight() - mTabLayer.getMeasuredHeight() - location[1];

            // The scroll range is the gap between tab top and toolbar bottom, e.g. 600 minus 150
            // gives 450.
            mMeiTuan.setScrollSize(mTabLayer.getTop() - mToolBar.getBottom());
        }
    }

    @Override
    public void meiTuanScroll(int nowSize, int allSize) {
        // Opacity follows the scrolled share, e.g. 225 of 450 gives 127 out of 255.
        int currentAlapha = (int) (((float) nowSize / allSize) * 255);
        mToolBar.getBackground().mutate().setAlpha(currentAlapha);
        // Shifting the alpha into the top byte and ORing with white gives white text at the same
        // opacity, e.g. 127 yields 0x7FFFFFFF.
        currentAlapha = currentAlapha << 24;
        int color = 0xffffff | currentAlapha;
        mTitle.setTextColor(color);
    }

    @Subscribe
    public void onEvent(final MeiTuanAddCarEvent addCarEvent) {
        final int[] carPosition = new int[2];
        final int[] middlePosition = new int[2];
        mCarImage.setEnabled(true);
        mCarImage.getLocationInWindow(carPosition);
        // The control point sits halfway across in x at the start height, e.g. start (800, 1000)
        // gives (400, 1000).
        middlePosition[0] = addCarEvent.mStartx / 2;
        middlePosition[1] = addCarEvent.mStarty;
        final ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.bg_meituan_car_dot);
        // A 20 dp dot is added to the classify layer and placed at the event's start point before
        // animating.
        int width = DisplayUtil.dip2px(mContext, 20);
        mClassifyLayer.addView(imageView, new RelativeLayout.LayoutParams(width, width));
        imageView.setX(addCarEvent.mStartx);
        imageView.setY(addCarEvent.mStarty);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // At t 0.5 with start (800, 1000), control (400, 1000) and cart (100, 1800), the
                // dot sits at x 425 and y 1200.
                float t = (float) animation.getAnimatedValue();
                // B = (1 - t)的平方P0 + 2t(1 - t)P1 + t的平方P2 , t ∈[0,1]
                float xNum = (1 - t) * (1 - t) * addCarEvent.mStartx + 2 * t * (1 - t) * middlePosition[0] + t * t * carPosition[0];
                float yNum = (1 - t) * (1 - t) * addCarEvent.mStarty + 2 * t * (1 - t) * middlePosition[1] + t * t * carPosition[1];
                if (imageView != null) {
                    imageView.setX(xNum);
                    imageView.setY(yNum);
                }
                // On the last frame, where t equals 1, the cart pulses and the dot is removed from
                // the layer.
                if (t == 1) {
                    carScale();
                    if (mClassifyLayer != null) {
                        mClassifyLayer.removeView(imageView);
                    }
                }
            }
        });
        valueAnimator.start();
    }

    private void carScale() {
        // Cart layer scales to 1.2 and back on both axes together over 300 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCarLayer, "scaleX", 1.0f, 1.2f, 1.0f).setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCarLayer, "scaleY", 1.0f, 1.2f, 1.0f).setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so events stop arriving as the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.search)
    void search() {
        // Opens the deals screen for the same store id.
        StoreDealsActivity.startToActivity(mContext, mStoreId);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
