/*
 * Shows a paged, pull-to-refresh list of promotional goods with five drop-down filters: price,
 * sort, tag, two-level category and two-level area. Each filter pick, refresh or load-more writes
 * the chosen codes into the string fields and sets currentPage, then queryData sends them to
 * HomeCouponsGoodsListRequest. changeUI parses the reply, stores it, fills the selector lists from
 * it until a first non-empty deal list arrives, and hands the deals to the adapter. The selector
 * click handlers look up codes by position in that stored response, so a response must have
 * arrived before a pick is made. The first request is sent when the fragment is first shown, and
 * an UpdateEvent addressed to this class reloads it.
 */
package com.solnonia.maidanmao.member.ui.event;

import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.popwindow.SinglePopWindow;
import com.solnonia.commmon.widget.popwindow.TwoListContents;
import com.solnonia.commmon.widget.popwindow.TwoListPopWindow;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.CouponsProductAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.HomeCouponsGoodsListRequest;
import com.solnonia.maidanmao.widget.ViewClassifyItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own refresh listener, so pulling down and pulling up both end in queryData with a
 * different currentPage.
 */
public class EventPage extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.price_layer)
    ViewClassifyItem priceLayer;

    @Bind(R.id.sort_layer)
    ViewClassifyItem sortLayer;

    /**
     * Stays true until a response with a non-empty deal list arrives; while it is true, every
     * successful response rebuilds all five selector lists.
     */
    private boolean isFirstInit = true;//是否第一次初始化数据

    @Bind(R.id.select_layer)
    ViewClassifyItem selectLayer;

    @Bind(R.id.classify_layer)
    ViewClassifyItem classifyLayer;

    @Bind(R.id.classify_select)
    LinearLayout classifySelect;

    @Bind(R.id.product_list)
    PullableRecyclerView productList;//商品列表

    private TwoListPopWindow classifySelector;//分类选择器

    private SinglePopWindow priceSelector;//价格选择器

    private SinglePopWindow sortSelector;//排序选择器

    /**
     * Last successfully parsed response; a picked position is turned into a code by indexing its
     * lists, so it must match the lists the selectors were filled from.
     */
    private HomeCouponsGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse;//Json

    private List<BaseRecyclerAdapter.BaseResponseItem> goodItems;

    private CouponsProductAdapter productListAdapter;

    @Bind(R.id.inner_loading)
    LoadingFrame innerLoading;//分割的loading

    /**
     * The filter fields start empty and are sent as they are on every request; each holds the code
     * of the last pick, not its display text.
     */
    private String sort = "";//排序

    private String dtag = "";//特定筛选

    private String price = "";//价格筛选

    private String cid = "";//一级商品类目

    private String tid = "";//二级商品类目

    /**
     * Passed as is_s on every request and never changed in this class.
     */
    private String is_s = "0";//0团购1拍卖

    /**
     * Set together with qid by the area selector: aid comes from the picked first-level entry, qid
     * from its child.
     */
    private String aid = "";

    private SinglePopWindow selectSelector;//筛选选择器

    @Bind(R.id.refresh_layer)
    TJZPullRefresh refreshLayer;//刷新层

    private String qid = "";

    private TwoListPopWindow friendListPopWindow;//区域选择器

    @Bind(R.id.friend_cycle)
    ViewClassifyItem friendCycle;//朋友圈点击

    /**
     * One-based page number sent with each request; refresh, retry and every filter pick reset it
     * to 1, and load-more adds one.
     */
    private int currentPage = 1;

    /**
     * Makes onHiddenChanged send the first request only the first time the page is shown; later
     * shows just reapply the title.
     */
    private boolean hasInit = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_coupons_product_list;
    }

    @Override
    protected void initView() {
        initAcionBar("促销");
        productList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        goodItems = new ArrayList<>();
        productListAdapter = new CouponsProductAdapter(mContext, goodItems);
        productList.setAdapter(productListAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        productList.addItemDecoration(recyclerSpace);
        // The five pop-ups are created once here and reused; their lists stay empty until changeUI
        // fills them from a response.
        priceSelector = new SinglePopWindow(getContext());
        sortSelector = new SinglePopWindow(getContext());
        selectSelector = new SinglePopWindow(getContext());
        classifySelector = new TwoListPopWindow(getContext());
        friendListPopWindow = new TwoListPopWindow(mContext);
        refreshLayer.setOnRefreshListener(this);
        // Registered here and unregistered in onDestroy, so UpdateEvents reach the page from the
        // moment its view is built until it is destroyed.
        EventBus.getDefault().register(this);
        // initEvent sets listeners on the pop-ups and innerLoading, so it has to run after they
        // are created above.
        initEvent();
    }

    @Subscribe
    public void onEvent(UpdateEvent event) {
        // Only an event that accepts this class's simple name, EventPage, triggers a reload, and
        // that reload keeps the current filters and page.
        if (event.isMine(getClass().getSimpleName())) {
            reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initAcionBar("促销");
            if (!hasInit) {
                queryData();
                hasInit = true;
            }
        }
    }

    private void queryData() {
        // Argument order sort, dtag, price, cid, aid, tid, qid must match loadData's parameters,
        // which are all strings and so would not catch a swap.
        loadData(sort, dtag, price, cid, aid, tid, qid);
    }

    @Override
    protected void reloadData() {
        queryData();
    }

    private void initAcionBar(String title) {
        getToolbar().setVisibility(View.VISIBLE);
        getToolbar().setPadding(0, (int) getResources().getDimension(R.dimen.fit_system), 0, 0);
        TextView mTitleView = new TextView(getContext());
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(title);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Clears only the horizontal gravity bits and sets centre, keeping any vertical bits, so
        // the title sits centred across the bar.
        params.gravity = params.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(mTitleView, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Empty default title so that only the centred custom view is visible.
        getSupportActionBar().setTitle("");
    }

    private void initEvent() {
        // Each listener shows the picked label on its bar, stores the picked code, resets to page
        // one and queries. The position indexes the list the pop-up was filled from, e.g. picking
        // the third price row reads pricedata.get(2).ptag.
        priceSelector.setPopItemClickListener(new SinglePopWindow.PopItemClickListener() {
            @Override
            public void click(int position, String title) {
                priceLayer.setText(title);
                price = homeGoodsListResponse.data.pricedata.get(position).ptag;
                currentPage = 1;
                queryData();
            }
        });
        sortSelector.setPopItemClickListener(new SinglePopWindow.PopItemClickListener() {
            @Override
            public void click(int position, String title) {
                sortLayer.setText(title);
                sort = homeGoodsListResponse.data.sortdata.get(position).sort;
                currentPage = 1;
                queryData();
            }
        });
        selectSelector.setPopItemClickListener(new SinglePopWindow.PopItemClickListener() {
            @Override
            public void click(int position, String title) {
                selectLayer.setText(title);
                dtag = homeGoodsListResponse.data.dtagdata.get(position).dtag;
                currentPage = 1;
                queryData();
            }
        });
        classifySelector.setTwoListClickListener(new TwoListPopWindow.TwoListClickListener() {
            @Override
            public void twoListClick(int currentPosition, int childPosition, String currentText, String childText) {
                classifyLayer.setText(childText);
                // Two-level pick: currentPosition selects the category and childPosition one of
                // its children, so cid and tid always come from the same branch.
                cid = homeGoodsListResponse.data.catedata.get(currentPosition).cid;
                tid = homeGoodsListResponse.data.catedata.get(currentPosition).catechild.get(childPosition).tid;
                currentPage = 1;
                queryData();
            }
        });
        friendListPopWindow.setTwoListClickListener(new TwoListPopWindow.TwoListClickListener() {
            @Override
            public void twoListClick(int currentPosition, int childPosition, String currentText, String childText) {
                friendCycle.setText(childText);
                // Same two-level lookup as the category selector, over areadata and its areachild
                // lists.
                aid = homeGoodsListResponse.data.areadata.get(currentPosition).aid;
                qid = homeGoodsListResponse.data.areadata.get(currentPosition).areachild.get(childPosition).qid;
                currentPage = 1;
                queryData();
            }
        });
        // Retry from the inner loading frame starts again from page one with the current filters.
        innerLoading.setReloadingListener(new LoadingFrame.ReloadingListener() {
            @Override
            public void reload() {
                currentPage = 1;
                queryData();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void loadData(String sort, String dtag, String price, String cid, String aid, String tid, String qid) {
        // currentPage is sent as a string, e.g. page 3 becomes "3"; the other fixed arguments are
        // passed unchanged on every call.
        HomeCouponsGoodsListRequest homeGoodsListRequest = new HomeCouponsGoodsListRequest(sort, dtag, price, cid, aid, tid, qid, "" + currentPage, "", is_s, "", "");
        getHttpClient().newCall(homeGoodsListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure both the refresh and load-more indicators are closed with
                // 1, whichever was running, against 0 on success, and the page shows its
                // network-error state.
                loadingFrame.isNetworkError();
                refreshLayer.refreshFinish(1);
                refreshLayer.loadmoreFinish(1);
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String resut) {
        // Every parsed response replaces the stored one, which the selector click handlers read
        // later. A null result shows a service error and keeps the stored one.
        HomeCouponsGoodsListRequest.HomeGoodsListResponse response = JsonUtils.fromJson(resut, HomeCouponsGoodsListRequest.HomeGoodsListResponse.class);
        if (response == null) {
            isServiceError();
        } else {
            homeGoodsListResponse = response;
            isLoadingSuccess();
            // Page one closes the pull-down indicator; any later page closes the load-more one.
            if (currentPage == 1) {
                refreshLayer.refreshFinish(0);
            } else {
                refreshLayer.loadmoreFinish(0);
            }
            // The selector lists are rebuilt before the deal list is checked, so they fill even
            // when the first response has no deals.
            if (isFirstInit) {
                initAreaSelector();
                initPriceSelector();
                initSortSelector();
                initSelectSelector();
                initClassifySelector();
            }
            // A missing or empty deal list shows the inner empty state and leaves the adapter and
            // isFirstInit as they were.
            if (homeGoodsListResponse.data.dealdata == null || homeGoodsListResponse.data.dealdata.size() == 0) {
                innerLoading.isResultNull();
            } else {
                innerLoading.loadingSuccess();
                // All-loaded is set only when a later page returns exactly as many deals as
                // goodItems holds, e.g. 20 listed and page 2 returning 20; page one always clears
                // it.
                if (goodItems.size() == homeGoodsListResponse.data.dealdata.size() && currentPage != 1) {
                    refreshLayer.setAllLoad(true);
                } else {
                    refreshLayer.setAllLoad(false);
                }
                productListAdapter.setResponses(homeGoodsListResponse.data.dealdata);
                isFirstInit = false;
            }
        }
    }

    private void initAreaSelector() {
        List<TwoListContents> twoListContentses = new ArrayList<>();
        // Each first-level area becomes one row, and its children's names form that row's second
        // list in response order, which is what the area click positions index back into.
        for (HomeCouponsGoodsListRequest.HomeGoodsListResponse.Areadata areadata : homeGoodsListResponse.data.areadata) {
            TwoListContents twoListContents = new TwoListContents();
            twoListContents.listOne = areadata.name;
            for (HomeCouponsGoodsListRequest.HomeGoodsListResponse.Areadata.Areachild areachild : areadata.areachild) {
                twoListContents.listTwo.add(areachild.name);
            }
            twoListContentses.add(twoListContents);
        }
        friendListPopWindow.setConentItem(twoListContentses);
    }

    private void initClassifySelector() {
        List<TwoListContents> listContentses = new ArrayList<>();
        for (HomeCouponsGoodsListRequest.HomeGoodsListResponse.Catedata catedata : homeGoodsListResponse.data.catedata) {
            TwoListContents twoListContents = new TwoListContents();
            twoListContents.listOne = catedata.name;
            for (HomeCouponsGoodsListRequest.HomeGoodsListResponse.Catedata.Catechild catechild : catedata.catechild) {
                twoListContents.listTwo.add(catechild.name);
            }
            listContentses.add(twoListContents);
        }
        classifySelector.setConentItem(listContentses);
    }

    private void initSelectSelector() {
        List<String> select = new ArrayList<>();
        // Names are added in response order, so a picked position is the index into dtagdata that
        // the select listener reads.
        for (int i = 0; i < homeGoodsListResponse.data.dtagdata.size(); i++) {
            select.add(homeGoodsListResponse.data.dtagdata.get(i).name);
        }
        selectSelector.setListContent(select);
    }

    private void initSortSelector() {
        List<String> sort = new ArrayList<>();
        // Same order rule as the tag list: position i maps to sortdata.get(i).sort.
        for (int i = 0; i < homeGoodsListResponse.data.sortdata.size(); i++) {
            sort.add(homeGoodsListResponse.data.sortdata.get(i).name);
        }
        sortSelector.setListContent(sort);
    }

    private void initPriceSelector() {
        List<String> price = new ArrayList<>();
        // Same order rule: position i maps to pricedata.get(i).ptag.
        for (int i = 0; i < homeGoodsListResponse.data.pricedata.size(); i++) {
            price.add(homeGoodsListResponse.data.pricedata.get(i).name);
        }
        priceSelector.setListContent(price);
    }

    @OnClick(R.id.price_layer)
    void showPriceSelect() {
        priceLayer.setSelected(true);
        // Marks the bar selected and opens the pop-up only if it is not already showing; the
        // pop-up's dismiss listener clears the mark.
        if (priceSelector == null || !priceSelector.isShowing()) {
            showPricePop();
        }
    }

    @OnClick(R.id.sort_layer)
    void showSortSelect() {
        sortLayer.setSelected(true);
        // Same pattern as the price bar: selected while its pop-up is open.
        if (sortSelector == null || !sortSelector.isShowing()) {
            showSortPop();
        }
    }

    @OnClick(R.id.select_layer)
    void showSelectSelect() {
        selectLayer.setSelected(true);
        // Same pattern: the tag bar stays selected while its pop-up is open.
        if (selectSelector == null || !selectSelector.isShowing()) {
            showSelectPop();
        }
    }

    @OnClick(R.id.classify_layer)
    void showClassifySelect() {
        classifyLayer.setSelected(true);
        // Same pattern for the category bar and its two-level pop-up.
        if (classifySelector == null || !classifySelector.isShowing()) {
            showClassifyPop();
        }
    }

    @OnClick(R.id.friend_cycle)
    void friendCycle() {
        friendCycle.setSelected(true);
        // Same pattern for the area bar and its two-level pop-up.
        if (friendListPopWindow == null || !friendListPopWindow.isShowing()) {
            showFriendWindow();
        }
    }

    private void showFriendWindow() {
        friendListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                friendCycle.setSelected(false);
            }
        });
        // Every pop-up drops down from classifySelect, so all five open at the same place below
        // the filter row.
        friendListPopWindow.showAsDropDown(classifySelect);
    }

    private void showClassifyPop() {
        classifySelector.showAsDropDown(classifySelect);
        classifySelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                classifyLayer.setSelected(false);
            }
        });
    }

    private void showSelectPop() {
        selectSelector.showAsDropDown(classifySelect);
        selectSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectLayer.setSelected(false);
            }
        });
    }

    private void showSortPop() {
        sortSelector.showAsDropDown(classifySelect);
        sortSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortLayer.setSelected(false);
            }
        });
    }

    private void showPricePop() {
        priceSelector.showAsDropDown(classifySelect);
        priceSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                priceLayer.setSelected(false);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down restarts at page one with the current filters.
        currentPage = 1;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more asks for the next page with the same filters; changeUI then closes the
        // load-more indicator because currentPage is no longer 1.
        currentPage = currentPage + 1;
        queryData();
    }
}
