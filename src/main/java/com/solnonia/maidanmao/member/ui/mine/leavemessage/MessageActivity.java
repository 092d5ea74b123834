/*
 * Shows the user's message history as tabs, one MessageHistoryFragment per message type, plus a
 * menu action for writing a new message. initData requests the history with an empty id. changeUi
 * parses the reply and rebuilds the pager and tab titles from data.types. The options menu shows
 * its action once a response has been parsed, and editMessage hands that same types list to
 * LeaveMessageActivity.
 */
package com.solnonia.maidanmao.member.ui.mine.leavemessage;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.leavemessage.MessageHistoryRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MessageActivity extends BaseActivity implements LoadingFrame.ReloadingListener{

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.loading_frame)
    LoadingFrame loadingFrame;

    /**
     * Null until the first successful parse; onCreateOptionsMenu and editMessage both read it.
     */
    private MessageHistoryRequest.MessageHistoryResponse messageHistoryResponse;

    private MenuItem leaveMessage;

    @Override
    protected int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        setTitle("我的留言");
        setBackEnable();
    }

    @Override
    protected void initData() {
        queryByID("");
    }

    private void queryByID(String id) {
        MessageHistoryRequest messageHistoryRequest = new MessageHistoryRequest(((CatApp) mApp).getUserID(), id, "0");
        getHttpClient().newCall(messageHistoryRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request leaves messageHistoryResponse unchanged, so the tabs and menu
                // keep their state.
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String string) {
                // The frame is marked successful before parsing; if the parse fails, changeUi
                // switches it to the service-error state.
                loadingFrame.loadingSuccess();
                changeUi(string);
            }
        });
    }

    private void changeUi(String result) {
        messageHistoryResponse = JsonUtils.fromJson(result, MessageHistoryRequest.MessageHistoryResponse.class);
        if (messageHistoryResponse == null) {
            loadingFrame.isServiceError();
        } else {
            // Detaches the previous adapter before the new one is attached, so a reload replaces
            // every page.
            viewPager.setAdapter(null);

            // The add-message action stays hidden until types arrive, because LeaveMessageActivity
            // is handed this response's types.
            invalidateOptionsMenu();

            List<Fragment> tempFragments = new ArrayList<>();
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(tempFragments, getSupportFragmentManager());

            // One fragment per type, in data.types order, each given its type id; tab i later
            // takes the name of type i from the same list.
            for (int i = 0; i < messageHistoryResponse.data.types.size(); i++) {
                MessageHistoryRequest.MessageHistoryResponse.Data.Types types = messageHistoryResponse.data.types.get(i);

                MessageHistoryFragment messageHistoryFragment = new MessageHistoryFragment();
                messageHistoryFragment.setMessageType(types.id);

                tempFragments.add(messageHistoryFragment);
            }
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // setupWithViewPager builds the tabs from the adapter, so titles are set afterwards by
            // index, tab i matching type i.
            for (int i = 0; i < messageHistoryResponse.data.types.size(); i++) {
                MessageHistoryRequest.MessageHistoryResponse.Data.Types types = messageHistoryResponse.data.types.get(i);
                tabLayout.getTabAt(i).setText(types.name);
            }

        }
    }

    @Override
    public void reload() {
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is what onOptionsItemSelected checks before calling editMessage.
        leaveMessage = menu.add(0, 0, 0, "添加留言");
        leaveMessage.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        leaveMessage.setIcon(R.mipmap.ic_message_write);

        // invalidateOptionsMenu in changeUi re-runs this method, so the item appears once a
        // response is parsed and editMessage never sees a null response.
        leaveMessage.setVisible(messageHistoryResponse != null);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            editMessage();
        }

        return super.onOptionsItemSelected(item);
    }

    void editMessage() {
        LeaveMessageActivity.startToActivity(mContext, messageHistoryResponse.data.types);
    }
}
