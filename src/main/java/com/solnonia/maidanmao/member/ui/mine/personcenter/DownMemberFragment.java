/*
 * Shows a paged list of records for a given user in a pull-to-refresh recycler. The caller sets
 * the user id, qb value and user name through the setters before loading, and initData sends the
 * first two with currentPage in a MemberXXRequest. On response, changeUI finishes the matching
 * refresh or load-more indicator, rewrites each record's info text, and replaces the shared items
 * list before notifying the adapter. Pull-down resets the page to 1 and pull-up advances it.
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
import com.solnonia.maidanmao.member.adapter.mine.DownMemberAdapter;
import com.solnonia.maidanmao.member.net.mine.MemberXXRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DownMemberFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private int currentPage = 1;
    private String user_id;
    private String user_name;
    private DownMemberAdapter offlineRebackAdapter;
    /**
     * Shared with offlineRebackAdapter; only cleared and refilled in place, so the adapter keeps
     * seeing this instance.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private String qb;

    @Override
    protected int initLayout() {
        return R.layout.activity_offline_reback;
    }

    /**
     * Reloads the current page without resetting currentPage.
     */
    @Override
    protected void reloadData() {
        initData();
    }

    public void setQb(String qb) {
        this.qb = qb;
    }

    public void setUserID(String userid) {
        user_id = userid;
    }

    @Override
    protected void initView() {
        refresh.setOnRefreshListener(this);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        offlineRebackAdapter = new DownMemberAdapter(mContext, items);

        refreshRecycer.setAdapter(offlineRebackAdapter);

    }

    @Override
    protected void initData() {
        // Setters not yet called leave null in these fields; the page goes out as text such as
        // "1".
        MemberXXRequest memberXXRequest = new MemberXXRequest(user_id, qb, currentPage + "");
        getHttpClient().newCall(memberXXRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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
        MemberXXRequest.MemberXXReponse memberXXReponse = JsonUtils.fromJson(result, MemberXXRequest.MemberXXReponse.class);
        if (memberXXReponse == null) {
            isServiceError();
            return;
        }
        // An empty page finishes the refresh indicator, marks the list fully loaded and shows the
        // empty state.
        if (memberXXReponse.data.size() == 0) {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            refresh.setAllLoad(true);
            isRsultNull();
            return;
        }
        // The loading-success state is set only once a non-empty page arrives; an empty one shows
        // the empty state instead.
        isLoadingSuccess();
        if (currentPage == 1) {
            refresh.refreshFinish(0);
        } else {
            refresh.loadmoreFinish(0);
        }
        // Records without "店铺" get the user name and a full-width comma in front, so an unset name
        // appears as the text null. Records with it get a full-width comma before the first "在"
        // unless one already comes before it: "A店铺在B" becomes "A店铺，在B", while "A，店铺在B" stays as it
        // is.
        for (MemberXXRequest.MemberXXReponse.Data data : memberXXReponse.data) {
            if (!data.info.contains("店铺")) {
                data.info = user_name + "，" + data.info;
            } else {
                if (data.info.contains("在") && !data.info.substring(0, data.info.indexOf("在")).contains("，")) {
                    data.info = data.info.substring(0, data.info.indexOf("在")) + "，"
                            + data.info.substring(data.info.indexOf("在"), data.info.length());
                }
            }
        }

        // The list is replaced rather than appended to, so an unchanged size on a later page marks
        // the end: 10 items held and 10 returned on page 3 sets all loaded.
        if (items.size() == memberXXReponse.data.size() && currentPage != 1) {
            refresh.setAllLoad(true);
        } else {
            refresh.setAllLoad(false);
        }
        items.clear();
        items.addAll(memberXXReponse.data);
        offlineRebackAdapter.notifyDataSetChanged();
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

    public void setuserName(String uername) {
        user_name = uername;
    }
}
