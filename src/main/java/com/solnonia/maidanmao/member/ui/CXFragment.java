/*
 * Shows the promotions screen: a pull-to-refresh list of deals under a banner header, with a bar
 * of filter tabs for category, area, price, sort and filter. Filter state lives in string fields.
 * Drop-down menu picks, EventBus events and refresh or load-more gestures change those fields or
 * the page number, then call queryData, which sends one request carrying all of them. dealResult
 * replaces the list rows, pads the list with a footer so it can scroll far enough, and passes the
 * response to the menu title adapter, which supplies the menu contents. A running scroll offset
 * decides when the floating DownMenuView is shown over the in-list tab bar. Tapping a tab scrolls
 * the bar up to the top, then opens that menu.
 */
package com.solnonia.maidanmao.member.ui;

import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingFragment;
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
import com.solnonia.maidanmao.member.eventbus.CxSelectorEvent;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.HomeCouponsGoodsListRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//促销fragment
public class CXFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener,
        BaMulitMenuContentAdapter.MulitItemClick, BaSingleMenuContentAdapter.SingleItemClick, View.OnClickListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    @Bind(R.id.down_menu)
    DownMenuView mDownMenuView;

    /**
     * Makes the first query run the first time the fragment becomes visible in onHiddenChanged,
     * not on every later show.
     */
    private boolean hasInit = false;

    //条件
    private String sort = "";
    private String dtag = "";
    private String price = "";
    private String cid = "";
    private String tid = "";
    /**
     * Starts as "0" and is reset to "0" by UpdateEvent; it is sent with every request.
     */
    private String is_s = "0";
    private String aid = "";
    private String qid = "";
    //自定义日期
    private String begin = "";
    private String end = "";

    /**
     * 1-based page number sent as a string. Page 1 is a refresh and higher pages are load-more; a
     * failed load-more steps it back.
     */
    private int currentPage = 1;

    /**
     * Backing list shared with mCxListAdapter; dealResult clears and refills this same instance,
     * so the adapter keeps seeing it.
     */
    private List<HomeCouponsGoodsListRequest.HomeGoodsListResponse.Dealdata> items;

    private CXListAdapter mCxListAdapter;
    private View mFooterView;
    private View mHeaderView;
    private ImageView mBanner;
    private LinearLayout mCxHeaderSelected;
    /**
     * Running sum of vertical scroll deltas, used as the list's scroll offset.
     */
    private int mScrollHeight;
    /**
     * Top of the tab bar inside the header, captured once in findTopHeight.
     */
    private int mTop;

    private HomeCouponsGoodsListRequest.HomeGoodsListResponse homeGoodsListResponse;
    private List<String> mTitles;

    private CxMenuTitleAdapter cxMenuTitleAdapter;

    /**
     * Menu index to open once the scroll started by onClick comes to rest; mWillScroll marks that
     * scroll as pending.
     */
    private int mScrollPostion = 0;
    private boolean mWillScroll = false;
    /**
     * mHasCreate limits the pre-draw measurement to one pass. mMenuNotify asks the next successful
     * result to reload the drop-down menu content.
     */
    private boolean mHasCreate = false;
    private boolean mMenuNotify = false;

    @Override
    protected void initView() {
        initAcionBar("促销");
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        mCxListAdapter = new CXListAdapter(mContext, items);
        mRefreshRecycer.setAdapter(mCxListAdapter);
        mRefresh.setOnRefreshListener(this);

        mFooterView = new View(mContext);
        // One row is inflated unattached and measured with UNSPECIFIED to get its natural height.
        // Item count times this height estimates the list's content height in dealResult.
        View view = View.inflate(mContext,R.layout.view_cx_list_new_item,null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mViewItemHeight = view.getMeasuredHeight();

        // Order matters: initRecyclerHeader needs mCxListAdapter from above, and findTopHeight
        // needs mCxHeaderSelected, which initRecyclerHeader creates.
        initMenu();
        initRecyclerHeader();
        findTopHeight();
        initListener();

        // Registered last and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(CxSelectorEvent cxSelectorEvent){
        // Applies the date selector and custom range, closes the open menu and queries again with
        // the other filters kept.
        dtag = cxSelectorEvent.selector;
        begin = cxSelectorEvent.startTime;
        end = cxSelectorEvent.endTime;
        mDownMenuView.closeDownMenu();
        queryData();
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent){
        // Acts only on events addressed to this class's simple name. It clears every filter except
        // the dates, queries again, and rebuilds the tabs so their texts go back to the default
        // titles.
        if(updateEvent.isMine(this.getClass().getSimpleName())){
            sort = "";
            dtag = "";
            price = "";
            cid = "";
            tid = "";
            is_s = "0";
            aid = "";
            qid = "";

            mMenuNotify = true;

            queryData();
            initCxHeader();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initMenu() {
        mDownMenuView.setMulitItemClick(this);
        mDownMenuView.setSingleItemClick(this);

        // The title order fixes the menu indexes used in the click callbacks: 0 category, 1 area,
        // 2 price, 3 sort, 4 filter.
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

        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // Banner height is 40% of the screen width, e.g. 1080 px wide gives 432 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.4f);
        mBanner.setLayoutParams(layoutParams);

        initCxHeader();

        // Added as an adapter header so the banner and tab bar scroll with the list.
        mCxListAdapter.addHeader(mHeaderView);
    }

    private void initCxHeader() {
        // A separate adapter instance only builds the tab views. Each tab's tag is its menu index,
        // which onClick reads back.
        CxMenuTitleAdapter cxMenuTitleAdapter = new CxMenuTitleAdapter(mContext, getHeaderTitle());
        mCxHeaderSelected.removeAllViews();
        for (int i = 0; i < cxMenuTitleAdapter.getItemCount(); i++) {
            LinearLayout view = (LinearLayout) cxMenuTitleAdapter.getView(i);
            // Zero width with weight 1 splits the bar into equal columns, one per title.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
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
                // The requested menu opens only after the scroll from onClick settles, so it
                // appears once the bar is at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mWillScroll) {
                        mDownMenuView.showDownMenu(mScrollPostion);
                        mWillScroll = false;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollHeight += dy;
                // The floating menu shows once the scroll reaches the tab bar's top. The non-zero
                // check keeps it hidden at the starting position even when mTop is 0.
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
                // Runs on the first pre-draw, after layout gives real sizes. The listener stays
                // attached and returns true so drawing always proceeds.
                if (!mHasCreate) {
                    mTop = mCxHeaderSelected.getTop();
                    mHasCreate = true;
                    // Row space needed below the header so the list can scroll until the bar
                    // reaches the top. Example: list 1600, header 700, mTop 500 gives 1400,
                    // because content must reach 1600 + 500 = 2100.
                    mMinHeight = mRefreshRecycer.getMeasuredHeight() - mHeaderView.getMeasuredHeight() + mTop;
                }
                return true;
            }
        });
    }

    private int mMinHeight = 0;

    private int mViewItemHeight = 0;//测量来的

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_cx;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown the title is reapplied, but data is fetched only on the
        // first show.
        if (!hidden) {
            initAcionBar("促销");
            if (!hasInit) {
                queryData();
                hasInit = true;
            }
        }
    }

    @Override
    protected void reloadData() {
        queryData();
    }

    private void initAcionBar(String title) {

        getToolbar().setVisibility(View.VISIBLE);
        // Top padding from fit_system makes room above the toolbar content.
        getToolbar().setPadding(0, (int) getResources().getDimension(R.dimen.fit_system), 0, 0);

        TextView mTitleView = new TextView(getContext());
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(title);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar
                .LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Clears only the horizontal gravity bits and sets centre-horizontal, keeping any vertical
        // bits.
        layoutParams.gravity = (layoutParams.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL;

        getSupportActionBar().setCustomView(mTitleView, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // An empty title leaves only the custom centred view visible.
        getSupportActionBar().setTitle("");
    }
    /**
     * 查询数据
     */
    private void queryData() {
        loadData(sort, dtag, price, cid, aid, tid, qid);
    }

    private void loadData(String sort,String dtag,String price,String cid,String aid,String tid,String qid) {
        HomeCouponsGoodsListRequest homeGoodsListRequest = new HomeCouponsGoodsListRequest(sort, dtag, price,
                cid, aid, tid, qid,"" + currentPage, "", is_s,begin,end);
                getHttpClient().newCall(homeGoodsListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
                // Ends whichever gesture started the call. A failed load-more steps the page back
                // so the next load-more asks for the same page.
                if (currentPage == 1) {
                    mRefresh.refreshFinish(0);
                } else {
                    mRefresh.loadmoreFinish(0);
                    currentPage--;
                }
            }

            @Override
            public void onResponse(Call call, String result) {
                // Loading state is cleared before parsing; a parse failure then switches to the
                // service error state.
                isLoadingSuccess();
                dealResult(result);
            }
        });
    }

    private void dealResult(String result) {
        HomeCouponsGoodsListRequest.HomeGoodsListResponse response = JsonUtils.fromJson(result, HomeCouponsGoodsListRequest.HomeGoodsListResponse.class
        );
        // An unparsable body leaves the list, banner and menus unchanged.
        if (response == null) {
            isServiceError();
        } else {
            homeGoodsListResponse = response;
            if (currentPage == 1) {
                mRefresh.refreshFinish(0);
            } else {
                mRefresh.loadmoreFinish(0);
            }
            // Runs before the refill, so items still holds the previous response's rows. A later
            // page with the same count marks everything loaded, e.g. 20 shown and 20 returned on
            // page 2.
            if (homeGoodsListResponse.data.dealdata.size() == items.size() && currentPage != 1) {
                mRefresh.setAllLoad(true);
            } else {
                mRefresh.setAllLoad(false);
            }
            //刷新头部
            GlideUtils.loadUrlImage(mBanner, homeGoodsListResponse.data.banner);
            items.clear();
            items.addAll(homeGoodsListResponse.data.dealdata);
            // Drops the previous padding footer before deciding whether a new one is needed.
            mCxListAdapter.removeFooter(0);
            int height = items.size() * mViewItemHeight;
            // Pads short content: 3 rows × 200 px = 600, below 1400, adds an 800 px footer.
            if(height < mMinHeight){
                mFooterView = new View(mContext);
                mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMinHeight - height));
                mCxListAdapter.addFooter(mFooterView);
            }
            mCxListAdapter.notifyDataSetChanged();

            // The menu title adapter takes category, area, price and sort choices from this latest
            // response.
            cxMenuTitleAdapter.setHomeGoodsListResponse(this.homeGoodsListResponse);

            // Menu content is reloaded once after an UpdateEvent, using the data just received.
            if(mMenuNotify){
                mDownMenuView.notifyMenuContentChange();
                mMenuNotify = false;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A refresh always restarts at page 1, which selects refreshFinish in the result handlers.
        currentPage = 1;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage++;
        queryData();
    }

    @Override
    public void mulitItemClick(int menuIndex, int firstIndex, int secondIndex, String text) {
        ((TextView)(((LinearLayout) mCxHeaderSelected.getChildAt(menuIndex)).getChildAt(0))).setText(text);

        if (menuIndex == 1) {
            aid = homeGoodsListResponse.data.areadata.get(firstIndex).aid;
            // -1 means a first-level entry was picked with no child, so the child id is cleared.
            if (secondIndex == -1) {
                qid = "";
            } else {
                qid = homeGoodsListResponse.data.areadata.get(firstIndex).areachild.get(secondIndex).qid;
            }
        }else if (menuIndex == 0){
            cid = homeGoodsListResponse.data.catedata.get(firstIndex).cid;
            if(secondIndex == -1){
                tid = "";
            } else {
                tid = homeGoodsListResponse.data.catedata.get(firstIndex).catechild.get(secondIndex).tid;
            }
        }
        // Any filter change restarts at page 1.
        currentPage = 1;
        queryData();
    }

    @Override
    public void singleItemClick(int menuIndex, int index, String text) {
        ((TextView)(((LinearLayout) mCxHeaderSelected.getChildAt(menuIndex)).getChildAt(0))).setText(text);

        if (menuIndex == 2) {
            // Indexes the lists of the latest response, so they must match what the menu showed.
            price = homeGoodsListResponse.data.pricedata.get(index).ptag;
        } else if (menuIndex == 3) {
            sort = homeGoodsListResponse.data.sortdata.get(index).sort;
        }
        currentPage = 1;
        queryData();
    }

    @Override
    public void onClick(View v) {
        mScrollPostion = (int) v.getTag();
        mWillScroll = true;
        // Scrolls by the distance left to the bar, clamped at 0. Example: mTop 500 and 120 already
        // scrolled gives 380 px.
        mRefreshRecycer.smoothScrollBy(0, mTop - mScrollHeight < 0 ? 0 : mTop - mScrollHeight);
    }
}
