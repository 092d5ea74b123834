/*
 * Shows a pull-to-refresh, paged list of past draws for a record type taken from the launching
 * intent. initView sets up the list and reads the type, initData fetches the current page, and
 * dealHistory turns the reply into items in the shared list. Refresh and load-more set the page
 * number before they call initData.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.YunGouHomeHistoryListAdapter;
import com.solnonia.maidanmao.member.net.JxRecordRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 往期开奖
 */
public class YunGouHistoryActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    private static final String INTENT_TYPE = "intent_type";

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    /**
     * One-based page number sent with each request and compared against the response total to
     * decide whether more pages remain.
     */
    private int mCurrentPage = 1;
    private String type = "0";

    /**
     * Backing list shared with the adapter; it is only changed in place, so notifyDataSetChanged
     * reflects each update.
     */
    private List<JxRecordRequest.JxRecordResponse.Data.DataList> mItems;
    private YunGouHomeHistoryListAdapter mYunGouHomeHistoryListAdapter;

    public static void startToActivity(Context context, String type) {
        Intent mIntent = new Intent(context, YunGouHistoryActivity.class);
        mIntent.putExtra(INTENT_TYPE, type);
        context.startActivity(mIntent);
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setBackEnable();
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mItems = new ArrayList<>();
        mYunGouHomeHistoryListAdapter = new YunGouHomeHistoryListAdapter(mContext, mItems);
        mRefreshRecycer.setAdapter(mYunGouHomeHistoryListAdapter);
        mRefresh.setOnRefreshListener(this);

        // Type "0" selects the first title and any other value the second; the same value is sent
        // with every request.
        type = getIntent().getStringExtra(INTENT_TYPE);
        if (type.equals("0")) {
            setTitle("满额已揭晓记录");
        } else {
            setTitle("限时已揭晓记录");
        }
    }

    @Override
    protected void initData() {
        JxRecordRequest jxRecordRequest = new JxRecordRequest("0", mCurrentPage + "", type);
        getHttpClient().newCall(jxRecordRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On page 1 only the refresh spinner stops; on a later page the load-more spinner
                // stops and the page steps back, e.g. a failed load of page 3 returns mCurrentPage
                // to 2 so the next pull asks for page 3 again.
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
                dealHistory(s);
            }
        });
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void dealHistory(String result) {
        // A null parse result is reported as a service error and leaves the current items
        // untouched.
        JxRecordRequest.JxRecordResponse jxRecordResponse = JsonUtils.fromJson(result,
                JxRecordRequest.JxRecordResponse.class);
        if (jxRecordResponse == null) {
            isServiceError();
        } else {
            // An empty first page shows the empty state; an empty later page falls through to the
            // append branch and adds nothing.
            if (jxRecordResponse.data.list.size() == 0 && mCurrentPage == 1) {
                mRefresh.refreshFinish(0);
                isRsultNull();
            } else {
                if (mCurrentPage == 1) {
                    mRefresh.refreshFinish(0);
                    mItems.clear();
                } else {
                    mRefresh.loadmoreFinish(0);
                }

                // With total 3, pages 1 and 2 keep load-more enabled and page 3 marks everything
                // loaded.
                if (mCurrentPage >= jxRecordResponse.data.total) {
                    mRefresh.setAllLoad(true);
                } else {
                    mRefresh.setAllLoad(false);
                }
                mItems.addAll(jxRecordResponse.data.list);
                mYunGouHomeHistoryListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarting at page 1 makes dealHistory clear the list before adding the fresh results.
        mCurrentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage++;
        initData();
    }
}
