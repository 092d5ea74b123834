/*
 * Shows a store's goods categories as a left list taking a quarter of the screen width, with a
 * child fragment filling the rest to show the items. initView sets up the list, adapter and child
 * fragment and registers with EventBus. initData then requests the categories for the store id
 * taken from the arguments, and a successful response fills both the left list and the child
 * fragment. Two EventBus events keep the sides in step: one scrolls the item area to a category,
 * the other moves and highlights the left list.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.meituan.MeiTuanLeftAdapter;
import com.solnonia.maidanmao.member.eventbus.MeiTuanClassifyEvent;
import com.solnonia.maidanmao.member.eventbus.MeiTuanLeftScrollEvent;
import com.solnonia.maidanmao.member.net.StoreGoodsRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 美团分类详情
 */
public class MeiTuanClassifyFragment extends BaseLoadingFragment {

    /**
     * Argument key under which getIntance stores the store id that initView reads back.
     */
    private static final String INTENT_STORE_ID = "intent_store_id";
    @Bind(R.id.classify)
    RecyclerView mClassify;
    @Bind(R.id.classify_detail)
    FrameLayout mClassifyDetail;
    private String mStoreId = "";//id
    private String mCurrentTag = "";
    /**
     * Backing list shared with the left adapter; it is filled in place so the adapter keeps the
     * same reference.
     */
    private List<StoreGoodsRequest.StoreGoodsResponse.Data.DataList> mClassifyTitle;
    private MeiTuanLeftAdapter mMeiTuanLeftAdapter;
    private MeiTuanProductItems mMeiTuanProductItems;

    /**
     * initView reads the store id from the arguments set here, so instances are expected to come
     * from this method.
     */
    public static MeiTuanClassifyFragment getIntance(String id) {
        MeiTuanClassifyFragment meiTuanClassifyFragment = new MeiTuanClassifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_STORE_ID, id);
        meiTuanClassifyFragment.setArguments(bundle);
        return meiTuanClassifyFragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_meituan_classify;
    }

    @Override
    protected void initView() {
        // The left list gets a quarter of the screen width and the detail area the remainder; on a
        // 1080 px screen that is 270 and 810 px, using integer division.
        mClassify.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 4;
        mClassifyDetail.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - getResources().getDisplayMetrics().widthPixels / 4;
        mStoreId = getArguments().getString(INTENT_STORE_ID);
        mClassify.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mClassifyTitle = new ArrayList<>();
        mMeiTuanLeftAdapter = new MeiTuanLeftAdapter(mContext, mClassifyTitle);
        mClassify.setAdapter(mMeiTuanLeftAdapter);
        mMeiTuanProductItems = MeiTuanProductItems.getIntance();
        // The item fragment is attached before any data arrives; changeClassify hands it the
        // categories later through setItems.
        getChildFragmentManager().beginTransaction().replace(R.id.classify_detail, mMeiTuanProductItems).commit();
        // EventBus rejects registering the same subscriber twice, so this check matters if
        // initView runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(MeiTuanClassifyEvent event) {
        mMeiTuanProductItems.scrollToArea(event.position);
    }

    @Subscribe
    public void onEvent(MeiTuanLeftScrollEvent event) {
        // The selection moves to the entry at event.position, which must be a valid index into
        // mClassifyTitle.
        mClassify.scrollToPosition(event.position);
        mMeiTuanLeftAdapter.clearAll();
        mClassifyTitle.get(event.position).selected = 1;
        mMeiTuanLeftAdapter.notifyDataSetChanged();
    }


    @Override
    protected void initData() {
        queryClassify();
    }

    private void queryClassify() {
        StoreGoodsRequest storeGoodsRequest = new StoreGoodsRequest(mStoreId);
        getHttpClient().newCall(storeGoodsRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeClassify(response);
            }
        });
    }

    private void changeClassify(String response) {
        // A null parse result is shown as a service error and an empty list as an empty result;
        // otherwise the first category is marked selected before the list reaches the adapter and
        // the item fragment.
        StoreGoodsRequest.StoreGoodsResponse shopCateResponse = JsonUtils.fromJson(response, StoreGoodsRequest.StoreGoodsResponse.class);
        if (null == shopCateResponse) {
            isServiceError();
        } else {
            if (shopCateResponse.data.list.size() == 0) {
                isRsultNull();
            } else {
                isLoadingSuccess();
                if (shopCateResponse.data.list.size() > 0) {
                    shopCateResponse.data.list.get(0).selected = 1;
                }
                // Appends to the entries already present rather than replacing them.
                mClassifyTitle.addAll(shopCateResponse.data.list);
                mMeiTuanLeftAdapter.notifyDataSetChanged();
                mMeiTuanProductItems.setItems(shopCateResponse.data.list);
            }

        }

    }

    @Override
    protected void reloadData() {
        // Reloading simply repeats the category request.
        initData();
    }
}
