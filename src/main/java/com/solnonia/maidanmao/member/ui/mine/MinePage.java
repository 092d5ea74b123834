/*
 * Shows the member's "Mine" tab: a header with profile and balances, plus two lists of function
 * rows that open other screens. The rows are built in code and tagged, and they are later shown or
 * hidden by their child index. Account data is loaded in full on the first show, on
 * pull-to-refresh and on a matching UpdateEvent. While the page is in use, a Handler polls a
 * lighter user request every three seconds and patches the same views. Both responses decide which
 * rows are visible. SharedPreferences counters decide which "new" markers show. The scroll
 * position decides whether the compact header is visible.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableScrollView;
import com.solnonia.commmon.widget.roundimage.CircleImageView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.NewuserRequest;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.home.CartActivity;
import com.solnonia.maidanmao.member.ui.home.CoreActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouCenterActivity;
import com.solnonia.maidanmao.member.ui.mine.cash.CashActivity;
import com.solnonia.maidanmao.member.ui.mine.coupon.CouponActivity;
import com.solnonia.maidanmao.member.ui.mine.discount.DiscountActivity;
import com.solnonia.maidanmao.member.ui.mine.discuss.DiscussActivity;
import com.solnonia.maidanmao.member.ui.mine.event.MyEventActivity;
import com.solnonia.maidanmao.member.ui.mine.favor.FavorActivity;
import com.solnonia.maidanmao.member.ui.mine.leavemessage.MessageActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderActivity;
import com.solnonia.maidanmao.member.ui.mine.personcenter.PersonCenterActivity;
import com.solnonia.maidanmao.member.ui.mine.useraddress.AddressActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserExperienceActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserScoreActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserWasteActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.TakeMoneyChooseActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.UserCostActivity;
import com.solnonia.maidanmao.member.ui.mine.userinvite.UserInviteActivity;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for every row that createFuncion builds, and as the refresh
 * listener for the pull layout.
 */
public class MinePage extends BaseLoadingFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * These fields are filled by the binder when the view is created and set to null again in
     * onDestroyView. Code that runs after that, such as late network callbacks, would find them
     * null.
     */
    @Bind(R.id.user_info_layer)
    LinearLayout userInfoLayer;//用户功能性层

    @Bind(R.id.user_pay_info)
    LinearLayout userPayInfo;//用户消费层

    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;//用户头像

    @Bind(R.id.user_name)
    TextView userName;//用户用户名

    @Bind(R.id.card_number)
    TextView cardNumber;//用户卡号

    @Bind(R.id.account_left)
    TextView accountLeft;//余额

    @Bind(R.id.current_experience)
    TextView currentExperience;//当前经验值

    @Bind(R.id.current_experience_title)
    TextView currentExperienceTitle;//当前经验值title

    @Bind(R.id.can_use_score)
    TextView canUseScore;

    @Bind(R.id.waste_experience)
    TextView wasteExperience;//当前消费经验值

    @Bind(R.id.user_info_title)
    LinearLayout userInfoTitle;

    @Bind(R.id.mine_header)
    LinearLayout mineHeader;

    @Bind(R.id.my_order)
    TextView myOrder;

    @Bind(R.id.my_coupon)
    TextView myCoupon;

    @Bind(R.id.my_discount)
    TextView myDiscount;

    @Bind(R.id.my_event)
    TextView myEvent;

    @Bind(R.id.has_take_money)
    TextView mHasTakeMoney;

    @Bind(R.id.kdhe)
    TextView kdhe;

    @Bind(R.id.mine_root)
    LinearLayout mineRoot;

    @Bind(R.id.edu_current_score)
    TextView eduCurrentScore;

    @Bind(R.id.edu_current_score_layer)
    LinearLayout eduCurrentScoreLayer;

    @Bind(R.id.current_experience_layer)
    LinearLayout currentExperienceLayer;

    @Bind(R.id.can_use_score_layer)
    LinearLayout canUseScoreLayer;

    @Bind(R.id.waste_experience_layer)
    LinearLayout wasteExperienceLayer;

    @Bind(R.id.edu_layer)
    LinearLayout eduLayer;

    @Bind(R.id.experience_line)
    ImageView experienceLine;

    @Bind(R.id.person_center_scroll)
    PullableScrollView pullableScrollView;

    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Stays at 0 until the pre-draw listener has measured the user info title. While it is 0, the
     * scroll listener leaves the header as it is.
     */
    private int userInfoHeight = 0;

    /**
     * Height of the action bar in pixels, read in the same pre-draw pass as userInfoHeight.
     */
    private int barHeight = 0;

    /**
     * Makes sure the full account query runs only the first time the tab is shown. Later data
     * comes from refresh, events and polling.
     */
    private boolean hasInit = false;//是否执行过

    @Override
    protected void initView() {
        // Pulling up is disabled, which is why onLoadMore has an empty body.
        pullableScrollView.setCanPullUp(false);
        refresh.setOnRefreshListener(this);
        initAcionBar("");
        // The rows must be added before any code reads children by index, including
        // changeNewMeessage, which addFunction itself calls.
        addFunction();

        // Shows the compact header only after the user has scrolled past the info title, less one
        // action bar height. For example, with userInfoHeight 300 and barHeight 56, the header
        // stays hidden while the visible top of mineRoot is below 244, and appears from 244 on.
        mineRoot.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                Rect scrollBounds = new Rect();
                mineRoot.getLocalVisibleRect(scrollBounds);
                if (userInfoHeight != 0) {
                    if (userInfoHeight - barHeight > scrollBounds.top) {
                        mineHeader.setVisibility(View.GONE);
                    } else {
                        mineHeader.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        userInfoTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // The listener waits until the user info layer has a non-zero measured height.
                // Earlier passes would record 0. After it reads both heights once, it removes
                // itself so it does not run on every frame.
                if (userInfoLayer.getMeasuredHeight() != 0) {
                    userInfoHeight = userInfoTitle.getMeasuredHeight();
                    barHeight = CommonUtils.getActionBarSize(mContext);
                    userInfoTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current frame draw. Returning false would cancel it.
                return true;
            }
        });

        // Registration here is paired with the unregister in onDestroy. If it is registered twice
        // without being unregistered, EventBus throws.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {//刷新数据
        // Several screens may receive UpdateEvent. Only an event meant for this class, matched by
        // simple class name, triggers the full reload.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            reloadData();
        }
    }

    @Subscribe
    public void onEvent(NewMessageEvent messageEvent) {
        // Re-reads the stored counters so the "new" markers match what was last saved.
        changeNewMeessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Stops the three-second polling chain, so no more queries run after the fragment is gone.
        handler.removeCallbacks(userScoreData);
    }

    /**
     * The order of addView calls fixes the child indexes that later code relies on. Rows sit at
     * even indexes and dividers at odd ones. In userInfoLayer, 10 is the "会员转换" row and 11 the
     * divider after it. In userPayInfo, 7 is the divider before the "我的留言" row at 8, and 15 is the
     * divider before the "会员集赞" row at 16. Inserting or removing a row shifts these indexes.
     */
    private void addFunction() {
        userInfoLayer.addView(createFuncion("买单扫一扫", R.mipmap.ic_code_sacn, 20));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("我的奖品", R.mipmap.ic_mine_my_jp, 22));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("分享圈(好友消费明细)", R.mipmap.ic_mine_usercenter, 0));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("资金提现", R.mipmap.ic_mine_cztx, 16));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("我的邀请", R.mipmap.ic_mine_userinvent, 12));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("会员转换", R.mipmap.ic_mine_hyzh, 14));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("我的万能卡", R.mipmap.ic_mine_my_wn, 25));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("我的云购", R.mipmap.ic_mine_yungou,28));
        userInfoLayer.addView(createLine());
        userInfoLayer.addView(createFuncion("消息盒子", R.mipmap.ic_mine_new_message,27));

        userPayInfo.addView(createFuncion("我的收藏", R.mipmap.ic_mine_userfavor, 10));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("我的点评", R.mipmap.ic_mine_userdiscuss, 11));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("我的购物车", R.mipmap.ic_mine_gwz, 17));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("配送地址", R.mipmap.ic_mine_ps, 3));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("我的留言", R.mipmap.ic_mine_usermessage, 13));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("线下消费", R.mipmap.ic_mine_xf, 18));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("线下返还", R.mipmap.ic_mine_fh, 19));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("额度变更记录", R.mipmap.ic_mine_edu_change, 23));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("会员集赞", R.mipmap.ic_icon_support, 24));
        userPayInfo.addView(createLine());
        userPayInfo.addView(createFuncion("我的抽奖券", R.mipmap.ic_mine_cjq, 26));

        changeNewMeessage();

        // Hides the "我的留言" row (index 8) and the divider above it (index 7), so that row is built
        // but never shown.
        userPayInfo.getChildAt(7).setVisibility(View.GONE);
        userPayInfo.getChildAt(8).setVisibility(View.GONE);
    }

    /**
     * 改变消息
     */
    private void changeNewMeessage() {
        // Each counter defaults to 0 when missing. 0 hides the matching marker, and any other
        // value shows it.
        int share = sharedPreferencesUtil.getInt("new_share", 0);
        int wastShare = sharedPreferencesUtil.getInt("new_waste_share", 0);
        int userScore = sharedPreferencesUtil.getInt("new_user_score", 0);
        int offlineBack = sharedPreferencesUtil.getInt("new_offline_back", 0);

        // The marker is taken to be the second child of the RelativeLayout that wraps each header
        // layer.
        if (share == 0) {
            ((RelativeLayout) currentExperienceLayer.getParent()).getChildAt(1).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) currentExperienceLayer.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        }

        if (wastShare == 0) {
            ((RelativeLayout) wasteExperienceLayer.getParent()).getChildAt(1).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) wasteExperienceLayer.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        }

        if (userScore == 0) {
            ((RelativeLayout) eduCurrentScoreLayer.getParent()).getChildAt(1).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) eduCurrentScoreLayer.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
        }

        if (offlineBack == 0) {
            ((LinearLayout) userPayInfo.getChildAt(13)).getChildAt(2).setVisibility(View.GONE);
        } else {
            ((LinearLayout) userPayInfo.getChildAt(13)).getChildAt(2).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
    }

    private MinePageRequest.MinePageResponse minePageResponse;

    /**
     * Handles the full account response. Each path ends with refreshFinish, whether parsing fails
     * or succeeds, so a pull-to-refresh never stays stuck in its loading state.
     */
    private void chageUI(String result) {
        minePageResponse = JsonUtils.fromJson(result, MinePageRequest.MinePageResponse.class);
        if (minePageResponse == null) {
            // A null result means the body did not parse into MinePageResponse. It is reported as
            // a service error, and the previous values stay on screen.
            isServiceError();
            refresh.refreshFinish(0);
        } else {
            //需要加载一个不同的图片
            ImageLoderUtils.clearCashe();
            // Adds a random query parameter so every load asks the image loader for a new URL, and
            // avatar changes show at once. For example, "a.png" becomes "a.png?image=<uuid>", and
            // "a.png?s=1" becomes "a.png?s=1&image=<uuid>".
            if (minePageResponse.data.avatar.contains("?")) {
                ImageLoderUtils.loadCircleImage(minePageResponse.data.avatar + "&image=" + UUID.randomUUID().toString(), userAvatar);
            } else {
                ImageLoderUtils.loadCircleImage(minePageResponse.data.avatar + "?image=" + UUID.randomUUID().toString(), userAvatar);
            }
            cardNumber.setText("卡号:" + minePageResponse.data.khao);
            eduCurrentScore.setText(minePageResponse.data.score);
            userName.setText(minePageResponse.data.user_name + "(" + minePageResponse.data.type + ")");

            // kdhe is shown as given, followed by the yuan unit.
            kdhe.setText("可兑换额: " + minePageResponse.data.kdhe + "元");

            // When is_edz is "0", the credit-share header block and its divider are hidden. The
            // "会员转换" row is then always shown, and the "会员集赞" row is always hidden. Otherwise the
            // block and "会员集赞" show, and "会员转换" appears only while edu is "0".
            if (minePageResponse.data.is_edz.equals("0")) {//不显示额度余量
                ((RelativeLayout) currentExperienceLayer.getParent()).setVisibility(View.GONE);
                experienceLine.setVisibility(View.GONE);
                userInfoLayer.getChildAt(10).setVisibility(View.VISIBLE);
                userInfoLayer.getChildAt(11).setVisibility(View.VISIBLE);

                userPayInfo.getChildAt(15).setVisibility(View.GONE);
                userPayInfo.getChildAt(16).setVisibility(View.GONE);
            } else {
                userPayInfo.getChildAt(15).setVisibility(View.VISIBLE);
                userPayInfo.getChildAt(16).setVisibility(View.VISIBLE);
                ((RelativeLayout) currentExperienceLayer.getParent()).setVisibility(View.VISIBLE);
                experienceLine.setVisibility(View.VISIBLE);
                // A credit of "0" also opens the prompt dialog. This happens on every full load
                // that returns "0", not just the first.
                if (minePageResponse.data.edu.equals("0")) {
                    userInfoLayer.getChildAt(10).setVisibility(View.VISIBLE);
                    userInfoLayer.getChildAt(11).setVisibility(View.VISIBLE);
                    showChooseEduDialog();
                } else {
                    userInfoLayer.getChildAt(10).setVisibility(View.GONE);
                    userInfoLayer.getChildAt(11).setVisibility(View.GONE);
                }
            }

            // The text is set first and then replaced when tjr is null or empty. So an empty
            // referrer shows "暂无分享人" rather than a bare label.
            canUseScore.setText("分享人: " + minePageResponse.data.tjr);
            if (TextUtils.isEmpty(minePageResponse.data.tjr)) {
                canUseScore.setText("暂无分享人");
            }

            accountLeft.setText(minePageResponse.data.money + "元");
            // point must be a numeric string, because parseDouble throws on anything else. A value
            // of "0" or "-1.5" shows the gray "分享金" placeholder with the title "明细". A value like
            // "12.30" is shown as it is, in the primary color.
            if (Double.parseDouble(minePageResponse.data.point) <= 0) {
                currentExperienceTitle.setText("明细");
                currentExperience.setText("分享金");
                currentExperience.setTextColor(getResources().getColor(R.color.cat_color_gray_third));
            } else {
                currentExperience.setText(minePageResponse.data.point);
                currentExperienceTitle.setText("当前分享金");
                currentExperience.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            mHasTakeMoney.setText("已提分享金: " + minePageResponse.data.sy_point);
            wasteExperience.setText(minePageResponse.data.lf_point);

            ((CatApp) mApp).setUserData(minePageResponse.data);

            // Ends the pull animation.
            refresh.refreshFinish(0);
        }
    }

    /**
     * 选择额度弹出框
     */
    private void showChooseEduDialog() {
        // Only the confirm button gets a handler. It opens the account type screen and closes the
        // dialog.
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setMessage("您当前额度为0，是否跳入额度选择?");
        messageInfoDialog.setButtonTitle("前去选择", "暂不选择");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                Intent intent = new Intent(mContext, ChangeUserTypeActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        messageInfoDialog.show();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * The polling interval is in milliseconds, so it is three seconds.
     */
    private final int TIMER_TIME = 3 * 1000;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initAcionBar("我的");
            // The first time the tab becomes visible, the full query runs. After that, visibility
            // changes only start or stop polling.
            if (!hasInit) {
                queryData();
                hasInit = true;
            }
            // Polling starts one interval after the tab is shown and stops when it is hidden.
            handler.postDelayed(userScoreData, TIMER_TIME);
        } else {
            handler.removeCallbacks(userScoreData);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is paused. onResume starts it again.
        handler.removeCallbacks(userScoreData);
    }

    /**
     * The Handler is bound to the Looper of the thread that creates the fragment, so the polled
     * work and the view updates run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable userScoreData = new Runnable() {
        @Override
        public void run() {
            // Each run reschedules itself only while mContext is non-null. The chain ends after
            // the context is cleared, even if nothing removed the callback.
            if (mContext != null) {
                queryUserScore();

                handler.postDelayed(this, TIMER_TIME);
            }
        }
    };

    /**
     * The failure path does nothing. The next scheduled run simply tries again three seconds
     * later.
     */
    private void queryUserScore() {
        NewuserRequest newuserRequest = new NewuserRequest(((CatApp) mApp).getUserID());
        getHttpClient().newCall(newuserRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, String s) {
                changeScore(s);
            }
        });
    }

    /**
     * Patches the header from the lighter polled response. The visibility rules are the same as in
     * chageUI, but this path never opens the credit prompt, so polling cannot show the dialog
     * repeatedly.
     */
    private void changeScore(String result) {
        NewuserRequest.NewuserResponse newuserResponse = JsonUtils.fromJson(result, NewuserRequest.NewuserResponse.class);
        if (newuserResponse != null) {
            // minePageResponse is null until a full load has succeeded. Until then, the name and
            // the saved user data are left unchanged, but the other fields are still updated.
            if (minePageResponse != null) {
                userName.setText(minePageResponse.data.user_name + "(" + newuserResponse.data.type + ")");//顺带更改用户信息

                // Only sy_point is copied into the stored full response before it is handed to the
                // app. The other polled values update just the views.
                minePageResponse.data.sy_point = newuserResponse.data.sy_point;
                ((CatApp) mApp).setUserData(minePageResponse.data);
            }

            if (newuserResponse.data.is_edz.equals("0")) {//不显示额度余量
                ((RelativeLayout) currentExperienceLayer.getParent()).setVisibility(View.GONE);
                experienceLine.setVisibility(View.GONE);
                userInfoLayer.getChildAt(10).setVisibility(View.VISIBLE);
                userInfoLayer.getChildAt(11).setVisibility(View.VISIBLE);

                userPayInfo.getChildAt(15).setVisibility(View.GONE);
                userPayInfo.getChildAt(16).setVisibility(View.GONE);
            } else {
                userPayInfo.getChildAt(15).setVisibility(View.VISIBLE);
                userPayInfo.getChildAt(16).setVisibility(View.VISIBLE);
                ((RelativeLayout) currentExperienceLayer.getParent()).setVisibility(View.VISIBLE);
                experienceLine.setVisibility(View.VISIBLE);
                if (newuserResponse.data.edu.equals("0")) {
                    userInfoLayer.getChildAt(10).setVisibility(View.VISIBLE);
                    userInfoLayer.getChildAt(11).setVisibility(View.VISIBLE);
                } else {
                    userInfoLayer.getChildAt(10).setVisibility(View.GONE);
                    userInfoLayer.getChildAt(11).setVisibility(View.GONE);
                }
            }

            eduCurrentScore.setText(newuserResponse.data.score);
            accountLeft.setText(newuserResponse.data.money + "元");

            // The same numeric rule as in chageUI applies: point must parse as a double, and a
            // value of 0 or less shows the gray placeholder.
            if (Double.parseDouble(newuserResponse.data.point) <= 0) {
                currentExperienceTitle.setText("明细");
                currentExperience.setText("分享金");
                currentExperience.setTextColor(getResources().getColor(R.color.cat_color_gray_third));
            } else {
                currentExperience.setText(newuserResponse.data.point);
                currentExperienceTitle.setText("当前分享金");
                currentExperience.setTextColor(getResources().getColor(R.color.colorPrimary));
            }

            wasteExperience.setText(newuserResponse.data.lf_point);
        }
    }

    /**
     * The first show and pull-to-refresh both run the full account query.
     */
    private void queryData() {
        queryUser();
    }

    @Override
    protected void reloadData() {
        // Called by the base loading fragment, and also here when an UpdateEvent targets this
        // class.
        queryUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        //无论如何需要判断是否需要重新登陆
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {//需要重新登陆
            // With no user ID, the page cannot load. If this tab (tag 3 in MainActivity) is the
            // current one, the app switches to home, and polling is not started.
            if (((MainActivity) getActivity()).getCurrentTag() == 3) {
                ((MainActivity) getActivity()).setHomeSelect();
            }
        } else {
            // Removing before posting keeps only one polling chain running when onResume is called
            // several times.
            handler.removeCallbacks(userScoreData);
            handler.postDelayed(userScoreData, TIMER_TIME);
        }
    }

    /**
     * The user ID comes from the app object. With no ID, onResume has already moved away from this
     * tab.
     */
    private void queryUser() {
        MinePageRequest minePageRequest = new MinePageRequest(((CatApp) mApp).getUserID());
        getHttpClient().newCall(minePageRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure shows the network error state and ends the pull animation.
                // The views keep their old values.
                loadingFrame.isNetworkError();
                refresh.refreshFinish(0);
            }

            @Override
            public void onResponse(Call call, String s) {
                // A response that arrives clears the loading state before it is parsed. A body
                // that fails to parse is then reported by chageUI.
                loadingFrame.loadingSuccess();
                chageUI(s);
            }
        });

    }


    private void initAcionBar(String title) {
        getToolbar().setVisibility(View.GONE);
    }

    /**
     * Builds one clickable row whose children are, in order, the icon (0), the label (1), a "NEW"
     * badge (2) and a right arrow (3). changeNewMeessage relies on the badge being at index 2.
     */
    private View createFuncion(String funtion, int funtionIcon, int tag) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.sr_common_list);
        linearLayout.setClickable(true);
        // The integer tag is the only thing onClick uses to decide which screen to open, so each
        // row's tag must match a case there.
        linearLayout.setTag(tag);
        linearLayout.setOnClickListener(this);
        // The minimum height keeps every row at least one big-button tall, whatever the text size
        // is.
        linearLayout.setMinimumHeight((int) getActivity().getResources().getDimension(R.dimen.big_button_height));

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(funtionIcon);
        imageView.setPadding((int) getResources().getDimension(R.dimen.common_margin), 0, DisplayUtil.dip2px(mContext, 10), 0);
        linearLayout.addView(imageView);

        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(getResources().getColor(R.color.cat_color_gray_third));
        textView.setTextSize(14);
        textView.setText(funtion);
        // A width of 0 with weight 1 makes the label take all the space left over, which pushes
        // the badge and the arrow to the end of the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        linearLayout.addView(textView, layoutParams);

        TextView newView = new TextView(mContext);
        newView.setBackgroundResource(R.drawable.bg_round_red);
        newView.setText("NEW");
        newView.setTextColor(Color.WHITE);
        newView.setTextSize(10);
        // The badge starts hidden. Only changeNewMeessage makes it visible.
        newView.setVisibility(View.GONE);
        linearLayout.addView(newView);

        ImageView moreImage = new ImageView(mContext);
        moreImage.setImageResource(R.mipmap.ic_right_more);
        // The top padding of 10 is in raw pixels, unlike the dp-based side padding.
        moreImage.setPadding(DisplayUtil.dip2px(mContext, 10), 10, (int) getResources().getDimension(R.dimen.common_margin), 0);
        linearLayout.addView(moreImage);

        return linearLayout;
    }

    private View createLine() {
        View view = new View(getActivity());
        // A full-width divider, 1 pixel high, placed between rows. It takes up a child index,
        // which is why rows fall on even indexes.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.cat_line_color));
        return view;
    }

    /**
     * These annotated handlers are called through the binder's debounced listeners. They stay
     * package-private so the binder can reach them.
     */
    @OnClick(R.id.my_order)
    void myOder() {
        Intent intent = new Intent(mContext, OrderActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_coupon)
    void myCoupon() {
        Intent intent = new Intent(mContext, CouponActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_discount)
    void myDiscount() {
        Intent intent = new Intent(mContext, DiscountActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_event)
    void myEvent() {
        Intent intent = new Intent(mContext, MyEventActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_djq)
    void myCash() {
        Intent intent = new Intent(mContext, CashActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed from the Integer that createFuncion set, so this listener must be
        // used only on views that carry an int tag. A tag with no matching case does nothing.
        switch ((int) v.getTag()) {
            case 13://我的留言
                Intent messageIntent = new Intent(mContext, MessageActivity.class);
                startActivity(messageIntent);
                break;
            case 0://我的分享
                Intent shareIntent = new Intent(mContext, PersonCenterActivity.class);
                startActivity(shareIntent);
                break;
            case 1://积分兑换
                Intent intent = new Intent(mContext, ScoreExchaneActivity.class);
                startActivity(intent);
                break;
            case 2://修改密码
                Intent changePasswordIntent = new Intent(mContext, ChangePasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            case 3://配送地址
                Intent addressIntent = new Intent(mContext, AddressActivity.class);
                startActivity(addressIntent);
                break;
            case 4://待付款
                Intent waitPay = new Intent(mContext, OrderActivity.class);
                waitPay.putExtra("intent_order_status", "0");
                startActivity(waitPay);
                break;
            case 5://待消费
                Intent waitPayUse = new Intent(mContext, OrderActivity.class);
                waitPayUse.putExtra("intent_order_status", "2");
                startActivity(waitPayUse);
                break;
            case 10://我的收藏
                Intent favorIntetn = new Intent(mContext, FavorActivity.class);
                startActivity(favorIntetn);
                break;
            case 11://我的点评
                Intent discussIntent = new Intent(mContext, DiscussActivity.class);
                startActivity(discussIntent);
                break;
            case 12: //我的邀请
                Intent userInviteIntent = new Intent(mContext, UserInviteActivity.class);
                startActivity(userInviteIntent);
                break;
            case 14: //会员转换
                Intent changeIntent = new Intent(mContext, ChangeUserTypeActivity.class);
                startActivity(changeIntent);
                break;
            case 16: //提现
                Intent takeMoneyIntent = new Intent(mContext, TakeMoneyChooseActivity.class);
                startActivity(takeMoneyIntent);
                break;
            case 17: //购物车
                Intent cartIntent = new Intent(mContext, CartActivity.class);
                startActivity(cartIntent);
                break;
            case 18: //线下消费
                Intent offlineIntent = new Intent(mContext, OfflineHistoryActivity.class);
                startActivity(offlineIntent);
                break;
            case 19: //线下返还
                Intent offlineBack = new Intent(mContext, OfflineRebackActivity.class);
                startActivity(offlineBack);
                break;
            case 20: //买单扫一扫
                // The scan is started from the hosting activity with CoreActivity as its capture
                // screen, so the scan result goes back to that activity, not to this fragment.
                new IntentIntegrator(getActivity()).setCaptureActivity(CoreActivity.class).initiateScan();
                break;
            case 22: //我的奖品
                Intent myPrizeIntent = new Intent(mContext, MyPrizeActivity.class);
                startActivity(myPrizeIntent);
                break;
            case 23: //额度变更记录
                Intent changeHistoryIntent = new Intent(mContext, EduChangeHistoryActivity.class);
                startActivity(changeHistoryIntent);
                break;
            case 24: //会员集赞
                Intent supportIntent = new Intent(mContext, UserSupportActivity.class);
                startActivity(supportIntent);
                break;
            case 25: //我的万能卡
                Intent wnCardIntent = new Intent(mContext, MyWnCardActivity.class);
                startActivity(wnCardIntent);
                break;
            case 26: //我的抽奖券
                Intent myTicket = new Intent(mContext, MyTicketActivity.class);
                startActivity(myTicket);
                break;
            case 27: //消息盒子
                // This is the message box screen from the home package. It is a different screen
                // from the "我的留言" MessageActivity in case 13.
                Intent messageBox = new Intent(mContext, com.solnonia.maidanmao.member.ui.home.MessageActivity.class);
                startActivity(messageBox);
                break;
            case 28: //云购
                Intent yungouIntent = new Intent(mContext, YunGouCenterActivity.class);
                startActivity(yungouIntent);
                break;
        }
    }

    @OnClick(R.id.user_info_title)
    void userInfo() {
        Intent userinfoIntent = new Intent(mContext, UserInfoActivity.class);
        startActivity(userinfoIntent);
    }

    @OnClick(R.id.edu_current_score_layer)
    void toEduCurrentScore() {
        Intent userScore = new Intent(mContext, UserScoreActivity.class);
        startActivity(userScore);
    }

    @OnClick(R.id.current_experience_layer)
    void toExperienceScore() {
        Intent experienceScore = new Intent(mContext, UserExperienceActivity.class);
        startActivity(experienceScore);
    }

    @OnClick(R.id.can_use_score_layer)
    void toUserScore() {
        Intent userScore = new Intent(mContext, UserCostActivity.class);
        startActivity(userScore);
    }

    @OnClick(R.id.waste_experience_layer)
    void toWastScore() {
        Intent userExperience = new Intent(mContext, UserWasteActivity.class);
        startActivity(userExperience);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh runs the same full query. The pull animation ends in queryUser's failure
        // path or in chageUI.
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the binder. Any code that runs after this point
        // must not use them.
        ButterKnife.unbind(this);
    }
}
