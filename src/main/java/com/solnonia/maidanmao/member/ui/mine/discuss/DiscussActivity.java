/*
 * Lists the user's review entries as a vertical list that can be pulled down to refresh or pushed
 * up to load more. Each request sends the user id and the current page number, and the callback
 * parses the JSON and swaps the whole list contents for the returned items. currentPage is shared
 * state: onRefresh resets it to 1, onLoadMore increments it, and changeUi reads it to decide which
 * pull indicator to finish.
 */
package com.solnonia.maidanmao.member.ui.mine.discuss;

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
import com.solnonia.maidanmao.member.adapter.mine.discuss.DiscussAdapter;
import com.solnonia.maidanmao.member.net.mine.MineDiscussRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * -----------我的点评列表
 */

public class DiscussActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private MineDiscussRequest.MineDiscussResponse mineDiscussResponse;
    private int currentPage = 1;
    /**
     * Created once in initView and handed to the adapter, then refilled in place rather than
     * reassigned.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> discusses;
    private DiscussAdapter discussAdapter;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("我的点评");
        setBackEnable();
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        discusses = new ArrayList<>();
        discussAdapter = new DiscussAdapter(mContext, discusses);
        refreshRecycer.setAdapter(discussAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        refreshRecycer.addItemDecoration(recyclerSpace);
        // Pull and load-more gestures report back to onRefresh and onLoadMore below.
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The page number goes out as a string, and the user id is read from the application
        // object, so mApp must be a CatApp.
        MineDiscussRequest mineDiscussRequest = new MineDiscussRequest(((CatApp) mApp).getUserID(), currentPage + "");
        getHttpClient().newCall(mineDiscussRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUi(result);
            }
        });
    }

    private void changeUi(String result) {
        mineDiscussResponse = JsonUtils.fromJson(result, MineDiscussRequest.MineDiscussResponse.class);
        // When parsing yields null, the server error state is shown and the list is left as it
        // was.
        if (mineDiscussResponse == null) {
            isServiceError();
        } else {
            if (mineDiscussResponse.data.size() == 0) {
                isRsultNull();
            } else {
                // Page 1 comes from a pull-down and later pages from a load-more, so only the
                // matching indicator is stopped.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                // If a later page returns exactly as many items as the list already holds, the
                // list did not grow, so load-more is switched off. For example, 10 shown and page
                // 2 returning 10 gives setAllLoad(true), while 10 shown and 15 returned keeps it
                // open.
                if (discusses.size() == mineDiscussResponse.data.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }
                // Clearing and then adding keeps the adapter's list reference intact before
                // notifying it.
                discusses.clear();
                discusses.addAll(mineDiscussResponse.data);
                discussAdapter.notifyDataSetChanged();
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
