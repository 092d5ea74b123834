/*
 * Shows a paged list of member users fetched with MembersRequest for a given user id and tag, with
 * pull-to-refresh and load-more. initView creates the list, the adapter and the refresh listener,
 * and it must run before any response arrives because changeUI writes into them. onRefresh resets
 * the page to 1 and onLoadMore moves it forward. Both then call initData, which hands the response
 * to changeUI. changeUI ends the matching pull gesture, decides whether everything has loaded, and
 * replaces the adapter's rows with the returned users.
 */
package com.solnonia.maidanmao.member.ui.mine.personcenter;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.DownUsersAdapter;
import com.solnonia.maidanmao.member.net.mine.MembersRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 下级成员列表
 */
public class DownUsersFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Sent unchanged as the tag argument of every MembersRequest. It is read each time initData
     * builds a request, so a value set through setTag applies from the next request on.
     */
    private String tag = "1";

    private String userID;

    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private DownUsersAdapter downUsersAdapter;

    /**
     * 1-based page number, sent as a string. Page 1 ends a refresh gesture and any higher page
     * ends a load-more gesture.
     */
    private int currentPage = 1;

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    @Override
    protected void initView() {
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        downUsersAdapter = new DownUsersAdapter(mContext, items);
        refreshRecycer.setAdapter(downUsersAdapter);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        MembersRequest membersRequest = new MembersRequest(userID, tag, currentPage + "");
        getHttpClient().newCall(membersRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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

    private void changeUI(String result)
    {
        MembersRequest.MembersResponse membersResponse = JsonUtils.fromJson(result, MembersRequest.MembersResponse.class);
        if(membersResponse == null)
        {
            isServiceError();
            return;
        }
        // An empty page ends whichever gesture matches the current page, marks the list fully
        // loaded and shows the empty-result state. The rows already shown are left as they are.
        if(membersResponse.data.users.size() == 0)
        {
            if(currentPage == 1)
            {
                refresh.refreshFinish(0);
            }else
                refresh.loadmoreFinish(0);
            refresh.setAllLoad(true);
            isRsultNull();
            return;
        }
        isLoadingSuccess();
        if(currentPage == 1)
        {
            refresh.refreshFinish(0);
        }else
            refresh.loadmoreFinish(0);

        // On page 1 the list is never marked complete. On a later page, for example page 2
        // returning 20 users while 20 rows are already shown, the unchanged count is taken to mean
        // that no more data exists.
        if(items.size() == membersResponse.data.users.size() && currentPage != 1)
        {
            refresh.setAllLoad(true);
        }else
        {
            refresh.setAllLoad(false);
        }
        // The rows are replaced, not appended, so the adapter shows only the users from this
        // response.
        items.clear();
        items.addAll(membersResponse.data.users);
        downUsersAdapter.notifyDataSetChanged();
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        initData();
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
