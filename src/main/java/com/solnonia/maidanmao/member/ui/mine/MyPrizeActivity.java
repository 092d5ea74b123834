/*
 * Lists the user's prizes page by page in a pull-to-refresh recycler and, for a chosen prize,
 * shows a code image while polling a verify request. initData, changeUI and the refresh callbacks
 * share currentPage and the items list, which the adapter also holds. showCode stores the prize
 * id, opens CodeDialog and starts a self-reposting runnable that calls queryVerify every TIME
 * milliseconds. Polling stops when the dialog is dismissed, when a reply carries code 400 while
 * the dialog is showing, on a network or parse failure, or in onDestroy.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.DialogInterface;
import android.os.Handler;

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
import com.solnonia.maidanmao.member.adapter.mine.MyPrizeAdapter;
import com.solnonia.maidanmao.member.net.home.VerifyjgRequest;
import com.solnonia.maidanmao.member.net.mine.PrizesRequest;
import com.solnonia.maidanmao.widget.CodeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPrizeActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener{
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    private MyPrizeAdapter myPrizeAdapter;

    private int currentPage = 1;

    private List<BaseRecyclerAdapter.BaseResponseItem> items;

    /**
     * Created on the first showCode call and reused after that, so later calls only swap its image
     * and listener.
     */
    private CodeDialog codeDialog;

    private Handler handler = new Handler();
    private int TIME = 1000;
    private String id;
    /**
     * Reposting before the query keeps the poll running every 1000 ms, even while an earlier
     * request is still pending; only removeCallbacks ends the cycle.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
             handler.postDelayed(runnable,TIME);
            queryVerify(id);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("我的奖品");
        setBackEnable();
        items = new ArrayList<>();
        myPrizeAdapter = new MyPrizeAdapter(mContext,items);
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        refreshRecycer.setAdapter(myPrizeAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        refreshRecycer.addItemDecoration(recyclerSpace);
        refresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        PrizesRequest prizesRequest = new PrizesRequest(currentPage + "");
        getHttpClient().newCall(prizesRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The spinner that matches the request kind is closed before the error view is
                // shown.
                if(currentPage == 1){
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

    private void changeUI(String result) {
        PrizesRequest.PrizesResponse prizesResponse = JsonUtils.fromJson(result, PrizesRequest.PrizesResponse.class);
        if(prizesResponse == null){
            isServiceError();
        }else if(prizesResponse.data.list.size() == 0){
            if(currentPage == 1){
                refresh.refreshFinish(0);
            }else{
                refresh.loadmoreFinish(0);
            }
            isRsultNull();
        }else{
            isLoadingSuccess();
            if(currentPage == 1){
                refresh.refreshFinish(0);
            }else{
                refresh.loadmoreFinish(0);
            }
            // Each reply replaces the whole list. A later page that returns exactly as many
            // entries as are already shown, for example 10 and 10 on page 2, marks everything as
            // loaded.
            if(items.size() == prizesResponse.data.list.size() && currentPage != 1){
                refresh.setAllLoad(true);
            }else{
                refresh.setAllLoad(false);
            }
            items.clear();
            items.addAll(prizesResponse.data.list);
            myPrizeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes a prize's code image path and id. The id is kept in a field so that the runnable can
     * pass it to queryVerify on each tick.
     */
    public void showCode(String codePath,String id){
        if(codeDialog == null){
            codeDialog = new CodeDialog(this);
        }
            codeDialog.setImage(codePath);
        codeDialog.show();
        // Dismissing the dialog in any way cancels the next scheduled poll.
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(runnable);
            }
        });
        this.id = id;
        // The first poll fires one second after the dialog opens.
        handler.postDelayed(runnable,TIME);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        initData();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currentPage ++;
        initData();
    }

    public void queryVerify(String id){
        VerifyjgRequest verifyjgRequest = new VerifyjgRequest(id);
        getHttpClient().newCall(verifyjgRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
               toastNetError();
                codeDialog.dismiss();
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onResponse(Call call, String result) {
                dealResult(result);
            }
        });
    }

    private void dealResult(String result) {
        try {
            String json = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            // Success needs code 400 and a visible dialog. The dialog then shows the message, the
            // list is reloaded for currentPage, and polling stops; any other code leaves polling
            // running.
            if(jsonObject.getInt("code") == 400 && codeDialog != null && codeDialog.isShowing()){
                codeDialog.setSuccess(jsonObject.getString("message"));
                initData();
                handler.removeCallbacks(runnable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
            // A reply that cannot be parsed ends the poll and closes the dialog.
            codeDialog.dismiss();
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poll so that no further verify requests start after the activity is destroyed.
        handler.removeCallbacks(runnable);
        handler = null;
    }

}
