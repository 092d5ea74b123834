/*
 * Shows a paged, pull-to-refresh list of goods with a four-title drop-down filter menu and a
 * toolbar search action. Every load goes through queryData, which sends the current sort, dtag,
 * price and cid fields plus currentPage, mKey and is_s in one HomeGoodsListRequest. changeUI
 * parses the reply, stores it in homeGoodsListResponse and passes its items to the list adapter.
 * Menu clicks read their new filter values from that stored response, so they need a load to have
 * succeeded first. The first load runs when the fragment is first shown, and search text comes
 * back over EventBus from SearchActivity.
 */
package com.solnonia.maidanmao.member.ui.discount;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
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
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.HomeGoodsListRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscountPage extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener, BaMulitMenuContentAdapter.MulitItemClick, BaSingleMenuContentAdapter.SingleItemClick {
    @Bind(R.id.product_list)
    RecyclerView productList;
    @Bind(R.id.refresh_layer)
    TJZPullRefresh refreshLayer;
    @Bind(R.id.down_menu)
    DownMenuView mDownMenuView;
    @Bind(R.id.inner_loading)
    LoadingFrame innerLoading;

    /**
     * Stays true until the first reply with a non-empty item list, so the menu title adapter
     * receives each response until then.
     */
    private boolean isFirstInit = true;
    private SuggestProductAdapter productListAdapter;

    /**
     * Current filter values sent with every request; each changes only through a menu click and
     * survives both refresh and paging.
     */
    private String sort = "";
    private String dtag = "";
    private String price = "";
    private String cid = "";
    /**
     * Sent unchanged with every request; nothing in this class assigns it.
     */
    private String is_s = "0";
    /**
     * Search keyword; set from a SearchResult event and cleared by pull-to-refresh.
     */
    private String mKey = "";
    /**
     * 1-based page number, sent as a string: 1 is a fresh load, higher values are load-more pages.
     */
    private int currentPage = 1;
    private List<BaseRecyclerAdapter.BaseResponseItem> goodItems;
    private ProductMenuTitleAdapter mProductMenuTitleAdapter;
    private HomeGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse;
    /**
     * Guards the first query in onHiddenChanged so showing the page again does not reload it.
     */
    private boolean hasInit = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView() {
        initAcionBar("商品");
        productList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        goodItems = new ArrayList<>();
        productListAdapter = new SuggestProductAdapter(mContext,goodItems);
        productList.setAdapter(productListAdapter);
        refreshLayer.setOnRefreshListener(this);
        initMenu();
        initEvent();
        setHasOptionsMenu(true);
        // Paired with the unregister in onDestroy; while registered, the two onEvent methods
        // receive UpdateEvent and SearchResult.
        EventBus.getDefault().register(this);
    }

    private void initMenu() {
        mDownMenuView.setMulitItemClick(this);
        mDownMenuView.setSingleItemClick(this);
        List<String> mTitles = getHeaderTitle();
        mProductMenuTitleAdapter = new ProductMenuTitleAdapter(mContext,mTitles);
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
    public void onEvent(UpdateEvent updateEvent){
        // Events are addressed by class name, the same simple name this page hands to
        // SearchActivity, so events meant for other receivers are ignored here.
        if(updateEvent.isMine(getClass().getSimpleName())){
            reloadData();
        }
    }
    @Subscribe
    public void onEvent(SearchResult result){
        if(result.isMine(getClass().getSimpleName())){
            // The keyword replaces the previous one; the page number is left as it was.
            mKey = result.searchResult;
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
        // initData is empty, so the first load happens here: the first time the page becomes
        // visible it queries, and later showings only rebuild the toolbar title.
        if(!hidden){
            initAcionBar("商品");
            if(!hasInit){
                queryData();
                hasInit = true;
            }
        }
    }

    @Override
    protected void initData() {
    }


    private void queryData(){
        loadData(sort,dtag,price,cid);
    }

    @Override
    protected void reloadData() {
        queryData();
    }

    private void initAcionBar(String title) {
        getToolbar().setVisibility(View.VISIBLE);
        getToolbar().setPadding(0,(int)getResources().getDimension(R.dimen.fit_system),0,0);
        TextView mTitleView = new TextView(getContext());
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(title);
        android.support.v7.app.ActionBar.LayoutParams params = new android.support.v7.app.ActionBar.LayoutParams(android.support.v7.app.ActionBar.LayoutParams.WRAP_CONTENT, android.support.v7.app.ActionBar.LayoutParams.WRAP_CONTENT);
        // Clears any horizontal gravity bits and sets CENTER_HORIZONTAL while keeping the vertical
        // bits, so the title view is centered across the toolbar.
        params.gravity = params.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(mTitleView, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle("");
    }
    private void initEvent() {
        innerLoading.setReloadingListener(new LoadingFrame.ReloadingListener() {
            @Override
            public void reload() {
                // A retry from the inner loading frame restarts from page 1 with the current
                // filters and keyword.
                currentPage = 1;
                queryData();
            }
        });
    }

    private void loadData(String sort,String dtag,String price,String cid){
        // Example: after two load-more pulls with no filter chosen, the request carries page "3",
        // empty sort, dtag, price and cid, the current mKey and is_s "0".
        HomeGoodsListRequest homeGoodsListRequest = new HomeGoodsListRequest(sort,dtag,price,cid,"" + currentPage,mKey,is_s);
        getHttpClient().newCall(homeGoodsListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Both the refresh and the load-more indicators are ended with code 1, since
                // either kind of pull may be pending; changeUI ends only the one matching
                // currentPage, with 0.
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

    private void changeUI(String result) {
        HomeGoodsListRequest.HomeGoodsListResponse response =  JsonUtils.fromJson(result, HomeGoodsListRequest.HomeGoodsListResponse.class);
        // A reply that JsonUtils cannot turn into a response is shown as a service error and
        // leaves the previous stored response in place.
        if (response == null) {
            isServiceError();
        } else {
            homeGoodsListResponse = response;
            isLoadingSuccess();
            if(currentPage==1){
                refreshLayer.refreshFinish(0);
            }else{
                refreshLayer.loadmoreFinish(0);
            }
            if(isFirstInit){
                mProductMenuTitleAdapter.setHomeGoodsListResponse(homeGoodsListResponse);
            }
            // A missing or empty item list shows the empty-result state and skips the adapter
            // update, so the adapter keeps its previous items and isFirstInit stays set.
            if (homeGoodsListResponse.data.dealdata == null || homeGoodsListResponse.data.dealdata.size() == 0) {
                innerLoading.isResultNull();
            } else {
                innerLoading.loadingSuccess();
                // Flags the list as fully loaded when a later page returns as many items as
                // goodItems already holds; on page 1 the flag is always cleared. Example:
                // goodItems holds 20 items and page 3 returns 20, so setAllLoad(true).
                if(goodItems.size()== homeGoodsListResponse.data.dealdata.size()&&currentPage!=1){
                    refreshLayer.setAllLoad(true);
                }else {
                    refreshLayer.setAllLoad(false);
                }
                productListAdapter.setResponses(homeGoodsListResponse.data.dealdata);
                isFirstInit= false;
            }
        }
    }
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh drops the search keyword and restarts from page 1 but keeps the menu
        // filters.
        mKey = "";
        currentPage = 1;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page number advances before the request is sent.
        currentPage++;
        queryData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 0 is the value onOptionsItemSelected checks to open the search screen.
        MenuItem search = menu.add(0,0,0,"搜索");
        search.setIcon(R.mipmap.ic_home_title_search);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==0){
            // Passes the current keyword as the box's starting text and this class's simple name
            // as the address for the SearchResult that comes back.
            SearchActivity.startToActivity(mContext,"请输入搜索的内容",mKey,getClass().getSimpleName());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void mulitItemClick(int menuIndex, int groupPosition, int childPosition, String title) {
        // The group and child positions index the category groups of the last stored response; a
        // category pick changes only cid and reloads with the current page number.
        cid = homeGoodsListResponse.data.catedata.get(groupPosition).catechild.get(childPosition).cid;
        queryData();
    }

    @Override
    public void singleItemClick(int menuIndex, int position, String title) {
        // menuIndex follows the title order from getHeaderTitle: 1 sets price, 2 sort, 3 dtag; any
        // other index reloads with the filters unchanged.
        if (menuIndex == 1) {
            price = homeGoodsListResponse.data.pricedata.get(position).ptag;
        } else if (menuIndex == 2) {
            sort = homeGoodsListResponse.data.sortdata.get(position).sort;
        } else if (menuIndex == 3) {
            dtag = homeGoodsListResponse.data.dtagdata.get(position).dtag;
        }
        queryData();
    }
}
