/*
 * Shows a paged list of the logged-in user's waste share-amount records, with pull-to-refresh and
 * load-more. initView sends users with no user ID to the login screen and closes. Otherwise it
 * sets up the list, cancels notifications, lowers the unread counters and posts a NewMessageEvent;
 * onNewIntent repeats those steps and reloads. Refresh resets currentPage to 1 and load-more
 * increments it. Both then call initData, which requests that page and passes the result to
 * changeUI, and changeUI replaces the list contents with the returned items.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.userinfo.UserWastAdapter;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserWasteRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UserWasteActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    private NotificationManager mNotificationManager;

    /**
     * Page 1 marks a refresh; any higher page marks a load-more, and this decides which finish
     * call the refresh widget gets.
     */
    private int currentPage = 1;
    private UserWasteRequest.UserWasteResponse userWasteResponse;
    private List<BaseRecyclerAdapter.BaseResponseItem> costItems;
    private UserWastAdapter userWastAdapter;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("浪费分享金明细");
        setBackEnable();
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {

            Intent intent = new Intent(this, UserLoginActivity.class);
            // Names this screen as an extra under intent_to_class when sending the user to log in.
            intent.putExtra("intent_to_class", UserWasteActivity.class.getName());
            startActivity(intent);
            finish();

        } else {
            RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
            recyclerSpace.setSpace(0, 5, 0, 5);
            refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
            refreshRecycer.addItemDecoration(recyclerSpace);
            costItems = new ArrayList<>();
            userWastAdapter = new UserWastAdapter(mContext, costItems);
            refreshRecycer.setAdapter(userWastAdapter);
            refresh.setOnRefreshListener(this);

            // The notification manager is assigned only in the logged-in branch, and onNewIntent
            // relies on this assignment.
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not just the waste share
            // ones.
            mNotificationManager.cancelAll();
            changeNumber();
            // The event is posted after changeNumber has written the new counts.
            EventBus.getDefault().post(new NewMessageEvent());
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mNotificationManager.cancelAll();
        changeNumber();
        EventBus.getDefault().post(new NewMessageEvent());
        // Reloads whatever page currentPage currently holds.
        initData();
    }

    /**
     * 从未读消息数中扣除新的浪费分享金消息数
     */
    private void changeNumber() {
        int message_number = sharedPreferencesUtil.getInt("new_message", 0);
        int new_waste_number = sharedPreferencesUtil.getInt("new_waste_share", 0);
        // Subtracts the waste count from the overall unread count and floors the result at zero.
        // For example, 7 and 3 store 4, while 2 and 3 store 0. The waste counter is then reset.
        sharedPreferencesUtil.putInt("new_message", message_number - new_waste_number > 0 ? message_number - new_waste_number : 0);
        sharedPreferencesUtil.putInt("new_waste_share", 0);
    }

    @Override
    protected void initData() {
        // The page number is sent as a string.
        UserWasteRequest userWasteRequest = new UserWasteRequest(((CatApp) mApp).getUserID(), "" + currentPage);
        getHttpClient().newCall(userWasteRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
                // A failure finishes whichever gesture started the load, judged by currentPage.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }


    private void changeUI(String result) {
        userWasteResponse = JsonUtils.fromJson(result, UserWasteRequest.UserWasteResponse.class);
        // A null parse result is shown as a service error, and the list is left unchanged.
        if (userWasteResponse == null) {
            isServiceError();
        } else if (userWasteResponse.data.lf_points.size() == 0) {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            isRsultNull();
        } else {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }

            // On a load-more, a response holding as many items as are already shown is treated as
            // the end. For example, 20 items shown and 20 returned sets all-loaded; 20 shown and
            // 30 returned clears it.
            if (costItems.size() == userWasteResponse.data.lf_points.size() && currentPage != 1) {
                refresh.setAllLoad(true);
            } else {
                refresh.setAllLoad(false);
            }
            // The adapter shares costItems, so clearing and refilling this list replaces the shown
            // items rather than appending to them.
            costItems.clear();
            costItems.addAll(userWasteResponse.data.lf_points);
            userWastAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page before requesting it.
        currentPage++;
        initData();
    }
}
