/*
 * Shows a single product and lets the user pick options, set a quantity, collect it, add it to the
 * cart or buy it. initView sizes views and registers listeners, and initData fetches the product
 * for the id taken from the intent. changeUI parses the reply into mProductDetailResponse, which
 * almost every other method then reads, so taps that use it need a successful load first.
 * initProductInfo fills in the text, countdown, buy-button state and purchase limits. When the
 * product has attributes, createAttrs builds the option rows, and clickCheck keeps the selection
 * consistent with the buyable stock combinations while filling mIds and the price. A TimeHander
 * ticks doSomething once a second for the countdown and reloads the product when it runs out.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.AppUtils;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.CountView;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableScrollView;
import com.solnonia.commmon.widget.slider.SliderLayout;
import com.solnonia.commmon.widget.slider.SliderPagerInit;
import com.solnonia.imagepacker.picasso.GlideUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.ProductDetailDpAdatper;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.AddCartRequest;
import com.solnonia.maidanmao.member.net.home.CollectRequest;
import com.solnonia.maidanmao.member.net.home.ProductDetailRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.util.AninmaorListenerImp;
import com.solnonia.maidanmao.util.CatJsonDeal;
import com.solnonia.maidanmao.util.DecimalFormat;
import com.solnonia.maidanmao.util.TimeHander;
import com.solnonia.maidanmao.widget.AutoLinefeedLayout;
import com.solnonia.maidanmao.widget.CatWebView;
import com.solnonia.maidanmao.widget.InputDialog;
import com.solnonia.maidanmao.widget.MessageInfoDialog;
import com.solnonia.maidanmao.widget.WrapContentRatingBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three interfaces serve three different callers. OnClickListener handles taps on the quantity
 * text, OnRefreshListener handles pull-to-refresh, and TimeDoSomething receives the countdown
 * ticks.
 */
public class ProductDetailActivity extends BaseLoadingActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, TimeHander.TimeDoSomething {
    /**
     * Extra key written by startToActivity and read back in initView as the product id.
     */
    public static final String INTENT_ID = "intent_id";
    public static final String INTENT_PRODUCT_NAME = "intent_product_name";

    @Bind(R.id.home_slider)
    SliderLayout mHomeSlider;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.product_brief)
    TextView mProductBrief;
    @Bind(R.id.current_price)
    TextView mCurrentPrice;
    @Bind(R.id.discount)
    TextView mDiscount;
    @Bind(R.id.fanli)
    TextView mFanli;
    @Bind(R.id.origin_price)
    TextView mOriginPrice;
    @Bind(R.id.will_buy_count)
    CountView mWillBuyCount;
    @Bind(R.id.avg_point_or_time)
    TextView mAvgPointOrTime;
    @Bind(R.id.dp_count_top)
    TextView mDpCountTop;
    @Bind(R.id.buy_count)
    TextView mBuyCount;
    @Bind(R.id.end_time)
    TextView mEndTime;
    @Bind(R.id.avg_point_bar)
    WrapContentRatingBar mAvgPointBar;
    @Bind(R.id.avg_point)
    TextView mAvgPoint;
    @Bind(R.id.dp_count)
    TextView mDpCount;
    @Bind(R.id.all_discuss_list)
    LinearLayout mAllDiscussList;
    @Bind(R.id.detail_title)
    TextView mDetailTitle;
    @Bind(R.id.store_name)
    TextView mStoreName;
    @Bind(R.id.store_location)
    TextView mStoreLocation;
    @Bind(R.id.store_local)
    LinearLayout mStoreLocal;
    @Bind(R.id.call_phone)
    ImageView mCallPhone;
    @Bind(R.id.type_title)
    TextView mTypeTitle;
    @Bind(R.id.type_more)
    ImageView mTypeMore;
    @Bind(R.id.choose_type_layer)
    LinearLayout mChooseTypeLayer;
    @Bind(R.id.choose_type)
    LinearLayout mChooseType;
    @Bind(R.id.collect_image)
    ImageView mCollectImage;
    @Bind(R.id.notice_text)
    TextView mNoticeText;
    @Bind(R.id.business_notice_layer)
    LinearLayout mBusinessNoticeLayer;
    @Bind(R.id.web_picture)
    CatWebView mWebPicture;
    @Bind(R.id.web_picture_layer)
    LinearLayout mWebPictureLayer;
    @Bind(R.id.dp_recycler)
    RecyclerView mDpRecycler;
    @Bind(R.id.scroll_view)
    PullableScrollView mScrollView;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    @Bind(R.id.collect)
    LinearLayout mCollect;
    @Bind(R.id.collect_text)
    TextView mCollectText;
    @Bind(R.id.add_shop_car)
    TextView mAddShopCar;
    @Bind(R.id.buy_now)
    TextView mBuyNow;
    @Bind(R.id.buy_layer)
    LinearLayout mBuyLayer;
    @Bind(R.id.down_time_layer)
    LinearLayout mDonwTimeLayer;
    @Bind(R.id.label_price)
    TextView mLabelPrice;
    @Bind(R.id.discuss_list)
    LinearLayout mDiscussList;
    /**
     * Created on the first overMax call and reused for every later one.
     */
    MessageInfoDialog mMessageInfoDialog;
    /**
     * Largest quantity setNumber accepts. It starts at 0, is set from the product in
     * initProductInfo, and is replaced by the chosen combination's limit in clickCheck.
     */
    private int mMaxBuy = 0;
    /**
     * Milliseconds left until the server's end_time. Each doSomething tick lowers it by 1000.
     */
    private long mDonwTime = 0;
    private String mProductID;
    private ProductDetailDpAdatper mProductDetailDpAdatper;
    /**
     * Null until the first reply parses. initTypes prunes its deal_attr_stock_json in place, so
     * after loading that list holds only combinations with can_buy not 0.
     */
    private ProductDetailRequest.ProductDetailResponse mProductDetailResponse;
    private TimeHander mTimeHander;
    @Bind(R.id.choose_close)
    ImageView mChooseClose;
    @Bind(R.id.choose_price)
    TextView mChoosePrice;
    @Bind(R.id.sells_number_choose)
    TextView mSellsNumberChoose;
    @Bind(R.id.product_image)
    ImageView mProductImage;
    @Bind(R.id.type_content)
    LinearLayout mTypeContent;
    @Bind(R.id.type_sure)
    TextView mTypeSure;
    @Bind(R.id.choose)
    LinearLayout mChoose;
    @Bind(R.id.choose_layer)
    LinearLayout mChooseLayer;
    /**
     * True while the panel is sliding. openChoose, closeChoose and onBackPressed ignore input
     * while it is set, so two slides never overlap.
     */
    private boolean mChooseRunning = false;
    /**
     * Panel height, two thirds of the screen height. It is also the distance the panel travels
     * when sliding in or out.
     */
    private int mChooseHeight = 0;

    /**
     * Option ids of the last complete selection, one per attribute row in row order. It is sent as
     * a JSON array, and stays empty, giving "[]", until every row has a value.
     */
    private List<String> mIds;

    public static void startToActivity(Context context, String id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(INTENT_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView() {

        setTitle("商品详情");

        mProductID = getIntent().getStringExtra(INTENT_ID);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewGroup.LayoutParams layoutParams = mHomeSlider.getLayoutParams();
        // Gives the slider a 16:9 shape from the window width. For example, 1080 px wide gives
        // 1080 * 9 / 16 = 607 px high after integer division.
        layoutParams.height = windowWidth * 9 / 16;
        mHomeSlider.setLayoutParams(layoutParams);

        mIds = new ArrayList<>();

        // For example, a 1920 px tall screen gives a 1280 px panel. The same value is the panel's
        // starting translationY in openChoose.
        mChooseHeight = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        mChoose.getLayoutParams().height = mChooseHeight;
        mRefresh.setOnRefreshListener(this);
        // Pull-up is turned off because onLoadMore does nothing; only pull-down refresh reloads
        // the product.
        mScrollView.setCanPullUp(false);
        mDpRecycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mProductDetailDpAdatper = new ProductDetailDpAdatper(mContext);
        mDpRecycler.setAdapter(mProductDetailDpAdatper);
        // With nested scrolling off, the review list moves with the outer pullable scroll view
        // instead of scrolling on its own.
        mDpRecycler.setNestedScrollingEnabled(false);
        //点击数量文本时弹出输入框
        ((LinearLayout) mWillBuyCount.getChildAt(0)).getChildAt(1).setOnClickListener(this);
        ((TextView) ((LinearLayout) mWillBuyCount.getChildAt(0)).getChildAt(1)).setSingleLine();
        // Starts the quantity at 1 before any limits arrive from the server.
        mWillBuyCount.setCount(1);
        mTimeHander = new TimeHander();
        mTimeHander.setTimeDoSomething(this);
        // Pairs with the unregister in onDestroy so the activity stops receiving UpdateEvent once
        // destroyed.
        EventBus.getDefault().register(this);
        initEvent();

        View view = View.inflate(mContext, R.layout.view_detail_favor, null);
        //按收藏布局测量出的宽度设置收藏按钮的宽度
        view.measure(0, 0);
        // Specs of 0 mean unspecified, so the measured width is the favourite layout's natural
        // width.
        mCollect.getLayoutParams().width = view.getMeasuredWidth();
    }

    private void initEvent() {
        // Only overMax reacts. Count changes themselves need no handling because addShopCar and
        // buyNow read the count when they run.
        mWillBuyCount.setCountChangeListener(new CountView.CountChangeListener() {
            @Override
            public void change(int count) {

            }

            @Override
            public void overMax() {
                // Built once on first use. Title, message and buttons are reset on every call, so
                // the reused dialog always shows the limit warning.
                if (mMessageInfoDialog == null) {
                    mMessageInfoDialog = new MessageInfoDialog(mContext);
                }
                mMessageInfoDialog.setTitle("提醒");
                mMessageInfoDialog.setMessage("超出购买上限");
                mMessageInfoDialog.setButtonTitle("确定", "");

                mMessageInfoDialog.setDialogButtonClick(dialog -> {
                    dialog.dismiss();
                });

                mMessageInfoDialog.show();
            }
        });
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Events are filtered by this class's simple name, the same kind of target name
        // dealCollectResult posts for FavorProductFragment. Any matching event triggers a full
        // reload.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            //这里只要有更新就重新刷新数据
            initData();
        }
    }

    @Override
    protected void initData() {
        // Also the reload path for onRefresh, onEvent and the end of the countdown. Every call
        // re-renders all sections and rebuilds the attribute rows from scratch.
        ProductDetailRequest productDetailRequest = new ProductDetailRequest(mProductID);
        getHttpClient().newCall(productDetailRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure swaps the loading frame to its error state, and changeUI is
                // not reached.
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });

    }

    private void changeUI(String result) {
        mProductDetailResponse = JsonUtils.fromJson(result, ProductDetailRequest.ProductDetailResponse.class);
        // Unparseable JSON leaves mProductDetailResponse null and shows the service-error state.
        // Later taps that read the response then find nothing loaded.
        if (mProductDetailResponse == null) {
            isServiceError();
        } else {
            // Pull-to-refresh is only finished on this successful-parse path, just before
            // rendering.
            mRefresh.refreshFinish(0);
            initProductInfo();
        }
    }

    private void initSlider() {
        // The click callback is empty, so tapping a slide does nothing.
        SliderPagerInit.pagerDefaultInit(mHomeSlider, ImageView.ScaleType.FIT_XY, mProductDetailResponse.data.image_list, slider -> {

        });

        mHomeSlider.setPresetIndicator(com.daimajia.slider.library.SliderLayout.PresetIndicators.Center_Bottom);
        mHomeSlider.getPagerIndicator().setIndicatorStyleResource(R.drawable.bg_slider_selected, R.drawable.bg_slider_normal);
        // Auto-cycling is stopped, so images change only when the user swipes.
        mHomeSlider.stopAutoCycle();
    }

    private void initProductInfo() {
        initSlider();
        mName.setText(mProductDetailResponse.data.name);
        mProductBrief.setText(mProductDetailResponse.data.brief);
        mCurrentPrice.setText("¥" + mProductDetailResponse.data.current_price);
        mDiscount.setText(mProductDetailResponse.data.discount + "折");
        mFanli.setText("返" + mProductDetailResponse.data.fanli + "积分");
        // The strike-through flag is OR-ed into the existing paint flags so the other text flags
        // set on the view are kept.
        mOriginPrice.getPaint().setFlags(mOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginPrice.setText("¥" + mProductDetailResponse.data.origin_price);

        // A non-empty coupon_time takes the top line's slot; otherwise the average score is shown
        // there.
        if (!TextUtils.isEmpty(mProductDetailResponse.data.coupon_time)) {
            mAvgPointOrTime.setText(mProductDetailResponse.data.coupon_time);
        } else {
            mAvgPointOrTime.setText("评分" + mProductDetailResponse.data.avg_point + "分");
        }

        mDpCountTop.setText(mProductDetailResponse.data.dp_count + "人点评");
        mBuyCount.setText("已售" + mProductDetailResponse.data.buy_count + "件");

        dealDonwTime();

        mAvgPointBar.setRating(CommonUtils.stringToFloat(mProductDetailResponse.data.avg_point));
        mAvgPoint.setText(mProductDetailResponse.data.avg_point + "分");
        mDpCount.setText(mProductDetailResponse.data.dp_count + "人点评");

        mStoreName.setText(mProductDetailResponse.data.location.name);
        mStoreLocation.setText(mProductDetailResponse.data.location.address);

        mNoticeText.setText(mProductDetailResponse.data.notes);

        // An empty xqurl hides the whole web section, so nothing is loaded into the WebView for
        // products without one.
        if (TextUtils.isEmpty(mProductDetailResponse.data.xqurl)) {
            mWebPictureLayer.setVisibility(View.GONE);
        } else {
            mWebPictureLayer.setVisibility(View.VISIBLE);
            mWebPicture.loadUrl(mProductDetailResponse.data.xqurl);
        }

        mProductDetailDpAdatper.setProductDetailResponse(mProductDetailResponse);
        mProductDetailDpAdatper.notifyDataSetChanged();

        // collect == 1 means already collected. The image's selected state is what collect() later
        // sends and what animationFavor flips.
        mCollectImage.setSelected(mProductDetailResponse.data.collect == 1);
        mCollectText.setText(mProductDetailResponse.data.collect == 1 ? "已收藏" : "收藏");
        //当time_status为0和2的时候不能下单
        if (mProductDetailResponse.data.time_status == 0) {
            // Not started (0) and ended (2) both disable ordering; only the button label differs.
            mAddShopCar.setEnabled(false);
            mBuyNow.setEnabled(false);
            mBuyNow.setText("未开始");
        } else if (mProductDetailResponse.data.time_status == 2) {
            mAddShopCar.setEnabled(false);
            mBuyNow.setEnabled(false);
            mBuyNow.setText("已结束");
        } else {
            // Even while on sale, a max_bought of 0 is shown as sold out.
            if (mProductDetailResponse.data.max_bought == 0) {
                mAddShopCar.setEnabled(false);
                mBuyNow.setEnabled(false);
                mBuyNow.setText("已售完");
            } else {
                mAddShopCar.setEnabled(true);
                mBuyNow.setEnabled(true);
                mBuyNow.setText("立即购买");
            }
        }

        // A zero from the server means "no user limit". For example, user_min 0 becomes 1, and
        // user_max 0 falls back to max_bought, say 5. If user_min is 8 and user_max is 3, the next
        // line lowers min to 3.
        int minBuy = mProductDetailResponse.data.user_min_bought == 0 ? 1 : mProductDetailResponse.data.user_min_bought;
        int maxBuy = mProductDetailResponse.data.user_max_bought == 0 ? mProductDetailResponse.data.max_bought : mProductDetailResponse.data.user_max_bought;
        //这里会出现最小购买数量比最大购买数量还大的情况，这个时候就会视最大购买数量为可以购买数量
        minBuy = minBuy > maxBuy ? maxBuy : minBuy;
        mWillBuyCount.setMaxAndMinCount(maxBuy, minBuy);
        mMaxBuy = maxBuy;

        // The attribute row and panel appear only when the product has attributes; otherwise mIds
        // stays empty and orders go through without a choice.
        if (mProductDetailResponse.data.deal_attr.size() != 0) {
            mChooseTypeLayer.setVisibility(View.VISIBLE);
            initTypes();
        } else {
            mChooseTypeLayer.setVisibility(View.GONE);
        }
    }

    private void initTypes() {
        // The first gallery image doubles as the panel's thumbnail, and an empty gallery leaves it
        // unchanged.
        if (mProductDetailResponse.data.image_list.size() != 0) {
            GlideUtils.loadUrlImageWithRound(mProductImage, mProductDetailResponse.data.image_list.get(0));
        }
        mChoosePrice.setText("¥" + mProductDetailResponse.data.current_price);
        mSellsNumberChoose.setText("已售" + mProductDetailResponse.data.buy_count + "件");

        // Rows are built, and the default first option is checked, before the unbuyable
        // combinations are removed below.
        createAttrs(mProductDetailResponse.data.deal_attr);

        for (int i = 0; i < mProductDetailResponse.data.deal_attr_stock_json.size(); i++) {
            ProductDetailRequest.ProductDetailResponse.Data.DealAttrStockJson dealAttrStockJson = mProductDetailResponse.data.deal_attr_stock_json.get(i);
            if (dealAttrStockJson.can_buy == 0) {
                // Removing at i shifts the next element into i, so i is stepped back to examine
                // it. For example, [a(can_buy 0), b(0), c(3)] loses a, re-checks index 0, loses b,
                // and keeps c.
                mProductDetailResponse.data.deal_attr_stock_json.remove(i);
                i--;
            }
        }

        // If no buyable combination remains, the product is shown as sold out even though
        // time_status allowed buying.
        if (mProductDetailResponse.data.deal_attr_stock_json.size() == 0) {
            mAddShopCar.setEnabled(false);
            mBuyNow.setEnabled(false);
            mBuyNow.setText("已售完");
        }
    }

    private void dealDonwTime() {
        //time_status    0未开始 1进行中 2已结束
        if (mProductDetailResponse.data.time_status == 0 || mProductDetailResponse.data.time_status == 2) {
            mDonwTimeLayer.setVisibility(View.GONE);
        } else {
            // The countdown needs an end_time. Without one the layer stays hidden even while the
            // sale is running.
            if (TextUtils.isEmpty(mProductDetailResponse.data.end_time)) {
                mDonwTimeLayer.setVisibility(View.GONE);
            } else {
                mDonwTimeLayer.setVisibility(View.VISIBLE);
                // Both times come from the server, so the countdown does not depend on the device
                // clock. For example, now 10:00:00 and end 10:01:30 give 90000 ms.
                long nowTime = CommonUtils.getTime(mProductDetailResponse.data.now_time);
                long endTime = CommonUtils.getTime(mProductDetailResponse.data.end_time);
                mDonwTime = endTime - nowTime;
                mTimeHander.startTime(1000);
                // Called once directly so the text appears immediately instead of one second after
                // the timer starts.
                doSomething();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is paused and resumed with the activity so ticks stop while it is in the
        // background.
        mTimeHander.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTimeHander.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebPicture != null) {
            // The WebView's children are removed before destroy, and the field is nulled
            // afterwards.
            mWebPicture.removeAllViews();
            mWebPicture.destroy();
        }
        mWebPicture = null;
        mTimeHander.onDestory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Splits a millisecond count into days, hours, minutes and seconds, each taken from what the
     * larger unit leaves over. For example, 90061000 ms gives 1 day (86400000), leaving 3661000
     * for 1 hour, then 61000 for 1 minute, then 1000 for 1 second.
     */
    private long[] getTime(long endTime) {
        long[] time = new long[4];
        long day = endTime / (24 * 60 * 60 * 1000);
        long hour = (endTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = ((endTime % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        long secound = (((endTime % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        time[0] = day;
        time[1] = hour;
        time[2] = minute;
        time[3] = secound;
        return time;
    }

    @OnClick(R.id.collect)
    void collect() {
        // An empty user id counts as logged out. The user is sent to login, and nothing is sent to
        // the server.
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("请尚未登录，请先登录");
            Intent intent = new Intent(ProductDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            showWaitDialog("正在提交");
            // The icon's current selected state goes with the request, so the request knows
            // whether the product is collected right now.
            CollectRequest addCollectRequest = new CollectRequest(((CatApp) mApp).getUserID(), mProductID, mCollectImage.isSelected());
            getHttpClient().newCall(addCollectRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastNetError();
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    dealCollectResult(result);
                }
            });
        }
    }

    private void dealCollectResult(String result) {
        try {
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("code");
            // Only code 400 flips the icon and notifies FavorProductFragment. Any other code
            // leaves the state unchanged without a message, and malformed JSON shows the service
            // error.
            if (code == 400) {
                animationFavor();
                EventBus.getDefault().post(new UpdateEvent("FavorProductFragment"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    private void animationFavor() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mCollectImage, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mCollectImage, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.start();
        // The selected state and label change only when the pop animation ends, so during the 500
        // ms isSelected still shows the old state.
        animatorSet.addListener(new AninmaorListenerImp() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mCollectImage.setSelected(!mCollectImage.isSelected());
                mCollectText.setText(mCollectImage.isSelected() ? "已收藏" : "收藏");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //添加动态菜单
        MenuItem buyCar = menu.add(Menu.NONE, 0, Menu.NONE, "购物车");
        MenuItem share = menu.add(Menu.NONE, 1, Menu.NONE, "分享");
        buyCar.setIcon(R.mipmap.ic_buy_car);
        share.setIcon(R.mipmap.ic_detail_share);
        buyCar.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                buyCar();
                break;
            case 1:
                share();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {
        showShare();
    }

    private void buyCar() {
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("请尚未登录，请先登录");
            Intent intent = new Intent(ProductDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, CartActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // In the shown code this listener is set only on the quantity text inside mWillBuyCount.
        // That text is found here through the same child path used in initView.
        if (v == ((LinearLayout) mWillBuyCount.getChildAt(0)).getChildAt(1)) {
            setNumber();
        } else {
            computeProduct();
        }
    }

    private void setNumber() {
        InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setMessage("购买数量");
        inputDialog.setButtonTitle("确定", "取消");
        // Only the upper limit is checked. For example, with mMaxBuy 5, input "8" sets the count
        // to 5 with a toast, "3" sets 3, and "abc" fails parsing and leaves the count unchanged.
        inputDialog.setDialogButtonClick((dialog, result) -> {
            dialog.dismiss();

            try {
                int i = Integer.parseInt(result);
                if (i > mMaxBuy) {
                    toastMessage("超出购买上限");
                    mWillBuyCount.setCount(mMaxBuy);
                } else {
                    mWillBuyCount.setCount(i);
                }
            } catch (Exception e) {
                toastMessage("请输入正确的数字");
            }

        });

        inputDialog.show();

    }

    private void computeProduct() {

    }

    @OnClick(R.id.add_shop_car)
    void addShopCar() {
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("请尚未登录，请先登录");
            Intent intent = new Intent(ProductDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            // A product with buyable combinations needs a complete selection first. Without one,
            // the panel opens instead of sending, and mIds only fills once every row has a value.
            if (mProductDetailResponse.data.deal_attr_stock_json != null && mProductDetailResponse.data.deal_attr_stock_json.size() != 0 && (mIds == null || mIds.size() == 0)) {
                toastMessage("请选择商品属性");
                showChoose();
            } else {
                showWaitDialog("正在提交");
                // The option ids go as a JSON array, for example ["12","34"], or "[]" for products
                // without attributes.
                AddCartRequest addCartRequest = new AddCartRequest(((CatApp) mApp).getUserID(), mProductID, mWillBuyCount.getCount(), new Gson().toJson(mIds));
                getHttpClient().newCall(addCartRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        closeDialog();
                        toastNetError();
                    }

                    @Override
                    public void onResponse(Call call, String result) {
                        closeDialog();
                        // The reply is handed to CatJsonDeal; this method does no result handling
                        // of its own.
                        CatJsonDeal.dealJson(mContext, result);
                    }
                });
            }
        }
    }

    @OnClick(R.id.buy_now)
    void buyNow() {
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("请尚未登录，请先登录");
            Intent intent = new Intent(ProductDetailActivity.this, UserLoginActivity.class);
            startActivity(intent);
        } else {
            // Same selection gate as addShopCar, so neither path can order a product with buyable
            // combinations without a full choice.
            if (mProductDetailResponse.data.deal_attr_stock_json != null && mProductDetailResponse.data.deal_attr_stock_json.size() != 0 && (mIds == null || mIds.size() == 0)) {
                toastMessage("请选择商品属性");
                showChoose();
            } else {
                DoCarActivity.startToActivity(mContext, mProductID, mWillBuyCount.getCount(), new Gson().toJson(mIds), 1000, false);
            }

        }
    }

    private void showShare() {
        // Sharing does nothing until a product has loaded, since every shared field comes from the
        // response.
        if (mProductDetailResponse != null) {
            ShareSDK.initSDK(ProductDetailActivity.this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(mProductDetailResponse.data.sub_name);
            oks.setTitleUrl(mProductDetailResponse.data.share_url);
            oks.setText(mProductDetailResponse.data.brief);
            oks.setUrl(mProductDetailResponse.data.share_url);
            oks.setSite("示例商城");
            oks.setSiteUrl(mProductDetailResponse.data.share_url);
            oks.setImageUrl(mProductDetailResponse.data.icon);
            oks.show(ProductDetailActivity.this);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @OnClick(R.id.store_local)
    public void toStoreLocal() {
        Intent intent = new Intent(mContext, StoreLocationActivity.class);
        // The store coordinates arrive as strings and are converted to doubles for the location
        // screen.
        intent.putExtra("intent_xpoint", CommonUtils.stringToDouble(mProductDetailResponse.data.location.xpoint));
        intent.putExtra("intent_ypoint", CommonUtils.stringToDouble(mProductDetailResponse.data.location.ypoint));
        intent.putExtra("intent_title", mProductDetailResponse.data.location.name);
        intent.putExtra("intent_location", mProductDetailResponse.data.location.address);
        startActivity(intent);
    }

    @OnClick(R.id.call_phone)
    public void callPhone() {
        AppUtils.makeCall(mContext, mProductDetailResponse.data.location.tel);
    }

    @Override
    public void doSomething() {
        // Each tick shows the remaining time, then subtracts a second. For example, 1500 ms shows
        // 1 s, then 500 ms shows 0 s, and at -500 ms the layer hides, the timer stops and the
        // product reloads so its new time_status shows.
        if (mDonwTime >= 0) {
            long[] time = getTime(mDonwTime);
            mEndTime.setText("距离结束: " + time[0] + "天" + time[1] + "时" + time[2] + "分" + time[3] + "秒");
            mDonwTime -= 1000;
        } else {
            mDonwTimeLayer.setVisibility(View.GONE);
            mTimeHander.closeTime();
            initData();
        }
    }

    @OnClick(R.id.discuss_list)
    public void toDiscuss() {
        CustomerDiscussActivity.startToActivity(mContext, "deal", mProductID);
    }

    @OnClick(R.id.choose_type)
    void chooseType() {
        showChoose();
    }

    private void showChoose() {
        // Only acts when the panel is hidden, so repeated taps on the attribute row, or on cart
        // and buy, do not restart the slide.
        if (mChooseLayer.getVisibility() != View.VISIBLE) {
            mChooseLayer.setVisibility(View.VISIBLE);
            openChoose();
        }
    }

    private void openChoose() {
        if (!mChooseRunning) {
            mChooseRunning = true;
            // Slides the panel up from mChooseHeight, just off its resting place, to 0 over 300
            // ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mChoose, "translationY", mChooseHeight, 0).setDuration(300);
            objectAnimator.addListener(new AninmaorListenerImp() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mChooseRunning = false;
                }
            });
            objectAnimator.start();
        }
    }

    @OnClick({R.id.choose_close, R.id.type_sure, R.id.choose_layer})
    void closeChoose() {
        // A tap while any slide is running is dropped, including a close requested mid-opening.
        if (!mChooseRunning) {
            mChooseRunning = true;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mChoose, "translationY", 0, mChooseHeight).setDuration(300);
            objectAnimator.addListener(new AninmaorListenerImp() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mChooseRunning = false;
                    // The layer is hidden only after the slide finishes, so the panel is seen
                    // moving out before it disappears.
                    mChooseLayer.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
        }
    }

    private void createAttrs(List<ProductDetailRequest.ProductDetailResponse.Data.DealAttr> dealAttrs) {
        // mTypeContent ends up with alternating children: a label TextView at each even index and
        // that attribute's option layout at the following odd index. clickCheck,
        // findSelectedPosition and the default selection rely on this through count / 2 and
        // getChildAt(i * 2 + 1).
        mTypeContent.removeAllViews();
        int rowPadding = (int) getResources().getDimension(R.dimen.row_spacing);
        int commonPadding = (int) getResources().getDimension(R.dimen.common_margin);
        int linePadding = (int) getResources().getDimension(R.dimen.line_space);
        for (ProductDetailRequest.ProductDetailResponse.Data.DealAttr attr : dealAttrs) {
            TextView textView = new TextView(mContext);
            textView.setText(attr.name);
            textView.setTextColor(0xFF818286);
            textView.setTextSize(12);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            mTypeContent.addView(textView);

            AutoLinefeedLayout autoLinefeedLayout = new AutoLinefeedLayout(mContext);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.topMargin = (int) getResources().getDimension(R.dimen.row_spacing);
            params1.bottomMargin = (int) getResources().getDimension(R.dimen.row_spacing);
            autoLinefeedLayout.setRowSpace(commonPadding);
            autoLinefeedLayout.setLayoutParams(params1);

            for (ProductDetailRequest.ProductDetailResponse.Data.DealAttr.AttrList values : attr.attr_list) {
                TextView textView1 = new TextView(mContext);
                textView1.setText(values.name);
                textView1.setTextSize(12);
                textView1.setTextColor(getResources().getColorStateList(R.color.cr_shop_detail_type));
                textView1.setBackgroundResource(R.drawable.sr_shop_detail_type);
                textView1.setGravity(Gravity.CENTER);

                // Minimum size scales with the screen width. For example, 1080 px gives options at
                // least 180 px wide and 77 px high.
                textView1.setMinWidth(getResources().getDisplayMetrics().widthPixels / 6);
                textView1.setMinHeight(getResources().getDisplayMetrics().widthPixels / 14);
                textView1.setPadding(rowPadding, linePadding, rowPadding, linePadding);
                // The tag holds "attributeId_optionId_price", for example "3_17_5.00". Later code
                // splits on "_" and reads index 0 as the row, 1 as the option id and 2 as the
                // price add-on.
                textView1.setTag(attr.id + "_" + values.id + "_" + values.price);
                textView1.setOnClickListener(v -> clickCheck(v));

                autoLinefeedLayout.addView(textView1);
            }
            mTypeContent.addView(autoLinefeedLayout);
        }
        //默认选中第一个属性的第一个值
        if (mTypeContent.getChildCount() > 1) {
            // Index 1 is the first attribute's option row. Pre-selecting its first option makes a
            // single-attribute product complete at once, which fills mIds and the price.
            AutoLinefeedLayout autoLinefeedLayout = (AutoLinefeedLayout) mTypeContent.getChildAt(1);
            if (autoLinefeedLayout.getChildCount() != 0) {
                clickCheck(autoLinefeedLayout.getChildAt(0));
            }
        }
    }

    //用于确定所选选项后其他类目是否可选
    private void clickCheck(View view) {
        // Marks the tapped option as the only selection in its row, then re-checks every option.
        // Each one is temporarily swapped into the selection in place of its row's current choice,
        // tested against the buyable combinations, and swapped back. For example, with rows 1 and
        // 2 and selection ["1_10_0","2_20_0"], testing "2_21_0" checks ids 10 and 21 together,
        // then restores "2_20_0".
        clearOthers(view);
        List<String> selected = findSelectedPosition();

        for (int i = 0; i < mTypeContent.getChildCount() / 2; i++) {
            ViewGroup viewGroup1 = (ViewGroup) mTypeContent.getChildAt(i * 2 + 1);
            for (int j = 0; j < viewGroup1.getChildCount(); j++) {
                View childAt = viewGroup1.getChildAt(j);
                String removed = addClassify(selected, (String) childAt.getTag());
                boolean selectable = canSelect(selected);
                if (!selectable) {
                    childAt.setEnabled(false);
                    // A selected option that no longer fits any buyable combination is deselected,
                    // so findSelectedPosition would no longer count it.
                    if (childAt.isSelected()) {
                        childAt.setSelected(false);
                    }
                } else {
                    childAt.setEnabled(true);
                }
                // Undoes the swap from addClassify so the next option is tested against the real
                // selection, not the one just tried.
                resetClassify(selected, (String) childAt.getTag(), removed, selectable);
            }
        }

        // The choice counts as complete, and the price and limits are updated, only when every
        // attribute row has a value selected.
        if (selected.size() == mProductDetailResponse.data.deal_attr.size()) {
            mTypeSure.setEnabled(true);
            mIds.clear();

            // Walks rows in order, building the label and adding up price add-ons. For example, a
            // base price of "20.00" with options adding 2 and 3.5 shows ¥25.50.
            String type = "";
            double selectedPrice = 0;
            for (int i = 0; i < mTypeContent.getChildCount() / 2; i++) {
                ViewGroup viewGroup1 = (ViewGroup) mTypeContent.getChildAt(i * 2 + 1);
                for (int j = 0; j < viewGroup1.getChildCount(); j++) {
                    View childAt = viewGroup1.getChildAt(j);
                    if (childAt.isSelected()) {
                        type += ((TextView) childAt).getText() + ",";
                        mIds.add(((String) childAt.getTag()).split("_")[1]);
                        selectedPrice += CommonUtils.stringToDouble(((String) childAt.getTag()).split("_")[2]);

                    }
                }
            }
            // Takes the first buyable combination that contains all chosen ids; its can_buy
            // becomes the limit when the user has no own maximum.
            ProductDetailRequest.ProductDetailResponse.Data.DealAttrStockJson stockInfo = findStockInfo(mIds);

            int minBuy = mProductDetailResponse.data.user_min_bought == 0 ? 1 : mProductDetailResponse.data.user_min_bought;
            int max_buy = mProductDetailResponse.data.user_max_bought == 0 ? stockInfo.can_buy : mProductDetailResponse.data.user_max_bought;
            minBuy = minBuy > max_buy ? max_buy : minBuy;
            // The warning compares the old count with the new limit before setMaxAndMinCount
            // applies it.
            if (CommonUtils.stringToInteger(mWillBuyCount.getCount()) > max_buy) {
                toastMessage("购买数量变动");
            }
            mWillBuyCount.setMaxAndMinCount(max_buy, minBuy);
            mMaxBuy = max_buy;
            String currentPrice = (new DecimalFormat("0.00")).format(CommonUtils.stringToDouble(mProductDetailResponse.data.current_price) + selectedPrice);

            mChoosePrice.setText("¥" + currentPrice);
            mCurrentPrice.setText("¥" + currentPrice);

            if (type.contains(",")) {
                // Drops the trailing separator, so "Red,L," becomes "Red,L".
                type = type.substring(0, type.lastIndexOf(","));
            }
            mTypeTitle.setText(type);
        }
    }

    private void resetClassify(List<String> selected, String tag, String removed, boolean canSelected) {
        // Removing the tag undoes addClassify's add. The replaced entry is put back unless there
        // was none (empty or null), or the option was already the row's choice and has just failed
        // canSelect, matching its deselection in clickCheck.
        selected.remove(tag);
        if ((tag.equals(removed) && !canSelected) || TextUtils.isEmpty(removed)) {

        } else {
            selected.add(removed);
        }
    }

    /**
     * Returns straight after changing the list inside the loop, so iteration never continues over
     * a modified list. The return value is the entry it replaced, or null if the row had no choice
     * yet.
     */
    private String addClassify(List<String> selected, String tag) {
        String remove = null;
        String currentRow = tag.split("_")[0];
        for (String s : selected) {
            String rowNumber = s.split("_")[0];
            if (currentRow.equals(rowNumber)) {
                selected.remove(s);
                selected.add(tag);
                remove = s;
                return remove;
            }
        }
        selected.add(tag);
        return null;
    }

    /**
     * Reads the current selection from the views' selected state. Because clearOthers leaves at
     * most one selected option per row, the list size equals the number of rows with a choice.
     */
    private List<String> findSelectedPosition() {
        List<String> selected = new ArrayList<>();

        for (int i = 0; i < mTypeContent.getChildCount() / 2; i++) {
            ViewGroup viewGroup1 = (ViewGroup) mTypeContent.getChildAt(i * 2 + 1);
            for (int j = 0; j < viewGroup1.getChildCount(); j++) {
                if (viewGroup1.getChildAt(j).isSelected()) {
                    selected.add((String) viewGroup1.getChildAt(j).getTag());
                }
            }
        }
        return selected;
    }

    private void clearOthers(View view) {
        // All siblings in the same option row are cleared first, which keeps each row
        // single-choice.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
    }

    /**
     * True when some buyable combination's attr_cfg ids contain every selected option id. An empty
     * combination list always gives false, and an empty selection passes whenever at least one
     * combination exists.
     */
    private boolean canSelect(List<String> selected) {
        boolean result = false;

        List<String> selectedIDs = new ArrayList<>();

        for (String s : selected) {
            selectedIDs.add(s.split("_")[1]);
        }

        for (ProductDetailRequest.ProductDetailResponse.Data.DealAttrStockJson dealAttrStockJson : mProductDetailResponse.data.deal_attr_stock_json) {
            List<String> canBuyIdS = new ArrayList<>();
            for (ProductDetailRequest.ProductDetailResponse.Data.DealAttrStockJson.AttrCfg attrCfg : dealAttrStockJson.attr_cfg) {
                canBuyIdS.add(attrCfg.id);
            }

            if (canBuyIdS.containsAll(selectedIDs)) {
                result = true;
                break;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Uses the same containment test as canSelect but returns the first matching combination, or
     * null when none matches.
     */
    private ProductDetailRequest.ProductDetailResponse.Data.DealAttrStockJson findStockInfo(List<String> selectedIDs) {
        for (ProductDetailRequest.ProductDetailResponse.Data.DealAttrStockJson dealAttrStockJson : mProductDetailResponse.data.deal_attr_stock_json) {
            List<String> canBuyIdS = new ArrayList<>();
            for (ProductDetailRequest.ProductDetailResponse.Data.DealAttrStockJson.AttrCfg attrCfg : dealAttrStockJson.attr_cfg) {
                canBuyIdS.add(attrCfg.id);
            }

            if (canBuyIdS.containsAll(selectedIDs)) {
                return dealAttrStockJson;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, back closes the panel instead of leaving. While a slide is
        // running, back is ignored entirely.
        if (mChooseLayer.getVisibility() == View.VISIBLE && !mChooseRunning) {
            closeChoose();
        } else if (!mChooseRunning) {
            super.onBackPressed();
        }
    }
}
