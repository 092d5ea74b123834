/*
 * Shows a paged list of timed items from YunGouTimeGoodsRequest: pull-to-refresh reloads page 1
 * and load-more fetches the next page. initView attaches an adapter over the shared items list and
 * installs a custom title bar. initData requests mCurrentPage, and changeUI merges the parsed page
 * into items. After a successful page, or an empty later page, a Handler runnable calls
 * notifyDataSetChanged every second so the adapter can redraw from each item's endTime. onPause
 * stops this ticking, and onResume restarts it once it has been started.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.YunGouTimesItemAdapter;
import com.solnonia.maidanmao.member.net.home.YunGouTimeGoodsRequest;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YunGouTimeItemsActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    /**
     * Page sent with each request, starting at 1; onLoadMore increments it before the request and
     * onFailure rolls it back, so it always names the page last asked for.
     */
    private int mCurrentPage = 1;

    /**
     * Shared with the adapter by reference, so changes made here show after notifyDataSetChanged.
     */
    private List<YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList> items;
    private YunGouTimesItemAdapter mYunGouIimeItemAdapter;

    /**
     * Becomes true the first time startDown runs; onResume restarts ticking only after that.
     */
    private boolean mDownIsRun = false;

    public static void startToActivity(Context context) {
        Intent intent = new Intent(context, YunGouTimeItemsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_yungou_time_list;
    }

    @Override
    protected void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        mYunGouIimeItemAdapter = new YunGouTimesItemAdapter(mContext, items);
        mRefreshRecycer.setAdapter(mYunGouIimeItemAdapter);
        mRefresh.setOnRefreshListener(this);
        mToolbar.setContentInsetsRelative(0, 0);
        View titleView = View.inflate(mContext, R.layout.view_store_detail_title, null);
        ((TextView) titleView.findViewById(R.id.title)).setText("限时揭晓");
        ((TextView) titleView.findViewById(R.id.right_menu_text)).setText("往期限时");
        titleView.findViewById(R.id.menu_back).setOnClickListener(this);
        titleView.findViewById(R.id.right_menu).setOnClickListener(this);
        // Width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) make the custom title span the
        // action bar.
        getSupportActionBar().setCustomView(titleView, new ActionBar.LayoutParams(-1, -2));
    }

    @Override
    protected void initData() {
        // The page number is read when the request is built, so onRefresh and onLoadMore must set
        // mCurrentPage before calling this.
        YunGouTimeGoodsRequest yunGouTimesRequest = new YunGouTimeGoodsRequest("0",mCurrentPage + "");
        getHttpClient().newCall(yunGouTimesRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed first page only ends the refresh; a failed later page ends load-more
                // and steps the page back, e.g. a failed page 3 returns to 2 so the next load-more
                // asks for 3 again.
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                } else {
                    mRefresh.loadmoreFinish(0);
                    mCurrentPage--;
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // Stops any pending tick before the list changes so that startDown leaves one runnable
        // loop; in the null and empty-first-page branches ticking stays stopped.
        mHandler.removeCallbacks(mRunnable);
        YunGouTimeGoodsRequest.YunGouTimeGoodsResponse yunGouTimeGoodsResponse = JsonUtils.fromJson(result, YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.class);
        if (yunGouTimeGoodsResponse == null) {
            isServiceError();
        } else if (yunGouTimeGoodsResponse.data.list.size() == 0) {
            if (mCurrentPage == 1) {
                mRefresh.refreshFinish(0);
                isRsultNull();
            } else {
                mRefresh.loadmoreFinish(0);
                mRefresh.setAllLoad(true);
                startDown();
            }
        } else {

            // Each endTime is current seconds plus djs as a string, e.g. djs 90 at time 1000 gives
            // "1090".
            long currentTime = System.currentTimeMillis() / 1000;
            //设置距离结束时长
            for (YunGouTimeGoodsRequest.YunGouTimeGoodsResponse.Data.DataList dataList : yunGouTimeGoodsResponse.data.list) {
                dataList.endTime = (dataList.djs + currentTime) + "";
            }
            isLoadingSuccess();
            if (mCurrentPage == 1) {
                items.clear();
                mRefresh.refreshFinish(0);
            } else {
                mRefresh.loadmoreFinish(0);
            }
            // Load-more is closed once the page reaches data.total, e.g. page 3 with total 3; any
            // lower page keeps it open.
            if (mCurrentPage >= yunGouTimeGoodsResponse.data.total) {
                mRefresh.setAllLoad(true);
            } else {
                mRefresh.setAllLoad(false);
            }
            // Page 1 was cleared above, so this replaces the list; later pages append.
            items.addAll(yunGouTimeGoodsResponse.data.list);
            mYunGouIimeItemAdapter.notifyDataSetChanged();
            startDown();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to page 1 makes changeUI clear items instead of appending.
        mCurrentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage++;
        initData();
    }

    /**
     * Created with the activity on the main thread, so the posted runnable also runs there and may
     * touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tick loop is removed before the handler reference is dropped.
        mHandler.removeCallbacks(mRunnable);
        mHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single pending runnable when startDown posts a new one.
        if (mDownIsRun) {
            mHandler.removeCallbacks(mRunnable);
            startDown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ticking stops while the activity is not in the foreground.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Redraws at once, then hands over to mRunnable one second later.
     */
    private void startDown() {
        mDownIsRun = true;
        changeTime();
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Reposts itself every 1000 ms; the loop ends only when removeCallbacks is called on it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            changeTime();
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    private void changeTime() {
        mYunGouIimeItemAdapter.notifyDataSetChanged();
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, formatted
     * "01:02:05"; hours above 99 print with more digits.
     */
    private String getTime(long leftTime) {
        long hour = leftTime / 3600;
        long minute = leftTime % 3600 / 60;
        long second = leftTime % 3600000 % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(hour) + ":" + decimalFormat.format(minute) + ":" + decimalFormat.format(second);
    }

    @Override
    public void onClick(View v) {
        // The back view closes the screen; the right menu opens YunGouHistoryActivity with "1".
        if (v.getId() == R.id.menu_back) {
            finish();
        } else if (v.getId() == R.id.right_menu) {
            YunGouHistoryActivity.startToActivity(mContext, "1");
        }
    }
}
