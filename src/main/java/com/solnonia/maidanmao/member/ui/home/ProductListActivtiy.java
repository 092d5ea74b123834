/*
 * Shows a paged product list filtered by a keyword and by category, price, sort and dtag choices
 * from a four-title drop-down menu. Every trigger (first load, pull to refresh, load more, reload
 * after an error, a menu pick, a search result) updates the shared filter fields and currentPage,
 * then calls initData. initData sends one HTTP request and hands the text reply to changeUI.
 * Replies feed the menu's options until one with products arrives. The menu handlers index into
 * the latest reply, so they depend on a load having finished.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.downmenu.BaMulitMenuContentAdapter;
import com.solnonia.downmenu.BaSingleMenuContentAdapter;
import com.solnonia.downmenu.DownMenuView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.ProductMenuTitleAdapter;
import com.solnonia.maidanmao.member.adapter.home.SuggestProductAdapter;
import com.solnonia.maidanmao.member.eventbus.SearchResult;
import com.solnonia.maidanmao.member.net.home.HomeGoodsListRequest;
import com.solnonia.maidanmao.member.ui.discount.SearchActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductListActivtiy extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, BaMulitMenuContentAdapter.MulitItemClick, BaSingleMenuContentAdapter.SingleItemClick {

    public static final String INTENT_KEYWORDS = "intent_keywords";

    @Bind(R.id.product_list)
    RecyclerView productList;
    @Bind(R.id.inner_loading)
    LoadingFrame innerLoading;
    @Bind(R.id.refresh_layer)
    TJZPullRefresh refreshLayer;
    @Bind(R.id.down_menu)
    DownMenuView mDownMenuView;

    private SuggestProductAdapter productListAdapter;
    private List<BaseRecyclerAdapter.BaseResponseItem> goodItems;
    /**
     * Latest parsed reply; the menu click handlers read their option lists from it, so it must be
     * set before a menu item is picked.
     */
    private HomeGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse;//详细信息
    private ProductMenuTitleAdapter mProductMenuTitleAdapter;
    /**
     * Cleared only after a reply containing at least one product, so until then every reply
     * refreshes the menu title adapter.
     */
    private boolean isFirstInit = true;//是否第一次初始化
    private String sort = "";
    private String dtag = "";
    private String price = "";
    private String cid = "";
    /**
     * Starts as "0", but a passed-in filter map without this key sets it to an empty string.
     */
    private String is_s = "0";
    private String mKey = "";
    /**
     * Page number counted from 1. Every filter or keyword change and every refresh resets it to 1,
     * and load more raises it by one.
     */
    private int currentPage = 1;


    @Override
    protected int initLayout() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView() {
        // The title falls back to a fixed label when no keyword extra is given, and a non-empty
        // title extra then overrides either one.
        setTitle(TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "商品列表" : getIntent().getStringExtra(INTENT_KEYWORDS));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }

        mKey = TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "" : getIntent().getStringExtra(INTENT_KEYWORDS);

        setBackEnable();
        productList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));

        goodItems = new ArrayList<>();
        productListAdapter = new SuggestProductAdapter(mContext, goodItems);
        productList.setAdapter(productListAdapter);

        refreshLayer.setOnRefreshListener(this);

        // Optional filter map from the starting screen; each missing key becomes an empty string.
        // This must run before initMenu, because the sort value decides the menu's initial
        // selection.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (map != null) {
            sort = map.get("sort") == null ? "" : map.get("sort");
            dtag = map.get("dtag") == null ? "" : map.get("dtag");
            price = map.get("price") == null ? "" : map.get("price");
            cid = map.get("cid") == null ? "" : map.get("cid");
            is_s = map.get("is_s") == null ? "" : map.get("is_s");
        }

        initMenu();

        initEvent();

        // Registered here and unregistered in onDestroy, so search results reach onEvent only
        // while the activity exists.
        EventBus.getDefault().register(this);

    }

    private void initMenu() {
        mDownMenuView.setMulitItemClick(this);
        mDownMenuView.setSingleItemClick(this);
        List<String> mTitles = getHeaderTitle();
        mProductMenuTitleAdapter = new ProductMenuTitleAdapter(mContext, mTitles);
        mProductMenuTitleAdapter.setFirstSelected(false);
        // The first title is shown selected only when no sort filter was passed in.
        if (TextUtils.isEmpty(sort)) {
            mProductMenuTitleAdapter.setFirstSelected(true);
        } else {
            mProductMenuTitleAdapter.setFirstSelected(false);
        }
        mDownMenuView.setDownMenuTitleAdapter(mProductMenuTitleAdapter);
    }


    private List<String> getHeaderTitle() {
        List<String> titles = new ArrayList<>();
        titles.add("分类");
        titles.add("价格");
        titles.add("排序");
        titles.add("筛选");

        return titles;
    }

    @Subscribe
    public void onEvent(SearchResult searchResult) {
        // The search screen is given this class's simple name, and isMine filters results so only
        // a search started here replaces the keyword and restarts from page 1.
        if (searchResult.isMine(getClass().getSimpleName())) {
            mKey = searchResult.searchResult;
            currentPage = 1;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initEvent() {
        innerLoading.setReloadingListener(new LoadingFrame.ReloadingListener() {
            @Override
            public void reload() {
                currentPage = 1;
                initData();
            }
        });
    }


    @Override
    protected void initData() {
        loadData(sort, dtag, price, cid);
    }

    private void loadData(String sort, String dtag, String price, String cid) {

        // The page number is sent as a string, alongside the current keyword and is_s value.
        HomeGoodsListRequest homeGoodsListRequest = new HomeGoodsListRequest(sort, dtag, price, cid, currentPage + "", mKey, is_s);
        getHttpClient().newCall(homeGoodsListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both the refresh and the load-more indicators are finished as failed, since the
                // callback does not know which gesture started the request.
                loadingFrame.isNetworkError();
                // 1: finished with failure
                refreshLayer.refreshFinish(1);
                refreshLayer.loadmoreFinish(1);
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });

    }

    private void changeUI(String result) {
        // A null parse result is treated as a server error and leaves the previous reply in place.
        HomeGoodsListRequest.HomeGoodsListResponse response = JsonUtils.fromJson(result, HomeGoodsListRequest.HomeGoodsListResponse.class);
        if (response == null) {
            isServiceError();
        } else {
            homeGoodsListResponse = response;
            isLoadingSuccess();
            // 0: finished successfully
            if (currentPage == 1) {
                refreshLayer.refreshFinish(0);
            } else {
                refreshLayer.loadmoreFinish(0);
            }
            if (isFirstInit) {
                mProductMenuTitleAdapter.setHomeGoodsListResponse(homeGoodsListResponse);
            }
            // An empty product list shows the empty-result state and keeps isFirstInit set.
            if (null == homeGoodsListResponse.data.dealdata || homeGoodsListResponse.data.dealdata.size() == 0) {
                innerLoading.isResultNull();
            } else {
                innerLoading.loadingSuccess();
                // Marks everything as loaded when a later page returns as many items as the
                // adapter's list already holds. For example, with 20 items held, page 3 returning
                // 20 sets it to true; page 1 always re-enables load more.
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


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restores the keyword from the intent, so a keyword chosen through search is
        // dropped while the menu filters are kept.
        mKey = TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "" : getIntent().getStringExtra(INTENT_KEYWORDS);
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page; changeUI later closes the load-more indicator because the page
        // is above 1.
        currentPage = currentPage + 1;
        initData();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the search action matched in onOptionsItemSelected.
        MenuItem search = menu.add(0, 0, 0, "搜索");
        search.setIcon(R.mipmap.ic_home_title_search);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            // Passes the current keyword and this class's simple name so the result comes back to
            // onEvent.
            SearchActivity.startToActivity(mContext, "请输入搜索的内容", mKey, getClass().getSimpleName());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void mulitItemClick(int menuPosition, int groupPosition, int childPosition, String text) {
        // menuPosition is not checked here; the group and child positions index the category tree
        // of the latest reply.
        cid = homeGoodsListResponse.data.catedata.get(groupPosition).catechild.get(childPosition).cid;
        currentPage = 1;
        initData();
    }

    @Override
    public void singleItemClick(int menuPosition, int itemPosition, String text) {
        // Menu positions follow the order in getHeaderTitle: 1 is price, 2 is sort, 3 is dtag. Any
        // other position changes no filter but still reloads page 1.
        if (menuPosition == 1) {
            price = homeGoodsListResponse.data.pricedata.get(itemPosition).ptag;
        } else if (menuPosition == 2) {
            sort = homeGoodsListResponse.data.sortdata.get(itemPosition).sort;
        } else if (menuPosition == 3) {
            dtag = homeGoodsListResponse.data.dtagdata.get(itemPosition).dtag;
        }
        currentPage = 1;
        initData();
    }
}
