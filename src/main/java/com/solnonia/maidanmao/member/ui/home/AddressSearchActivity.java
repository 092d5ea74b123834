/*
 * Lists businesses matching a keyword from the launching Intent, page by page. initView wires the
 * list, its adapter and the refresh listener. initData requests the page held in currentPage, and
 * changeUI sets the loading state, ends the pull gesture and hands the data to the adapter.
 * Pulling down resets to page 1, loading more advances the page, and both go back through
 * initData.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.text.TextUtils;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.NewNearBusinessAdapter;
import com.solnonia.maidanmao.member.net.home.AddressSearchRequest;
import com.solnonia.maidanmao.member.net.home.HomeNearBusinessRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddressSearchActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    public static final String INTENT_KEYWORDS = "intent_keywords";

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView businessList;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Page number sent with each request. It starts at 1, onRefresh resets it and onLoadMore
     * increments it before the request is made.
     */
    private int currentPage = 1;
    private NewNearBusinessAdapter nearBusinessAdapter;
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private List<HomeNearBusinessRequest.Sldata> sldatas;

    @Override
    protected void initView() {
        // A missing or empty keyword gives the default title instead.
        setTitle(TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "商家列表" : getIntent().getStringExtra(INTENT_KEYWORDS));
        setBackEnable();
        businessList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        if (items == null) {
            items = new ArrayList<>();
        }
        nearBusinessAdapter = new NewNearBusinessAdapter(mContext, items);
        businessList.setAdapter(nearBusinessAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        businessList.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The keyword falls back to an empty string and the page is sent as text, for example "2"
        // on the first load-more.
        AddressSearchRequest addressSearchRequest = new AddressSearchRequest(TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "" : getIntent().getStringExtra(INTENT_KEYWORDS), "" + currentPage);
        getHttpClient().newCall(addressSearchRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeUI(response);
            }
        });
    }

    private AddressSearchRequest.AddressSearchResponse addressSearchResponse;

    private void changeUI(String response) {
        addressSearchResponse = JsonUtils.fromJson(response, AddressSearchRequest.AddressSearchResponse.class);
        if (addressSearchResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // Page 1 comes from the first load or a pull down, so its gesture ends as a refresh;
            // any other page ends a load-more.
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            // An empty or missing list shows the empty-result state and leaves the adapter
            // untouched.
            if (addressSearchResponse.data == null || addressSearchResponse.data.size() == 0) {
                isRsultNull();
            } else {
                // On pages after the first, a reply with as many entries as items holds marks the
                // list fully loaded. A non-empty page 1 clears that flag.
                if (items.size() == addressSearchResponse.data.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }
                nearBusinessAdapter.setResponses(addressSearchResponse.data);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page moves forward before the request, so the new value is the one initData sends.
        currentPage++;
        initData();
    }

}
