/*
 * Shows one coupon's details, fetched by the id passed under INTENT_ID. initData sends the
 * request, and changeUI parses the reply and fills the bound views. changeUI also builds the
 * other-store, review and merchant-location sections and starts a one-second timer that refreshes
 * the remaining time and the take button's state. The collect and take buttons need a non-empty
 * user ID and otherwise open the login screen. Collecting flips the selected state on a code-400
 * reply and posts an update event. discountResponse holds the parsed reply that the later handlers
 * read, and the timer keeps reposting itself until onDestroy removes it.
 */
package com.solnonia.maidanmao.member.ui.discount;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.DetailDiscussAdapter;
import com.solnonia.maidanmao.member.adapter.home.OtherStoreAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.discount.AddyouhuiRequest;
import com.solnonia.maidanmao.member.net.discount.CollectYouhui;
import com.solnonia.maidanmao.member.net.discount.DiscountDetailRequest;
import com.solnonia.maidanmao.member.ui.home.CustomerDiscussActivity;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;
import com.solnonia.maidanmao.member.ui.home.WebActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.util.CatJsonDeal;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情
 */
public class DiscountDetailActivity extends BaseLoadingActivity implements OtherStoreAdapter.LocalListener {

    /**
     * Extra key callers use to pass the coupon id; the same id is sent in the detail, collect,
     * take and review requests.
     */
    public static final String INTENT_ID = "intent_id";

    /**
     * These views are assigned by the ViewBinder's bind and cleared by its unbind; pictureDetail,
     * collect and takeIt also get their click handlers there.
     */
    @Bind(R.id.store_preview)
    ImageView storePreview;
    @Bind(R.id.discount_title)
    TextView discountTitle;
    @Bind(R.id.discount_left)
    TextView discountLeft;
    @Bind(R.id.discount_endtime)
    TextView discountEndtime;
    @Bind(R.id.discount_info)
    TextView discountInfo;
    @Bind(R.id.discount_limit)
    TextView discountLimit;
    @Bind(R.id.discount_alarm)
    TextView discountAlarm;
    @Bind(R.id.avg_point2)
    TextView avgPoint2;
    @Bind(R.id.discuss_score)
    AppCompatRatingBar discussScore;
    @Bind(R.id.dps)
    RecyclerView dps;
    @Bind(R.id.all_list)
    TextView allList;
    @Bind(R.id.dps_layer)
    LinearLayout dpsLayer;
    @Bind(R.id.other_layer)
    LinearLayout otherLayer;
    @Bind(R.id.picture_detail)
    TextView pictureDetail;
    @Bind(R.id.collect)
    TextView collect;
    @Bind(R.id.take_it)
    TextView takeIt;

    /**
     * Null until changeUI parses a reply; the click handlers and getEndTime read its data field,
     * so they assume loading has finished.
     */
    private DiscountDetailRequest.DiscountResponse discountResponse;
    private String id;
    private Handler handler;
    /**
     * The take button's label from the layout, kept so getEndTime can put it back after showing
     * the not-started or ended text.
     */
    private CharSequence takeItText;

    @Override
    protected int initLayout() {
        return R.layout.activity_discount_detail;
    }


    @Override
    protected void initView() {
        setTitle("优惠券领取");
        setBackEnable();
        // The id comes from the intent first and is replaced below when a saved state exists, so a
        // recreated screen requests the same coupon.
        id = getIntent().getStringExtra(INTENT_ID);
        handler = new Handler();
        takeItText = takeIt.getText();

        ViewGroup.LayoutParams layoutParams = storePreview.getLayoutParams();
        // Sets the preview height to a 16:9 ratio of the window width, multiplying before dividing
        // to keep precision: a width of 1080 gives 9720 / 16 = 607 pixels.
        layoutParams.height = windowWidth * 9 / 16;
        storePreview.setLayoutParams(layoutParams);

        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id so initView can restore it when the activity is recreated.
        outState.putString("id", id);
    }

    @Override
    protected void initData() {
        // The reply goes to changeUI; a transport failure switches the screen to its network-error
        // state instead.
        DiscountDetailRequest discountDetailRequest = new DiscountDetailRequest(id);
        getHttpClient().newCall(discountDetailRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // A reply that cannot be parsed yields null and shows the service-error state; otherwise
        // the loading state ends and the views are filled.
        discountResponse = JsonUtils.fromJson(result, DiscountDetailRequest.DiscountResponse.class);
        if (discountResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            ImageLoderUtils.loadImageNoRound(discountResponse.data.icon, storePreview);
            discountTitle.setText(discountResponse.data.name);

            //已有 7 下载, 消耗 3 积分, 需要 6 分享金

            StyleStringBuilder stringBuilder = new StyleStringBuilder();
            stringBuilder.append("已有 ");
            stringBuilder.append(new StyleString(discountResponse.data.user_count).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            stringBuilder.append(" 下载, 消耗 ");
            stringBuilder.append(new StyleString(discountResponse.data.score_limit).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            stringBuilder.append(" 积分, 需要 ");
            stringBuilder.append(new StyleString(discountResponse.data.point_limit).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            stringBuilder.append(" 分享金");
            discountInfo.setText(stringBuilder.build());

            StyleStringBuilder leftBuilder = new StyleStringBuilder();
            leftBuilder.append("还剩 ");
            leftBuilder.append(new StyleString(discountResponse.data.total_num).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            leftBuilder.append(" 张");
            discountLeft.setText(leftBuilder.build());

            StyleStringBuilder limitBuilder = new StyleStringBuilder();
            limitBuilder.append("每个会员每天只能下载 ");
            limitBuilder.append(new StyleString(discountResponse.data.user_limit).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            limitBuilder.append(" 张");
            discountLimit.setText(limitBuilder.build());

            StyleStringBuilder endTimeBuilder = new StyleStringBuilder();
            endTimeBuilder.append("剩余时间 ");
            // The first countdown text is built here; the timer rebuilds the same line every
            // second afterwards.
            endTimeBuilder.append(new StyleString(getEndTime()).setForegroundColor(getResources().getColor(R.color.orange)));
            discountEndtime.setText(endTimeBuilder.build());

            StyleStringBuilder alarmBuilder = new StyleStringBuilder();
            alarmBuilder.append("请于 ");
            alarmBuilder.append(new StyleString(discountResponse.data.expire_day).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            alarmBuilder.append(" 天内使用");
            discountAlarm.setText(alarmBuilder.build());

            // A collect value of 0 means not selected and anything else means selected; collect()
            // sends this state and dealCollect toggles it.
            if (discountResponse.data.collect == 0) {
                collect.setSelected(false);
            } else {
                collect.setSelected(true);
            }

            // The sections are appended to otherLayer in call order, so the other-store list
            // appears above the merchant location section.
            initOther();
            initDiscuss();
            initLocation();
            // Starts the once-a-second refresh; the timer reposts itself, so this single post
            // keeps it running until onDestroy.
            handler.postDelayed(timer, 1000);

        }
    }

    private void initLocation() {
        // The location section is skipped when the reply has no location; otherwise a one-item
        // list is shown under a title and divider.
        if (discountResponse.data.location != null) {
            otherLayer.addView(createTitle("商家信息"));
            otherLayer.addView(createLine());
            RecyclerView recyclerView = RecyclerUtils.createVerRecyclerView(mContext);
            recyclerView.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
            List<BaseRecyclerAdapter.BaseResponseItem> items = new ArrayList<>();
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            items.add(discountResponse.data.location);
            // Nested scrolling is off, so the list does not scroll on its own inside the page.
            recyclerView.setNestedScrollingEnabled(false);
            OtherStoreAdapter otherStoreAdapter = new OtherStoreAdapter(mContext, items);
            recyclerView.setAdapter(otherStoreAdapter);
            otherLayer.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Tapping the location in an item reaches local() through this listener.
            otherStoreAdapter.setLocalListener(this);
        }
    }


    private void initOther() {
        // The section is built only for a non-null, non-empty sllists; otherwise nothing is added.
        if (discountResponse.data.sllists != null && discountResponse.data.sllists.size() != 0) {
            otherLayer.addView(createTitle("其它门店"));
            otherLayer.addView(createLine());
            RecyclerView recyclerView = RecyclerUtils.createVerRecyclerView(mContext);
            recyclerView.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
            List<BaseRecyclerAdapter.BaseResponseItem> items = new ArrayList<>();
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            items.addAll(discountResponse.data.sllists);
            recyclerView.setNestedScrollingEnabled(false);
            OtherStoreAdapter otherStoreAdapter = new OtherStoreAdapter(mContext, items);
            recyclerView.setAdapter(otherStoreAdapter);
            otherLayer.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A "查看全部" row follows the list.
            otherLayer.addView(createGetMore());
            otherStoreAdapter.setLocalListener(this);
        }
    }


    /**
     * Returns "尚未开始" before begin_time and "领取已经结束" after end_time, and disables the take button
     * in both cases. Between the two it returns a d/h/m/s countdown and enables the button with its
     * original label. Any parse failure or missing time is swallowed and leaves the text empty. Times
     * are read as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
     */
    private String getEndTime() {
        String result = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = simpleDateFormat.parse(discountResponse.data.begin_time);
            Date endTime = simpleDateFormat.parse(discountResponse.data.end_time);
            if (startTime.getTime() > System.currentTimeMillis()) {
                takeIt.setEnabled(false);
                takeIt.setText("尚未开始");
                result = "尚未开始";
            } else if (endTime.getTime() < System.currentTimeMillis()) {
                takeIt.setEnabled(false);
                takeIt.setText("领取已经结束");
                result = "领取已经结束";
            } else {
                takeIt.setEnabled(true);
                takeIt.setText(takeItText);
                long[] time = getTime(endTime.getTime());
                result = time[0] + "天" + time[1] + "时" + time[2] + "分" + time[3] + "秒";
            }

        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Splits the time left until endTime into days, hours, minutes and seconds, taking the
     * remainder after each larger unit. For 90,061,000 ms left: 1 day (86,400,000), remainder
     * 3,661,000 gives 1 hour, remainder 61,000 gives 1 minute, and 1 second remains, shown as
     * 1天1时1分1秒.
     */
    private long[] getTime(long endTime) {
        long[] time = new long[4];
        long leftTime = endTime - System.currentTimeMillis();
        // 1000*60*60*24 is 86,400,000, which fits in int, so the constant does not overflow before
        // the long division.
        long day = leftTime / (1000 * 60 * 60 * 24);
        long hour = (leftTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minute = (leftTime % (1000 * 60 * 60 * 24) % (1000 * 60 * 60)) / (1000 * 60);
        long secound = (leftTime % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60)) / 1000;
        time[0] = day;
        time[1] = hour;
        time[2] = minute;
        time[3] = secound;
        return time;
    }

    private void initDiscuss() {
        // With reviews present, the section and the "all" link are shown; otherwise the whole
        // review section is hidden.
        if (discountResponse.data.dps != null && discountResponse.data.dps.size() != 0) {
            dpsLayer.setVisibility(View.VISIBLE);
            allList.setVisibility(View.VISIBLE);
            dps.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
            dps.setNestedScrollingEnabled(false);
            List<BaseRecyclerAdapter.BaseResponseItem> items = new ArrayList<>();
            items.addAll(discountResponse.data.dps);
            dps.setAdapter(new DetailDiscussAdapter(mContext, items));
            RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
            recyclerSpace.setSpace(0,1,0,1);
            dps.addItemDecoration(recyclerSpace);
            allList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full review list for this coupon, using "youhui" as the kind and
                    // the current id.
                    CustomerDiscussActivity.startToActivity(mContext, "youhui", id);
                }
            });
        } else {
            dpsLayer.setVisibility(View.GONE);
        }
    }


    /**
     * Section header used by initOther and initLocation: a white row with a top margin of
     * row_spacing to separate sections, minimum height middle_button_height and left padding only.
     */
    private View createTitle(String title) {
        TextView textView = new TextView(mContext);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundColor(Color.WHITE);
        int rowSpace = (int) getResources().getDimension(R.dimen.row_spacing);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = rowSpace;
        textView.setLayoutParams(params);
        textView.setTextColor(0xff6b6b6b);
        textView.setMinHeight((int) getResources().getDimension(R.dimen.middle_button_height));
        textView.setPadding((int) getResources().getDimension(R.dimen.common_margin), 0, 0, 0);
        return textView;
    }

    private View createLine() {
        View view = new View(mContext);
        // One-pixel-high divider across the full width.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.cat_line_color));
        return view;
    }

    private View createGetMore() {
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setMinHeight((int) getResources().getDimension(R.dimen.middle_button_height));
        textView.setTextColor(getResources().getColor(R.color.cat_dark_gray));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setText("查看全部");
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.sr_common_list_white_bg);
        return textView;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending timer stops the reposting loop once the screen is destroyed.
        handler.removeCallbacks(timer);
        handler = null;
    }

    /**
     * Refreshes the remaining-time line and, through getEndTime, the take button's enabled state
     * and label, so the button changes when the claim window opens or closes while the screen is
     * open; it then schedules itself again one second later.
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            StyleStringBuilder stringBuilder = new StyleStringBuilder();
            stringBuilder.append("剩余时间 ");
            stringBuilder.append(new StyleString(getEndTime()).setForegroundColor(getResources().getColor(R.color.orange)));
            discountEndtime.setText(stringBuilder.build());
            handler.postDelayed(timer,1000);
        }
    };

    @OnClick(R.id.picture_detail)
    void pictureDetail() {
        // Opens the coupon's detail page URL from the parsed reply in WebActivity.
        WebActivity.startToActivity(mContext, discountResponse.data.xqurl);
    }

    @OnClick(R.id.collect)
    void collect() {
        // An empty user ID counts as logged out: the user gets a toast and the login screen
        // instead of a request.
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("您尚未登录");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
        } else {
            showWaitDialog("正在提交");
            // Sends the user id, coupon id and the current selected state; the wait dialog is
            // closed on both failure and reply.
            CollectYouhui collectYouhui = new CollectYouhui(((CatApp) mApp).getUserID(), id, collect.isSelected());
            getHttpClient().newCall(collectYouhui.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastNetError();
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    dealCollect(result);
                }
            });
        }
    }

    private void dealCollect(String result) {
        try {
            // The reply passes through JsonUtils.dealJson before parsing; its message is always
            // shown as a toast.
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
            // Only a code of 400 flips the selected state and posts an UpdateEvent tagged
            // "FavorDiscountFragment" so that other screen can refresh; a malformed reply shows a
            // service error instead.
            if (jsonObject.getInt("code") == 400) {
                collect.setSelected(!collect.isSelected());
                EventBus.getDefault().post(new UpdateEvent("FavorDiscountFragment"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    @OnClick(R.id.take_it)
    void takeIt() {
        // The same login check as collect() guards claiming the coupon.
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("您尚未登录");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
        } else {
            showWaitDialog("正在提交");
            AddyouhuiRequest addyouhuiRequest = new AddyouhuiRequest(((CatApp) mApp).getUserID(), id);
            getHttpClient().newCall(addyouhuiRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    DiscountDetailActivity.this.toastNetError();
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    // The claim reply is handed to CatJsonDeal.dealJson along with the context.
                    CatJsonDeal.dealJson(mContext, result);
                }
            });
        }
    }

    @Override
    public void local(String name, String address, String xpoint, String ypoint) {
        Intent intent = new Intent(mContext, StoreLocationActivity.class);
        intent.putExtra("intent_xpoint", CommonUtils.stringToDouble(xpoint));
        intent.putExtra("intent_ypoint", CommonUtils.stringToDouble(ypoint));
        intent.putExtra("intent_title", name);
        intent.putExtra("intent_location", address);
        startActivity(intent);
    }
}
