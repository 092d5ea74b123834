/*
 * Shows the logged-in member's paged message list and lets them open one message or mark all
 * loaded messages read. initView either sends a user without an id to login and closes, or sets up
 * the list, adapter and pull-to-refresh. initData fetches page currnetPage, and changeUI merges
 * the parsed reply into items, which the adapter shares. Refresh resets the page to 1 and
 * load-more increments it; both refetch.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.MessageAdapter;
import com.solnonia.maidanmao.member.net.home.DoxxmsgRequest;
import com.solnonia.maidanmao.member.net.home.XxmsgRequest;
import com.solnonia.maidanmao.member.net.home.XxmsgRequest.XxmsgResponse;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class MessageActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    @Bind(R.id.all_read_layer)
    LinearLayout mAllReadLayer;
    @Bind(R.id.all_read_check)
    AppCompatCheckBox mAllRead;

    /**
     * One-based page number sent with each list request; changeUI reads it to choose between
     * replacing and appending items.
     */
    private int currnetPage = 1;

    private MessageAdapter messageAdapter;

    /**
     * The same list instance is handed to MessageAdapter, so it is cleared and filled in place
     * rather than replaced.
     */
    private List<XxmsgResponse.Data.DataList> items;

    private XxmsgResponse xxmsgResponse;

    private MenuItem mEditMenu;

    @Override
    protected int initLayout() {
        return R.layout.activity_message_content;
    }

    @Override
    protected void initView() {
        setTitle("消息盒子");
        setBackEnable();
        String userId = ((CatApp) mApp).getUserID();
        // Without a user id the list is never set up, so items and messageAdapter stay null for
        // this instance.
        if(TextUtils.isEmpty(userId)){
            toastMessage("尚未登录，请先登录");
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("intent_to_class", MessageActivity.class.getName());
            startActivity(intent);
            finish();
        } else {
            mAllRead.setButtonDrawable(R.drawable.sr_round_check);
            mAllReadLayer.setVisibility(View.GONE);
            mRefresh.setOnRefreshListener(this);
            mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
            items = new ArrayList<>();
            messageAdapter = new MessageAdapter(this, items);
            mRefreshRecycer.setAdapter(messageAdapter);
            // Stores 0 under new_message each time a logged-in user opens this screen.
            sharedPreferencesUtil.putInt("new_message", 0);
        }
    }

    /**
     * 改变消息状态
     *
     * @param id
     */
    private void doXxmsg(String id) {
        DoxxmsgRequest doxxmsgRequest = new DoxxmsgRequest(id);
        new TagOkHttpClient(getApplicationContext()).newCall(doxxmsgRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, String result) {

            }
        });
    }

    @Override
    protected void initData() {
        // The page goes out as its decimal string, e.g. page 2 as "2".
        XxmsgRequest xxmsgRequest = new XxmsgRequest(currnetPage + "");
        getHttpClient().newCall(xxmsgRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                // The loading state is cleared before parsing; changeUI can still switch it to an
                // error or empty state.
                isLoadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        xxmsgResponse = JsonUtils.fromJson(result, XxmsgResponse.class);
        if(xxmsgResponse == null){
            isServiceError();
        } else {
            // An empty list shows the empty state on any page and leaves items unchanged.
            if(xxmsgResponse.data.list.size() == 0){
                isRsultNull();
            } else {
                // Page 1 clears the list before adding and ends the refresh animation; later pages
                // append and end the load-more animation.
                if (currnetPage == 1) {
                    mRefresh.refreshFinish(0);
                    items.clear();
                } else {
                    mRefresh.loadmoreFinish(0);
                }
                // data.total is compared against the page number: with total 3, page 3 sets the
                // all-loaded flag while pages 1 and 2 clear it.
                if (currnetPage >= xxmsgResponse.data.total) {
                    mRefresh.setAllLoad(true);
                } else {
                    mRefresh.setAllLoad(false);
                }

                items.addAll(xxmsgResponse.data.list);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 读取消息
     *
     * @param position
     */
    public void readMessage(int position) {
        // position indexes items, the list the adapter shows; the row is flagged read locally
        // before the status request for its id is sent.
        MessageDetailsActivity.startToActivity(mContext, items.get(position));
        items.get(position).is_read = 1;
        messageAdapter.notifyDataSetChanged();
        doXxmsg(items.get(position).id);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads with whatever page currnetPage already holds; it is not reset to 1 here.
        super.onNewIntent(intent);
        initData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currnetPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        currnetPage++;
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 identifies this button in onOptionsItemSelected, and its title doubles as the
        // edit-mode state.
        mEditMenu = menu.add(0, 0, 0, "编辑");
        mEditMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        // The title toggles between 编辑 and 完成; entering edit mode shows the all-read row, and
        // leaving it hides the row and applies the checkbox through dealCheck.
        if(item.getItemId() == 0){
            if(mEditMenu.getTitle().equals("编辑")) {
                mEditMenu.setTitle("完成");
                mAllReadLayer.setVisibility(View.VISIBLE);
            } else {
                mEditMenu.setTitle("编辑");
                mAllReadLayer.setVisibility(View.GONE);
                dealCheck();
            }
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    private void dealCheck(){
        // Acts only when the all-read box is checked: every loaded item is flagged read, the list
        // is redrawn, and one status request is sent with an empty id rather than one per item.
        if(mAllRead.isChecked()) {
            for (Iterator<XxmsgRequest.XxmsgResponse.Data.DataList> iterator = items.iterator();
                 iterator.hasNext(); ) {
                iterator.next().is_read = 1;
            }
            messageAdapter.notifyDataSetChanged();
            doXxmsg("");
        }
    }


}
