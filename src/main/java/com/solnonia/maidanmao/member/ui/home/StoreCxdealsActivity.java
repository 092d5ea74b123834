/*
 * Shows a paged list for a store id, filtered by a keyword typed into a search box placed in the
 * action bar. initView prepares the list, adapter and toolbar. Pull-to-refresh, load-more, the
 * search action and clearing the box all lead to initData, which sends one list request built from
 * the shared id, currentPage and mSearchContent. changeUI parses the reply, picks the error, empty
 * or success state, ends the refresh or load-more gesture and passes the data to the adapter. The
 * store id is a static field, so every instance of this screen shares it.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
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

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.popwindow.TwoListContents;
import com.solnonia.commmon.widget.popwindow.TwoListPopWindow;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.CxAdapter;
import com.solnonia.maidanmao.member.net.home.DealCateRequest;
import com.solnonia.maidanmao.member.net.home.StoreCxdealsRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StoreCxdealsActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, TextWatcher, View.OnClickListener, TwoListPopWindow.TwoListClickListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;


    @Bind(R.id.refresh)
    TJZPullRefresh refresh;


    private CxAdapter cxAdapter;
    /**
     * Backing list handed to the adapter in initView. changeUI compares its size with each reply
     * to decide whether everything has been loaded.
     */
    private ArrayList<BaseRecyclerAdapter.BaseResponseItem> items;

    /**
     * The id goes into a static field, so every instance reads whatever the most recent call
     * stored. It is also put in the Intent so it can be restored after the process is recreated.
     */
    public static void startToActivity(Context context, String id) {
        StoreCxdealsActivity.id = id;
        Intent intent = new Intent(context, StoreCxdealsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private static String id;
    /**
     * 1-based page sent with each list request. It is reset to 1 by refresh, search and clearing
     * the box, and raised by one on each load-more.
     */
    private int currentPage = 1;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        // When the static field already holds an id, the intent extra is not read, even if it
        // carries a different id.
        if (null == id) {
            id = getIntent().getStringExtra("id");
        }
        initToolBar();
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        items = new ArrayList<>();
        refreshRecycer.setNestedScrollingEnabled(false);
        cxAdapter = new CxAdapter(mContext, items);
        refreshRecycer.setAdapter(cxAdapter);
        refresh.setOnRefreshListener(this);
        mTwoListPopWindow = new TwoListPopWindow(mContext);
        mTwoListPopWindow.setTwoListClickListener(this);
    }

    private EditText editSearch;
    private MenuItem searchItem;
    private TextView searchType;

    private void initToolBar() {
        // The search layout is inflated without a parent, so the ActionBar.LayoutParams built
        // below decide its size.
        View searchView = View.inflate(mContext, R.layout.view_home_search, null);
        //搜索类型查询
        searchType = (TextView) searchView.findViewById(R.id.search_type);
        //编辑框
        editSearch = (EditText) searchView.findViewById(R.id.edit_search);
        //监听内容改变  当内容为空时 清除搜索内容并重新查询
        editSearch.addTextChangedListener(this);
        // Hides the category selector and the line beside it, leaving only the keyword box in the
        // custom view.
        searchView.findViewById(R.id.select_search_type).setVisibility(View.GONE);
        searchView.findViewById(R.id.left_line).setVisibility(View.GONE);
        //设置搜索框布局
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_search_edit_height));
        // Clears only the horizontal gravity bits before adding CENTER_HORIZONTAL, so any vertical
        // gravity already in params is kept.
        params.gravity = params.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(searchView, params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title leaves the custom search view as the only content of the bar.
        getSupportActionBar().setTitle("");
    }

    @Override
    protected void initData() {
        queryList();
    }


    private String mSearchContent = "";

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

    private void dealCate(String response) {
        DealCateRequest.DealCateResponse dealCateResponse = JsonUtils.fromJson(response, DealCateRequest.DealCateResponse.class);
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
            if (null != searchItem) {
                searchItem.setVisible(true);
            }
            mTitleHasInit = true;
        }
    }

    private void queryList() {
        // The page goes out as a decimal string, so page 3 is sent as "3".
        StoreCxdealsRequest storeCxdealsRequest = new StoreCxdealsRequest(id, currentPage + "", mSearchContent,cid);
        getHttpClient().newCall(storeCxdealsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // currentPage is not rolled back here, so after a failed load-more the next
                // load-more asks for the page after the failed one.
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
        StoreCxdealsRequest.StoreCxdealsResponse storeCxdealsResponse = JsonUtils.fromJson(result,
                StoreCxdealsRequest.StoreCxdealsResponse.class);
        if (null == storeCxdealsResponse) {
            isServiceError();
        } else {
            if (null == storeCxdealsResponse.data || storeCxdealsResponse.data.size() == 0) {
                isRsultNull();
            } else {
                // Ends whichever gesture started this request. Page 1 comes from refresh, search
                // or clearing the box, and higher pages come from load-more.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
                // Example: items holds 10 entries and page 2 returns 10, so the refresh view is
                // marked all-loaded. The same 10 on page 1 leave it open.
                if (items.size() == storeCxdealsResponse.data.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }
                isLoadingSuccess();
                cxAdapter.setResponses(storeCxdealsResponse.data);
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
        currentPage++;
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id onOptionsItemSelected checks to start a search.
        searchItem = menu.add(0, 0, 0, "搜索");
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            toSearch();
        }
        // The base class is still called for every item, including the search item.
        return super.onOptionsItemSelected(item);
    }

    private void toSearch() {
        // The keyword is taken only here. Typing alone never sets mSearchContent; only clearing
        // the box resets it in onTextChanged.
        mSearchContent = editSearch.getText().toString();
        currentPage = 1;
        initData();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Emptying the box drops the keyword and reloads at once from page 1. Non-empty edits wait
        // for the search action.
        if (TextUtils.isEmpty(charSequence)) {
            mSearchContent = "";
            currentPage = 1;
            initData();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    @Override
    public void onClick(View view) {
        if (mTwoListPopWindow.isShowing()) {
            mTwoListPopWindow.dismiss();
        } else {
            mTwoListPopWindow.showAsDropDown(mToolbar);
        }
    }

    private String cid;
    @Override
    public void twoListClick(int groupPosition, int childPosition, String groupName, String childName) {
        searchType.setText(childName);
        mTwoListPopWindow.dismiss();
    }
    private TwoListPopWindow mTwoListPopWindow;
}
