/*
 * Shows a paged list of badge log entries for the current user, filtered by the is_wn and is_get
 * strings given to getInstance. initView reads those arguments, builds the adapter over a shared
 * items list, and registers for pull-to-refresh and EventBus events. initData sends a
 * UcBadgeLogRequest for mCurrentPage, and changeUI merges the parsed reply into items. Pull-down,
 * the base class's reload and a matching UpdateEvent re-request the list, and pull-down and the
 * event first reset the page to 1. Pull-up advances one page. The EventBus registration made in
 * initView is released in onDestroy.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.os.Bundle;
import android.view.View;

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
import com.solnonia.maidanmao.member.adapter.mine.WnHistoryAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.UcBadgeLogRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WnHistoryFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    private int mCurrentPage = 1;
    private static final String ARGS_IS_WN = "args_is_wn",ARGS_IS_GET = "args_is_get";
    private String mIsWn = "0", mIsGet = "0";

    /**
     * The two strings travel in the argument Bundle rather than in fields, and initView reads both
     * back from getArguments().
     */
    public static WnHistoryFragment getInstance(String is_wn, String is_get) {
        WnHistoryFragment wnHistoryFragment = new WnHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_IS_WN, is_wn);
        args.putString(ARGS_IS_GET, is_get);
        wnHistoryFragment.setArguments(args);
        return wnHistoryFragment;
    }

    @Override
    protected void initView() {
        mIsWn = getArguments().getString(ARGS_IS_WN);
        mIsGet = getArguments().getString(ARGS_IS_GET);
        // The adapter keeps a reference to this same list, so changeUI changes it in place and
        // then only has to notify the adapter.
        items = new ArrayList<>();
        wnHistoryAdapter = new WnHistoryAdapter(mContext, items);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mRefreshRecycer.setAdapter(wnHistoryAdapter);
        // The title view is added as an adapter header, so it sits above the log rows.
        View view = View.inflate(mContext, R.layout.view_wn_history_title, null);
        wnHistoryAdapter.addHeader(view);
        mRefresh.setOnRefreshListener(this);
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Only events addressed to this class's simple name trigger a reload, and the reload
        // starts again from page 1.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            mCurrentPage = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private List<UcBadgeLogRequest.UcBadgeLogResponse.Data.DataList> items;
    private WnHistoryAdapter wnHistoryAdapter;

    /**
     * Each call asks for one page, sending mCurrentPage as a decimal string, so page 2 is sent as
     * "2". A network failure switches to the error state, and a reply goes to changeUI.
     */
    @Override
    protected void initData() {
        String userID = ((CatApp) mApp).getUserID();
        UcBadgeLogRequest ucBadgeLogRequest = new UcBadgeLogRequest(userID, mIsWn, mIsGet, "" + mCurrentPage);
        getHttpClient().newCall(ucBadgeLogRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeUI(response);
            }
        });
    }

    private void changeUI(String response) {
        UcBadgeLogRequest.UcBadgeLogResponse ucBadgeLogResponse = JsonUtils.fromJson(response, UcBadgeLogRequest.UcBadgeLogResponse.class);
        if (ucBadgeLogResponse == null) {
            isServiceError();
        } else {
            // An empty list on page 1 shows the empty-result state.
            if (ucBadgeLogResponse.data.list.size() == 0 && mCurrentPage == 1) {
                isRsultNull();
            } else {
                isLoadingSuccess();
                // Page 1 replaces the list: it closes the refresh indicator and clears the old
                // rows before appending. Later pages close the load-more indicator and append,
                // even when the returned list is empty.
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                    items.clear();
                } else {
                    mRefresh.loadmoreFinish(0);
                }
                // With data.total of 3, pages 1 and 2 leave loading more enabled, and page 3 marks
                // everything loaded.
                if (mCurrentPage >= ucBadgeLogResponse.data.total) {
                    mRefresh.setAllLoad(true);
                } else {
                    mRefresh.setAllLoad(false);
                }
                items.addAll(ucBadgeLogResponse.data.list);
                wnHistoryAdapter.notifyDataSetChanged();
            }
        }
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
        mCurrentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page advances before the request, and changeUI reads the same mCurrentPage to decide
        // whether to append or replace.
        mCurrentPage++;
        initData();
    }
}
