/*
 * Shows one list of orders, filtered by a pay status string, in a pull-to-refresh recycler.
 * initView creates the list shared with the adapter and registers the fragment as refresh listener
 * and EventBus subscriber; onDestroy undoes the EventBus registration. initData sends an
 * OrderRequest for the user, status and currentPage, and the callback passes the body to changeUI,
 * which replaces the list and notifies the adapter. Pull-down resets the page to 1 and pull-up
 * advances it, while onResume and matching UpdateEvents reload the current page.
 */
package com.solnonia.maidanmao.member.ui.mine.order;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.OrderListAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.OrderRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener {
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Shared with orderItemListAdapter; changeUI clears and refills this same instance, so the
     * adapter keeps seeing it.
     */
    private List<OrderRequest.OrderResponse.Data.Orders> orderItems;
    private OrderListAdapter orderItemListAdapter;
    /**
     * Sent as the status filter in each request; stays "0" unless setPayStatus replaces it.
     */
    private String payStatus = "0";
    /**
     * Page number sent with each request, starting at 1; onLoadMore advances it, and onRefresh and
     * reloadData reset it.
     */
    private int currentPage = 1;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        currentPage = 1;
        initData();
    }

    /**
     * Returns this so the status can be set in the same expression that creates the fragment; it
     * affects only requests sent after the call.
     */
    public PayFragment setPayStatus(String payStatus) {
        this.payStatus = payStatus;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initView() {
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        orderItems = new ArrayList<>();
        orderItemListAdapter = new OrderListAdapter(mContext, orderItems);
        refreshRecycer.setAdapter(orderItemListAdapter);
        refresh.setOnRefreshListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads only when the event matches this class's simple name, so updates meant for other
     * screens are ignored; currentPage is left unchanged.
     */
    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        if (updateEvent.isMine(getClass().getSimpleName())) {
            initData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // mApp must be a CatApp or the cast throws; the page is sent as text, e.g. page 3 becomes
        // "3".
        OrderRequest orderRequest = new OrderRequest(((CatApp) mApp).getUserID(), payStatus, currentPage + "");
        getHttpClient().newCall(orderRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        OrderRequest.OrderResponse orderResponse = JsonUtils.fromJson(result, OrderRequest.OrderResponse.class);
        if (orderResponse == null) {
            isServiceError();
            return;
        }

        // Null or empty orders finish the matching indicator and show the empty state.
        if (orderResponse.data.orders == null || orderResponse.data.orders.size() == 0) {
            if (currentPage == 1) {
                refresh.refreshFinish(0);
            } else {
                refresh.loadmoreFinish(0);
            }
            isRsultNull();
            return;
        }

        if (currentPage == 1) {
            refresh.refreshFinish(0);
        } else {
            refresh.loadmoreFinish(0);
        }
        // The list is replaced, not appended to, so on a later page an unchanged count means
        // nothing new came back: holding 20 orders and receiving 20 on page 2 marks everything
        // loaded, while receiving 30 does not.
        if (orderItems.size() == orderResponse.data.orders.size() && currentPage != 1) {
            refresh.setAllLoad(true);
        } else {
            refresh.setAllLoad(false);
        }
        orderItems.clear();
        orderItems.addAll(orderResponse.data.orders);
        orderItemListAdapter.notifyDataSetChanged();
    }

    public void loadData() {
        initData();
    }

    private void dealCommonResult(String result) {
        try {
            result = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("code") == 400) {
                initData();
            }

            toastMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println(e);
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


}
