/*
 * Points-lottery home screen that shows timed items with a countdown, current items, finished
 * draws and recommendations in one recycler through a single shared adapter. Each section is
 * filled by its own request. initView wires up the adapter, the pull-to-refresh listener and
 * EventBus. initData, which pull-to-refresh and accepted UpdateEvents also call, fires the four
 * requests, and each handler stores its list in the adapter and redraws it. While timed items
 * exist, a Handler reposts a runnable every second; onPause pauses it, onResume restarts it and
 * onDestroy removes it.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.NewYunGouHomeHistoryAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.JxRecordRequest;
import com.solnonia.maidanmao.member.net.home.RecommendSjRequest;
import com.solnonia.maidanmao.member.net.home.YunGouGoodsRequest;
import com.solnonia.maidanmao.member.net.home.YunGouTimeGoodsRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LotteryListActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {


    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRecyclerView;

    @Bind(R.id.refresh)
    TJZPullRefresh mTJZPullRefresh;

    private NewYunGouHomeHistoryAdapter mNewYunGouHomeHistoryAdapter;

    /**
     * Tick interval, in milliseconds, for the countdown runnable.
     */
    private final int DOWN_TIME = 1000;

    private Handler mHandler = new Handler();

    // Whether the countdown loop should run while the screen is in front.
    private boolean mTicking;

    // Refreshes the countdown display once per second
    private Runnable mDownTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Rebinds every row on each tick. The runnable reposts itself, so the loop continues
            // until removeCallbacks is called in onPause, in onDestroy or before a new timed-goods
            // result is applied.
            mNewYunGouHomeHistoryAdapter.notifyDataSetChanged();
            mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }


    /**
     * Reloads all four sections when the event's isMine check accepts this class's simple name.
     */
    @Subscribe
    public void onEvent(UpdateEvent event) {
        if (event.isMine(getClass().getSimpleName())) {
            initData();
        }
    }

    @Override
    protected void initView() {
        setTitle("买单猫云购");
        setBackEnable();
        mNewYunGouHomeHistoryAdapter = new NewYunGouHomeHistoryAdapter(mContext);
        mRecyclerView.setAdapter(mNewYunGouHomeHistoryAdapter);
        mRecyclerView.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mRecyclerView.setCanPullUp(false);
        mTJZPullRefresh.setOnRefreshListener(this);
        // Pairs with the unregister call in onDestroy; without this registration, onEvent receives
        // nothing.
        EventBus.getDefault().register(this);
    }

    /**
     * These are independent requests, one per section of the list. Whichever succeeds first ends
     * the loading state, and any failure shows the network error.
     */
    @Override
    protected void initData() {
        queryTimeGoods();
        queryGoods();
        queryHistory();
        querySuggess();
    }


    private void querySuggess() {
        RecommendSjRequest request = new RecommendSjRequest();
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                isLoadingSuccess();
                dealSuggest(response);
            }
        });
    }

    /**
     * If parsing yields null, this shows the service error and keeps the previous recommendations.
     * Otherwise it replaces the recommendation section.
     */
    private void dealSuggest(String json) {
        RecommendSjRequest.RecommendSjResponse response = JsonUtils.fromJson(json, RecommendSjRequest.RecommendSjResponse.class);
        if (response == null) {
            isServiceError();
            return;
        }
        mNewYunGouHomeHistoryAdapter.setTjsjs(response.data.tjsls);
        mNewYunGouHomeHistoryAdapter.notifyDataSetChanged();
    }

    private void queryHistory() {
        JxRecordRequest jxRecordRequest = new JxRecordRequest("1", "1", "0");
        getHttpClient().newCall(jxRecordRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                isLoadingSuccess();
                dealHistory(response);
            }
        });
    }

    /**
     * Replaces the finished-draws section with the list from the response.
     */
    private void dealHistory(String result) {
        JxRecordRequest.JxRecordResponse response = JsonUtils.fromJson(result, JxRecordRequest.JxRecordResponse.class);
        mNewYunGouHomeHistoryAdapter.setHasFinish(response.data.list);
        mNewYunGouHomeHistoryAdapter.notifyDataSetChanged();
    }


    /**
     * Only this request stops the pull-to-refresh indicator, both on network failure and after
     * parsing whether or not parsing succeeds. The other three requests never touch it.
     */
    private void queryGoods() {
        YunGouGoodsRequest yunGouGoodsRequest = new YunGouGoodsRequest("1", "1");
        getHttpClient().newCall(yunGouGoodsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                mTJZPullRefresh.refreshFinish(0);
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                queryGoogds(response);
            }
        });
    }

    private void queryGoogds(String json) {
        YunGouGoodsRequest.YunGouGoodsResponse response = JsonUtils.fromJson(json, YunGouGoodsRequest.YunGouGoodsResponse.class);
        if (response == null) {
            mTJZPullRefresh.refreshFinish(0);
            isServiceError();
        } else {
            mTJZPullRefresh.refreshFinish(0);
            isLoadingSuccess();
            mNewYunGouHomeHistoryAdapter.setGoodsItems(response.data.list);
            mNewYunGouHomeHistoryAdapter.notifyDataSetChanged();
        }
    }

    private void queryTimeGoods() {
        YunGouTimeGoodsRequest yunGouTimeGoodsRequest = new YunGouTimeGoodsRequest("1", "1");
        getHttpClient().newCall(yunGouTimeGoodsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeTimeGoodsUI(response);
            }
        });
    }

    /**
     * Stores the title and the timed items, and turns each item's relative countdown djs (in
     * seconds) into an absolute end time in epoch seconds. For example, djs 90 with a current time
     * of 500000 gives endTime "500090".
     */
    private void changeTimeGoodsUI(String json) {
        YunGouTimeGoodsRequest.YunGouTimeGoodsResponse response = JsonUtils.fromJson(json, YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.class);
        if (response == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            mNewYunGouHomeHistoryAdapter.setTimerTitle(response.data.title);
            mNewYunGouHomeHistoryAdapter.setTimerItems(response.data.list);
            // The running loop is removed before a new one is posted, so a refresh never leaves
            // two loops ticking. mTicking records whether onResume should restart the loop.
            mHandler.removeCallbacks(mDownTimeRunnable);
            mTicking = response.data.list.size() != 0;
            if (response.data.list.size() != 0) {
                final long now = System.currentTimeMillis() / 1000;
                for (YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList dataList : response.data.list) {
                    dataList.endTime = "" + (dataList.djs + now);
                }
                mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
            }
            mNewYunGouHomeHistoryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts ticking stopped in onPause.
        if (mTicking) {
            // Removing before posting leaves a single pending tick even if one was already queued.
            mHandler.removeCallbacks(mDownTimeRunnable);
            mHandler.postDelayed(mDownTimeRunnable, DOWN_TIME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops rebinding rows while the screen is not in front. mTicking is left unchanged so
        // onResume can restart the loop.
        mHandler.removeCallbacks(mDownTimeRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops UpdateEvent delivery to a destroyed screen, and removing the
        // runnable ends the tick loop.
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacks(mDownTimeRunnable);
        mHandler = null;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down reruns all four requests, and queryGoods' callbacks end the refresh
        // indicator.
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one always-visible action with item id 0, which onOptionsItemSelected matches.
        MenuItem menuItem = menu.add(Menu.NONE, 0, Menu.NONE, "我的云购");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(R.mipmap.ic_yungou_mine);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no user id, this opens login and passes the centre's class name as intent_to_class.
        // Otherwise it opens the centre directly. Any other item id goes to the superclass.
        if (item.getItemId() == 0) {// 我的云购
            if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
                toastMessage("尚未登录，请先登录");
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                intent.putExtra("intent_to_class", YunGouCenterActivity.class.getName());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, YunGouCenterActivity.class);
                startActivity(intent);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
