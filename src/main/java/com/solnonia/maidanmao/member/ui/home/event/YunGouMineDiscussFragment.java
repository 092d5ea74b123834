/*
 * Lists the current user's own comments a page at a time, with pull-to-refresh and load-more.
 * initView builds the adapter over a shared list and registers with the default EventBus, initData
 * requests the current page, and changeUi merges the parsed reply into that list. An UpdateEvent
 * addressed to this class reloads from page 1, and onDestroy unregisters.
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
import com.solnonia.maidanmao.member.adapter.home.YungouMineDiscusssAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.ReviewRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的评论列表
 */
public class YunGouMineDiscussFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.recycler)
    PullableRecyclerView mRecycler;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    /**
     * Read once in initView from the app object and reused for every request.
     */
    private String mUid;
    private String mGid;
    /**
     * One-based page number sent with each request and compared with the response total.
     */
    private int mCurrentPage = 1;

    private YungouMineDiscusssAdapter mYungouDiscusssAdapter;
    private List<ReviewRequest.ReviewResponse.Data.DataList> mDatas;

    @Override
    protected int initLayout() {
        return R.layout.activity_yungou_discuss;
    }

    @Override
    protected void reloadData() {
        initData();
    }

    @Override
    protected void initView() {
        mGid = "";
        mUid = ((CatApp) mApp).getUserID();
        mDatas = new ArrayList<>();
        mYungouDiscusssAdapter = new YungouMineDiscusssAdapter(mContext, mDatas);
        mRecycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mRecycler.setAdapter(mYungouDiscusssAdapter);

        mRefresh.setOnRefreshListener(this);

        // Paired with the unregister in onDestroy so that the bus does not keep a reference to
        // this fragment after it is gone.
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEvent(UpdateEvent event) {
        // Only events whose isMine accepts this class's simple name trigger a reload, and the
        // reload restarts at page 1 so the list is rebuilt.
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
        ReviewRequest reviewRequest = new ReviewRequest(mCurrentPage + "", mUid, mGid);
        getHttpClient().newCall(reviewRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only switches the screen to the error state.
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
        ReviewRequest.ReviewResponse reviewResponse = JsonUtils.fromJson(s, ReviewRequest.ReviewResponse.class);
        // A null parse result counts as a service error, and the list is kept as it is.
        if (reviewResponse == null) {
            isServiceError();
        } else {
            // An empty first page shows the empty state; an empty later page falls through and
            // appends nothing.
            if (reviewResponse.data.list.size() == 0 && mCurrentPage == 1) {
                isRsultNull();
            } else {
                // Page 1, as after a refresh or an UpdateEvent, replaces the list; later pages
                // append to it.
                if (mCurrentPage == 1) {
                    mDatas.clear();
                    mRefresh.refreshFinish(0);
                } else {
                    mRefresh.loadmoreFinish(0);
                }

                // With total 2, page 1 leaves load-more on and page 2 marks everything loaded.
                if (mCurrentPage >= reviewResponse.data.total) {
                    mRefresh.setAllLoad(true);
                } else {
                    mRefresh.setAllLoad(false);
                }

                mDatas.addAll(reviewResponse.data.list);
                mYungouDiscusssAdapter.notifyDataSetChanged();
            }
        }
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
