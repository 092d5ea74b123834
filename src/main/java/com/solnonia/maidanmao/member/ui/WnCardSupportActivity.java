/*
 * Paged supplier list under a fixed title header, filled from SupportSuppliersRequest.
 * mCurrentPage drives the flow. onRefresh resets it to 1, onLoadMore increments it, and then
 * initData fetches that page. changeUi uses the same value to choose which pull gesture to finish
 * and whether to replace or append the rows.
 */
package com.solnonia.maidanmao.member.ui;

import android.view.View;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.WnCardSupportAdapter;
import com.solnonia.maidanmao.member.net.mine.SupportSuppliersRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WnCardSupportActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    /**
     * One-based number of the most recently requested page.
     */
    private int mCurrentPage = 1;
    private WnCardSupportAdapter wnCardSupportAdapter;
    /**
     * The adapter holds this same list, so the list is cleared and filled in place.
     */
    private List<SupportSuppliersRequest.SupportSuppliersResponse.Data.DataList> items;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("支持商家");
        setBackEnable();
        items = new ArrayList<>();
        wnCardSupportAdapter = new WnCardSupportAdapter(mContext, items);
        // The title view is added as an adapter header above the supplier rows.
        View titleView = View.inflate(mContext, R.layout.view_support_business_title, null);
        wnCardSupportAdapter.addHeader(titleView);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mRefreshRecycer.setAdapter(wnCardSupportAdapter);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        final SupportSuppliersRequest supportSuppliersRequest = new SupportSuppliersRequest("" + mCurrentPage);
        getHttpClient().newCall(supportSuppliersRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Closes whichever gesture started the request before showing the network error
                // state: pull-down for page 1, pull-up for other pages.
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                } else {
                    mRefresh.loadmoreFinish(0);
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUi(result);
            }
        });
    }

    private void changeUi(String result) {
        SupportSuppliersRequest.SupportSuppliersResponse supportSuppliersResponse = JsonUtils.fromJson(result, SupportSuppliersRequest.SupportSuppliersResponse.class);
        if (supportSuppliersResponse == null) {
            // A reply that cannot be parsed shows the service error state.
            isServiceError();
        } else {
            // An empty page finishes the gesture and shows the empty-result state.
            if (supportSuppliersResponse.data.suppliers.size() == 0) {
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                } else {
                    mRefresh.loadmoreFinish(0);
                }
                isRsultNull();
            } else {
                isLoadingSuccess();
                // Page 1 replaces the list and later pages are appended to it.
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                    items.clear();
                } else {
                    mRefresh.loadmoreFinish(0);
                }
                // total is compared as a page count. With total 3, loading page 3 marks the list
                // as fully loaded, while pages 1 and 2 leave more to load.
                if (mCurrentPage >= supportSuppliersResponse.data.total) {
                    mRefresh.setAllLoad(true);
                } else {
                    mRefresh.setAllLoad(false);
                }
                items.addAll(supportSuppliersResponse.data.suppliers);
                wnCardSupportAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage++;
        initData();
    }
}
