/*
 * Shows a paged list of entries fetched with FhlistRequest in a pull-to-refresh recycler, keyed by
 * the app's user ID, the current page and the sh value. initView builds the adapter over the
 * shared items list and registers for events. Pull-to-refresh resets to page 1 and load-more moves
 * to the next page, and both call initData, whose callback hands the JSON to changeUI. changeUI
 * ends the pull gesture and replaces the shown entries with the page it received. An UpdateEvent
 * aimed at OfflineHistoryActivity reloads the current page.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.OfflineHistoryAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.FhlistRequest;
import com.solnonia.maidanmao.member.ui.mine.OfflineHistoryActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OfflineHistoryFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    /**
     * Page sent in the next request. It starts at 1, onRefresh sets it to 1, and onLoadMore raises
     * it before the request goes out.
     */
    private int currentPage = 1;

    /**
     * Backing list of the adapter. changeUI changes it in place and then notifies the adapter, so
     * it must not be reassigned after initView.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private OfflineHistoryAdapter offlineHistoryAdapter;
    /**
     * Sent as a string with every request. It is set through setSh and affects only requests made
     * after that call.
     */
    private int sh = 0;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        initData();
    }

    @Override
    protected void initView() {
        items = new ArrayList<>();
        offlineHistoryAdapter = new OfflineHistoryAdapter(mContext, items);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.setAdapter(offlineHistoryAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 8, 0, 8);
        refreshRecycer.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);
        // Paired with the unregister in onDestroy; without it onEvent never fires.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Only events addressed to OfflineHistoryActivity's simple name trigger a reload, and the
        // reload keeps the current page rather than returning to page 1.
        if (updateEvent.isMine(OfflineHistoryActivity.class.getSimpleName())) {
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
        FhlistRequest fhlistRequest = new FhlistRequest(((CatApp) mApp).getUserID(), currentPage + "", sh + "");
        getHttpClient().newCall(fhlistRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The finish call has to match the gesture in progress: page 1 came from a refresh
                // and later pages from a load-more.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                OfflineHistoryFragment.this.isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    /**
     * Returns this so the call can be chained when the fragment is created.
     */
    public OfflineHistoryFragment setSh(int sh) {
        this.sh = sh;
        return this;
    }

    private void changeUI(String result) {
        FhlistRequest.FhlistResponse fhlistResponse = JsonUtils.fromJson(result, FhlistRequest.FhlistResponse.class);
        // An unparsable response shows the service error on page 1; a later page keeps the shown
        // entries. A missing or empty list shows the empty state, on later pages too.
        if (fhlistResponse == null) {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
                isServiceError();
            } else {
                currentPage--;
                refresh.loadmoreFinish(0);
            }
        } else if (fhlistResponse.data == null || fhlistResponse.data.list == null || fhlistResponse.data.list.size() == 0) {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            isRsultNull();
        } else {
            isLoadingSuccess();
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }

            // A later page counts as the last one when it holds exactly as many entries as are
            // already shown. With 10 shown, a page of 10 marks all loaded and a page of 12 does
            // not.
            if (items.size() == fhlistResponse.data.list.size() && currentPage != 1) {
                refresh.setAllLoad(true);
            } else {
                refresh.setAllLoad(false);
            }
            // The shown entries are replaced, not appended, on every page.
            items.clear();
            items.addAll(fhlistResponse.data.list);
            offlineHistoryAdapter.notifyDataSetChanged();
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
