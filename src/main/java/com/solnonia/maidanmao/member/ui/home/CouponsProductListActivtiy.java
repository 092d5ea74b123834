/*
 * Shows a paged list of promoted goods under a banner and a filter row, and reloads it whenever a
 * filter or the page changes. initView builds the list, the header and a floating dropdown menu,
 * and reads optional starting filters from the "data" extra; initData sends the first request. The
 * filter fields and currentPage are shared by the menu callbacks, the pull handlers and loadData,
 * and dealResult applies each reply. The floating menu shows once the list scrolls past the
 * header's filter row; tapping a header tab scrolls there and opens that tab's dropdown.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.downmenu.BaMulitMenuContentAdapter;
import com.solnonia.downmenu.BaSingleMenuContentAdapter;
import com.solnonia.downmenu.DownMenuView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.CXListAdapter;
import com.solnonia.maidanmao.member.adapter.CxMenuTitleAdapter;
import com.solnonia.maidanmao.member.net.home.HomeCouponsGoodsListRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 优惠卷 促销界面
 */
public class CouponsProductListActivtiy extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, BaMulitMenuContentAdapter.MulitItemClick, BaSingleMenuContentAdapter.SingleItemClick, View.OnClickListener {
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;

    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    private CXListAdapter mCxListAdapter;
    /**
     * Backing list shared with mCxListAdapter; dealResult replaces its contents in place, so the
     * adapter keeps the same list object.
     */
    private List<HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dealdata> items;

    private boolean hasInit = false;
    private String sort = "";
    private String dtag = "";
    private String price = "";
    private String cid = "";//主分类代码，对应data.catedata数组内的cid
    private String tid = "";//二级分类代码，对应data.catedata数组内的catechild数组内的tid
    private String is_s = "0";
    private String aid = "";//地区代码，对应data.areadata数组内的aid
    private String qid = "";//二级地区代码，对应data.areadata数组内的areachild数组内的qid
    private String begin = "";
    private String end = "";
    private View mFooterView;
    /**
     * Page number sent with each request, starting at 1; 1 means a full refresh, and higher values
     * come from load-more.
     */
    private int currentPage = 1;

    @Bind(R.id.down_menu)
    DownMenuView mDownMenuView;
    private CxMenuTitleAdapter cxMenuTitleAdapter;
    private List<String> mTitles;
    private ImageView mBanner;
    private View mHeaderView;
    private LinearLayout mCxHeaderSelected;
    /**
     * Running vertical scroll offset of the list, summed from the dy of each onScrolled call.
     */
    private int mScrollHeight;
    /**
     * Top of the header's filter row, captured once on the first pre-draw.
     */
    private int mTop;
    /**
     * Index of the header tab tapped last; the dropdown opens for it once the scroll that the tap
     * starts comes to rest, which mWillScroll signals.
     */
    private int mScrollPostion = 0;
    private boolean mWillScroll = false;
    private boolean mHasCreate = false;
    private HomeCouponsGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse;
    private boolean mMenuNotify = false;

    /**
     * Smallest height that the list rows plus the footer must fill; findTopHeight derives it.
     */
    private int mMinHeight = 0;
    /**
     * Natural height of one list row, measured once in initView.
     */
    private int mViewItemHeight = 0;

    public static final String INTENT_KEYWORDS = "intent_keywords";

    @Override
    protected void initView() {
        // The keyword extra sets the title when present, otherwise a default; a non-empty "title"
        // extra then overrides both.
        setTitle(TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEYWORDS)) ? "促销商品列表" : getIntent().getStringExtra(INTENT_KEYWORDS));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
        setBackEnable();


        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        mCxListAdapter = new CXListAdapter(mContext, items);
        mRefreshRecycer.setAdapter(mCxListAdapter);
        mRefresh.setOnRefreshListener(this);

        mFooterView = new View(mContext);
        View view = View.inflate(mContext, R.layout.view_cx_list_new_item, null);
        // Measuring with UNSPECIFIED specs gives the row's natural height without a parent;
        // dealResult uses it to size the padding footer.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mViewItemHeight = view.getMeasuredHeight();

        initMenu();
        initRecyclerHeader();

        findTopHeight();

        initListener();

        // Optional starting filters from a HashMap extra; without the map every filter keeps its
        // default, and a missing key becomes an empty string.
        Map<String, String> intentData = (HashMap<String, String>) getIntent().getSerializableExtra(
                "data");
        if (intentData != null) {
            sort = intentData.get("sort") == null ? "" : intentData.get("sort");
            dtag = intentData.get("dtag") == null ? "" : intentData.get("dtag");
            price = intentData.get("price") == null ? "" : intentData.get("price");
            cid = intentData.get("cid") == null ? "" : intentData.get("cid");
            tid = intentData.get("tid") == null ? "" : intentData.get("tid");
            aid = intentData.get("aid") == null ? "" : intentData.get("aid");
            qid = intentData.get("qid") == null ? "" : intentData.get("qid");
        }

    }

    private void initMenu() {
        mDownMenuView.setMulitItemClick(this);
        mDownMenuView.setSingleItemClick(this);
        mTitles = getHeaderTitle();
        cxMenuTitleAdapter = new CxMenuTitleAdapter(mContext, mTitles);
        mDownMenuView.setDownMenuTitleAdapter(cxMenuTitleAdapter);
    }

    private List<String> getHeaderTitle() {
        List<String> titles = new ArrayList<>();
        titles.add("分类");
        titles.add("地区");
        titles.add("价格");
        titles.add("排序");
        titles.add("筛选");
        return titles;
    }

    private void initRecyclerHeader() {
        mHeaderView = View.inflate(mContext, R.layout.view_cx_header, null);
        mCxHeaderSelected = (LinearLayout) mHeaderView.findViewById(R.id.cx_selector_layer);
        mBanner = (ImageView) mHeaderView.findViewById(R.id.banner);
        ViewGroup.LayoutParams dd = mBanner.getLayoutParams();
        // The banner is 40% of the screen width tall, e.g. 432 px on a 1080 px wide screen.
        dd.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.4f);
        mBanner.setLayoutParams(dd);
        initCxHeader();
        mCxListAdapter.addHeader(mHeaderView);
    }

    /**
     * Builds the header's filter row from a separate CxMenuTitleAdapter over the same five titles,
     * one equal-width tab each. Each tab's tag holds its index, which onClick reads; the
     * item-click callbacks reach a tab by the same index through getChildAt.
     */
    private void initCxHeader() {
        CxMenuTitleAdapter cxMenuTitleAdapter = new CxMenuTitleAdapter(mContext, getHeaderTitle());
        mCxHeaderSelected.removeAllViews();
        for (int i = 0; i < cxMenuTitleAdapter.getItemCount(); i++) {
            LinearLayout view = (LinearLayout) cxMenuTitleAdapter.getView(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            view.setLayoutParams(lp);
            view.setTag(i);
            view.setOnClickListener(this);
            mCxHeaderSelected.addView(view);
        }
    }

    private void initListener() {
        mRefreshRecycer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Opens the dropdown for the tapped tab only after the scroll started by onClick
                // has stopped, then clears the request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mWillScroll) {
                    mDownMenuView.showDownMenu(mScrollPostion);
                    mWillScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollHeight = mScrollHeight + dy;
                // The floating menu stands in for the header row once the offset reaches mTop:
                // with mTop 500, an offset of 520 shows it and 480 hides it. The non-zero check
                // keeps it hidden at the very top even when mTop is 0.
                if (mScrollHeight >= mTop && mScrollHeight != 0) {
                    mDownMenuView.setVisibility(View.VISIBLE);
                } else {
                    mDownMenuView.setVisibility(View.GONE);
                }
            }
        });

    }

    private void findTopHeight() {
        mCxHeaderSelected.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Measures only on the first pre-draw, when layout sizes are known; returning true
                // lets every draw go ahead.
                if (!mHasCreate) {
                    mTop = mCxHeaderSelected.getTop();
                    mHasCreate = true;
                    // A 1600 px list, a 700 px header and mTop 500 give mMinHeight 1400; rows plus
                    // footer must fill at least that, so the content can scroll up by mTop.
                    mMinHeight = (mRefreshRecycer.getMeasuredHeight() - mHeaderView.getMeasuredHeight()) + mTop;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        queryData();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_cx;
    }

    private void initAcionBar(String title) {
        getToolbar().setVisibility(View.VISIBLE);
        getToolbar().setPadding(0, (int) this.getResources().getDimension(R.dimen.fit_system), 0, 0);
        //自定义视图
        TextView mTitleView = new TextView(this);
        mTitleView.setTextSize(16.0f);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(title);

        android.support.v7.app.ActionBar.LayoutParams layout = new
                android.support.v7.app.ActionBar.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the horizontal gravity bits and sets CENTER_HORIZONTAL, keeping any vertical
        // bits.
        layout.gravity = layout.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(mTitleView, layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setTitle("");
    }

    private void queryData() {
        loadData(sort, dtag, price, cid, aid, tid, qid);
    }

    private void loadData(String sort, String dtag, String price, String cid, String aid, String tid, String qid) {
        HomeCouponsGoodsListRequest homeGoodsListRequest = new HomeCouponsGoodsListRequest(
                sort, dtag, price, cid,
                aid, tid, qid, currentPage + "", "", is_s, begin, end);
        getHttpClient().newCall(homeGoodsListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed first page ends the refresh; a failed later page ends the load-more and
                // steps currentPage back, so the next load-more asks for the same page again.
                if (currentPage == 1) {
                    mRefresh.refreshFinish(0);
                } else {
                    mRefresh.loadmoreFinish(0);
                    currentPage--;
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                isLoadingSuccess();
                dealResult(result);
            }
        });
    }

    private void dealResult(String json) {
        HomeCouponsGoodsListRequest.HomeGoodsListResponse response = JsonUtils.fromJson(json, HomeCouponsGoodsListRequest.HomeGoodsListResponse.class);
        // An unparsable reply leaves the list, the filters and the stored response as they were.
        if (response == null) {
            isServiceError();
        } else {
            homeGoodsListResponse = response;
            if (currentPage == 1) {
                mRefresh.refreshFinish(0);
            } else {
                mRefresh.loadmoreFinish(0);
            }
            // Each reply replaces the list rather than appending to it, so a later page that
            // returns the same number of rows as are already shown marks the list fully loaded,
            // e.g. 20 rows shown and 20 returned for page 3. Page 1 always clears the flag.
            if (homeGoodsListResponse.data.dealdata.size() == items.size() && currentPage != 1) {
                mRefresh.setAllLoad(true);
            } else {
                mRefresh.setAllLoad(false);
            }
            GlideUtils.loadUrlImage(mBanner, homeGoodsListResponse.data.banner);
            items.clear();
            items.addAll(homeGoodsListResponse.data.dealdata);
            // Drops the previous padding footer before the height check adds a fresh one if
            // needed.
            mCxListAdapter.removeFooter(0);

            int height = items.size() * mViewItemHeight;

            // For example, 3 rows of 300 px give 900; with mMinHeight 1400 a blank 500 px footer
            // is added, and taller lists get no footer.
            if (height < mMinHeight) {
                mFooterView = new View(mContext);
                mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mMinHeight - height));
                mCxListAdapter.addFooter(mFooterView);
            }
            mCxListAdapter.notifyDataSetChanged();
            // Passes the reply's filter data to the dropdown's title adapter.
            cxMenuTitleAdapter.setHomeGoodsListResponse(homeGoodsListResponse);
            if (mMenuNotify) {
                mDownMenuView.notifyMenuContentChange();
                mMenuNotify = false;
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down reloads from page 1; pull-up raises the page before its request, and onFailure
        // steps it back if the request fails.
        currentPage = 1;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;
        queryData();
    }

    @Override
    public void mulitItemClick(int menuIndex, int itemIndex, int childIndex, String text) {
        // The header tab at menuIndex shows the chosen text in its first child, which must be a
        // TextView.
        TextView view = (TextView) ((LinearLayout) mCxHeaderSelected.getChildAt(menuIndex)).getChildAt(0);
        view.setText(text);

        // Menu 1 sets the area and menu 0 the category from the last reply's lists, so a reply
        // must have arrived first. A childIndex of -1 picks the whole parent and clears the
        // second-level code. Any filter change restarts from page 1.
        if (menuIndex == 1) {
            aid = homeGoodsListResponse.data.areadata.get(itemIndex).aid;
            if (childIndex == -1) {
                qid = "";
            } else {
                qid = homeGoodsListResponse.data.areadata.get(itemIndex).areachild.get(childIndex).qid;
            }
        } else if (menuIndex == 0) {
            cid = homeGoodsListResponse.data.catedata.get(itemIndex).cid;
            if (childIndex == -1) {
                tid = "";
            } else {
                tid = homeGoodsListResponse.data.catedata.get(itemIndex).catechild.get(childIndex).tid;
            }
        }
        currentPage = 1;
        queryData();
    }

    @Override
    public void singleItemClick(int menuIndex, int itemIndex, String text) {
        TextView view = (TextView) ((LinearLayout) mCxHeaderSelected.getChildAt(menuIndex)).getChildAt(0);
        view.setText(text);
        // Menu 2 sets the price tag and menu 3 the sort key; the other menus only relabel the tab
        // before the reload.
        if (menuIndex == 2) {
            price = homeGoodsListResponse.data.pricedata.get(itemIndex).ptag;
        } else if (menuIndex == 3) {
            sort = homeGoodsListResponse.data.sortdata.get(itemIndex).sort;
        }
        currentPage = 1;
        queryData();
    }

    @Override
    public void onClick(View v) {
        mScrollPostion = (int) v.getTag();
        mWillScroll = true;
        // The tab's tag is its index. The scroll goes just far enough for the filter row to reach
        // the top and never backwards: with mTop 500 and an offset of 200 it scrolls 300, and at
        // 600 it scrolls 0.
        mRefreshRecycer.smoothScrollBy(0, mTop - mScrollHeight < 0 ? 0 : (mTop - mScrollHeight));
    }
}
