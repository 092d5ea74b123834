/*
 * Lets the user pick a coupon or voucher for an offline payment and returns it to the caller.
 * startToActivityResult stores type, money and id in static fields that initView and initData
 * read. Type 0 shows the coupon title and any other value the voucher title, and type also goes to
 * the adapter and the request. Pull-down resets to page 1 and pull-up moves to the next page, each
 * followed by initData. changeUI replaces the list with the returned items, and close returns the
 * pick with RESULT_OK.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.OfflineChooseDiscountAdatper;
import com.solnonia.maidanmao.member.net.home.OfflineChooseDiscountRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择线下代金券或者优惠券
 */
public class ChooseOfflineDiscountActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {


    /**
     * Static fields carry the launch arguments into the new instance. They keep the last values
     * until the next launch sets them again.
     */
    private static int type = 0;
    private static String money = "";
    private static String id;

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private OfflineChooseDiscountAdatper offlineChooseDiscountAdatper;
    /**
     * Page number sent as a string with each request. onRefresh resets it to 1 and onLoadMore
     * increments it before calling initData.
     */
    private int currentPage = 1;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    public static void startToActivityResult(Context context, int type, String money, String id, int requestCode) {
        ChooseOfflineDiscountActivity.type = type;
        ChooseOfflineDiscountActivity.money = money;
        ChooseOfflineDiscountActivity.id = id;
        Intent intent = new Intent(context, ChooseOfflineDiscountActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle(type == 0 ? "选择优惠券" : "选择代金券");
        setBackEnable();
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 10, 0, 10);
        refreshRecycer.addItemDecoration(recyclerSpace);

        refresh.setOnRefreshListener(this);

        items = new ArrayList<>();
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        offlineChooseDiscountAdatper = new OfflineChooseDiscountAdatper(mContext, items);
        offlineChooseDiscountAdatper.setType(type);
        refreshRecycer.setAdapter(offlineChooseDiscountAdatper);
    }

    @Override
    protected void initData() {

        OfflineChooseDiscountRequest offlineChooseDiscountRequest = new OfflineChooseDiscountRequest(money, id, type, currentPage + "");

        getHttpClient().newCall(offlineChooseDiscountRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeUI(response);
            }
        });
    }

    private void changeUI(String response) {
        OfflineChooseDiscountRequest.OfflineChooseDiscountResponse offlineChooseDiscountResponse = JsonUtils.fromJson(response, OfflineChooseDiscountRequest.OfflineChooseDiscountResponse.class);
        if (offlineChooseDiscountResponse == null) {
            isServiceError();
        } else {


            // An empty list shows the empty state directly. refreshFinish and loadmoreFinish are
            // called only when items arrive: page 1 ends a pull-down refresh, and later pages end
            // a load-more.
            if (offlineChooseDiscountResponse.data.list.size() == 0) {
                isRsultNull();
            } else {
                loadingFrame.loadingSuccess();
                if (currentPage == 1) {
                    refresh.refreshFinish(0);
                } else {
                    refresh.loadmoreFinish(0);
                }

                // Each reply replaces items entirely, so the end of the data is detected by size.
                // On page 2 or later, a reply as long as the current list (10 then 10) marks all
                // loaded, while 10 then 15 keeps loading enabled.
                if (items.size() == offlineChooseDiscountResponse.data.list.size() && currentPage != 1) {
                    refresh.setAllLoad(true);
                } else {
                    refresh.setAllLoad(false);
                }

                items.clear();
                items.addAll(offlineChooseDiscountResponse.data.list);
                offlineChooseDiscountAdatper.notifyDataSetChanged();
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

    /**
     * The three extras use the plain keys id, money and discount, and the caller must read them
     * under those names.
     */
    public void close(String id, String money, String discount) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        intent.putExtra("money", money);
        intent.putExtra("discount", discount);
        setResult(RESULT_OK, intent);
        finish();
    }
}
