/*
 * Shows one event's details, identified by an id passed in the Intent. initData() sends a detail
 * request, and changeUI() parses the reply and fills the views. It then starts a once-per-second
 * Runnable that rewrites the sign-up countdown, and builds the merchant-location and review
 * sections. eventDetailResponse, held in a field, is the shared state read by the countdown, the
 * picture-detail link and both sections, so all of them depend on a successful load. Sign-up,
 * favourite and location taps send the user to other screens or to the collect request, and a
 * successful sign-up result triggers a reload.
 */
package com.solnonia.maidanmao.member.ui.event;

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
import com.solnonia.maidanmao.member.net.discount.CollectEventRequest;
import com.solnonia.maidanmao.member.net.event.EventDetailRequest;
import com.solnonia.maidanmao.member.ui.home.CustomerDiscussActivity;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;
import com.solnonia.maidanmao.member.ui.home.WebActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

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
 * Implements OtherStoreAdapter.LocalListener so that a tap in the merchant-location row built by
 * initLocation() comes back to local().
 */
public class EventDetailActivity extends BaseLoadingActivity implements OtherStoreAdapter.LocalListener {

    /**
     * Intent extra key that callers use to pass the event id; initView() reads it.
     */
    public static final String INTENT_ID = "intent_id";

    @Bind(R.id.event_icon)
    ImageView eventIcon;
    @Bind(R.id.event_title)
    TextView eventTitle;
    @Bind(R.id.event_info)
    TextView eventInfo;
    @Bind(R.id.has_regist_people_number)
    TextView hasRegistPeopleNumber;
    @Bind(R.id.event_time)
    TextView eventTime;
    @Bind(R.id.event_endtime)
    TextView eventEndtime;
    @Bind(R.id.event_address)
    TextView eventAddress;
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
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.picture_detail)
    TextView pictureDetail;
    @Bind(R.id.collect)
    TextView collect;
    @Bind(R.id.location)
    LinearLayout location;

    /**
     * Event id used for the detail and collect requests and passed to the sign-up and review
     * screens; it comes from the Intent or from saved state.
     */
    private String id;

    /**
     * Null until changeUI() parses a reply; afterwards it is read by getEndTime(), initLocation(),
     * initDiscuss() and pictureDetail().
     */
    private EventDetailRequest.EventDetailResponse eventDetailResponse;
    /**
     * Created in initView() and set to null in onDestroy() after the pending timer is removed.
     */
    private Handler handler;
    /**
     * Kept as a field so the item spacing is added to dps only once, even when initDiscuss() runs
     * again after a reload.
     */
    private RecyclerSpace recyclerSpace;

    /**
     * Rebuilds the deadline line from getEndTime() each time it runs, then reposts itself. The
     * countdown therefore ticks until onDestroy() removes it.
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            StyleStringBuilder stringBuilder = new StyleStringBuilder();
            stringBuilder.append("截止时间: ");
            stringBuilder.append(new StyleString(getEndTime()).setForegroundColor(getResources().getColor(R.color.cat_color_gray_third)));
            eventEndtime.setText(stringBuilder.build());
            // Reposting from inside run() is what keeps the loop going; without it the text would
            // update only once.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void initView() {
        setTitle("活动详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The Intent value is the default; saved state below replaces it when the activity is
        // recreated.
        id = getIntent().getStringExtra(INTENT_ID);

        handler = new Handler();

        ViewGroup.LayoutParams layoutParams = eventIcon.getLayoutParams();
        // Gives the banner a 16:9 shape from the screen width using integer math, e.g. windowWidth
        // 1080 gives height 1080*9/16 = 607.
        layoutParams.height = windowWidth * 9 / 16;
        eventIcon.setLayoutParams(layoutParams);

        // A restored id takes precedence over the Intent extra.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id so a recreated activity can reload the same event.
        outState.putString("id", id);
    }

    @Override
    protected void initData() {
        EventDetailRequest eventPageRequest = new EventDetailRequest(id);
        getHttpClient().newCall(eventPageRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure switches the screen to the network-error state instead of parsing
                // anything.
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // JsonUtils.fromJson yields null when the reply cannot be parsed into the response type,
        // which this branch shows as a service error.
        eventDetailResponse = JsonUtils.fromJson(result, EventDetailRequest.EventDetailResponse.class);
        if (eventDetailResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            ImageLoderUtils.loadImageNoRound(eventDetailResponse.data.icon, eventIcon);
            eventTitle.setText(eventDetailResponse.data.name);
            eventAddress.setText(eventDetailResponse.data.address);
            // Sign-up state: an empty is_verify means not signed up, "0" means signed up and
            // awaiting review, and "1" means reviewed. Any other value leaves the button as the
            // layout set it.
            if (TextUtils.isEmpty(eventDetailResponse.data.is_verify)) {
                // 未报名
                submit.setEnabled(true);
                submit.setText("我要报名");
            } else if (eventDetailResponse.data.is_verify.equals("0")) {
                // 已报名，未审核
                submit.setEnabled(true);
                submit.setText("我要修改");
            } else if (eventDetailResponse.data.is_verify.equals("1")) {
                // 已报名，已审核
                submit.setText("查看资料");
            }

            StyleStringBuilder stringBuilder = new StyleStringBuilder();
            stringBuilder.append("活动名额 ");
            stringBuilder.append(new StyleString(eventDetailResponse.data.total_count).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            stringBuilder.append(" 人, 报名消耗 ");
            stringBuilder.append(new StyleString(eventDetailResponse.data.score_limit).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            stringBuilder.append(" 积分, 报名需要 ");
            stringBuilder.append(new StyleString(eventDetailResponse.data.point_limit).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            stringBuilder.append(" 分享金");
            eventInfo.setText(stringBuilder.build());

            StyleStringBuilder peopleBuilder = new StyleStringBuilder();
            peopleBuilder.append("报名人数: ");
            peopleBuilder.append(new StyleString(eventDetailResponse.data.submit_count).setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color)));
            hasRegistPeopleNumber.setText(peopleBuilder.build());

            StyleStringBuilder timeBuilder = new StyleStringBuilder();
            timeBuilder.append("活动时间: ");
            timeBuilder.append(new StyleString(eventDetailResponse.data.begin_time + " 至 " + eventDetailResponse.data.end_time).setForegroundColor(getResources().getColor(R.color.orange)));
            eventTime.setText(timeBuilder.build());

            StyleStringBuilder endTimeBuilder = new StyleStringBuilder();
            endTimeBuilder.append("截止时间: ");
            // The deadline line is filled at once so it is not blank during the second before the
            // timer first runs.
            endTimeBuilder.append(new StyleString(getEndTime()).setForegroundColor(getResources().getColor(R.color.cat_color_gray_third)));
            eventEndtime.setText(endTimeBuilder.build());
            eventAddress.setText(eventDetailResponse.data.address);

            // First countdown tick comes one second after the data is shown; the timer then
            // reschedules itself.
            handler.postDelayed(timer, 1000);


            // A collect value of 0 means not favourited and anything else means favourited.
            // collect() sends this selected state with its request.
            if (eventDetailResponse.data.collect == 0){
                collect.setSelected(false);
            }else{
                collect.setSelected(true);
            }

            initLocation();
            initDiscuss();
        }
    }

    private void initLocation() {
        // The container is cleared first so a reload after sign-up does not stack a second copy of
        // the section.
        location.removeAllViews();
        if (eventDetailResponse.data.location != null){
                location.addView(createTitle("商家信息"));
                location.addView(createLine());
                // A list holding just the one location record, shown through OtherStoreAdapter so
                // it looks like the store rows used elsewhere.
                RecyclerView recyclerView = RecyclerUtils.createVerRecyclerView(mContext);
                recyclerView.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
                // 禁止拉伸晃动
                List<BaseRecyclerAdapter.BaseResponseItem> items = new ArrayList<>();
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                items.add(eventDetailResponse.data.location);
                // Nested scrolling is off so this list scrolls with the page instead of capturing
                // gestures itself.
                recyclerView.setNestedScrollingEnabled(false);
                OtherStoreAdapter otherStoreAdapter = new OtherStoreAdapter(mContext, items);
                recyclerView.setAdapter(otherStoreAdapter);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height set by the row.
                location.addView(recyclerView, new LinearLayout.LayoutParams(-1, -2));
                otherStoreAdapter.setLocalListener(this);
        }
    }

    /**
     * Returns the text for the sign-up deadline line. It is "not started" before
     * submit_begin_time, "ended" after submit_end_time, and otherwise a day/hour/minute/second
     * countdown to the end. Any exception while parsing, such as a missing time or a wrong format,
     * leaves the result as an empty string.
     */
    private String getEndTime() {
        String result = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date start = simpleDateFormat.parse(eventDetailResponse.data.submit_begin_time);
            Date end = simpleDateFormat.parse(eventDetailResponse.data.submit_end_time);

            if (start.getTime() > System.currentTimeMillis()) {
                result = "报名尚未开始";
            } else if (end.getTime() < System.currentTimeMillis()) {
                result = "报名已经结束";
            } else {
                // Between start and end the remaining time to the sign-up close is split into its
                // parts; getTime() measures from the current clock again.
                long[] time = getTime(end.getTime());
                result = time[0] + "天" + time[1] + "时" + time[2] + "分" + time[3] + "秒";
            }
        } catch (Exception e) {
        }

        return result;
    }

    private long[] getTime(long time) {
        long[] times = new long[4];
        // Remaining milliseconds are split by whole days, then by the remainders for hours,
        // minutes and seconds. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
        // second.
        long leftTime = time - System.currentTimeMillis();
        long leftDay = leftTime / (1000 * 60 * 60 * 24);
        long leftHour = (leftTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long leftMinute = (leftTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60);
        long leftSecond = ((leftTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60) / (1000);
        times[0] = leftDay;
        times[1] = leftHour;
        times[2] = leftMinute;
        times[3] = leftSecond;
        return times;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending timer is removed before the handler is dropped, so the Runnable does not run
        // against a destroyed activity.
        handler.removeCallbacks(timer);
        handler = null;
    }

    private void initDiscuss() {
        // With no reviews the whole review block is hidden, including its header and the "all
        // reviews" link.
        if (eventDetailResponse.data.dps == null || eventDetailResponse.data.dps.size() == 0) {
            dpsLayer.setVisibility(View.GONE);
        } else {
            dpsLayer.setVisibility(View.VISIBLE);
            allList.setVisibility(View.VISIBLE);
            dps.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));

            dps.setNestedScrollingEnabled(false);
            List<BaseRecyclerAdapter.BaseResponseItem> items = new ArrayList<>();
            items.addAll(eventDetailResponse.data.dps);
            dps.setAdapter(new DetailDiscussAdapter(mContext, items));
            // The spacing is added only on the first pass; adding it on every reload would stack
            // the gaps.
            if (recyclerSpace == null) {
                recyclerSpace = new RecyclerSpace(mContext);
                recyclerSpace.setSpace(0, 1, 0, 1);
                dps.addItemDecoration(recyclerSpace);
            }
            //评价列表
            allList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the complete review list for this event, using the "event" type with
                    // the event id.
                    CustomerDiscussActivity.startToActivity(mContext, "event", id);
                }
            });
        }
    }

    @OnClick(R.id.picture_detail)
    void pictureDetail() {
        // Opens the event's detail page URL from the loaded response in the in-app web screen.
        WebActivity.startToActivity(mContext, eventDetailResponse.data.xqurl);
    }

    /**
     * Builds a section header: a white, vertically centred label with a top margin of row_spacing,
     * a minimum height of middle_button_height and a left padding of common_margin.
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

        textView.setTextColor(0xFF6B6B6B);
        textView.setMinHeight((int) getResources().getDimension(R.dimen.middle_button_height));
        textView.setPadding((int) getResources().getDimension(R.dimen.common_margin), 0, 0, 0);

        return textView;
    }

    private View createLine() {
        View view = new View(mContext);
        // A full-width, 1-pixel divider placed under the section header.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.cat_line_color));
        return view;
    }

    @OnClick(R.id.submit)
    void submit() {
        // Signing up needs a logged-in user. With no user id the user gets a notice and is sent to
        // the login screen instead.
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("您尚未登录");
            Intent intent = new Intent(mContext,UserLoginActivity.class);
            startActivity(intent);
        } else {
            // Mode 1 opens the sign-up screen for viewing when the label is "查看资料", and mode 0 is
            // used otherwise. Request code 100 is checked in onActivityResult().
            if (submit.getText().toString().equals("查看资料")) {
                JoinEventActivity.startToActivityForResult(mContext, id, 100, 1);
            } else {
                JoinEventActivity.startToActivityForResult(mContext, id, 100, 0);
            }
        }
    }

    @OnClick(R.id.collect)
    void collect() {
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("您尚未登录");
            Intent intent = new Intent(mContext,UserLoginActivity.class);
            startActivity(intent);
        } else {
            showWaitDialog("正在提交");
            // Passes the current selected state, so the request carries whether the event is
            // favourited at the moment of the tap.
            CollectEventRequest collectEventRequest = new CollectEventRequest(((CatApp) mApp).getUserID(), id, collect.isSelected());
            getHttpClient().newCall(collectEventRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The wait dialog is closed on both outcomes so a failed request does not
                    // leave it on screen.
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
            String json = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            // The server's message is shown whatever the code; the lines below decide whether the
            // state changes.
            toastMessage(jsonObject.getString("message"));
            // Only code 400 flips the favourite state and posts an UpdateEvent tagged
            // "FavorEventFragment" so EventBus subscribers can refresh. Any other code leaves the
            // button as it was.
            if (jsonObject.getInt("code") == 400) {
                collect.setSelected(!collect.isSelected());
                EventBus.getDefault().post(new UpdateEvent("FavorEventFragment"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the sign-up screen, request 100, reloads the event so the button
        // label and counts reflect the new sign-up.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        }
    }

    @Override
    public void local(String name,String address,String xpoint,String ypoint) {
        Intent intent = new Intent(mContext, StoreLocationActivity.class);
        intent.putExtra("intent_xpoint", CommonUtils.stringToDouble(xpoint));
        intent.putExtra("intent_ypoint", CommonUtils.stringToDouble(ypoint));
        intent.putExtra("intent_title", name);
        intent.putExtra("intent_location", address);
        startActivity(intent);
    }
}
