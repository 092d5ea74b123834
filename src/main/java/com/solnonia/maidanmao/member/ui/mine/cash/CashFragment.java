/*
 * Loads one type of cash coupon list, chosen by setType before the fragment is shown, into a
 * pull-to-refresh RecyclerView. The first load runs from initData or from setUserVisibleHint,
 * whichever finds hasInit unset first. That way a page in the pager is queried once instead of on
 * every visibility change. queryData sends a CashRequest for currentPage, and changeUI parses the
 * reply, closes the pull indicator and replaces cashItems with the returned list. Pull-down and
 * reload reset to page 1, and pull-up advances a page.
 */
package com.solnonia.maidanmao.member.ui.mine.cash;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.cash.CashAdapter;
import com.solnonia.maidanmao.member.net.mine.cash.CashRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CashFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    private CashAdapter cashAdapter;
    private List<BaseRecyclerAdapter.BaseResponseItem> cashItems;
    private CashRequest.CashResponse cashResponse;
    private String cashType = "0";

    private boolean hasInit = false;
    private int currentPage = 1;

    @Override
    protected void initView() {

        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // cashItems outlives the view, so when the view is rebuilt after an earlier load, the
        // loading state comes straight from the kept list. An empty list shows the empty state,
        // and otherwise the list shows as loaded.
        if (cashItems != null) {
            if (cashItems.size() == 0) {
                isRsultNull();
            } else {
                isLoadingSuccess();
            }
        } else {
            cashItems = new ArrayList<>();
        }
        cashAdapter = new CashAdapter(mContext, cashItems);
        refreshRecycer.setAdapter(cashAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 10, 0, 10);
        refreshRecycer.addItemDecoration(recyclerSpace);

        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        //数据有没有初始化过
        if (!hasInit) {
            queryData();
            hasInit = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null mContext leaves the load to initData. hasInit is set before the request so
        // initData does not send it a second time.
        if (isVisibleToUser && !hasInit && mContext != null) {
            hasInit = true;
            queryData();
        }

    }

    private void queryData() {
        CashRequest couponRequest = new CashRequest(cashType, "" + currentPage);
        getHttpClient().newCall(couponRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                finishPull();
                isNetError();
            }

            @Override
            public void onResponse(Call call, String s) {
                changeUI(s);
            }
        });
    }

    private void changeUI(String s) {
        cashResponse = JsonUtils.fromJson(s, CashRequest.CashResponse.class);
        if (cashResponse == null) {
            finishPull();
            isServiceError();
        } else {
            // A missing data object or an empty list shows the empty state on any page, not only
            // on page 1.
            if (cashResponse.data == null||cashResponse.data.list.size() == 0) {
                finishPull();
                isRsultNull();
            } else {
                loadingFrame.loadingSuccess();

                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                // When a later page returns exactly as many items as are already shown, everything
                // is marked loaded. For example, 10 items shown and page 2 returning 10 stops
                // further loading.
                if (cashItems.size() == cashResponse.data.list.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }

                // Each reply's items replace the list rather than being appended to it.
                cashItems.clear();
                cashItems.addAll(cashResponse.data.list);
                cashAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes whichever indicator the current page started: refresh for page 1, load more for later
     * pages. It runs on the failure and empty paths so the pull animation is closed there too.
     */
    private void finishPull() {
        if (currentPage == 1) {
            refresh.refreshFinish(0);
        } else {
            refresh.loadmoreFinish(0);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        currentPage = 1;
        queryData();
    }

    /**
     * Returns this so CashActivity can create and type a fragment in one expression. The type
     * string is sent unchanged in every request.
     */
    public CashFragment setType(String type) {
        this.cashType = type;
        return this;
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
