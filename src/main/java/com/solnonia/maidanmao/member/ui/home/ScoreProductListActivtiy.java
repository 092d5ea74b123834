/*
 * Shows a paged list of score products fetched from the server, filtered by a sort key and a
 * category id that the user picks from two drop-down popups. initView sets the title, builds the
 * list and both popups, and reads starting filters from a "data" map extra. initData calls
 * loadData, which sends the filters, the page number and the keyword, and changeUI applies the
 * parsed reply. The first usable reply fills the popups. Refresh, popup picks and reload reset
 * currentPage to 1, while load-more increments it. The popup listeners index into
 * homeGoodsListResponse, so they rely on a reply having arrived.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.popwindow.AnimPopWindow;
import com.solnonia.commmon.widget.popwindow.SinglePopWindow;
import com.solnonia.commmon.widget.popwindow.TwoListContents;
import com.solnonia.commmon.widget.popwindow.TwoListPopWindow;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.SuggestScoreProductAdapter;
import com.solnonia.maidanmao.member.net.home.HomeScoreGoodsListRequest;
import com.solnonia.maidanmao.widget.ViewClassifyItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Function: 积分商品列表
 */
public class ScoreProductListActivtiy extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    @Override
    protected int initLayout() {
        return R.layout.activity_score_product_list;
    }

    /**
     * 跳转列表的标识符
     */
    public static final String INTENT_KEYWORDS = "intent_keywords";
    /**
     * 分类标志符
     */
    @Bind(R.id.sort_layer)
    ViewClassifyItem sortLayer;
    @Bind(R.id.classify_layer)
    ViewClassifyItem classifyLayer;
    /**
     * 点击的控件视图
     */
    @Bind(R.id.classify_select)
    LinearLayout classifySelect;

    /**
     * 商品列表
     */
    @Bind(R.id.product_list)
    PullableRecyclerView productList;

    @Bind(R.id.refresh_layer)
    TJZPullRefresh refreshLayer;
    @Bind(R.id.inner_loading)
    LoadingFrame innerLoading;

    private SuggestScoreProductAdapter productListAdapter;
    /**
     * 筛选弹出条
     */
    private SinglePopWindow sortSelector;
    private TwoListPopWindow classifySelector;

    /**
     * 辨别是否是第一次初始化
     */
    private boolean isFirstInit = true;

    /**
     * The last reply that parsed successfully; the popup click listeners map positions back to its
     * sortdata and catedata entries.
     */
    private HomeScoreGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse;

    /**
     * The list handed to the adapter when it is built; changeUI compares its size with each
     * reply's deal list.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> goodItems;

    /**
     * 查询控制
     */
    private String sort = "";
    /**
     * 分类id
     */
    private String cid = "";
    /**
     * 页码
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        // 解析intent传递的搜索标识符
        setTitle(TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "积分商品列表" : getIntent()
                .getStringExtra(INTENT_KEYWORDS));
        // A non-empty "title" extra overrides the keyword-based title set just above. For example,
        // keyword "tea" plus title "Gifts" shows "Gifts".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }


        setBackEnable();
        productList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));

        goodItems = new ArrayList<>();
        productListAdapter = new SuggestScoreProductAdapter(mContext, goodItems);
        productList.setAdapter(productListAdapter);

        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        productList.addItemDecoration(recyclerSpace);

        // Both popups are created before initEvent runs, since initEvent registers listeners on
        // them.
        sortSelector = new SinglePopWindow(this);
        classifySelector = new TwoListPopWindow(this);

        refreshLayer.setOnRefreshListener(this);
        initEvent();

        // Keys missing from the map fall back to "". For example, a map holding only cid "5"
        // leaves sort as "" and sets cid to "5".
        HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (data != null) {
            sort = data.get("sort") == null ? "" : data.get("sort");
            cid = data.get("cid") == null ? "" : data.get("cid");
        }
    }

    private void initEvent() {
        // position indexes sortdata in the same order initSortSelector used to build the names, so
        // the clicked label and the sort key line up.
        sortSelector.setPopItemClickListener(new SinglePopWindow.PopItemClickListener() {
            @Override
            public void click(int position, String data) {
                sortLayer.setText(data);
                sort = homeGoodsListResponse.data.sortdata.get(position).sort;
                // A new sort starts again from the first page, so changeUI treats the reply as a
                // refresh.
                currentPage = 1;
                initData();
            }
        });

        classifySelector.setTwoListClickListener(new TwoListPopWindow.TwoListClickListener() {
            @Override
            public void twoListClick(int postionOne, int positionTwo, String listOne, String listTwo) {
                classifyLayer.setText(listTwo);
                // Both positions follow the order initClassifySelector used for catedata and each
                // catechild list, so they pick out the child cid.
                cid = homeGoodsListResponse.data.catedata.get(postionOne).catechild.get(positionTwo).cid;
                currentPage = 1;
                initData();
            }
        });

        // Reloading after an error in the inner loading frame restarts from page 1 with the
        // current filters.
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
        // Reads the sort and cid fields at call time, so any change made just before a call takes
        // effect.
        loadData(sort, cid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated ViewBinder once the base onCreate has
        // returned.
        ButterKnife.bind(this);
    }

    private void loadData(String sort, String cid) {

        // The page goes as a string, so currentPage 3 becomes "3". A missing keyword extra becomes
        // "".
        HomeScoreGoodsListRequest homeGoodsListRequest = new HomeScoreGoodsListRequest(sort, cid, "" + currentPage,
                TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "" : getIntent().getStringExtra
                        (INTENT_KEYWORDS));

        getHttpClient().newCall(homeGoodsListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure shows the network error on the base loadingFrame and ends both pull
                // gestures with code 1. Success uses code 0.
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
        HomeScoreGoodsListRequest.HomeGoodsListResponse response = JsonUtils.fromJson(result,
                HomeScoreGoodsListRequest.HomeGoodsListResponse.class);
        // A reply that JsonUtils cannot turn into a response object is reported as a service
        // error, and all state stays as it was.
        if (response == null) {
            isServiceError();
        } else {
            homeGoodsListResponse = response;
            isLoadingSuccess();

            // Page 1 means the request came from a refresh, a filter change, a reload or the first
            // load; any later page came from load-more.
            if (currentPage == 1) {
                refreshLayer.refreshFinish(0);
            } else {
                refreshLayer.loadmoreFinish(0);
            }

            // isFirstInit turns false only after a non-empty deal list. Until then, every reply
            // rebuilds both popup menus.
            if (isFirstInit) {
                initSortSelector();
                initClassifySelector();
            }

            if (homeGoodsListResponse.data.dealdata == null || homeGoodsListResponse.data.dealdata.size() ==
                    0) {
                innerLoading.isResultNull();
            } else {
                innerLoading.loadingSuccess();

                // The all-loaded flag turns on only beyond page 1, and only when the held item
                // count equals the new deal count. For example, it turns on for page 2 when 10
                // items are held and 10 are returned.
                if (goodItems.size() == homeGoodsListResponse.data.dealdata.size()&&currentPage!=1) {
                    refreshLayer.setAllLoad(true);
                } else {
                    refreshLayer.setAllLoad(false);
                }

                productListAdapter.setResponses(homeGoodsListResponse.data.dealdata);

                isFirstInit = false;
            }
        }
    }


    /**
     * 初始化分类的菜单
     */
    private void initClassifySelector() {
        // Each category becomes one entry, with its name in listOne and its child names, in order,
        // in listTwo.
        List<TwoListContents> twoListContentses = new ArrayList<>();
        for (HomeScoreGoodsListRequest.HomeGoodsListResponse.Catedata item : homeGoodsListResponse.data.catedata) {
            TwoListContents twoListContents = new TwoListContents();
            twoListContents.listOne = item.name;

            for (HomeScoreGoodsListRequest.HomeGoodsListResponse.Catedata.Catechild child : item.catechild) {
                twoListContents.listTwo.add(child.name);
            }

            twoListContentses.add(twoListContents);
        }
        classifySelector.setConentItem(twoListContentses);
    }

    /**
     * 初始化排序的菜单
     */
    private void initSortSelector() {
        // This local list shadows the sort field, so building the menu leaves the current sort key
        // unchanged.
        List<String> sort = new ArrayList<>();
        for (int i = 0; i < homeGoodsListResponse.data.sortdata.size(); i++) {
            sort.add(homeGoodsListResponse.data.sortdata.get(i).name);
        }

        sortSelector.setListContent(sort);

    }

    @OnClick(R.id.sort_layer)
    void showSortSelect() {
        // The header stays selected until the popup's dismiss listener clears it, and a popup that
        // is already showing is not shown again.
        sortLayer.setSelected(true);
        if (sortSelector == null || !sortSelector.isShowing()) {
            showSortPop();
        }
    }

    @OnClick(R.id.classify_layer)
    void showClassifySelect() {
        classifyLayer.setSelected(true);
        if (classifySelector == null || !classifySelector.isShowing()) {
            showClassifyPop();
        }
    }

    /**
     * 显示分类窗口
     */
    private void showClassifyPop() {
        // Both popups drop down from the same classifySelect anchor. The dismiss listener is set
        // again on every show.
        classifySelector.showAsDropDown(classifySelect);
        classifySelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                classifyLayer.setSelected(false);
            }
        });
    }

    /**
     * 显示排序窗口
     */
    private void showSortPop() {
        sortSelector.showAsDropDown(classifySelect);

        sortSelector.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortLayer.setSelected(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the topmost child of the content frame is an AnimPopWindow, back dismisses both
        // popups instead of leaving the screen.
        FrameLayout fLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        if (fLayout.getChildAt(fLayout.getChildCount() - 1) instanceof AnimPopWindow) {
            sortSelector.dismiss();
            classifySelector.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the next page with the same filters. changeUI then finishes the load-more
        // gesture because currentPage is no longer 1.
        currentPage++;
        initData();
    }
}
