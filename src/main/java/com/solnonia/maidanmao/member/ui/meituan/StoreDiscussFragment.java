/*
 * Shows a store's reviews as a list under a header that holds the overall score, a star rating and
 * a row of filter tags with counts. The store id and list type arrive in the arguments set by
 * getIntance. initView builds the list and header, and initData starts two requests: one fills the
 * header and tags, the other fills the list for the current tag and page. Clicking a tag stores
 * its id in mType and reloads page 1, and load-more raises mCurrentPage. Each list reply replaces
 * the whole list with its data rather than appending to it.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.meituan.MeiTuanStoreDiscussAdapter;
import com.solnonia.maidanmao.member.net.home.DpTotalRequest;
import com.solnonia.maidanmao.member.net.home.DpsRequest;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.widget.LinefeedLayout;
import com.solnonia.maidanmao.widget.WrapContentRatingBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StoreDiscussFragment extends BaseLoadingFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private static final String INTENT_STORE_ID = "intent_store_id";
    private static final String INTENT_STORE_TYPE = "intent_store_type";
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    private String mStoreId = "";
    private MeiTuanStoreDiscussAdapter mMeiTuanStoreDiscussAdapter;
    private List<StoreDetailRequest.StoreDetailResponse.Data.Dp> mDps;
    /**
     * Row that receives one TextView per tag from dealCountResult; its children are the views that
     * onClick deselects.
     */
    private LinefeedLayout mDiscussType;
    /**
     * Minimum tag width in pixels. It stays 0 until initView computes it, and createCate reads it
     * for each tag.
     */
    private int mMinWidth = 0;
    private TextView mPoint;
    private WrapContentRatingBar mPointStar;
    private TextView mStarPoint;
    /**
     * Id of the tag the list is filtered by. It is null until a tag is clicked and is passed as-is
     * to DpsRequest.
     */
    private String mType;
    private String mListType;
    /**
     * One-based page number. Refresh and tag clicks reset it to 1, load-more increments it, and a
     * failed load-more steps it back.
     */
    private int mCurrentPage = 1;
    public static final String TYPE_SUPPLIER = "supplier_location";
    public static final String TYPE_DEAL = "deal";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_YOUHUI = "youhui";
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    /**
     * initView reads both values from the arguments, so build the fragment through this method;
     * without arguments, getArguments would return null there.
     */
    public static StoreDiscussFragment getIntance(String type, String storeID) {
        StoreDiscussFragment storeDiscussFragment = new StoreDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_STORE_ID, storeID);
        bundle.putString(INTENT_STORE_TYPE, type);
        storeDiscussFragment.setArguments(bundle);
        return storeDiscussFragment;
    }

    @Override
    protected void initView() {
        mStoreId = getArguments().getString(INTENT_STORE_ID);
        mListType = getArguments().getString(INTENT_STORE_TYPE);
        // The recycler's own pull-down is turned off, while refresh and load-more callbacks still
        // come from mRefresh through the listener set below.
        mRefreshRecycer.setCanPullDown(false);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mDps = new ArrayList<>();
        mMeiTuanStoreDiscussAdapter = new MeiTuanStoreDiscussAdapter(mContext, mDps);

        View titleView = View.inflate(mContext, R.layout.view_meituan_discuss_title, null);
        // The header's views must be looked up here, before any reply arrives, because
        // dealCountResult writes into them.
        findHeaderView(titleView);
        mDiscussType = ButterKnife.findById(titleView, R.id.discuss_type);
        mMeiTuanStoreDiscussAdapter.addHeader(titleView);

        mRefreshRecycer.setAdapter(mMeiTuanStoreDiscussAdapter);
        int commonPading = (int) getResources().getDimension(R.dimen.common_margin);
        int spacing = (int) getResources().getDimension(R.dimen.row_spacing);
        // Fits four tags per row after the two outer margins and three gaps: with a width of 1080,
        // a margin of 30 and spacing of 20, (1080 - 60 - 60) / 4 = 240 px.
        mMinWidth = (getResources().getDisplayMetrics().widthPixels - commonPading * 2 - spacing * 3) / 4;
        mRefresh.setOnRefreshListener(this);
    }

    private void findHeaderView(View titleView) {
        mPoint = (TextView) titleView.findViewById(R.id.point);
        mPointStar = (WrapContentRatingBar) titleView.findViewById(R.id.point_star);
        mStarPoint = (TextView) titleView.findViewById(R.id.star_point);
    }

    @Override
    protected void initData() {
        // The two requests are independent and may finish in either order; each success path calls
        // isLoadingSuccess on its own.
        queryDiscussCount();
        queryDps();
    }


    @Override
    protected int initLayout() {
        return R.layout.view_meituan_discusss;
    }

    @Override
    protected void reloadData() {
        initData();
    }

    /**
     * 评论类型
     */
    private void queryDiscussCount() {
        DpTotalRequest dpTotalRequest = new DpTotalRequest(mStoreId, mListType);
        getHttpClient().newCall(dpTotalRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                StoreDiscussFragment.this.dealCountResult(response);
            }
        });
    }

    private void dealCountResult(String response) {
        DpTotalRequest.DpTotalResponse dpTotalResponse = JsonUtils.fromJson(response, DpTotalRequest.DpTotalResponse.class);
        if (dpTotalResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // Old tags are removed first so a second reply does not add the row twice.
            mDiscussType.removeAllViews();
            for (int i = 0; i < dpTotalResponse.data.tag.size(); i++) {
                DpTotalRequest.DpTotalResponse.Data.Tag tag = dpTotalResponse.data.tag.get(i);
                // Builds a label such as "Taste(12)" from the tag's name and count, and keeps the
                // tag id on the view for onClick.
                View textView = createCate(tag.name + "(" + tag.count + ")", tag.id);
                // The tag the list was last queried with is drawn as selected, or the first tag
                // before any tag has been clicked.
                if (mType == null ? i == 0 : mType.equals(tag.id)) {
                    textView.setSelected(true);
                }
                mDiscussType.addView(textView);
            }
            // The same score string fills both text views and is converted to a float for the star
            // bar.
            mPoint.setText(dpTotalResponse.data.point);
            mStarPoint.setText(dpTotalResponse.data.point);
            mPointStar.setRating(CommonUtils.stringToFloat(dpTotalResponse.data.point));
        }

    }


    private View createCate(String cate, String type) {
        TextView textView = new TextView(mContext);
        // The view's tag carries the filter id that onClick reads back.
        textView.setTag(type);
        textView.setText(cate);
        textView.setMinWidth(mMinWidth);
        textView.setBackgroundResource(R.drawable.sr_meituan_disusss_type);
        textView.setTextColor(getResources().getColorStateList(R.color.cr_meituan_discuss_type));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        // Converts 4 dp to pixels so the padding scales with screen density.
        int padding = DisplayUtil.dip2px(mContext, 4);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void onClick(View v) {
        mType = (String) v.getTag();
        mCurrentPage = 1;
        // Clears the selected state on every sibling in the tag row, then selects only the clicked
        // one, so exactly one tag shows as chosen.
        ViewGroup viewGroup = (ViewGroup) v.getParent();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setSelected(false);
        }
        v.setSelected(true);
        queryDps();
    }

    /**
     * 获取评论列表
     */
    private void queryDps() {
        // The page goes out as text, for example page 2 becomes "2"; mType is null before any tag
        // has been clicked.
        DpsRequest dpsRequest = new DpsRequest(mStoreId, mListType, mType, mCurrentPage + "");
        getHttpClient().newCall(dpsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed later page steps the counter back, so the next load-more asks for the
                // same page again, and the load-more indicator is stopped; a failed page 1 leaves
                // the counter at 1.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                    mRefresh.loadmoreFinish(0);
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                StoreDiscussFragment.this.dealDps(response);
            }
        });
    }

    private void dealDps(String response) {
        DpsRequest.DpsResponse dpsResponse = JsonUtils.fromJson(response, DpsRequest.DpsResponse.class);
        if (dpsResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // Stops whichever indicator matches the request: refresh for page 1, load-more for any
            // later page.
            if (mCurrentPage == 1) {
                mRefresh.refreshFinish(0);
            } else {
                mRefresh.loadmoreFinish(0);
            }
            // Marks everything as loaded when a later page returns no more items than the list
            // already holds; for example, 20 shown and page 2 returning 20. Page 1 always turns
            // loading back on.
            if (mDps.size() == dpsResponse.data.size() && mCurrentPage != 1) {
                mRefresh.setAllLoad(true);
            } else {
                mRefresh.setAllLoad(false);
            }
            // The reply's data replaces the list contents in place; the adapter holds this same
            // list object, so notifyDataSetChanged shows the new rows.
            mDps.clear();
            mDps.addAll(dpsResponse.data);
            mMeiTuanStoreDiscussAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh starts over from page 1 with the current tag filter.
        mCurrentPage = 1;
        queryDps();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the request; onFailure lowers it again if the request fails.
        mCurrentPage++;
        queryDps();
    }
}
