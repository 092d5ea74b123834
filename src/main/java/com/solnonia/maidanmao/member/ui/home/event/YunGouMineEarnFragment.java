/*
 * Lists the current user's prize records in pages, with pull-to-refresh and load-more. initView
 * wires the adapter to a shared list and registers with the default EventBus. initData requests
 * the current page for the user id, which it reads from the app on each call, and changeUi merges
 * the parsed reply into the list. An UpdateEvent addressed to this class reloads from page 1, and
 * onDestroy unregisters.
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
import com.solnonia.maidanmao.member.adapter.home.YunGouMineEarnAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.YunGouMyPrizeRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 获奖记录
 */
public class YunGouMineEarnFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    /**
     * One-based page number; load-more increments it before the request, and a failed load-more
     * steps it back.
     */
    private int mCurrentPage = 1;

    private YunGouMineEarnAdapter mYunGouMineEarnAdapter;
    /**
     * Shared with the adapter and only changed in place, so notifyDataSetChanged reflects each
     * update.
     */
    private List<YunGouMyPrizeRequest.YunGouMyPrizeResponse.Data.DataList> items;

    @Override
    protected void initView() {
        mRefresh.setOnRefreshListener(this);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        mYunGouMineEarnAdapter = new YunGouMineEarnAdapter(mContext, items);
        mRefreshRecycer.setAdapter(mYunGouMineEarnAdapter);

        // Paired with the unregister in onDestroy so that the bus drops this fragment when it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent event) {
        // Only events whose isMine accepts this class's simple name cause a reload from page 1.
        if (event.isMine(getClass().getSimpleName())) {
            mCurrentPage = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // The user id is read again on every request rather than kept in a field.
        String userID = ((CatApp) mApp).getUserID();
        YunGouMyPrizeRequest yunGouMyPrizeRequest = new YunGouMyPrizeRequest(userID, mCurrentPage + "");
        getHttpClient().newCall(yunGouMyPrizeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed load of page 4 stops the load-more spinner and rolls mCurrentPage back
                // to 3, so the next pull requests page 4 again; a failed page 1 only stops the
                // refresh spinner.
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
                changeUi(s);
            }
        });
    }

    private void changeUi(String s) {
        YunGouMyPrizeRequest.YunGouMyPrizeResponse yunGouMyPrizeResponse = JsonUtils.fromJson(s,
                YunGouMyPrizeRequest.YunGouMyPrizeResponse.class);
        // A null parse result counts as a service error and leaves the list unchanged.
        if (yunGouMyPrizeResponse == null) {
            isServiceError();
        } else {
            // An empty list on page 1 switches to the empty state; on later pages it ends load-more.
            if (yunGouMyPrizeResponse.data.list.size() == 0) {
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

                // With total 5, pages 1 to 4 keep load-more on and page 5 marks everything loaded.
                if (mCurrentPage >= yunGouMyPrizeResponse.data.total) {
                    mRefresh.setAllLoad(true);
                } else {
                    mRefresh.setAllLoad(false);
                }

                items.addAll(yunGouMyPrizeResponse.data.list);
                mYunGouMineEarnAdapter.notifyDataSetChanged();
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
        mCurrentPage++;
        initData();
    }
}
