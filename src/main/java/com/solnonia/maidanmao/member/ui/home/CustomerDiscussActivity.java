/*
 * Shows a store's reviews in a pull-to-refresh list, with a header row of tag buttons that filter
 * it. initView reads the list type and store id from the intent and wires the adapter, header and
 * listeners. initData then sends two requests: the count response rebuilds the tag buttons, and
 * the list response replaces the shared review list. Tag clicks, pull-to-refresh, load-more and a
 * matching UpdateEvent all change mType or mCurrentPage before calling queryDps again. The menu
 * item opens the add-review screen, or the login screen when no user id is stored.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.meituan.MeiTuanStoreDiscussAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.DpTotalRequest;
import com.solnonia.maidanmao.member.net.home.DpsRequest;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;
import com.solnonia.maidanmao.widget.LinefeedLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Describe 评论详情
 */

public class CustomerDiscussActivity extends BaseLoadingActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys that startToActivity writes and initView reads back.
     */
    private static final String INTENT_TYPE = "intent_type";
    private static final String INTENT_STORE_ID = "intent_store_id";

    public static final String TYPE_DEAL = "deal";

    /**
     * 活动
     */
    public final static String TYPE_EVENT = "event";

    /**
     * 优惠
     */
    public final static String TYPE_YOUHUI = "youhui";

    /**
     * 供应商
     */
    public final static String TYPE_SUPPLIER_LOCATION = "supplier_location";

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    /**
     * Header container for the tag buttons. Which child is selected marks the active filter.
     */
    private LinefeedLayout mDiscussType;

    private MeiTuanStoreDiscussAdapter mMeiTuanStoreDiscussAdapter;
    /**
     * The same list instance is handed to the adapter, so responses clear and refill it in place
     * rather than replacing it.
     */
    private List<StoreDetailRequest.StoreDetailResponse.Data.Dp> mDps;

    /**
     * Set in initView before any request is sent. createCate uses it as every tag button's minimum
     * width.
     */
    private int mMinWidth = 0;

    private String mStoreId = "";
    /**
     * Page number, starting at 1, sent to DpsRequest as a string.
     */
    private int mCurrentPage = 1;
    /**
     * mType is the clicked tag's id and stays null until a tag is clicked. mListType is the list
     * type from the intent.
     */
    private String mType, mListType;

    public static void startToActivity(Context context, String type, String storeId) {
        Intent intent = new Intent(context, CustomerDiscussActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_STORE_ID, storeId);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("评论详情");
        setBackEnable();

        // Both values must be read before initData, because both requests are built from them.
        mListType = getIntent().getStringExtra(INTENT_TYPE);
        mStoreId = getIntent().getStringExtra(INTENT_STORE_ID);

        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mDps = new ArrayList<>();
        mMeiTuanStoreDiscussAdapter = new MeiTuanStoreDiscussAdapter(mContext, mDps);

        // The header is inflated on its own, and mDiscussType is looked up inside it before the
        // adapter shows it above the reviews.
        View titleView = View.inflate(mContext, R.layout.view_detail_discuss_title, null);
        mDiscussType = ButterKnife.findById(titleView, R.id.discuss_type);

        mMeiTuanStoreDiscussAdapter.addHeader(titleView);

        mRefreshRecycer.setAdapter(mMeiTuanStoreDiscussAdapter);

        int horizontalPadding = (int) getResources().getDimension(R.dimen.common_margin);
        int horizontalSpacing = (int) getResources().getDimension(R.dimen.row_spacing);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Fits four buttons with three gaps between the side margins. For example, width 1080,
        // margin 32 and spacing 16 give (1080 - 64 - 48) / 4 = 242.
        mMinWidth = (width - horizontalPadding * 2 - horizontalSpacing * 3) / 4;

        mRefresh.setOnRefreshListener(this);

        // Paired with the unregister in onDestroy. Without it, onEvent never receives UpdateEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The two requests run independently, and a failure in either one reports a network error.
        queryDiscussCount();
        queryDps();
    }

    private void queryDiscussCount() {
        DpTotalRequest request = new DpTotalRequest(mStoreId, mListType);
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                dealCountResult(response);
            }
        });
    }

    private void dealCountResult(String response) {
        DpTotalRequest.DpTotalResponse totalResponse = JsonUtils.fromJson(response, DpTotalRequest.DpTotalResponse.class);

        // An unparseable response shows the service error state and leaves the existing tag
        // buttons alone.
        if (totalResponse == null) {
            isServiceError();
            return;
        } else {
            isLoadingSuccess();
        }

        // Old buttons are removed first, so a reload does not duplicate the tag row.
        mDiscussType.removeAllViews();
        for (int i = 0; i < totalResponse.data.tag.size(); i++) {
            DpTotalRequest.DpTotalResponse.Data.Tag tag = totalResponse.data.tag.get(i);
            View view = createCate(tag.name + "(" + tag.count + ")", tag.id);

            // Only the first tag is drawn as selected. mType is not changed here.
            if (i == 0) {
                view.setSelected(true);
            }

            mDiscussType.addView(view);
        }
    }

    private View createCate(String name, String id) {
        TextView textView = new TextView(mContext);
        // The tag id is stored on the view, and onClick reads it back as the new filter.
        textView.setTag(id);
        textView.setText(name);
        textView.setMinWidth(mMinWidth);
        textView.setBackgroundResource(R.drawable.sr_meituan_disusss_type);
        textView.setTextColor(getResources().getColorStateList(R.color.cr_meituan_discuss_type));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);

        // A 4dp padding is converted to pixels for the current screen density.
        int padding = DisplayUtil.dip2px(mContext, 4);

        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @Override
    public void onClick(View v) {
        mType = (String) v.getTag();
        // The parent is the tag row. Clearing every child first leaves only the clicked tag
        // selected.
        ViewGroup parent = (ViewGroup) v.getParent();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            view.setSelected(false);
        }

        v.setSelected(true);

        // A new filter always starts from the first page.
        mCurrentPage = 1;

        queryDps();
    }

    private void queryDps() {
        DpsRequest request = new DpsRequest(mStoreId, mListType, mType, mCurrentPage + "");
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                dealDps(response);
            }
        });
    }

    private void dealDps(String response) {
        DpsRequest.DpsResponse dpsResponse = JsonUtils.fromJson(response, DpsRequest.DpsResponse.class);

        if (dpsResponse == null) {
            isServiceError();
            return;
        } else {
            isLoadingSuccess();
        }

        // Ends whichever gesture started the request: page 1 ends the refresh, and any later page
        // ends the load-more.
        if (mCurrentPage == 1) {
            mRefresh.refreshFinish(0);
        } else {
            mRefresh.loadmoreFinish(0);
        }

        // no new items beyond the current list means everything is loaded
        if (mDps.size() == dpsResponse.data.size() && mCurrentPage != 1) {
            // For example, if 20 reviews are shown and page 2 also returns 20, nothing new came
            // back, so further loading is turned off.
            mRefresh.setAllLoad(true);
        } else {
            mRefresh.setAllLoad(false);
        }
        // Each response replaces the whole list rather than being appended to it.
        mDps.clear();
        mDps.addAll(dpsResponse.data);

        mMeiTuanStoreDiscussAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mCurrentPage = 1;

        queryDps();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request. dealDps then compares the new size against the
        // current list.
        mCurrentPage++;

        queryDps();
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Only events addressed to this class's simple name trigger a reload. The reload resets to
        // page 1 and repeats both the count and list queries.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            mCurrentPage = 1;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected checks to open the add-review flow.
        MenuItem menuItem = menu.add(0, 0, 0, "添加");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setIcon(R.mipmap.ic_message_write);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            toDp();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void toDp() {
        // An empty user id counts as logged out. The user gets a toast and is sent to the login
        // screen. Otherwise the add-review screen opens with the store id, the list type and "0".
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("您尚未登录");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
        } else {
            AddDpActivity.startActivity(mContext, mStoreId, mListType, "0");
        }
    }
}
