/*
 * Shows an event page with a user header, rule text and three prize cards placed above a paged
 * list of joins, all built in a single RecyclerView. initView inflates the header and wires the
 * card clicks, the pull-to-refresh listener and the EventBus subscription. initData then sends two
 * independent requests: IndexRequest fills the header and the cards, and JoinsRequest fills the
 * list one page at a time. The page number lives in currentPage, which the refresh callbacks and
 * the response handlers share. eventTag comes from the fragment arguments; it picks the card
 * artwork, is sent with every request and is passed on to the screens the cards open.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.commmon.widget.roundimage.CircleImageView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.InvolvePersionAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.IndexRequest;
import com.solnonia.maidanmao.member.net.home.JoinsRequest;
import com.solnonia.maidanmao.widget.EventTypeItem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventIndexFragemtn extends BaseLoadingFragment implements EventTypeItem.EventItemClick, PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.user_avatar)
    CircleImageView mUserAvatar;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.badge)
    TextView mBadge;
    @Bind(R.id.wn_number)
    TextView mWnNumber;
    @Bind(R.id.user_info)
    RelativeLayout mUserInfo;
    @Bind(R.id.involve_list)
    PullableRecyclerView mInvolveList;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    private InvolvePersionAdapter involvePersionAdapter;
    /**
     * Owned by this fragment and handed to the adapter once, so it is always cleared or appended
     * in place and never replaced.
     */
    private ArrayList<BaseRecyclerAdapter.BaseResponseItem> items;
    private View mHeaderView;
    private TextView mChestProtocol;
    private EventTypeItem mFirstItem;
    private EventTypeItem mSecondItem;
    private EventTypeItem mThirdItem;
    private IndexRequest.IndexResponse indexResponse;
    /**
     * One-based page of the joins list. onLoadMore raises it before the request, finishJoinsFailed
     * lowers it again on failure, and dealJoin caps it at the server's page count.
     */
    private int currentPage = 1;
    private String uid = "";
    /**
     * Replaced in initView by the "eventTag" argument, so the fragment expects that argument to be
     * set.
     */
    private String eventTag = "0";

    @Override
    protected int initLayout() {
        return R.layout.fragment_event_index;
    }

    @Override
    protected void initView() {
        eventTag = getArguments().getString("eventTag");
        mInvolveList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        items = new ArrayList<>();
        involvePersionAdapter = new InvolvePersionAdapter(mContext, items);
        mHeaderView = View.inflate(mContext, R.layout.view_chest_title, null);
        mChestProtocol = (TextView) mHeaderView.findViewById(R.id.chest_protocol);
        mFirstItem = (EventTypeItem) mHeaderView.findViewById(R.id.first_item);
        mSecondItem = (EventTypeItem) mHeaderView.findViewById(R.id.second_item);
        mThirdItem = (EventTypeItem) mHeaderView.findViewById(R.id.third_item);
        mFirstItem.setEventItemClick(this);
        mSecondItem.setEventItemClick(this);
        mThirdItem.setEventItemClick(this);
        // The header becomes part of the adapter, so the user card, rules and prize cards scroll
        // together with the joins list.
        involvePersionAdapter.setHeaderView(mHeaderView);
        mInvolveList.setAdapter(involvePersionAdapter);
        mInvolveList.setNestedScrollingEnabled(false);
        // Paired with the unregister call in onDestroy; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().register(this);
        mRefresh.setOnRefreshListener(this);
        // Read once here and sent with both requests, so a user change only takes effect when the
        // view is created again.
        uid = ((CatApp) mApp).getUserID();

        mUserInfo.setBackgroundColor(Color.WHITE);
        mUserName.setTextColor(getResources().getColor(R.color.cat_color_gray_third));
        mBadge.setTextColor(getResources().getColor(R.color.cat_color_gray_third));
        mWnNumber.setTextColor(getResources().getColor(R.color.cat_color_gray_third));

        // Only "1" and "2" select artwork; any other tag keeps whatever the header layout defines
        // for the three cards.
        if (eventTag.equals("1")) {//浦东新区
            mFirstItem.setRootBackground(R.drawable.ic_chest_pudong_orange);
            mFirstItem.setStartBackground(R.mipmap.ic_chest_pudong_orange_btn);
            mFirstItem.setListBackground(R.mipmap.ic_chest_pudong_orange_list_btn);
            mFirstItem.setChanceColor(Color.WHITE);

            mSecondItem.setRootBackground(R.drawable.ic_chest_pudong_dark_orange);
            mSecondItem.setStartBackground(R.mipmap.ic_chest_pudong_dark_orange_btn);
            mSecondItem.setListBackground(R.mipmap.ic_chest_pudong_dark_orange_list_btn);
            mSecondItem.setChanceColor(Color.WHITE);

            mThirdItem.setRootBackground(R.drawable.ic_chest__pudong_third_orage);
            mThirdItem.setStartBackground(R.mipmap.ic_chest__pudong_third_orage_btn);
            mThirdItem.setListBackground(R.mipmap.ic_chest__pudong_third_orage_list_btn);
            mThirdItem.setChanceColor(Color.WHITE);

        }
        if (eventTag.equals("2")) {//奉贤区
            mFirstItem.setRootBackground(R.drawable.ic_chest_fengxian_orange);
            mFirstItem.setStartBackground(R.mipmap.ic_chest_fengxian_orange_btn);
            mFirstItem.setListBackground(R.mipmap.ic_chest_fengxian_orange_list_btn);
            mFirstItem.setChanceColor(Color.WHITE);

            mSecondItem.setRootBackground(R.drawable.ic_chest_fengxian_dark_orange);
            mSecondItem.setStartBackground(R.mipmap.ic_chest_fengxian_dark_orange_btn);
            mSecondItem.setListBackground(R.mipmap.ic_chest_fengxia_dark_orange_list_btn);
            mSecondItem.setChanceColor(Color.WHITE);

            mThirdItem.setRootBackground(R.drawable.ic_chest__fengxian_third_orage);
            mThirdItem.setStartBackground(R.mipmap.ic_chest_fengxian_third_orage_btn);
            mThirdItem.setListBackground(R.mipmap.ic_chest__fengxian_third_orage_list_btn);
            mThirdItem.setChanceColor(Color.WHITE);
        }

    }


    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Only an event that names this class's simple name triggers a reload, so updates meant
        // for other screens are ignored.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            initData();
        }
    }

    @Override
    protected void initData() {
        // The two requests run independently, and their callbacks may arrive in either order.
        initIndex();
        initJoins();
    }

    //获奖列表
    private void initJoins() {
        // Sends currentPage as it stands, so a caller must set it (to 1 on refresh, or one higher
        // on load-more) before calling this.
        JoinsRequest joinsRequest = new JoinsRequest(currentPage + "", uid, eventTag);
        getHttpClient().newCall(joinsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            // A failed list request only ends the pull; the error page follows the index request.
            @Override
            public void onFailure(Call call, IOException e) {
                finishJoinsFailed();
            }

            @Override
            public void onResponse(Call call, String result) {
                dealJoin(result);
            }
        });
    }

    private void dealJoin(String result) {
        JoinsRequest.JoinsResponse joinsResponse = JsonUtils.fromJson(result, JoinsRequest.JoinsResponse.class);
        if (joinsResponse != null) {
            // The count is capped at the server's page total. For example, with pages = 3 and
            // currentPage = 3 the page becomes 3 and load-more is turned off, while with
            // currentPage = 2 load-more stays on.
            if (joinsResponse.data.pages <= currentPage) {
                currentPage = joinsResponse.data.pages;
                mRefresh.setAllLoad(true);
            } else
                mRefresh.setAllLoad(false);
            // Page 1, or 0 when the server reports no pages, replaces the list. A later page is
            // appended and closes the load-more indicator instead of the refresh one.
            if (currentPage <= 1) {
                items.clear();
                items.addAll(joinsResponse.data.list);
                mRefresh.refreshFinish(0);
            } else {
                items.addAll(joinsResponse.data.list);
                mRefresh.loadmoreFinish(0);
            }
            involvePersionAdapter.notifyDataSetChanged();
        } else {
            // A body that cannot be parsed is handled the same way as a network failure.
            finishJoinsFailed();
        }
    }

    /**
     * Undoes the increment from onLoadMore so the next pull asks for the same page again. For
     * example, a failed page 3 sets currentPage back to 2; a failure on page 1 just closes the
     * refresh indicator.
     */
    private void finishJoinsFailed() {
        if (currentPage > 1) {
            currentPage--;
            mRefresh.loadmoreFinish(0);
        } else {
            mRefresh.refreshFinish(0);
        }
    }


    private void initIndex() {
        IndexRequest indexRequest = new IndexRequest(uid, eventTag);
        getHttpClient().newCall(indexRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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

    private void changeUI(String result) {
        indexResponse = JsonUtils.fromJson(result, IndexRequest.IndexResponse.class);
        // An unparsable body shows the service-error state, while a network failure shows
        // isNetError from onFailure. The joins list is handled separately and is not affected by
        // either.
        if (indexResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            ImageLoderUtils.loadImageNoRound(indexResponse.data.avatar, mUserAvatar);
            mUserName.setText(indexResponse.data.user_name);
            mBadge.setText("剩余: " + indexResponse.data.badge);
            mWnNumber.setText("剩余: " + indexResponse.data.wn_card);
            mChestProtocol.setText(indexResponse.data.rule);
            // The cards are filled only when exactly three prizes arrive, with prize i going to
            // card i. Any other count leaves the cards as they were.
            if (indexResponse.data.prizes.size() == 3) {
                IndexRequest.IndexResponse.Data.Prize firstPrize = indexResponse.data.prizes.get(0);
                mFirstItem.setTitle(firstPrize.type);
                mFirstItem.setDescribe(firstPrize.goods);
                mFirstItem.setNumber("抽奖券x" + firstPrize.badge);
                mFirstItem.setProtocol("游戏规则: 每次开箱需要" + firstPrize.badge + "张抽奖券");
                IndexRequest.IndexResponse.Data.Prize secondPrize = indexResponse.data.prizes.get(1);
                mSecondItem.setTitle(secondPrize.type);
                mSecondItem.setDescribe(secondPrize.goods);
                mSecondItem.setNumber("抽奖券x" + secondPrize.badge);
                mSecondItem.setProtocol("游戏规则: 每次开箱需要" + secondPrize.badge + "张抽奖券");
                IndexRequest.IndexResponse.Data.Prize thirdPrize = indexResponse.data.prizes.get(2);
                mThirdItem.setTitle(thirdPrize.type);
                mThirdItem.setDescribe(thirdPrize.goods);
                mThirdItem.setNumber("抽奖券x" + thirdPrize.badge);
                mThirdItem.setProtocol("游戏规则: 每次开箱需要" + thirdPrize.badge + "张抽奖券");

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down reloads both the header and the first page of joins.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Only the joins list advances. If the request fails, finishJoinsFailed rolls this
        // increment back.
        currentPage++;
        initJoins();
    }

    @Override
    public void click(View view, int tag) {
        // The card's id gives the number 1 to 3. Tag 1 opens ChestActivity through toEventDetail,
        // and any other tag opens ChestGoodsActivity with the same number and eventTag.
        switch (view.getId()) {
            case R.id.first_item:
                if (tag == 1) {
                    toEventDetail(1);
                } else ChestGoodsActivity.startToActivity(mContext, 1, eventTag);
                break;
            case R.id.second_item:
                if (tag == 1) {
                    toEventDetail(2);
                } else ChestGoodsActivity.startToActivity(mContext, 2, eventTag);
                break;
            case R.id.third_item:
                if (tag == 1) {
                    toEventDetail(3);
                } else ChestGoodsActivity.startToActivity(mContext, 3, eventTag);
                break;
            default:
                break;
        }
    }

    private void toEventDetail(int type) {
        // ChestActivity receives the card number as "type" and the area tag as "prize_area".
        Intent intent = new Intent(mContext, com.solnonia.maidanmao.member.ui.home.event.ChestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("prize_area", eventTag);
        startActivity(intent);
    }
}
