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
import com.solnonia.maidanmao.member.adapter.home.YunGouGoodsItemAdapter;
import com.solnonia.maidanmao.member.net.home.YunGouGoodsRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Lists YunGou goods page by page, with pull-to-refresh and load-more. initData requests page
 * mCurrentPage, always passing "0" as the first argument. changeUI replaces items on page 1 and
 * appends on later pages. Compared with the review list, this one also ends the refresh or
 * load-more animation on a failed request and on an empty page, and moves the page number back
 * when a load-more fails. onRefresh and onLoadMore only set mCurrentPage and call initData.
 */
public class YunGouGoodsItemsActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    private List<YunGouGoodsRequest.YunGouGoodsResponse.Data.DataList> items;
    private YunGouGoodsItemAdapter mYunGouGoodsItemAdapter;
    /**
     * Page number starting at 1; page 1 replaces items and later pages are appended.
     */
    private int mCurrentPage=1;

    public static void startToActivity(Context context) {
        Intent intent = new Intent(context, YunGouGoodsItemsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("云购商品");
        setBackEnable();
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        mYunGouGoodsItemAdapter = new YunGouGoodsItemAdapter(mContext, items);
        mRefreshRecycer.setAdapter(mYunGouGoodsItemAdapter);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        YunGouGoodsRequest yunGouGoodsRequest=new YunGouGoodsRequest("0",""+mCurrentPage);
        getHttpClient().newCall(yunGouGoodsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed page 1 ends the refresh. A failed later page ends the load-more and
                // steps mCurrentPage back: if page 3 fails, the counter returns to 2, and the next
                // load-more asks for page 3 again.
                if (mCurrentPage==1){
                    mRefresh.refreshFinish(0);
                }else {
                    mRefresh.loadmoreFinish(0);
                    mCurrentPage--;
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String json) {
                changeUI(json);
            }
        });
    }

    private void changeUI(String json) {
        YunGouGoodsRequest.YunGouGoodsResponse yunGouGoodsResponse= JsonUtils.fromJson(json, YunGouGoodsRequest.YunGouGoodsResponse.class);
        if (yunGouGoodsResponse==null){
            isServiceError();
        }else {
            // An empty first page ends the refresh and switches to the empty-result state.
            if (yunGouGoodsResponse.data.list.size()==0 && mCurrentPage==1){
                mRefresh.refreshFinish(0);
                isRsultNull();
            }else if (yunGouGoodsResponse.data.list.size()==0){
                mRefresh.loadmoreFinish(0);
                mRefresh.setAllLoad(true);
            }else {
                // The screen leaves its loading state only when the reply has rows to show.
                isLoadingSuccess();
                if (mCurrentPage==1){
                    items.clear();
                    mRefresh.refreshFinish(0);
                }else {
                    mRefresh.loadmoreFinish(0);
                }

                // total works as a page count here: with total 2, page 2 turns off load-more and
                // page 1 leaves it on.
                if (mCurrentPage>=yunGouGoodsResponse.data.total){
                    mRefresh.setAllLoad(true);
                }else {
                    mRefresh.setAllLoad(false);
                }

                // items is the adapter's own list, so it is changed in place and the adapter is
                // told to redraw.
                items.addAll(yunGouGoodsResponse.data.list);
                mYunGouGoodsItemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage=1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage++;
        initData();
    }
}
