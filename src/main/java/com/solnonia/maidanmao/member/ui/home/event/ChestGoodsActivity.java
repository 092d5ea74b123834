/*
 * Shows a one-column list of items fetched for a chest type and a prize area. startToActivity
 * records both values in static fields and in the Intent. initView restores them from the extras,
 * builds the adapter over the items list and reads the user id. initData then sends
 * ChestGoodsRequest and hands the response text to changeUI, which parses it and picks the error,
 * empty or success state. initView has to run before initData, because the request needs uid and
 * the adapter.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.ChestGoodsAdapter;
import com.solnonia.maidanmao.member.net.ChestGoodsRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ChestGoodsActivity extends BaseLoadingActivity {

    /**
     * Set by startToActivity and read in initData. Being static, the values from the latest
     * call apply to whichever instance loads next; initView restores them from the Intent extras.
     */
    private static int type = 1;
    private static String prize_area = "0";
    private String uid;

    public static void startToActivity(Context context, int chestType, String prize_area) {
        type = chestType;
        ChestGoodsActivity.prize_area = prize_area;

        Intent intent = new Intent(context, ChestGoodsActivity.class);
        intent.putExtra("type", chestType);
        intent.putExtra("prize_area", prize_area);
        context.startActivity(intent);
    }



    @Bind(R.id.refresh_recycer)
    RecyclerView mRefreshRecycer;
    private ChestGoodsAdapter chestGoodsAdapter;
    private List<BaseRecyclerAdapter.BaseResponseItem> items;

    @Override
    protected int initLayout() {
        return R.layout.view_no_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("奖品列表");
        setBackEnable();
        // Extras are read only when prize_area is present, and the type extra falls back to the
        // current static value. Without the extras, the request uses the defaults 1 and "0" or the
        // values from the latest startToActivity call.
        if (getIntent().hasExtra("prize_area")) {
            type = getIntent().getIntExtra("type", type);
            prize_area = getIntent().getStringExtra("prize_area");
        }

        items = new ArrayList<>();
        chestGoodsAdapter = new ChestGoodsAdapter(mContext, items);

        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));

        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);

        mRefreshRecycer.setAdapter(chestGoodsAdapter);
        mRefreshRecycer.addItemDecoration(recyclerSpace);

        uid = ((CatApp) mApp).getUserID();
    }

    @Override
    protected void initData() {

        // type is turned into a string by concatenation, so 2 becomes "2".
        ChestGoodsRequest goodsRequest = new ChestGoodsRequest(type + "", uid, prize_area);

        getHttpClient().newCall(goodsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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

    /**
     * A null parse result is shown as a service error, and an empty list shows the no-result
     * state. Otherwise the new list contents replace items in place, because the adapter holds
     * that same list object, and notifyDataSetChanged redraws the rows.
     */
    private void changeUI(String result) {
        ChestGoodsRequest.ChestGoodsResponse goodsResponse = JsonUtils.fromJson(result, ChestGoodsRequest.ChestGoodsResponse.class);

        if (goodsResponse == null) {
            isServiceError();
            return;
        } else if (goodsResponse.data.list.size() == 0) {
            isRsultNull();
            return;
        }

        isLoadingSuccess();

        items.clear();
        items.addAll(goodsResponse.data.list);
        chestGoodsAdapter.notifyDataSetChanged();

    }



}
