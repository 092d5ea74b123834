/*
 * Shows a paged, filterable list of events fetched over HTTP, with three drop-down filters: area
 * and sub-area, sort order, and category. The options in these filters come from the server
 * response. initView sets up the list and pop-ups and reads any starting filter values from the
 * intent; initData then requests through loadData, and changeUI parses the JSON, fills the
 * selectors and replaces the shown items. The filter strings aid, qid, sort and cid, together with
 * currentPage, are state shared by all callbacks. Filter clicks, pull-to-refresh and reload reset
 * currentPage to 1; load-more increments it.
 */
package com.solnonia.maidanmao.member.ui.event;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.popwindow.SinglePopWindow;
import com.solnonia.commmon.widget.popwindow.TwoListContents;
import com.solnonia.commmon.widget.popwindow.TwoListPopWindow;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.event.EventListAdapter;
import com.solnonia.maidanmao.member.net.event.EventListRequest;
import com.solnonia.maidanmao.widget.ViewClassifyItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class EventListActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.friend_cycle)
    ViewClassifyItem friendCycle;

    @Bind(R.id.sort_layer)
    ViewClassifyItem sortLayer;

    @Bind(R.id.classify_layer)
    ViewClassifyItem classifyLayer;

    @Bind(R.id.classify_select)
    LinearLayout classifySelect;

    @Bind(R.id.event_list)
    PullableRecyclerView eventList;

    @Bind(R.id.inner_loading)
    LoadingFrame innerLoading;

    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private SinglePopWindow sortPopWindow;
    private TwoListPopWindow friendListPopWindow;
    private SinglePopWindow classifyListPopWindow;

    private EventListAdapter eventListAdapter;
    /**
     * Backing list shared with the adapter; changeUI clears and refills this same instance, so it
     * must not be reassigned.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> eventses;
    /**
     * Latest parsed response; the pop-up click handlers index into its areadata, sortdata and
     * catedata lists by clicked position, so a filter click needs a response to have arrived.
     */
    private EventListRequest.EventListResponse eventListResponse;

    /**
     * Stays true until a response with a non-empty events list is shown; while it is true, every
     * successful response rebuilds the three selectors.
     */
    private boolean isFirstInit = true;

    public static final String INTENT_KEYWORD = "intent_keyword";
    /**
     * Filter values sent with every request; an empty string means no filter, and null entries
     * from the intent map are turned into empty strings.
     */
    private String aid = "";
    private String qid = "";
    private String sort = "";
    private String cid = "";

    /**
     * 1-based page number; page 1 makes a finished request end a refresh, and any later page ends
     * a load-more.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        // A non-empty keyword extra becomes the title, otherwise a fixed default is used; a
        // non-empty title extra overrides both.
        setTitle(TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORD)) ? "活动" : getIntent().getStringExtra(INTENT_KEYWORD));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
        eventList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(this));
        eventses = new ArrayList<>();
        eventListAdapter = new EventListAdapter(this, eventses);
        eventList.setAdapter(eventListAdapter);

        sortPopWindow = new SinglePopWindow(mContext);
        friendListPopWindow = new TwoListPopWindow(mContext);
        classifyListPopWindow = new SinglePopWindow(mContext);

        initEvent();

        // Optional starting filters passed under "data"; the cast expects a HashMap of strings.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");

        if (map != null) {
            aid = map.get("aid") == null ? "" : map.get("aid");
            qid = map.get("qid") == null ? "" : map.get("qid");
            sort = map.get("sort") == null ? "" : map.get("sort");
            cid = map.get("cid") == null ? "" : map.get("cid");
        }

    }

    private void initEvent() {
        // aid comes from the parent area and qid from its child, e.g. positions (2, 0) take
        // areadata[2].aid and areadata[2].areachild[0].qid.
        friendListPopWindow.setTwoListClickListener(new TwoListPopWindow.TwoListClickListener() {
            @Override
            public void twoListClick(int currentPosition, int childPosition, String currentText, String childText) {
                friendCycle.setText(childText);
                aid = eventListResponse.data.areadata.get(currentPosition).aid;
                qid = eventListResponse.data.areadata.get(currentPosition).areachild.get(childPosition).qid;
                // Any filter change restarts at page 1, so the filtered results replace the old
                // list.
                currentPage = 1;
                loadData(aid, qid, sort, cid);
            }
        });

        sortPopWindow.setPopItemClickListener(new SinglePopWindow.PopItemClickListener() {
            @Override
            public void click(int position, String title) {
                sortLayer.setText(title);
                sort = eventListResponse.data.sortdata.get(position).sort;
                currentPage = 1;
                loadData(aid, qid, sort, cid);
            }
        });

        classifyListPopWindow.setPopItemClickListener(new SinglePopWindow.PopItemClickListener() {
            @Override
            public void click(int position, String title) {
                classifyLayer.setText(title);
                cid = eventListResponse.data.catedata.get(position).cid;
                currentPage = 1;
                loadData(aid, qid, sort, cid);
            }
        });

        // Retrying from the inner loading frame starts again from page 1 with the current filters.
        innerLoading.setReloadingListener(new LoadingFrame.ReloadingListener() {
            @Override
            public void reload() {
                currentPage = 1;
                initData();
            }
        });

        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadData(aid, qid, sort, cid);
    }

    private void loadData(String aid, String qid, String sort, String cid) {
        innerLoading.isLoadding();
        // The keyword extra is sent as a search term, or as an empty string when it is absent; the
        // page is sent as text, e.g. 3 becomes "3".
        EventListRequest eventListRequest = new EventListRequest(aid, qid, sort, cid, currentPage + "", TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORD)) ? "" : getIntent().getStringExtra(INTENT_KEYWORD));

        getHttpClient().newCall(eventListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
                innerLoading.isNetworkError();
                // Failure still ends the pull gesture that started the request, chosen by page
                // number.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // A null parse result goes to isServiceError, and nothing else runs, so the previous
        // response and list stay as they were.
        EventListRequest.EventListResponse response = JsonUtils.fromJson(result, EventListRequest.EventListResponse.class);
        if (response == null) {
            isServiceError();
        } else {
            eventListResponse = response;
            isLoadingSuccess();
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            if (isFirstInit) {
                initBusinessSelector();
                initSortSelector();
                initClassifySelector();
            }
            if (eventListResponse.data.events != null && eventListResponse.data.events.size() != 0) {
                // Marks everything loaded when a later page returns exactly as many events as are
                // already shown, e.g. 20 shown and page 2 returning 20; page 1 always resets this
                // to false.
                if (eventses.size() == eventListResponse.data.events.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }
                innerLoading.loadingSuccess();
                // The shown list is replaced with this response's events rather than appended to.
                eventses.clear();
                eventses.addAll(eventListResponse.data.events);
                eventListAdapter.notifyDataSetChanged();

                isFirstInit = false;
            } else {
                // An empty or missing events list shows the empty-result state, and the items
                // previously in eventses stay in place.
                innerLoading.isResultNull();
            }
        }
    }

    //初始化分类筛选器
    private void initClassifySelector() {
        List<String> classify = new ArrayList<>();
        // Rows keep the order of catedata, which the click handler relies on to map a position
        // back to its cid.
        for (EventListRequest.EventListResponse.Data.Catedata catedata : eventListResponse.data.catedata) {
            classify.add(catedata.name);
        }
        classifyListPopWindow.setListContent(classify);
    }

    //初始化排序筛选器
    private void initSortSelector() {
        List<String> sort = new ArrayList<>();
        for (EventListRequest.EventListResponse.Data.Sortdata sortdata : eventListResponse.data.sortdata) {
            sort.add(sortdata.name);
        }
        sortPopWindow.setListContent(sort);
    }

    //初始化商圈筛选器
    private void initBusinessSelector() {
        List<TwoListContents> twoListContentses = new ArrayList<>();
        // Each area becomes a first-column entry, and its second column lists the names of that
        // area's children in order.
        for (EventListRequest.EventListResponse.Data.Areadata areadata : eventListResponse.data.areadata) {
            TwoListContents twoListContents = new TwoListContents();
            twoListContents.listOne = areadata.name;
            for (EventListRequest.EventListResponse.Data.Areadata.Areachild areachild : areadata.areachild) {
                twoListContents.listTwo.add(areachild.name);
            }
            twoListContentses.add(twoListContents);
        }
        friendListPopWindow.setConentItem(twoListContentses);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_event_page;
    }

    @OnClick(R.id.friend_cycle)
    void friendCycle() {
        friendCycle.setSelected(true);
        // Opens the pop-up only when it is not already showing; the dismiss listener set in
        // showFriendWindow clears the selected state.
        if ((friendListPopWindow == null || !friendListPopWindow.isShowing())) {
            showFriendWindow();
        }
    }

    @OnClick(R.id.sort_layer)
    void showPopSort() {
        sortLayer.setSelected(true);
        if ((sortPopWindow == null || !sortPopWindow.isShowing())) {
            showSortWindow();
        }
    }

    @OnClick(R.id.classify_layer)
    void showClassifyPop() {
        classifyLayer.setSelected(true);
        // Unlike the other two tabs, this one opens without checking whether its pop-up is already
        // showing.
        classifyListPopWindow.showAsDropDown(classifySelect);
        classifyListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                classifyLayer.setSelected(false);
            }
        });
    }

    private void showFriendWindow() {
        // All three pop-ups drop down below the classifySelect bar.
        friendListPopWindow.showAsDropDown(classifySelect);
        friendListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                friendCycle.setSelected(false);
            }
        });
    }

    private void showSortWindow() {
        sortPopWindow.showAsDropDown(classifySelect);
        sortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sortLayer.setSelected(false);
            }
        });
    }

    public boolean onBackPress() {
        // Returns true when one of the pop-ups handled the back press; the or-chain stops at the
        // first pop-up that does.
        return sortPopWindow != null && (sortPopWindow.onBackPress() || friendListPopWindow.onBackPress() || classifyListPopWindow.onBackPress());
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();
        innerLoading.loadingSuccess();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the next page with the current filters; its events then replace the shown list.
        currentPage++;
        initData();
        innerLoading.loadingSuccess();
    }
}
