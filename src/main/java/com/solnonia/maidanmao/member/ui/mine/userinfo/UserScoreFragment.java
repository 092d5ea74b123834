/*
 * Shows a paged list of the logged-in user's score entries with pull-to-refresh and load-more.
 * initView must run first to set up the list, adapter and refresh listener. initData then requests
 * the page held in currentPage, and changeUI parses the reply, ends the gesture and replaces the
 * adapter's items. Refresh resets the page to 1 and load-more increments it before each request.
 * reloadData repeats the request for the current page.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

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
import com.solnonia.maidanmao.member.adapter.mine.userinfo.UserScordAdapter;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserScoreRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用户积分
 */
public class UserScoreFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * One-based page sent with each request; a value of 1 also tells the callbacks to end a
     * refresh rather than a load-more.
     */
    private int currentPage = 1;

    private List<BaseRecyclerAdapter.BaseResponseItem> costItems;
    private UserScordAdapter userScoreAdapter;

    private UserScoreRequest.UserScoreResponse userScoreResponse;

    /**
     * Sent as the third request parameter. It is set through setXs, which returns the fragment for
     * chaining, before data is loaded.
     */
    private int xs = 0;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        initData();
    }

    public UserScoreFragment setXs(int xs){
        this.xs = xs;
        return this;
    }

    @Override
    protected void initView() {
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0,5,0,5);

        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.addItemDecoration(recyclerSpace);
        // changeUI refills this same list instance rather than creating a new one, then calls
        // notifyDataSetChanged.
        costItems = new ArrayList<>();
        userScoreAdapter = new UserScordAdapter(mContext, costItems);
        refreshRecycer.setAdapter(userScoreAdapter);

        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        UserScoreRequest request = new UserScoreRequest(((CatApp)mApp).getUserID(),currentPage+"", xs+"");
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
                if(currentPage == 1){
                    refresh.refreshFinish(0);
                }else {
                    refresh.loadmoreFinish(0);
                }
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();

                changeUI(result);
            }
        });
    }



    private void changeUI(String result) {
        userScoreResponse = JsonUtils.fromJson(result, UserScoreRequest.UserScoreResponse.class);

        // A null parse result shows the service-error state. An empty score list shows the
        // empty-result state and leaves the shown items untouched.
        if(userScoreResponse == null){
            isServiceError();
        }else if(userScoreResponse.data.scores.size() == 0){
            isRsultNull();
        }else {
            if(currentPage == 1){
                refresh.refreshFinish(0);
            }else {
                refresh.loadmoreFinish(0);
            }

            // Each reply replaces the whole list, so a load-more returning as many entries as are
            // already shown means nothing more is left. With 20 shown and the next page returning
            // 20, loading more is switched off; page 1 always turns it back on.
            if(costItems.size() == userScoreResponse.data.scores.size() && currentPage != 1){
                refresh.setAllLoad(true);
            }else {
                refresh.setAllLoad(false);
            }

            costItems.clear();
            costItems.addAll(userScoreResponse.data.scores);
            userScoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage ++;
        initData();
    }
}
