/*
 * Shows one category of the user's events as a pull-to-refresh list, with the category string set
 * through setMyEventType before the fragment loads. The first query runs only once, from whichever
 * comes first, initData or the fragment becoming visible, and hasInit guards it. Each reply
 * replaces the list contents. currentPage decides which pull indicator is finished, and it is
 * stepped back when a load-more fails.
 */
package com.solnonia.maidanmao.member.ui.mine.event;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.event.MyEventAdapter;
import com.solnonia.maidanmao.member.net.mine.event.MyEventRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的活动
 */
public class EventFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private MyEventRequest.MyEventResponse discountResponse;

    /**
     * The category sent with each request; it stays "0" unless setMyEventType is called.
     */
    private String eventType = "0";
    /**
     * Set after the first query, so that the visibility hint and initData do not both fetch.
     */
    private boolean hasInit = false;

    private List<BaseRecyclerAdapter.BaseResponseItem> eventItems;
    private MyEventAdapter eventAdapter;
    private int currentPage = 1;

    @Override
    protected void initView() {
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // A non-null list means this instance already loaded data before its view was rebuilt, so
        // the loading frame is set from the kept items instead of waiting for a new query.
        if (eventItems != null) {
            if (eventItems.size() == 0) {
                loadingFrame.isResultNull();
            } else {
                loadingFrame.loadingSuccess();
            }
        } else {
            eventItems = new ArrayList<>();
        }
        eventAdapter = new MyEventAdapter(mContext, eventItems);
        refreshRecycer.setAdapter(eventAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 6, 0, 6);
        refreshRecycer.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // While mContext is still null the query is skipped here and left to initData, and hasInit
        // stays false.
        if (isVisibleToUser && !hasInit && mContext != null) {
            queryData();
            hasInit = true;
        }
    }

    @Override
    protected void initData() {
        if (!hasInit) {
            queryData();
            hasInit = true;
        }
    }

    private void queryData() {
        MyEventRequest discountRequest = new MyEventRequest(((CatApp) mApp).getUserID(), eventType, currentPage + "");
        getHttpClient().newCall(discountRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed load-more steps currentPage back, so the next load-more asks for the
                // same page again. For example, failing on page 3 returns it to 2.
                if (currentPage != 1) {
                    currentPage--;
                    refresh.loadmoreFinish(0);
                } else {
                    refresh.refreshFinish(0);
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
        discountResponse = JsonUtils.fromJson(result, MyEventRequest.MyEventResponse.class);
        if (discountResponse == null) {
            isServiceError();
        } else {
            // Null or empty data still stops the active pull indicator before the empty state is
            // shown.
            if (discountResponse.data == null || discountResponse.data.size() == 0) {
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                isRsultNull();
            } else {
                isLoadingSuccess();
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                // On a later page, the same count as the list already shows means nothing new
                // arrived, so further load-more is turned off.
                if (eventItems.size() == discountResponse.data.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }
                eventItems.clear();
                eventItems.addAll(discountResponse.data);
                eventAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    /**
     * Returns this so the call can be chained onto construction; the type must be set before
     * queryData first runs.
     */
    public EventFragment setMyEventType(String myEventType) {
        this.eventType = myEventType;
        return this;
    }

    /**
     * Reloading always restarts from page 1.
     */
    @Override
    protected void reloadData() {
        currentPage = 1;
        queryData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;
        queryData();
    }
}
