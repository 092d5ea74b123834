/*
 * Shows one product's 云购 details for a selected period and lets the user switch periods, buy,
 * share and look at winners. initView reads the period and product id from the intent and builds
 * two detached panels, one for winner info and one for a countdown. initData then requests the
 * period details and, when a user is logged in, that user's codes. changeUI rebuilds the screen
 * from the details response, choosing between the drawn winner, the previous winner and a
 * countdown. Tab position p stands for period mQs - p, and mCurrentQS is the period currently
 * shown. A Handler ticks the countdown once per second and reloads when it reaches zero; the
 * lifecycle methods stop and restart it.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableScrollView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.CloudyNumberAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.YunGouDetailsRequest;
import com.solnonia.maidanmao.member.net.home.YunGouMyOrderSnRequest;
import com.solnonia.maidanmao.member.ui.home.WebActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.widget.CloudSliderView;
import com.solnonia.maidanmao.widget.LandScapeProgressView;
import com.solnonia.maidanmao.widget.MessageInfoDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类描述： 猫云购详情界面
 */
public class LotteryActivity extends BaseLoadingActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {
    @Bind(R.id.cloudView)
    CloudSliderView mCloudView;
    @Bind(R.id.prize_id)
    TextView mPrizeId;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.brief)
    TextView mBrief;
    @Bind(R.id.progress_view)
    LandScapeProgressView mProgressView;
    @Bind(R.id.use_count)
    TextView mUseCount;
    @Bind(R.id.count)
    TextView mCount;
    @Bind(R.id.left_count)
    TextView mLeftCount;
    @Bind(R.id.lottery_now)
    Button mLotteryNow;
    @Bind(R.id.lottery_history)
    TextView mLotteryHistory;
    @Bind(R.id.picture_detail)
    TextView mPictureDetail;
    @Bind(R.id.pull_scroll)
    PullableScrollView mPullScroll;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.loading_frame)
    LoadingFrame mLoadingFrame;
    @Bind(R.id.header_content)
    LinearLayout mHeaderContent;
    @Bind(R.id.footer_content)
    LinearLayout mFooterContent;
    @Bind(R.id.now_qs_layer)
    LinearLayout mNowQSLayer;
    @Bind(R.id.now_qs_name)
    TextView mNowQSName;
    @Bind(R.id.number_layer)
    LinearLayout mNumberLayer;
    @Bind(R.id.involve_number)
    TextView mInolvedNumber;
    @Bind(R.id.my_number)
    TextView mMyNumber;
    @Bind(R.id.event_rule)
    TextView mEventRule;
    @Bind(R.id.rule_layer)
    LinearLayout mRuleLayer;
    @Bind(R.id.pre_content)
    LinearLayout mPreContent;
    @Bind(R.id.web_view)
    WebView mWebView;

    /**
     * Extra keys written by startToActivity and read back in initView.
     */
    public static final String INTENT_QS = "intent_qs";
    public static final String INTENT_GID = "intent_gid";

    /**
     * Period number of tab position 0. It starts from the intent extra (default 1) and is replaced
     * by now_qs each time the tabs are rebuilt.
     */
    private int mQs;
    private String mGid;
    /**
     * Period whose details are shown; it is sent with both requests in initData.
     */
    private int mCurrentQS;

    private TextView computerResult;            //查看计算结果
    private View earnPeople;                    //中奖人
    private ImageView userIcon;
    private TextView userName;
    private TextView totalBuy;
    private TextView earnNumber;
    private TextView openTime;
    private TextView yunTime;
    private ImageView earnResultIcon;
    /**
     * Filled by queryUserInvolveNumber. The same list instance is handed to the adapter in
     * showCoudyNumber.
     */
    private List<String> mUserCludyNumbers;

    private View downView;
    private TextView downTimeHour;
    private TextView downTimeMinute;
    private TextView downTimeSecond;

    /**
     * Countdown tick interval in milliseconds.
     */
    private final int DOWN_TIME = 1000;
    /**
     * Moment the countdown ends, in epoch seconds, as set by changeUI.
     */
    private long mEndTime = 0;
    private boolean mFirstInit = false;
    /**
     * Reveal time of a drawn period, passed on to the result screen. It stays empty until a drawn
     * period has been loaded.
     */
    private String mCurrentQSEndTime = "";


    /**
     * Both extras are required in practice: initView falls back to period 1 when the period extra
     * is missing, and mGid would be null without its extra.
     */
    public static void startToActivity(Context context, int qs, String gid) {
        Intent intent = new Intent(context, LotteryActivity.class);
        intent.putExtra(INTENT_QS, qs);
        intent.putExtra(INTENT_GID, gid);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void initView() {
        setTitle("商品详情");
        setBackEnable();
        mPullScroll.setCanPullUp(false);
        mRefresh.setOnRefreshListener(LotteryActivity.this);

        mQs = getIntent().getIntExtra(INTENT_QS, 1);
        mGid = getIntent().getStringExtra(INTENT_GID);
        mCurrentQS = mQs;

        mUserCludyNumbers = new ArrayList<>();

        // Sets each tab's minimum width to one third of the screen width, so three tabs fill the
        // strip.
        setTabViewWidth(getResources().getDisplayMetrics().widthPixels / 3, mTabLayout);
        mTabLayout.addOnTabSelectedListener(this);


        mLoadingFrame.isLoadding();
        // earnPeople is a single view instance that changeUI moves between mPreContent and
        // mFooterContent. Android rejects addView for a view that already has a parent, so the
        // containers must be emptied before it is added again.
        earnPeople = View.inflate(mContext, R.layout.view_lottery_earn_people, null);
        userIcon = (ImageView) earnPeople.findViewById(R.id.user_icon);
        userName = (TextView) earnPeople.findViewById(R.id.user);
        totalBuy = (TextView) earnPeople.findViewById(R.id.total_buy);
        earnNumber = (TextView) earnPeople.findViewById(R.id.earn_number);
        openTime = (TextView) earnPeople.findViewById(R.id.open_time);
        yunTime = (TextView) earnPeople.findViewById(R.id.time);
        computerResult = (TextView) earnPeople.findViewById(R.id.compuer_result);
        computerResult.setOnClickListener(this);
        earnResultIcon = (ImageView) earnPeople.findViewById(R.id.earn_result_icon);

        downView = View.inflate(mContext, R.layout.view_lottery_detail_down_time, null);
        downTimeHour = (TextView) downView.findViewById(R.id.down_time_hour);
        downTimeMinute = (TextView) downView.findViewById(R.id.down_time_minute);
        downTimeSecond = (TextView) downView.findViewById(R.id.down_time_second);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        mWebView.loadUrl("file:///android_asset/yungou.html");
    }

    /**
     * Reloads only when isMine accepts this class's simple name, so updates meant for other
     * screens are ignored.
     */
    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        if (updateEvent.isMine(getClass().getSimpleName())) {
            initData();
        }
    }

    /**
     * The two requests run independently and their callbacks can arrive in either order. Only the
     * details request affects the loading frame and error state.
     */
    @Override
    protected void initData() {
        mMyNumber.setVisibility(View.GONE);
        YunGouDetailsRequest yunGouDetailsRequest = new YunGouDetailsRequest(mGid, mCurrentQS + "");
        getHttpClient().newCall(yunGouDetailsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
                mLoadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
        queryUserInvolveNumber();
    }

    /**
     * Guests send no request, so mMyNumber stays hidden for them. Failures are ignored and leave
     * it hidden as well.
     */
    private void queryUserInvolveNumber() {
        mMyNumber.setVisibility(View.GONE);
        String userID = ((CatApp) mApp).getUserID();
        if (!TextUtils.isEmpty(userID)) {
            YunGouMyOrderSnRequest myOrderSnRequest = new YunGouMyOrderSnRequest(userID, mGid, mCurrentQS + "");
            getHttpClient().newCall(myOrderSnRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, String result) {
                    YunGouMyOrderSnRequest.YunGouMyOrderSnResponse response = JsonUtils.fromJson(result, YunGouMyOrderSnRequest.YunGouMyOrderSnResponse.class);
                    // A response that cannot be parsed keeps the previous list, but mMyNumber
                    // remains hidden because it was hidden before the request.
                    if (response != null) {
                        mUserCludyNumbers.clear();
                        mUserCludyNumbers.addAll(response.data.list);
                        if (mUserCludyNumbers.size() != 0) {
                            mMyNumber.setVisibility(View.VISIBLE);
                        } else {
                            mMyNumber.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Last parsed details, read by the click and share handlers. It is null before the first parse
     * and after any parse that fails.
     */
    private YunGouDetailsRequest.YunGouDetailsResponse yunGouDetailsResponse;

    private void changeUI(String response) {
        // Cancels any pending countdown tick first, so a tick from the previous period cannot run
        // against the new data.
        mHandler.removeCallbacks(mDownTimeRunnable);

        mRefresh.refreshFinish(0);
        yunGouDetailsResponse = JsonUtils.fromJson(response, YunGouDetailsRequest.YunGouDetailsResponse.class);
        if (yunGouDetailsResponse == null) {
            mLoadingFrame.isServiceError();
            isServiceError();
        } else {
            isLoadingSuccess();
            if (yunGouDetailsResponse.data.type == 0) {
                mInolvedNumber.setVisibility(View.GONE);
                mNumberLayer.setVisibility(View.VISIBLE);
            } else {
                mInolvedNumber.setVisibility(View.VISIBLE);
                mNumberLayer.setVisibility(View.GONE);
            }
            mLoadingFrame.loadingSuccess();
            mCloudView.setSliderImageUrl(yunGouDetailsResponse.data.gallerys);
            mPrizeId.setText(yunGouDetailsResponse.data.name);
            mName.setText(yunGouDetailsResponse.data.name);
            mBrief.setText(yunGouDetailsResponse.data.brief);
            // Percentage of required joins already made, truncated to an int. For example,
            // join_num 37 and need_num 200 give 18.5, which becomes 18. If need_num is 0, the
            // float quotient is infinite or NaN, and the int cast turns it into Integer.MAX_VALUE
            // or 0.
            mProgressView.setProgress((int) ((float) yunGouDetailsResponse.data.join_num / (float) yunGouDetailsResponse.data.need_num * 100f));
            StyleStringBuilder useCountBuilder = new StyleStringBuilder();
            StyleString useCountString = new StyleString(yunGouDetailsResponse.data.join_num + "");
            useCountString.setForegroundColor(0xfff86808);
            useCountBuilder.append(useCountString);
            useCountBuilder.append("\n累计已参与");
            mUseCount.setText(useCountBuilder.build());

            mEventRule.setText(yunGouDetailsResponse.data.rule);
            StyleStringBuilder involvedBuilder = new StyleStringBuilder();
            StyleString involvedString = new StyleString(yunGouDetailsResponse.data.join_num + "");
            involvedBuilder.append("累计已参与: ");
            involvedString.setForegroundColor(0xfff86808);
            involvedBuilder.append(involvedString);
            mInolvedNumber.setText(involvedBuilder.build());

            mCount.setText(yunGouDetailsResponse.data.need_num + "\n需要人次");

            StyleStringBuilder leftCountBuilder = new StyleStringBuilder();
            StyleString leftCountString = new StyleString(yunGouDetailsResponse.data.rest_num + "");
            leftCountString.setForegroundColor(0xfff86808);
            leftCountBuilder.append(leftCountString);
            leftCountBuilder.append("\n剩余人次");
            mLeftCount.setText(leftCountBuilder.build());

            // Empties all three containers before the shared panels are added again below. The
            // button and period banner are reset to visible here, and the branches below override
            // them.
            mHeaderContent.removeAllViews();
            mPreContent.removeAllViews();
            mFooterContent.removeAllViews();
            mLotteryNow.setEnabled(true);
            mLotteryNow.setVisibility(View.VISIBLE);
            mNowQSLayer.setVisibility(View.VISIBLE);
            if (yunGouDetailsResponse.data.qs != yunGouDetailsResponse.data.now_qs) {
                mNowQSLayer.setVisibility(View.VISIBLE);
                mNowQSName.setText("第" + yunGouDetailsResponse.data.now_qs + "期正在进行中...");
            } else {
                mNowQSLayer.setVisibility(View.GONE);
            }
            //添加tab
            if (yunGouDetailsResponse.data.now_qs > mQs || mTabLayout.getTabCount() == 0) {
                // Tabs are rebuilt only when a newer period exists or no tabs exist yet. They run
                // from now_qs down to csqs, newest first. The listener is removed so that adding
                // tabs, which selects the first one, does not trigger onTabSelected and another
                // load.
                mTabLayout.removeAllTabs();
                mTabLayout.removeOnTabSelectedListener(this);
                for (int i = yunGouDetailsResponse.data.now_qs; i >= yunGouDetailsResponse.data.csqs; i--) {
                    mTabLayout.addTab(mTabLayout.newTab().setText("第" + i + "期"));
                }
                // Runs after the tab strip has been laid out. The listener is added back only
                // after the select call, so selecting the shown tab here does not reload the data.
                mTabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Selects the tab of the shown period. For example, with now_qs 14 and
                        // period 11 shown, position 3 is selected.
                        TabLayout.Tab shownTab = mTabLayout.getTabAt(yunGouDetailsResponse.data.now_qs - yunGouDetailsResponse.data.qs);
                        if (shownTab != null) {
                            shownTab.select();
                        }
                        // From now on, tab position p maps to period now_qs - p, which is the rule
                        // onTabSelected relies on.
                        mQs = yunGouDetailsResponse.data.now_qs;
                        mTabLayout.addOnTabSelectedListener(LotteryActivity.this);
                    }
                });
            }


            //设置开奖结果
            if (yunGouDetailsResponse.data.djs <= 0 && !TextUtils.isEmpty(yunGouDetailsResponse.data.jx_time)) {
                // Drawn period: the countdown has ended and a reveal time exists. The current
                // winner goes above the content, the buy button and period banner are hidden, and
                // the calculation link is offered.
                mCurrentQSEndTime = yunGouDetailsResponse.data.jx_time;
                setEarnPersionInfo(yunGouDetailsResponse.data.now_prize);
                mPreContent.addView(earnPeople);
                earnResultIcon.setImageResource(R.mipmap.ic_yungou_now_earn_icon);
                mLotteryNow.setEnabled(false);
                mLotteryNow.setText("本期已揭晓");
                mLotteryNow.setVisibility(View.GONE);
                mNowQSLayer.setVisibility(View.GONE);
                computerResult.setVisibility(View.VISIBLE);
            } else {
                // Undrawn period: from the second period on, the previous period's winner is shown
                // in the footer without the calculation link.
                if (yunGouDetailsResponse.data.qs > 1) {
                    setEarnPersionInfo(yunGouDetailsResponse.data.prev_prize);
                    mFooterContent.addView(earnPeople);
                    earnResultIcon.setImageResource(R.mipmap.ic_last_people);
                    computerResult.setVisibility(View.GONE);
                }
                if (yunGouDetailsResponse.data.djs > 0) {
                    mHeaderContent.addView(downView);
                    // Converts the remaining seconds into an absolute end time. For example, djs
                    // 90 at now 1000 s gives 1090.
                    mEndTime = System.currentTimeMillis() / 1000L + yunGouDetailsResponse.data.djs;
                    startDown();
                }
                // When every required join is filled, buying is disabled even though the draw has
                // not happened yet.
                if (yunGouDetailsResponse.data.join_num >= yunGouDetailsResponse.data.need_num) {
                    mLotteryNow.setEnabled(false);
                    mLotteryNow.setText("已抽完");
                } else {
                    mLotteryNow.setEnabled(true);
                    mLotteryNow.setText("立即云购");
                }
            }
        }
    }

    /**
     * Fills the shared winner panel only; the caller decides which container shows it.
     */
    private void setEarnPersionInfo(YunGouDetailsRequest.YunGouDetailsResponse.Data.PrizeInfo persionInfo) {
        GlideUtils.loadUrlImageWithCircle(userIcon, persionInfo.user_img);
        userName.setText(persionInfo.user_name);

        StyleStringBuilder buyBuilder = new StyleStringBuilder();
        buyBuilder.append("总共买单猫云购: ");
        StyleString buyString = new StyleString(persionInfo.buy_num + "");
        buyString.setForegroundColor(0xfff86808);
        buyBuilder.append(buyString);
        buyBuilder.append("人次");
        totalBuy.setText(buyBuilder.build());

        StyleStringBuilder numberBuilder = new StyleStringBuilder();
        numberBuilder.append("幸运买单猫云购码: ");
        StyleString numberString = new StyleString(persionInfo.prize_sn + "");
        numberString.setForegroundColor(0xfff86808);
        numberBuilder.append(numberString);

        earnNumber.setText(numberBuilder.build());
        openTime.setText("揭晓时间: " + persionInfo.jx_time);
        yunTime.setText("买单猫云购时间: " + persionInfo.create_time);
    }

    @OnClick(R.id.lottery_now)
    void lotteryNow() {
        // Passes mCurrentQS, the period being viewed, rather than the newest period.
        LotteryBuyActivity.startToActivity(mContext, mCurrentQS, mGid, yunGouDetailsResponse.data.img, yunGouDetailsResponse.data.name, yunGouDetailsResponse.data.rest_num, yunGouDetailsResponse.data.user_score, yunGouDetailsResponse.data.can_buy_num, yunGouDetailsResponse.data.type);
    }

    @OnClick(R.id.lottery_history)
    void lotteryHistory() {
        CludInvolvedActivity.startToActivity(this, mCurrentQS, mGid);
    }

    @OnClick(R.id.now_qs_btn)
    void nowQS() {
        // If tab 0 is already selected, select only reaches the empty onTabReselected, so the
        // explicit initData is what reloads in that case.
        mLoadingFrame.isLoadding();
        mCurrentQS = mQs;
        mTabLayout.getTabAt(0).select();
        initData();
    }

    @OnClick(R.id.picture_detail)
    void pictureDetail() {
        WebActivity.startToActivity(mContext, yunGouDetailsResponse.data.xqurl);
    }

    /**
     * Only the calculation-result link inside the winner panel uses this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compuer_result:
                LotteryResultAcivity.startToActivity(mContext, mCurrentQS, mGid,mCurrentQSEndTime);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        initData();
    }

    /**
     * Left empty because initView disables pull-up.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @OnClick(R.id.discuss_list)
    void discussList() {
        YunGouDiscussActivity.startToActivity(mContext, mGid, "");
    }

    /**
     * Writes the tab strip's private minimum-width field by reflection. If the field is not found,
     * the exception is printed and the default width stays.
     */
    private void setTabViewWidth(int tabWidth, TabLayout tabLayout) {
        try {
            Field mRequestedTabMinWidth = tabLayout.getClass().getDeclaredField("mRequestedTabMinWidth");
            mRequestedTabMinWidth.setAccessible(true);
            mRequestedTabMinWidth.set(tabLayout, tabWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //时间处理
    private Handler mHandler = new Handler();

    /**
     * Recomputes the remaining time from mEndTime instead of counting ticks, so a restart after a
     * pause shows the correct value. When the remaining time is 0, nothing is scheduled and
     * mDownIsRun is left unchanged.
     */
    private void startDown() {
        long time = mEndTime - System.currentTimeMillis() / 1000L;
        if (time < 0) {
            time = 0;
        }
        setTime(time);
        if (time != 0) {
            mDownIsRun = true;
            mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds, each padded to two digits. For example,
     * 3725 becomes "01:", "02:" and "05". For non-negative input, the seconds expression equals
     * time % 60.
     */
    private void setTime(long time) {
        long h;
        long m;
        long s;
        h = time / 3600L;
        m = time % 3600L / 60L;
        s = time % 3600000L % 60L;

        DecimalFormat decimalFormat = new DecimalFormat("00");
        //更新时、分、秒的TextView
        downTimeHour.setText(decimalFormat.format(h) + ":");
        downTimeMinute.setText(decimalFormat.format(m) + ":");
        downTimeSecond.setText(decimalFormat.format(s));
    }

    /**
     * True while a tick chain should be running; onResume uses it to restart the countdown.
     */
    private boolean mDownIsRun = false;
    /**
     * Each tick either schedules the next one or, at zero, stops the chain and reloads so the
     * screen can change to the drawn state.
     */
    private Runnable mDownTimeRunnable = new Runnable() {
        @Override
        public void run() {
            //剩余多少s
            long diff = mEndTime - System.currentTimeMillis() / 1000L;
            if (diff < 0) {
                diff = 0;
            }

            setTime(diff);
            if (diff <= 0) {
                mDownIsRun = false;
                mHandler.removeCallbacks(mDownTimeRunnable);
                initData();
            } else {
                mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticking while the screen is hidden; mDownIsRun stays set so onResume can restart.
        mHandler.removeCallbacks(mDownTimeRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDownIsRun) {
            // Removes any queued tick before starting again, so two tick chains never run at once.
            mHandler.removeCallbacks(mDownTimeRunnable);
            startDown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued ticks before the handler reference is cleared.
        mHandler.removeCallbacks(mDownTimeRunnable);
        mHandler = null;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // For example, with mQs 14, tab position 2 loads period 12.
        mCurrentQS = mQs - tab.getPosition();
        mLoadingFrame.isLoadding();
        initData();
    }

    /**
     * Shows the user's codes for the current period in a three-column grid inside a dialog whose
     * single button closes it.
     */
    @OnClick(R.id.my_number)
    public void showCoudyNumber() {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setTitle("我的云购码");
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(new CloudyNumberAdapter(mContext, mUserCludyNumbers));
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageInfoDialog.setView(recyclerView);
        messageInfoDialog.setButtonTitle("确定", "");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
            }
        });
        messageInfoDialog.show();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @OnClick(R.id.lottery_share)
    public void showShare() {
        // Does nothing until a details response has been parsed.
        if (yunGouDetailsResponse != null) {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(yunGouDetailsResponse.data.name);
            oks.setTitleUrl(yunGouDetailsResponse.data.share_url);
            oks.setText(yunGouDetailsResponse.data.brief);
            oks.setUrl(yunGouDetailsResponse.data.share_url);
            oks.setSite("买单猫");
            oks.setSiteUrl(yunGouDetailsResponse.data.share_url);
            oks.setImageUrl(yunGouDetailsResponse.data.img);
            // 启动分享GUI
            oks.show(this);
        }
    }


    @OnClick(R.id.lottery_rule_shadow)
    void rule() {
        // getTop is measured from mRuleLayer's parent, and the scroll view scrolls to that offset.
        int top = mRuleLayer.getTop();
        mPullScroll.scrollTo(0, top);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added with id Menu.NONE, which is the value the switch in
        // onOptionsItemSelected matches.
        MenuItem mine = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "我的云购");
        mine.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mine.setIcon(R.mipmap.ic_yungou_mine);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean intercept = false;
        switch (item.getItemId()) {
            case Menu.NONE:
                // A guest is sent to login, with the 云购 center named as the screen to open
                // afterwards. Both branches consume the click.
                if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
                    toastMessage("尚未登录，请先登录");
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    intent.putExtra("intent_to_class", YunGouCenterActivity.class.getName());
                    startActivity(intent);
                    intercept = true;
                } else {
                    Intent intent = new Intent(mContext, YunGouCenterActivity.class);
                    startActivity(intent);
                    intercept = true;
                }
                break;
        }
        if (intercept) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
