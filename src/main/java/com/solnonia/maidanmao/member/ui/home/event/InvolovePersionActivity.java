/*
 * Shows a paged list of winners for one prize type and area, loaded with GoodJoinRequest.
 * startToActivity records the type and area both in static fields and as Intent extras, and
 * initView reads them back from the extras before setting up the list. initData requests
 * currentPage; onRefresh and onLoadMore set or raise that page before calling it. changeUI then
 * either replaces or appends the items.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.PersionAdapter;
import com.solnonia.maidanmao.member.net.home.GoodJoinRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InvolovePersionActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Static and set only by startToActivity, so all instances share them and the last call wins.
     * If the process is recreated they are read back from the Intent extras in initView.
     */
    private static String prize_area;
    private static int t;
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    private PersionAdapter involvePersionAdapter;
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private String uid;
    private int currentPage = 1;


    /**
     * Use this as the entry point: the values travel through the static fields and are also
     * carried as Intent extras.
     */
    public static void startToActivity(Context context, int t, String prize_area) {
        InvolovePersionActivity.t = t;
        InvolovePersionActivity.prize_area = prize_area;
        Intent intent = new Intent(context, InvolovePersionActivity.class);
        intent.putExtra("t", t);
        intent.putExtra("prize_area", prize_area);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("获奖列表");
        setBackEnable();
        if (getIntent().hasExtra("prize_area")) {
            // The current static value is the fallback when the "t" extra is missing.
            t = getIntent().getIntExtra("t", t);
            prize_area = getIntent().getStringExtra("prize_area");
        }
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        involvePersionAdapter = new PersionAdapter(mContext, items);
        refreshRecycer.setAdapter(involvePersionAdapter);
        refresh.setOnRefreshListener(this);
        uid = ((CatApp) mApp).getUserID();
    }

    @Override
    protected void initData() {
        // Page, type and area are all sent as strings, along with the user id read in initView.
        GoodJoinRequest goodJoinRequest = new GoodJoinRequest(currentPage + "", t + "", uid, prize_area);
        getHttpClient().newCall(goodJoinRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Closes whichever indicator is open and, on a later page, steps currentPage back
                // so the next load-more retries the same page. The error state is shown in both
                // cases.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                    currentPage--;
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
        GoodJoinRequest.GoodJoinResponse goodJoinResponse = JsonUtils.fromJson(result, GoodJoinRequest.GoodJoinResponse.class);
        if (goodJoinResponse == null) {
            isServiceError();
        } else {
            // An empty page keeps the existing items and leaves currentPage unchanged, then calls
            // isRsultNull and closes the open indicator.
            if (goodJoinResponse.data.list.size() == 0) {
                isRsultNull();
                if (currentPage == 1)
                    refresh.refreshFinish(0);
                else
                    refresh.loadmoreFinish(0);
            } else {
                isLoadingSuccess();
                // For example, with pages = 2 and currentPage = 2 the page stays 2 and load-more
                // is turned off, while with currentPage = 1 load-more stays on.
                if (goodJoinResponse.data.pages <= currentPage) {
                    currentPage = goodJoinResponse.data.pages;
                    refresh.setAllLoad(true);
                } else
                    refresh.setAllLoad(false);
                // Page 1 replaces the list and later pages are appended, because the adapter holds
                // the same items instance.
                if (currentPage == 1) {
                    items.clear();
                    items.addAll(goodJoinResponse.data.list);
                    refresh.refreshFinish(0);
                } else {
                    items.addAll(goodJoinResponse.data.list);
                    refresh.loadmoreFinish(0);
                }
                involvePersionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;
        initData();
    }
}
