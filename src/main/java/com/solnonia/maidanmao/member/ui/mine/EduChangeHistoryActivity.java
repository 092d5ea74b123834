/*
 * Shows a pull-to-refresh list of records for the current user, fetched one page at a time.
 * initView wires the adapter, row spacing and refresh listener around a shared items list.
 * initData sends the request for mCurrentPage, and changeUI parses the reply, closes the matching
 * spinner and swaps the list contents. onRefresh resets the page to 1 and onLoadMore increments it
 * before each request, so mCurrentPage decides both what is requested and which spinner is closed.
 */
package com.solnonia.maidanmao.member.ui.mine;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.EduChangeHistoryAdapter;
import com.solnonia.maidanmao.member.net.mine.EduListRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class EduChangeHistoryActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    private EduChangeHistoryAdapter mEduChangeHistoryAdapter;
    /**
     * Page number sent with each request, starting at 1. A value of 1 means the reply closes the
     * pull-down spinner; any other value closes the load-more spinner.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter holds this same list, so changeUI edits it in place rather than replacing it.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> items;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("额度变更记录");
        setBackEnable();
        items = new ArrayList<>();
        mEduChangeHistoryAdapter = new EduChangeHistoryAdapter(mContext, items);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mRefreshRecycer.setAdapter(mEduChangeHistoryAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0,5,0,5);
        mRefreshRecycer.addItemDecoration(recyclerSpace);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The user id comes from the application object cast to CatApp, and the page goes as a
        // string, so page 2 becomes "2".
        EduListRequest eduListRequest = new EduListRequest(((CatApp) mApp).getUserID(), "" + mCurrentPage);
        getHttpClient().newCall(eduListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
                if(mCurrentPage == 1){
                    mRefresh.refreshFinish(0);
                }else{
                    // A failed load-more steps the page back, so the next pull-up asks for the
                    // same page again; a failed page-1 load keeps the page at 1.
                    mCurrentPage --;
                    mRefresh.loadmoreFinish(0);
                }
            }

            @Override
            public void onResponse(Call call, String result) {
                isLoadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        EduListRequest.EduListResponse eduListResponse = JsonUtils.fromJson(result, EduListRequest.EduListResponse.class);
        if(eduListResponse == null){
            isServiceError();
        }else if(eduListResponse.data == null){
            isRsultNull();
        }else{
            // The reply replaces the shown items rather than being appended to them. A later page
            // counts as fully loaded when it returns exactly as many entries as are already shown:
            // with 20 shown, a page 2 reply of 20 sets all-loaded, while a reply of 30 clears it.
            if(mCurrentPage != 1 && eduListResponse.data.list.size() == items.size()){
                mRefresh.setAllLoad(true);
            }else{
                mRefresh.setAllLoad(false);
            }
            if(mCurrentPage == 1){
                mRefresh.refreshFinish(0);
            }else{
                mRefresh.loadmoreFinish(0);
            }

            // Clearing and then refilling the list the adapter holds, followed by
            // notifyDataSetChanged, is what redraws the rows.
            items.clear();
            items.addAll(eduListResponse.data.list);
            mEduChangeHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage ++;
        initData();
    }
}
