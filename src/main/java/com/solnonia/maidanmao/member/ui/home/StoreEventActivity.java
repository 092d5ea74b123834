/*
 * Lists a store's activities in a pull-to-refresh RecyclerView, one page at a time. currentPage is
 * the shared state: onRefresh resets it to 1 and onLoadMore increments it, and both then call
 * initData, which requests that page for the id in the launching Intent. changeUI parses the reply
 * and picks the service-error, empty or success state. On success it ends whichever gesture
 * matches the page and hands the page's items to DetailEventAdapter.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.DetailEventAdapter;
import com.solnonia.maidanmao.member.net.home.StoreEventsRequest;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class StoreEventActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    private DetailEventAdapter cxAdapter;
    private ArrayList<BaseRecyclerAdapter.BaseResponseItem> items;
    /**
     * Page number sent with each request; 1 means a fresh load or a pull-down refresh.
     */
    private int currentPage = 1;
    /**
     * The id is also passed in the Intent, and each instance reads its own id from there.
     */
    private static String id;

    public static void startToActivity(Context context, String id) {
        StoreEventActivity.id = id;
        Intent intent = new Intent(context, StoreEventActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("活动列表");
        setBackEnable();
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.setOverScrollMode(View.OVER_SCROLL_NEVER);
        items = new ArrayList<>();
        refreshRecycer.setNestedScrollingEnabled(false);
        cxAdapter = new DetailEventAdapter(mContext, items);
        refreshRecycer.setAdapter(cxAdapter);

        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The id comes from the Intent extra, and the page number is sent as a string, e.g. "2"
        // after one load-more.
        StoreEventsRequest storeEventsRequest = new StoreEventsRequest(getIntent().getStringExtra("id"), currentPage + "");
        getHttpClient().newCall(storeEventsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Either gesture may have started this request, so both the refresh and the
                // load-more indicators are ended with the code 1.
                refresh.refreshFinish(1);
                refresh.loadmoreFinish(1);
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        StoreEventsRequest.StoreEventsResponse storeEventsResponse = JsonUtils.fromJson(result, StoreEventsRequest.StoreEventsResponse.class);
        if (storeEventsResponse == null) {
            isServiceError();

        } else {
            // A null or empty data list selects the empty-result state instead of updating the
            // list.
            if (storeEventsResponse.data == null || storeEventsResponse.data.size() == 0) {
                isRsultNull();
            } else {
                isLoadingSuccess();
                // Page 1 comes from the initial load or a pull-down and later pages from a
                // pull-up, so only the matching indicator is ended with 0.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                // Past page 1, the list is marked fully loaded when this page's count equals the
                // count already held, e.g. 10 held and 10 returned. Page 1 always clears the flag.
                if (items.size() == storeEventsResponse.data.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }
                cxAdapter.setResponses(storeEventsResponse.data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @Bind fields to this activity's views through StoreEventActivity$$ViewBinder
        // once the base class has created the activity.
        ButterKnife.bind(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request is made, so initData asks for the next page.
        currentPage++;
        initData();
    }
}
