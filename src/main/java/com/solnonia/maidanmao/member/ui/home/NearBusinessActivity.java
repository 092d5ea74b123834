/*
 * Lists businesses in pages, filtered by six ids that can come from a search map in the intent and
 * change through a four-menu drop-down. initView picks the title, sets up the list and refresh,
 * copies any search filters and builds the menu; initData sends the filters, intentType, page and
 * keyword in one request. changeUI parses the reply and hands the business list to the adapter.
 * Every menu pick or retry resets to page 1 and refetches; load-more advances the page.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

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
import com.solnonia.maidanmao.member.BusinessMenuTitleAdapter;
import com.solnonia.maidanmao.member.adapter.home.NewNearBusinessAdapter;
import com.solnonia.maidanmao.member.net.home.HomeNearBusinessRequest;
import com.solnonia.maidanmao.member.net.home.HomeNearBusinessRequest.HomeNearBusinessResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class NearBusinessActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, BaMulitMenuContentAdapter.MulitItemClick, BaSingleMenuContentAdapter.SingleItemClick {
    @Bind(R.id.business_list)
    RecyclerView businessList;
    private NewNearBusinessAdapter nearBusinessAdapter;
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    @Bind(R.id.down_menu)
    DownMenuView mDownMenuView;
    private BusinessMenuTitleAdapter mBusinessMenuTitleAdapter;
    public int intentType; //0: 附近商家  1:推荐商家
    public static final int TYPE_NEARBUSINESS = 0;
    public static final int TYPE_SUGGESTBUSINESS = 1;
    public static final String INTENT_KEYWORD = "intent_keyword";
    public static final String INTENT_TYPE = "type";

    private HomeNearBusinessResponse homeNearBusinessResponse;

    @Bind(R.id.refresh)
    TJZPullRefresh refresh;
    @Bind(R.id.loading_frag)
    LoadingFrame innerLoading;

    /**
     * Stays true until a reply with a non-empty business list arrives; while true, each parsed
     * reply is passed to the menu title adapter.
     */
    private boolean isFirstInit = true;

    private String aid = "";//地区ID
    private String qid = "";//街道ID
    private String sort = "";//排序ID
    private String v = "";//筛选ID
    private String cid = "";//类别ID
    private String tid = "";//子类别ID
    /**
     * One-based page sent as a string; changeUI treats 1 as a refresh.
     */
    private int currentPage = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_near_business;
    }

    @Override
    protected void initView() {
        // Without a type extra the mode defaults to TYPE_SUGGESTBUSINESS.
        intentType = getIntent().getIntExtra(INTENT_TYPE, 1);
        if (intentType == TYPE_NEARBUSINESS) {
            setTitle("附近商家");
        } else {
            setTitle("推荐商家");
        }

        // Later titles win: the keyword extra overrides the type title, and a non-empty title
        // extra overrides both; e.g. type 0 with a keyword shows the keyword.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORD))) {
            setTitle(getIntent().getStringExtra(INTENT_KEYWORD));
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }

        setBackEnable();
        businessList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // items is created once and given to the adapter, so the adapter and changeUI's size check
        // work on the same list.
        if (items == null) {
            items = new ArrayList<>();
        }
        nearBusinessAdapter = new NewNearBusinessAdapter(mContext, items);
        businessList.setAdapter(nearBusinessAdapter);
        refresh.setOnRefreshListener(this);

        initEvent();

        //处理搜索
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        // Copies the six filter ids from the search map; a missing key leaves that filter as an
        // empty string.
        if(map != null){
            aid = map.get("aid") == null ? "" : map.get("aid");
            qid = map.get("qid") == null ? "" : map.get("qid");
            sort = map.get("sort") == null ? "" : map.get("sort");
            v = map.get("v") == null ? "" : map.get("v");
            cid = map.get("cid") == null ? "" : map.get("cid");
            tid = map.get("tid") == null ? "" : map.get("tid");
        }
        // initMenu runs after the search map is read so its sort check sees the incoming sort
        // value.
        initMenu();
    }

    private void initMenu() {
        mDownMenuView.setMulitItemClick(this);
        mDownMenuView.setSingleItemClick(this);
        List<String> mTitles = getHeaderTitle();
        mBusinessMenuTitleAdapter = new BusinessMenuTitleAdapter(mContext, mTitles);
        // Final state: the first title is marked selected only when sort is empty.
        mBusinessMenuTitleAdapter.setFirstSelected(false);
        if(TextUtils.isEmpty(sort)) {
            mBusinessMenuTitleAdapter.setFirstSelected(true);
        }else {
            mBusinessMenuTitleAdapter.setFirstSelected(false);
        }
        mDownMenuView.setDownMenuTitleAdapter(mBusinessMenuTitleAdapter);
    }

    private List<String> getHeaderTitle() {
        // Indexes 0 to 3 here are the menuIndex values the click handlers map to category, area,
        // sort and filter ids.
        List<String> titles = new ArrayList<>();
        titles.add("分类");
        titles.add("地区");
        titles.add("排序");
        titles.add("筛选");
        return titles;
    }

    private void initEvent() {
        innerLoading.setReloadingListener(new LoadingFrame.ReloadingListener() {
            @Override
            public void reload() {
                // The inner frame's retry starts again at page 1 with the current filters.
                currentPage = 1;
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        loadingData(aid, qid, sort, v, cid, tid);
    }

    private void loadingData(String aid, String qid, String sort, String v, String cid, String tid) {
        // An absent or empty keyword extra is sent as an empty string, and the page goes as its
        // decimal string.
        HomeNearBusinessRequest homeNearBusinessRequest = new HomeNearBusinessRequest(aid, qid, sort, v, cid, tid, intentType, currentPage + "", TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORD)) ? "" : getIntent().getStringExtra(INTENT_KEYWORD));
        getHttpClient().newCall(homeNearBusinessRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure marks both the base class's outer loading frame and the inner
                // frame over the list.
                loadingFrame.isNetworkError();
                innerLoading.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        homeNearBusinessResponse = JsonUtils.fromJson(result, HomeNearBusinessResponse.class);
        if (homeNearBusinessResponse == null) {
            isServiceError();
            innerLoading.isServiceError();
        } else {
            // The outer frame shows success for any parsed reply, even one with no businesses; the
            // inner frame then shows empty or success.
            isLoadingSuccess();

            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            if(isFirstInit) {
                mBusinessMenuTitleAdapter.setHomeNearBusinessResponse(homeNearBusinessResponse);
            }
            if (homeNearBusinessResponse.data.sldata == null || homeNearBusinessResponse.data.sldata.size() == 0) {
                innerLoading.isResultNull();
            } else {
                innerLoading.loadingSuccess();
                // Beyond page 1, the all-loaded flag is set when the new sldata has the same size
                // as items; e.g. page 2 with 20 items and 20 new entries sets it, 20 against 25
                // clears it.
                if (items.size() == homeNearBusinessResponse.data.sldata.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }

                // The adapter receives this reply's sldata, and isFirstInit is cleared only on
                // this non-empty path.
                nearBusinessAdapter.setResponses(homeNearBusinessResponse.data.sldata);
                isFirstInit = false;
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
    public void mulitItemClick(int menuIndex, int firstPosition, int secondPosition, String string) {
        if (menuIndex == 0) {
            // Positions index the lists from the latest response: catedata and its catechild for
            // menu 0, areadata and its areachild for menu 1. A new selection restarts at page 1.
            cid = homeNearBusinessResponse.data.catedata.get(firstPosition).cid;
            tid = homeNearBusinessResponse.data.catedata.get(firstPosition).catechild.get(secondPosition).tid;
        } else if (menuIndex == 1) {
            aid = homeNearBusinessResponse.data.areadata.get(firstPosition).aid;
            qid = homeNearBusinessResponse.data.areadata.get(firstPosition).areachild.get(secondPosition).qid;
        }
        // A menuIndex other than 0 or 1 changes no filter but still reloads page 1.
        currentPage = 1;
        initData();
    }

    @Override
    public void singleItemClick(int menuIndex, int position, String string) {
        // Menu 2 takes its sort id from sortdata and menu 3 its filter id from vdata at position,
        // both from the latest reply; other indexes only reload page 1.
        if (menuIndex == 2) {
            sort = homeNearBusinessResponse.data.sortdata.get(position).sort;
        } else if (menuIndex == 3) {
            v = homeNearBusinessResponse.data.vdata.get(position).v;
        }
        currentPage = 1;
        initData();
    }

    @Override
    protected void onDestroy() {
        // Empties the shared list before the base class tears down the activity.
        items.clear();
        super.onDestroy();
    }
}
