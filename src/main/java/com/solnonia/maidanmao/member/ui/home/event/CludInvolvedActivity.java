/*
 * Shows the paged record list for one item, identified by the qs and gid Intent extras. initView
 * wires up the list, the adapter and the pull-to-refresh listener. onRefresh resets to page 1 and
 * onLoadMore advances the page; both then call initData, which requests that page with
 * YunGouRecordRequest. changeUI merges the result: page 1 replaces the list, later pages append to
 * it, and the refresh layout is told to finish and whether everything has been loaded.
 * mCurrnetPage is the state shared by all these steps.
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
import com.solnonia.maidanmao.member.adapter.home.CludyInvolvedAdapter;
import com.solnonia.maidanmao.member.net.home.YunGouRecordRequest;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class CludInvolvedActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    private int mQs;
    private String mGid;

    /**
     * One-based page number sent with each request. It also decides whether a response replaces
     * the list or extends it.
     */
    private int mCurrnetPage = 1;

    private static final String INTENT_QS = "intent_qs";
    private static final String INTENT_GID = "intent_gid";

    public static void startToActivity(Context context, int qs, String gid) {
        Intent intent = new Intent(context, CludInvolvedActivity.class);
        intent.putExtra(INTENT_QS, qs);
        intent.putExtra(INTENT_GID, gid);

        context.startActivity(intent);
    }

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    private ArrayList<YunGouRecordRequest.YunGouRecordResponse.Data.DataList> items;
    private CludyInvolvedAdapter involvePersionAdapter;


    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("所有云购记录");
        setBackEnable();

        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        involvePersionAdapter = new CludyInvolvedAdapter(mContext, items);
        refreshRecycer.setAdapter(involvePersionAdapter);
        refresh.setOnRefreshListener(this);

        // qs falls back to 1 when the extra is missing.
        mQs = getIntent().getIntExtra(INTENT_QS, 1);
        mGid = getIntent().getStringExtra(INTENT_GID);
    }

    @Override
    protected void initData() {
        // Page and qs are sent as decimal strings, so page 2 becomes "2". The last argument is the
        // fixed string "0".
        YunGouRecordRequest yunGouRecordRequest = new YunGouRecordRequest(mGid, mQs + "", mCurrnetPage + "", 0 + "");

        getHttpClient().newCall(yunGouRecordRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed first page ends the pull-down animation. A failed later page ends the
                // load-more animation and steps the page back, so after page 3 fails, the next
                // load-more asks for page 3 again.
                if (mCurrnetPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                    mCurrnetPage--;
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });

    }

    private void changeUI(String result) {
        YunGouRecordRequest.YunGouRecordResponse yunGouRecordResponse = JsonUtils.fromJson(result, YunGouRecordRequest.YunGouRecordResponse.class);

        if (yunGouRecordResponse == null) {
            isServiceError();
            return;
        } else if (yunGouRecordResponse.data.list.size() == 0) {
            if (mCurrnetPage == 1) {
                refresh.refreshFinish(0);
                isRsultNull();
            } else {
                refresh.loadmoreFinish(0);
                refresh.setAllLoad(true);
            }
            return;
        }

        isLoadingSuccess();

        if (mCurrnetPage == 1) {
            refresh.refreshFinish(0);
            items.clear();
        } else {
            refresh.loadmoreFinish(0);
        }

        // data.total is compared with the page number. On page 3 with total 3 loading stops; with
        // total 5 it stays enabled.
        if (mCurrnetPage >= yunGouRecordResponse.data.total) {
            refresh.setAllLoad(true);
        } else {
            refresh.setAllLoad(false);
        }

        items.addAll(yunGouRecordResponse.data.list);
        involvePersionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrnetPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrnetPage++;
        initData();
    }
}
