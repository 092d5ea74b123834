/*
 * Lists the current user's participation records in pages, with pull-to-refresh and load-more.
 * initView wires the adapter over a shared list, initData requests the current page for the user
 * id read from the app, and changeUI merges the parsed reply into that list. The fragment has no
 * event-bus subscription; refresh, load-more and reloadData each call initData.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.YunGouMineInvolveAdapter;
import com.solnonia.maidanmao.member.net.home.YunGouMyRecordRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 参与记录
 */
public class YunGouMineInvolveFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {


    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    /**
     * One-based page number sent with each request; it is raised before a load-more and stepped
     * back if that load fails.
     */
    private int mCurrentPage = 1;

    private YunGouMineInvolveAdapter mYunGouMineInvolveAdapter;
    /**
     * Shared with the adapter and changed only in place, so notifyDataSetChanged reflects each
     * update.
     */
    private List<YunGouMyRecordRequest.YunGouMyRecordResponse.Data.DataList> items;

    @Override
    protected void initView() {
        mRefresh.setOnRefreshListener(this);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        mYunGouMineInvolveAdapter = new YunGouMineInvolveAdapter(mContext, items);
        mRefreshRecycer.setAdapter(mYunGouMineInvolveAdapter);
    }

    @Override
    protected void initData() {
        String userID = ((CatApp) mApp).getUserID();
        // The page goes out as a decimal string together with the user id.
        YunGouMyRecordRequest yunGouMyRecordRequest = new YunGouMyRecordRequest(userID, mCurrentPage + "");
        getHttpClient().newCall(yunGouMyRecordRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failing on page 1 stops the refresh spinner; failing on, say, page 2 stops
                // load-more and sets mCurrentPage back to 1, so the next pull retries page 2.
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                } else {
                    mRefresh.loadmoreFinish(0);
                    mCurrentPage--;
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String s) {
                isLoadingSuccess();
                changeUI(s);
            }
        });
    }

    private void changeUI(String s) {
        YunGouMyRecordRequest.YunGouMyRecordResponse yunGouRecordResponse = JsonUtils.fromJson(s,
                YunGouMyRecordRequest.YunGouMyRecordResponse.class);
        // A null parse result counts as a service error and keeps the existing items.
        if (yunGouRecordResponse == null) {
            isServiceError();
        } else {
            // An empty list on page 1 switches to the empty state; on a later page it ends load-more.
            if (yunGouRecordResponse.data.list.size() == 0) {
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                    isRsultNull();
                } else {
                    mRefresh.loadmoreFinish(0);
                    mRefresh.setAllLoad(true);
                }
            } else {
                // Page 1 replaces the list; later pages append to it.
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                    items.clear();
                } else {
                    mRefresh.loadmoreFinish(0);
                }

                // With total 2, page 1 keeps load-more available and page 2 marks everything
                // loaded.
                if (mCurrentPage >= yunGouRecordResponse.data.total) {
                    mRefresh.setAllLoad(true);
                } else {
                    mRefresh.setAllLoad(false);
                }
                items.addAll(yunGouRecordResponse.data.list);
                mYunGouMineInvolveAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        // Reloads whatever page mCurrentPage currently holds.
        initData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to 1 makes changeUI clear the old items before it adds the fresh first page.
        mCurrentPage = 1;
        initData();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage++;
        initData();
    }
}
