/*
 * Shows the member's withdrawal records in a pull-to-refresh list and allows a record to be
 * deleted. initView builds the list around an adapter backed by historyItems. initData requests
 * page currentPage, and changeUI replaces the list with the response and ends the refresh or
 * load-more gesture. Pulling down resets currentPage to 1 and pulling up increments it before
 * reloading. deleteTakeMoney sends a delete request and reloads the current page when the code is
 * 400.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import android.support.v7.widget.RecyclerView;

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
import com.solnonia.maidanmao.member.adapter.mine.userinfo.TakeMoneyHistoryAdapter;
import com.solnonia.maidanmao.member.net.mine.DelwithdrawRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.TakeMoneyHistoryRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyHistory extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private TakeMoneyHistoryRequest.TakeMoneyHistoryResponse takeMoneyHistoryResponse;
    /**
     * The adapter holds this same list, so changeUI clears and refills it in place and then calls
     * notifyDataSetChanged.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> historyItems;
    private TakeMoneyHistoryAdapter takeMoneyHistoryAdapter;
    /**
     * Page number sent with each request, starting at 1; it also decides whether refreshFinish or
     * loadmoreFinish ends the gesture.
     */
    private int currentPage = 1;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("会员提现记录");
        setBackEnable();
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 5, 0, 5);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.addItemDecoration(recyclerSpace);
        historyItems = new ArrayList<>();
        takeMoneyHistoryAdapter = new TakeMoneyHistoryAdapter(mContext, historyItems);
        refreshRecycer.setAdapter(takeMoneyHistoryAdapter);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The page number is sent as a string, for example "1" after a pull-down.
        TakeMoneyHistoryRequest takeMoneyHistoryRequest = new TakeMoneyHistoryRequest(((CatApp) mApp).getUserID(), currentPage + "");
        getHttpClient().newCall(takeMoneyHistoryRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Ends whichever gesture started this call, so the indicator also stops on network
                // failure.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        takeMoneyHistoryResponse = JsonUtils.fromJson(result, TakeMoneyHistoryRequest.TakeMoneyHistoryResponse.class);
        if (takeMoneyHistoryResponse == null) {
            isServiceError();
        } else if (takeMoneyHistoryResponse.data.size() == 0) {
            isRsultNull();
        } else {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            // Each response replaces the whole list, so everything counts as loaded when a later
            // page returns as many items as are already shown. For example, with 20 shown, page 3
            // returning 20 sets setAllLoad(true); page 1 always sets false.
            if (historyItems.size() == takeMoneyHistoryResponse.data.size() && currentPage != 1) {
                refresh.setAllLoad(true);
            } else {
                refresh.setAllLoad(false);
            }
            // Replaces the list rather than appending to it.
            historyItems.clear();
            historyItems.addAll(takeMoneyHistoryResponse.data);
            takeMoneyHistoryAdapter.notifyDataSetChanged();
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

    /**
     * Deletes one record by its id; on success dealResult reloads the list.
     */
    public void deleteTakeMoney(String id) {
        showWaitDialog("正在提交");
        DelwithdrawRequest delwithdrawRequest = new DelwithdrawRequest(((CatApp) mApp).getUserID(), id);
        getHttpClient().newCall(delwithdrawRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealResult(result);
            }
        });
    }

    private void dealResult(String result) {
        try {
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
            // Only code 400 reloads, using the current currentPage; the message is shown for every
            // code.
            if (jsonObject.getInt("code") == 400) {
                initData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }
}
