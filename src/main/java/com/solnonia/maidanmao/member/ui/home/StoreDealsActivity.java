/*
 * Shows a paged product list for the store id in the launching intent, filtered by keyword and by
 * a child category picked from a two-level popup. initData requests the category tree until one
 * reply parses, and always requests the list from id, currentPage, mSearchContent and cid. The
 * first parsed category reply fills the popup, reveals the search menu item and builds the
 * action-bar search box, so keyword search and the category picker exist only after it. Picking a
 * child category stores its cid and reloads from page 1. changeUI turns list replies into the
 * error, empty or success state and ends the pending refresh or load-more.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.InputMethodUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.popwindow.TwoListContents;
import com.solnonia.commmon.widget.popwindow.TwoListPopWindow;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.DetailProductAdapter;
import com.solnonia.maidanmao.member.net.home.DealCateRequest;
import com.solnonia.maidanmao.member.net.home.StoreDealsRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 通过id 打开商品列表
 */
public class StoreDealsActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, TextWatcher, TwoListPopWindow.TwoListClickListener, View.OnClickListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;

    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private DetailProductAdapter cxAdapter;
    /**
     * Backing list handed to the adapter in initView. changeUI compares its size with each reply
     * to decide whether everything has been loaded.
     */
    private ArrayList<BaseRecyclerAdapter.BaseResponseItem> items;
    /**
     * The id is read from the launching intent, so each instance keeps its own store.
     */
    private String id;

    public static void startToActivity(Context context, String id) {
        Intent intent = new Intent(context, StoreDealsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private String mSearchContent = "";
    /**
     * 1-based page sent with each list request. It is reset to 1 by refresh, search, clearing the
     * box and picking a category, and raised by one on each load-more.
     */
    private int currentPage = 1;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("商品列表");
        // Read on every initView, so each instance uses the id its own intent carries. A missing
        // extra leaves id null.
        id = getIntent().getStringExtra("id");
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        items = new ArrayList<>();
        refreshRecycer.setNestedScrollingEnabled(false);
        cxAdapter = new DetailProductAdapter(mContext, items);
        refreshRecycer.setAdapter(cxAdapter);
        refresh.setOnRefreshListener(this);
        mTwoListPopWindow = new TwoListPopWindow(mContext);
        // The popup exists from here on, but it gets rows only when dealCate parses a category
        // reply.
        mTwoListPopWindow.setTwoListClickListener(this);
    }

    private EditText editSearch;
    private MenuItem searchItem;
    private TextView searchType;

    /**
     * Called from dealCate, not from initView, so editSearch and searchType stay null until the
     * first category reply parses.
     */
    private void initToolBar() {
        View searchView = View.inflate(mContext, R.layout.view_home_search, null);
        //搜索类型查询
        searchType = (TextView) searchView.findViewById(R.id.search_type);
        //编辑框
        editSearch = (EditText) searchView.findViewById(R.id.edit_search);
        editSearch.addTextChangedListener(this);
        // Both the selector area and the label open or close the popup through onClick.
        searchView.findViewById(R.id.select_search_type).setOnClickListener(this);
        searchType.setText("分类");
        searchType.setOnClickListener(this);

        searchView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //设置搜索框布局
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_search_edit_height));
        // Clears only the horizontal gravity bits before adding CENTER_HORIZONTAL, so any vertical
        // gravity already in params is kept.
        params.gravity = params.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(searchView, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    }

    @Override
    protected void initData() {
        // Until a category reply has parsed, every refresh, load-more or search sends another
        // category request alongside the list request. A failed category request is ignored and
        // simply tried again next time.
        if (!mTitleHasInit) {
            queryCate();
        }
        queryList();
    }

    /**
     * Category id sent with every list request. It stays "0" until a child is picked in the popup.
     */
    private String cid = "0";
    /**
     * Kept so twoListClick can map popup positions back to cid values.
     */
    private DealCateRequest.DealCateResponse dealCateResponse;

    private void queryCate() {
        DealCateRequest dealCateRequest = new DealCateRequest();
        getHttpClient().newCall(dealCateRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, String response) {
                dealCate(response);
            }
        });
    }


    private boolean mTitleHasInit = false;

    /**
     * Each group becomes one popup row holding its children's names in order, so popup positions
     * match indexes into catedata and catechild. Example: the second child of the first group
     * reads catedata.get(0).catechild.get(1).cid.
     */
    private void dealCate(String response) {
        dealCateResponse = JsonUtils.fromJson(response, DealCateRequest.DealCateResponse.class);
        if (null != dealCateResponse) {
            List<TwoListContents> twoListContentses = new ArrayList<>();
            for (DealCateRequest.DealCateResponse.Data.CateData cateData : dealCateResponse.data.catedata) {
                TwoListContents twoListContents = new TwoListContents();
                twoListContents.listOne = cateData.name;
                for (DealCateRequest.DealCateResponse.Data.CateData.CateChild catechild : cateData.catechild) {
                    twoListContents.listTwo.add(catechild.name);
                }
                twoListContentses.add(twoListContents);
            }
            mTwoListPopWindow.setConentItem(twoListContentses);
            // searchItem is still null if the menu has not been created yet. onCreateOptionsMenu
            // then leaves the item visible, because mTitleHasInit is already true.
            if (null != searchItem) {
                searchItem.setVisible(true);
            }
            mTitleHasInit = true;
            initToolBar();
        }
    }


    private void queryList() {
        StoreDealsRequest storeDealsRequest = new StoreDealsRequest(id, currentPage + "", mSearchContent, cid);
        getHttpClient().newCall(storeDealsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    /**
     * An unparsable reply gives the service-error state, and missing or empty data gives the empty
     * state. Only a non-empty list reaches the success branch. An empty page after a load-more
     * also lands in the empty state, with currentPage left raised.
     */
    private void changeUI(String result) {
        StoreDealsRequest.StoreDealsResponse storeDealsResponse = JsonUtils.fromJson(result,
                StoreDealsRequest.StoreDealsResponse.class);
        if (null == storeDealsResponse) {
            isServiceError();
        } else {
            if (null == storeDealsResponse.data || storeDealsResponse.data.size() == 0) {
                isRsultNull();
            } else {
                isLoadingSuccess();
                // Ends whichever gesture started this request. Page 1 comes from refresh, search,
                // clearing the box or a category pick, and higher pages come from load-more.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                // Example: items holds 10 entries and page 2 returns 10, so the refresh view is
                // marked all-loaded. The same 10 on page 1 leave it open.
                if (items.size() == storeDealsResponse.data.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }
                cxAdapter.setResponses(storeDealsResponse.data);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        searchItem = menu.add(0, 0, 0, "搜索");
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Hidden until the category reply has built the search box, so toSearch cannot read
        // editSearch while it is still null.
        if(!mTitleHasInit){
            searchItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            toSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    private void toSearch() {
        mSearchContent = editSearch.getText().toString();
        currentPage = 1;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated StoreDealsActivity$$ViewBinder.
        ButterKnife.bind(this);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // currentPage stays raised even if this request fails or comes back empty.
        currentPage++;
        initData();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Emptying the box drops the keyword and reloads immediately from page 1.
        if (TextUtils.isEmpty(charSequence)) {
            mSearchContent = "";
            currentPage = 1;
            initData();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    private TwoListPopWindow mTwoListPopWindow;

    @Override
    public void onClick(View view) {
        // Closes the soft keyboard before the popup is shown below the toolbar or dismissed.
        InputMethodUtils.hideInputMethod(mContext, editSearch);
        if (mTwoListPopWindow.isShowing()) {
            mTwoListPopWindow.dismiss();
        } else {
            mTwoListPopWindow.showAsDropDown(mToolbar);
        }
    }

    @Override
    public void twoListClick(int groupPosition, int childPosition, String groupName, String childName) {
        searchType.setText(childName);
        mTwoListPopWindow.dismiss();
        // Positions index into the saved category response. The new cid takes effect on the reload
        // below, which restarts from page 1.
        cid = dealCateResponse.data.catedata.get(groupPosition).catechild.get(childPosition).cid;
        currentPage = 1;
        initData();
    }
}
