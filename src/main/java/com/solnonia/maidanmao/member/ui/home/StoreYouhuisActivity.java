/*
 * Shows a paged list of offers for one store, with pull-to-refresh and load-more. The store id
 * travels in the Intent from startToActivity; initData requests that id and the current page, and
 * changeUI parses the reply and feeds the adapter. onRefresh resets currentPage to 1 and
 * onLoadMore increments it before calling initData. The failure and empty-result paths step the
 * page back, so the next load-more asks for the same page again.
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
import com.solnonia.maidanmao.member.adapter.home.DetailDiscountAdapter;
import com.solnonia.maidanmao.member.net.home.StoreYouhuisRequest;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * Describe:所有优惠列表
 */

public class StoreYouhuisActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * The store id travels in the Intent; this static field only holds the last value passed to
     * startToActivity.
     */
    private static String id;
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    private DetailDiscountAdapter cxAdapter;
    private ArrayList<BaseRecyclerAdapter.BaseResponseItem> items;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    /**
     * 1-based page number sent with each request. It is advanced before a load-more request and
     * rolled back when that request fails or returns nothing.
     */
    private int currentPage = 1;

    public static void startToActivity(Context context, String id) {
        StoreYouhuisActivity.id = id;
        Intent intent = new Intent(context, StoreYouhuisActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);

    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("优惠列表");
        setBackEnable();
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.setOverScrollMode(View.OVER_SCROLL_NEVER);
        items = new ArrayList<>();
        refreshRecycer.setNestedScrollingEnabled(false);
        cxAdapter = new DetailDiscountAdapter(mContext, items);
        refreshRecycer.setAdapter(cxAdapter);

        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The id comes from the Intent extra rather than the static field, and the page number is
        // sent as a string.
        StoreYouhuisRequest request = new StoreYouhuisRequest(getIntent().getStringExtra("id"), currentPage + "");
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
                // Page 1 means a refresh was running; any other page means a load-more failed, so
                // the page is undone to keep currentPage on the last page actually shown.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    currentPage--;
                    refresh.loadmoreFinish(0);
                }
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {

        StoreYouhuisRequest.StoreYouhuisResponse response = JsonUtils.fromJson(result, StoreYouhuisRequest.StoreYouhuisResponse.class);
        // Unparsable JSON counts as a server error; an empty list counts as no result on the first
        // page and as the end of the list on later pages.
        if (response == null) {
            isServiceError();
        } else {
            if (response.data == null || response.data.size() == 0) {
                if (currentPage != 1) {
                    currentPage--;
                    refresh.loadmoreFinish(0);
                    refresh.setAllLoad(true);
                } else {
                    isRsultNull();
                }
            } else {
                isLoadingSuccess();
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                // Marks the list fully loaded when a later page brings as many items as the list
                // held before this update. Example: 10 items held and a page-2 reply of 10 items
                // sets all-loaded, while any page-1 reply with data clears the flag.
                if (items.size() == response.data.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);

                }
                // This runs after the size check above, so that check sees the count from before
                // this page.
                cxAdapter.setResponses(response.data);

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarts at page 1. The all-loaded flag is cleared only when page 1 comes back with
        // data.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the next page; a failed or empty reply decrements currentPage again.
        currentPage++;
        initData();

    }
}
