/*
 * Shows a paged list of notices that can be pulled to refresh or pulled to load more. initView
 * wires the recycler to an adapter over a shared item list and registers this activity as the
 * refresh listener. Each refresh or load-more gesture changes currentPage and then calls initData.
 * initData requests that page and passes the response to changeUI, which closes the matching pull
 * gesture, updates the all-loaded flag and hands the new data to the adapter.
 */
package com.solnonia.maidanmao.member.ui.home;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.NotieAdapter;
import com.solnonia.maidanmao.member.net.home.NoticeRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NoticeActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private NotieAdapter notieAdapter;
    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
     * advances it before fetching.
     */
    private int currentPage = 1;
    /**
     * The same list instance is given to the adapter, and changeUI compares its size against each
     * response.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> items;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("公告");
        setBackEnable();
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        notieAdapter = new NotieAdapter(mContext, items);
        refreshRecycer.setAdapter(notieAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 5, 0, 5);
        refreshRecycer.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {

        // The page number is sent as a string, so page 3 becomes "3".
        NoticeRequest noticeRequest = new NoticeRequest(currentPage+"");
        getHttpClient().newCall(noticeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {

        NoticeRequest.NoticeResponse noticeResponse = JsonUtils.fromJson(result, NoticeRequest.NoticeResponse.class);
        if (noticeResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // Page 1 can only come from the first load or a pull-down, so it closes the refresh
            // gesture; any later page closes the load-more gesture.
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);

            }
            // Marks the list fully loaded only for a page after the first whose entry count equals
            // the local list's current size. Page 1 always clears the flag so pulling up works
            // again after a refresh.
            if (items.size() == noticeResponse.data.size()&&currentPage!=1) {
                refresh.setAllLoad(true);
            }else{
                refresh.setAllLoad(false);
            }

            notieAdapter.setResponses(noticeResponse.data);

        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always restarts from the first page, whatever page was reached before.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page advances before the request, so the response for page 2 arrives while
        // currentPage is already 2.
        currentPage++;
        initData();


    }
}
