/*
 * Lists YunGou review posts page by page, with pull-to-refresh and load-more. startToActivity puts
 * gid and uid into the intent, and initView reads them back, picks the title by whether uid is
 * empty, and connects the adapter to mDatas. initData requests page mCurrentPage filtered by uid
 * and gid. changeUi replaces mDatas on page 1 and appends to it on later pages. onRefresh and
 * onLoadMore only change mCurrentPage and then call initData again.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.YungouDiscusssAdapter;
import com.solnonia.maidanmao.member.net.home.ReviewRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YunGouDiscussActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    private static final String INTENT_GID = "intent_gid";
    private static final String INTENT_UID = "intent_uid";


    @Bind(R.id.recycler)
    PullableRecyclerView mRecycler;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    private YungouDiscusssAdapter mYungouDiscusssAdapter;
    /**
     * Page number starting at 1. On page 1 the list is replaced; on higher pages new rows are
     * appended.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter holds this same list, so it is cleared and filled in place and never swapped for
     * a new list.
     */
    private List<ReviewRequest.ReviewResponse.Data.DataList> mDatas;

    private String mGid;
    private String mUid;


    public static void startToActivity(Context context, String gid, String uid) {
        Intent intent = new Intent(context, YunGouDiscussActivity.class);
        intent.putExtra(INTENT_GID, gid);
        intent.putExtra(INTENT_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_yungou_discuss;
    }

    @Override
    protected void initView() {
        mGid = getIntent().getStringExtra(INTENT_GID);
        mUid = getIntent().getStringExtra(INTENT_UID);
        // A non-empty uid selects the title for the user's own posts; an empty or missing uid
        // selects the general title.
        if (!TextUtils.isEmpty(mUid)) {
            setTitle("我的晒单");
        } else {
            setTitle("云购中奖晒单");
        }

        setBackEnable();

        mDatas = new ArrayList<>();
        mYungouDiscusssAdapter = new YungouDiscusssAdapter(mContext, mDatas);

        mRecycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mRecycler.setAdapter(mYungouDiscusssAdapter);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The page number is sent as a string. uid or gid is null when the intent lacked that
        // extra.
        ReviewRequest reviewRequest=new ReviewRequest(""+mCurrentPage,mUid,mGid);
        getHttpClient().newCall(reviewRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String json) {
                isLoadingSuccess();
                changeUi(json);
            }
        });
    }

    private void changeUi(String json) {
        ReviewRequest.ReviewResponse reviewResponse=JsonUtils.fromJson(json, ReviewRequest.ReviewResponse.class);

        if (reviewResponse==null){
            isServiceError();
        }else {
            // An empty first page shows the empty-result state. An empty later page falls through,
            // ends the load-more and appends nothing.
            if (reviewResponse.data.list.size()==0&&mCurrentPage==1){
                isRsultNull();
            }else {
                if (mCurrentPage==1){
                    mDatas.clear();
                    mRefresh.refreshFinish(0);
                }else {
                    mRefresh.loadmoreFinish(0);
                }

                // total is compared with the page number, so it works as a page count: with total
                // 3, page 3 marks everything loaded and page 2 does not.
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
        mCurrentPage=1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page advances before the request is sent, and changeUi appends the reply to the rows
        // already shown.
        mCurrentPage++;
        initData();
    }
}
