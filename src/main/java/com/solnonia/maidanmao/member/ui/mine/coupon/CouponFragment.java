/*
 * Loads one coupon type for the current user into a list with pull-to-refresh and load-more. The
 * first request comes from initData or, when the fragment becomes visible in a pager, from
 * setUserVisibleHint, and hasInit lets only one of them fire. queryData sends the request for
 * currentPage, and its callback passes the reply to changeUI, which parses it, stops the matching
 * spinner, sets the loading state and replaces the list.
 */
package com.solnonia.maidanmao.member.ui.mine.coupon;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.coupon.CouponAdapter;
import com.solnonia.maidanmao.member.net.mine.coupon.CouponRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CouponFragment extends BaseLoadingFragment implements PullToRefreshLayout.OnRefreshListener{

    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;

    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Survives view re-creation, because initView only allocates it when it is null, so a rebuilt
     * view reuses earlier results.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> couponItems;
    private CouponAdapter couponAdapter;
    private CouponRequest.CouponResponse couponResponse;

    /**
     * Type code sent with every request; setCouponType sets it before the fragment is shown, and
     * it defaults to "0".
     */
    private String couponType="0";

    private boolean hasInit=false;

    /**
     * Page number sent to the server, starting at 1; page 1 means a refresh and any higher page
     * means a load-more.
     */
    private int currentPage=1;

    @Override
    protected void initView() {
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        // On a rebuilt view, the loading frame is restored from the held list: an empty list shows
        // the no-result state, otherwise the content.
        if(couponItems!=null){
            if(couponItems.size()==0){
                isRsultNull();
            }else{
                isLoadingSuccess();
            }
        }else{
            couponItems=new ArrayList<>();
        }
        couponAdapter=new CouponAdapter(mContext,couponItems);
        refreshRecycer.setAdapter(couponAdapter);
        RecyclerSpace recyclerSpace=new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0,10,0,10);
        refreshRecycer.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        if(!hasInit){
            queryData();
            hasInit=true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped while mContext is null; hasInit then stays false, so initData still makes the
        // first load.
        if(isVisibleToUser&&(!hasInit)&&mContext!=null){
            hasInit=true;
            queryData();
        }
    }

    private void queryData(){
        CouponRequest couponRequest=new CouponRequest(((CatApp)mApp).getUserID(),couponType,""+currentPage);
        getHttpClient().newCall(couponRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Page 1 came from a refresh and later pages from load-more, so the matching
                // spinner is stopped before the network error shows.
                if(currentPage==1){
                    refresh.refreshFinish(0);
                }else{
                    refresh.loadmoreFinish(0);
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result){
        couponResponse = JsonUtils.fromJson(result, CouponRequest.CouponResponse.class);
        if(couponResponse==null){
            isServiceError();
        }else{
            if(couponResponse.data!=null&&couponResponse.data.size()!=0){
                loadingFrame.loadingSuccess();

                if(currentPage==1){
                    refresh.refreshFinish(0);
                }else{
                    refresh.loadmoreFinish(0);
                }
                // Marks the list fully loaded when a later page returns as many items as are
                // already shown; with 10 shown and page 2 returning 10, setAllLoad(true). Page 1
                // always clears the flag.
                if(couponItems.size()==couponResponse.data.size()&&currentPage!=1){
                    refresh.setAllLoad(true);
                }else{
                    refresh.setAllLoad(false);
                }
                // The reply replaces the list instead of being appended to it, and the adapter
                // redraws the whole data set.
                couponItems.clear();
                couponItems.addAll(couponResponse.data);
                couponAdapter.notifyDataSetChanged();
            }else{
                if(currentPage==1){
                    refresh.refreshFinish(0);
                }else{
                    refresh.loadmoreFinish(0);
                }
                isRsultNull();
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void reloadData() {
        currentPage=1;
        queryData();
    }

    public CouponFragment setCouponType(String couponType) {
        this.couponType = couponType;
        return this;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage=1;
        queryData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page advances before the request is sent; the next refresh resets it to 1.
        currentPage++;
        queryData();
    }
}
