/*
 * Shows the logged-in user's offline return records in a pull-to-refresh list, fetched page by
 * page. On start it either sends the user to login and closes, or it sets up the adapter, clears
 * all notifications, subtracts the offline-return count from the stored unread total and posts a
 * new-message event. Refresh resets the page to 1 and load-more increments it, and both then call
 * initData. Its response goes to changeUI, which stops the matching spinner and swaps the list
 * contents.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.Bind;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.OfflineRebackAdapter;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;
import com.solnonia.maidanmao.member.net.mine.FhjlRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 线下返还界面
 */
public class OfflineRebackActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener{
    @Bind(R.id.refresh_recycer)
    PullableRecyclerView refreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh refresh;

    /**
     * Backing list shared with the adapter. It is changed in place, so the adapter sees new rows
     * after notifyDataSetChanged.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> items;
    private OfflineRebackAdapter offlineRebackAdapter;
    /**
     * Page number sent with each request. A value of 1 means a refresh and any higher value a
     * load-more, which decides which finish call stops the spinner.
     */
    private int currentPage = 1;

    private NotificationManager mNotificationManager;
    @Override
    protected int initLayout() {
        return R.layout.activity_offline_reback;
    }

    @Override
    protected void initView() {
        setTitle("线下返还记录");
        setBackEnable();

        // No request can be built without a user ID, so login is opened with this class's name as
        // the screen to return to, and this activity finishes.
        if(TextUtils.isEmpty(((CatApp)mApp).getUserID())){
            Intent intent = new Intent(this,UserLoginActivity.class);
            intent.putExtra("intent_to_class",OfflineRebackActivity.class.getName());
            startActivity(intent);
            finish();
        }else{
            refresh.setOnRefreshListener(this);
            refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
            items = new ArrayList<>();
            offlineRebackAdapter = new OfflineRebackAdapter(mContext, items);
            offlineRebackAdapter.setUserName(((CatApp) mApp).getUserName());
            refreshRecycer.setAdapter(offlineRebackAdapter);

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
            changeNumber();
            EventBus.getDefault().post(new NewMessageEvent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the notification and unread-counter cleanup when the activity is reopened with a
        // new intent.
        mNotificationManager.cancelAll();
        changeNumber();
        EventBus.getDefault().post(new NewMessageEvent());
    }

    private void changeNumber() {
        int number = sharedPreferencesUtil.getInt("new_message", 0);
        int offline = sharedPreferencesUtil.getInt("new_offline_back", 0);
        // Removes this screen's unread count from the overall count, never going below zero. A
        // total of 5 with 2 offline stores 3, while a total of 2 with 5 offline stores 0.
        sharedPreferencesUtil.putInt("new_message", number - offline > 0 ? number - offline : 0);
        sharedPreferencesUtil.putInt("new_offline_back", 0);
    }

    @Override
    protected void initData() {
        FhjlRequest request = new FhjlRequest(((CatApp)mApp).getUserID(),""+currentPage);
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the spinner for the current action is stopped, then the network-error state
                // is shown.
                if(currentPage == 1){
                    refresh.refreshFinish(0);
                }else{
                    refresh.loadmoreFinish(0);
                }
                isNetError();
            }

            @Override
            public void onResponse(Call call, String s) {
                changeUI(s);
            }
        });
    }

    private void changeUI(String result) {
        FhjlRequest.FhjlResponse response = JsonUtils.fromJson(result,FhjlRequest.FhjlResponse.class);
        // A body that does not parse into a response is treated as a server error.
        if(response == null) {
            isServiceError();
        }else if(response.data.list.size() == 0){
            // An empty page still has to end whichever spinner started it before the empty-result
            // state is shown.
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
            // A later page that returns exactly as many entries as are already shown is taken to
            // mean nothing new remains, so load-more is turned off. In any other case it is turned
            // back on.
            if(items.size() == response.data.list.size() && currentPage != 1){
                refresh.setAllLoad(true);
            }else{
                refresh.setAllLoad(false);
            }

            // The shown list is replaced by the returned page instead of being added to.
            items.clear();
            items.addAll(response.data.list);
            offlineRebackAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Going back to page 1 makes changeUI end the refresh spinner rather than the load-more
        // one.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the request, so the higher number is the one sent.
        currentPage++;
        initData();
    }
}
