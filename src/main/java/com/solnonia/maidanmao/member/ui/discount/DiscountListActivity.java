/*
 * Shows a paged list of coupons that can be filtered by area, sort order and category through
 * three drop-down popups. initView reads the title, keyword and starting filters from the intent
 * and wires up the popups. initData and every filter, reload, refresh or load-more event go
 * through loadData, which sends the five filter values, currentPage and the keyword. changeUI
 * parses the reply, fills the popups from it until a first non-empty page has been shown, and
 * replaces the adapter's list with the returned items. The popup handlers turn clicked positions
 * into ids by indexing the stored discountListResponse, so that field must hold a response before
 * any popup is used.
 */
package com.solnonia.maidanmao.member.ui.discount;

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
import com.solnonia.maidanmao.member.adapter.discount.DiscountListAdapter;
import com.solnonia.maidanmao.member.net.discount.DiscountListRequest;
import com.solnonia.maidanmao.widget.ViewClassifyItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Desc:优惠券
 */
public class DiscountListActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Intent extra holding a search keyword. It becomes the title unless a "title" extra overrides
     * it, and it is sent with every request, or empty when absent.
     */
    public static final String INTENT_KEYWORD = "intent_keyword";

    @Bind(R.id.friend_cycle)
    ViewClassifyItem friendCycle;
    @Bind(R.id.sort_layer)
    ViewClassifyItem sortLayer;
    @Bind(R.id.classify_layer)
    ViewClassifyItem classifyLayer;
    @Bind(R.id.classify_select)
    LinearLayout classifySelect;
    @Bind(R.id.discuss_list)
    PullableRecyclerView discussList;
    @Bind(R.id.inner_loading)
    LoadingFrame innerLoading;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Area picker: its group and child positions map to areadata and areachild in the latest
     * response.
     */
    private TwoListPopWindow friendListPopWindow;
    /**
     * Sort picker: its positions map to sortdata.
     */
    private SinglePopWindow sortPopWindow;
    /**
     * Category picker: its positions map to catedata and catechild.
     */
    private TwoListPopWindow classifyListPopWindow;

    /**
     * The last successfully parsed response, which the popup click handlers read ids from.
     */
    private DiscountListRequest.DiscountListResponse discountListResponse;
    private DiscountListAdapter discussListAdapter;
    /**
     * The same list object that is handed to the adapter. changeUI refills it in place and then
     * calls notifyDataSetChanged.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> youhuises;

    /**
     * Stays true until the first page with items is displayed, so the selectors are rebuilt from
     * every response before that.
     */
    private boolean isFirstInit = true;

    /**
     * Current filter ids sent with every request. They start empty and are set from the intent map
     * in initView or from a popup choice.
     */
    private String aid = "", qid = "", sort = "", cid = "", tid = "";
    /**
     * The 1-based page sent with the request. Each filter change, reload and refresh resets it to
     * 1, and load-more raises it.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {

        // Uses the keyword as the title, or the default coupon title when the keyword is empty. A
        // non-empty "title" extra then replaces it.
        setTitle(TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORD)) ? "优惠券" : getIntent().getStringExtra(INTENT_KEYWORD));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
        discussList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // The adapter is created once over this empty list, and later loads change only the list's
        // contents.
        youhuises = new ArrayList<>();
        discussListAdapter = new DiscountListAdapter(mContext, youhuises);
        discussList.setAdapter(discussListAdapter);

        sortPopWindow = new SinglePopWindow(mContext);
        friendListPopWindow = new TwoListPopWindow(mContext);
        classifyListPopWindow = new TwoListPopWindow(mContext);

        // Listeners are attached only after the popups exist, because initEvent uses all three.
        initEvent();

        // Optional starting filters. Each missing key becomes an empty string rather than null.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (map != null) {
            aid = map.get("aid") == null ? "" : map.get("aid");
            qid = map.get("qid") == null ? "" : map.get("qid");
            sort = map.get("sort") == null ? "" : map.get("sort");
            cid = map.get("cid") == null ? "" : map.get("cid");
            tid = map.get("tid") == null ? "" : map.get("tid");
        }
    }

    private void initEvent() {
        friendListPopWindow.setTwoListClickListener(new TwoListPopWindow.TwoListClickListener() {

            @Override
            public void twoListClick(int currentPosition, int childPosition, String currentText, String childText) {
                // The child label goes on the button, while both ids are looked up by position in
                // the stored response. For example, group 1, child 2 takes areadata[1].aid and
                // areadata[1].areachild[2].qid.
                friendCycle.setText(childText);
                aid = discountListResponse.data.areadata.get(currentPosition).aid;
                qid = discountListResponse.data.areadata.get(currentPosition).areachild.get(childPosition).qid;

                // A new filter starts again from page 1, so the reply is handled as a refresh and
                // replaces the list.
                currentPage = 1;
                loadData(aid, qid, sort, cid, tid);
            }
        });

        sortPopWindow.setPopItemClickListener(new SinglePopWindow.PopItemClickListener() {
            @Override
            public void click(int position, String title) {
                sortLayer.setText(title);
                // Only the sort changes here; the area and category ids already chosen are kept.
                sort = discountListResponse.data.sortdata.get(position).sort;

                currentPage = 1;
                loadData(aid, qid, sort, cid, tid);
            }
        });

        classifyListPopWindow.setTwoListClickListener(new TwoListPopWindow.TwoListClickListener() {
            @Override
            public void twoListClick(int currentPosition, int childPosition, String currentText, String childText) {
                classifyLayer.setText(childText);
                cid = discountListResponse.data.catedata.get(currentPosition).cid;
                tid = discountListResponse.data.catedata.get(currentPosition).catechild.get(childPosition).tid;

                currentPage = 1;
                loadData(aid, qid, sort, cid, tid);
            }
        });

        // The loading frame's retry control restarts from page 1 with the current filters.
        innerLoading.setReloadingListener(new LoadingFrame.ReloadingListener() {
            @Override
            public void reload() {
                currentPage = 1;
                initData();
            }
        });

        // This activity handles both pull-to-refresh and load-more.
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        loadData(aid, qid, sort, cid, tid);
    }

    private void loadData(String aid, String qid, String sort, String cid, String tid) {
        // Puts the loading frame into its loading state before the call. onRefresh and onLoadMore
        // clear that state again right after calling here.
        innerLoading.isLoadding();
        // The page number is sent as a string. The keyword is read from the intent on each call
        // and is empty when absent.
        final DiscountListRequest discountListRequest =
                new DiscountListRequest(aid, qid, sort, cid, tid, currentPage + "", TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORD)) ? "" : getIntent().getStringExtra(INTENT_KEYWORD));
        getHttpClient().newCall(discountListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the error state and, through finishPull, rolls back any
                // load-more page.
                isNetError();
                finishPull();
            }

            @Override
            public void onResponse(Call call, String result) {
                // All parsing and UI updates for the reply happen in changeUI.
                changeUI(result);
            }
        });
    }

    /**
     * Closes the indicator that matches the request. A later page that failed or came back empty
     * is taken back, so the next load-more asks for it again.
     */
    private void finishPull() {
        if (currentPage == 1) {
            refresh.refreshFinish(0);
        } else {
            // For example, load-more raised the page from 2 to 3, and a failure sets it back to 2.
            currentPage--;
            refresh.loadmoreFinish(0);
        }
    }

    private void changeUI(String result) {
        DiscountListRequest.DiscountListResponse response = JsonUtils.fromJson(result, DiscountListRequest.DiscountListResponse.class);
        // JSON that cannot be parsed shows the service error state and keeps the previous response
        // and list.
        if (response == null) {
            isServiceError();
        } else {
            discountListResponse = response;
            isLoadingSuccess();
            // The selectors are filled from this response while isFirstInit is true, and the
            // empty-list branch below never clears that flag.
            if (isFirstInit) {

                initAreaSelector();

                initSortSelector();

                initClassifySelector();
            }

            // An empty item list shows the empty state and closes the indicator. It does not touch
            // the items already shown.
            if (discountListResponse.data.youhuis == null || discountListResponse.data.youhuis.size() == 0) {
                innerLoading.isResultNull();
                finishPull();
            } else {
                innerLoading.loadingSuccess();

                // Closes whichever indicator started this request. currentPage is 1 for initial
                // loads, filter changes, reloads and refreshes.
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }

                // The list is replaced rather than appended, so each reply is taken as the full
                // list so far. On a later page, a reply the same size as what is shown means
                // nothing new. For example, 20 items are shown and page 3 returns 20, so
                // all-loaded is set, the list is kept and currentPage stays at 3. Page 1 always
                // replaces the list, even at the same size.
                if (discountListResponse.data.youhuis.size() == youhuises.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                    youhuises.clear();
                    youhuises.addAll(discountListResponse.data.youhuis);
                    discussListAdapter.notifyDataSetChanged();
                    // Cleared only once items are shown, so later responses no longer rebuild the
                    // selectors.
                    isFirstInit = false;
                }

            }
        }
    }

    /**
     * Builds one group per catedata entry holding its children's names, in list order, so popup
     * positions match the indexes the category click handler uses.
     */
    private void initClassifySelector() {
        List<TwoListContents> twoListContentses = new ArrayList<>();
        for (DiscountListRequest.DiscountListResponse.Data.Catedata catedata : discountListResponse.data.catedata) {
            TwoListContents twoListContents = new TwoListContents();
            twoListContents.listOne = catedata.name;

            for (DiscountListRequest.DiscountListResponse.Data.Catedata.Catechild catechild : catedata.catechild) {
                twoListContents.listTwo.add(catechild.name);
            }
            twoListContentses.add(twoListContents);
        }
        classifyListPopWindow.setConentItem(twoListContentses);
    }

    /**
     * Sort names in sortdata order; on click, the popup position is used as the sortdata index.
     */
    private void initSortSelector() {
        List<String> sort = new ArrayList<>();
        for (DiscountListRequest.DiscountListResponse.Data.Sortdata sortdata : discountListResponse.data.sortdata) {
            sort.add(sortdata.name);
        }
        sortPopWindow.setListContent(sort);
    }

    /**
     * Same as the category builder, but over areadata and areachild for the area popup.
     */
    private void initAreaSelector() {
        List<TwoListContents> twoListContentses = new ArrayList<>();
        for (DiscountListRequest.DiscountListResponse.Data.Areadata areadata : discountListResponse.data.areadata) {
            TwoListContents twoListContents = new TwoListContents();
            twoListContents.listOne = areadata.name;

            for (DiscountListRequest.DiscountListResponse.Data.Areadata.Areachild areachild : areadata.areachild) {
                twoListContents.listTwo.add(areachild.name);
            }
            twoListContentses.add(twoListContents);
        }
        friendListPopWindow.setConentItem(twoListContentses);
    }

    @Override
    protected int initLayout() {
        // Layout holding the three selector buttons, their anchor row, the pull-refresh list and
        // the loading frame.
        return R.layout.fragment_discount_page;
    }

    @OnClick(R.id.friend_cycle)
    void friendCycle() {
        // The button is highlighted on every click. The popup opens only when it is not already
        // showing, and its dismiss listener removes the highlight.
        friendCycle.setSelected(true);
        if (friendListPopWindow == null || !friendListPopWindow.isShowing()) {
            showFriendWindow();
        }
    }

    @OnClick(R.id.sort_layer)
    void showPopSort() {
        sortLayer.setSelected(true);
        if (sortPopWindow == null || !sortPopWindow.isShowing()) {
            showSortWindow();
        }
    }

    @OnClick(R.id.classify_layer)
    void showClassifyPop() {
        classifyLayer.setSelected(true);
        // The category popup is shown without first checking whether it is already showing.
        classifyListPopWindow.showAsDropDown(classifySelect);
        classifyListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                classifyLayer.setSelected(false);
            }
        });
    }

    private void showFriendWindow() {
        // All three popups drop down below classifySelect, and the dismiss listener is set again
        // on each show.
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
        // Returns true when one popup handles back. The popups are tried in the order sort, area,
        // category, stopping at the first that handles it. Before initView creates the popups, it
        // returns false.
        return sortPopWindow != null && (sortPopWindow.onBackPress() || friendListPopWindow.onBackPress() || classifyListPopWindow.onBackPress());
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Starts over from page 1 with the current filters.
        currentPage = 1;
        initData();
        // Runs right after the request is sent and before the reply arrives, undoing the loading
        // state that loadData set.
        innerLoading.loadingSuccess();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the next page. finishPull lowers the page again if the call fails or returns no
        // items.
        currentPage++;
        initData();
        innerLoading.loadingSuccess();
    }
}
