/*
 * Lists offline consumption records on two tabs, each an OfflineHistoryFragment, and deletes a
 * record by ID on request. deleteXXFH sends the delete request behind a wait dialog and passes the
 * reply to dealResult. On success, dealResult posts an UpdateEvent tagged for this screen so
 * listeners can reload.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.constants.Constants;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.DelxxfhRequest;
import com.solnonia.maidanmao.member.ui.mine.userinvite.OfflineHistoryFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下消费记录: 未审核 (sh 0) 和已返还 (sh 1) 两页, 未审核的记录可以删除。
 */
public class OfflineHistoryActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_offline_history;
    }

    @Override
    protected void initView() {
        setTitle("线下消费");
        setBackEnable();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        List<Fragment> fragments = new ArrayList<>();
        // Page 0 gets sh 0 and page 1 gets sh 1, which matches the tab texts set below by index.
        fragments.add(new OfflineHistoryFragment().setSh(0));
        fragments.add(new OfflineHistoryFragment().setSh(1));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText("未审核");
        mTabLayout.getTabAt(1).setText("已返还");
    }

    @Override
    protected void initData() {

    }

    /**
     * 删除一条线下消费记录, 成功后通知列表刷新
     */
    public void deleteXXFH(String id) {
        // The dialog is closed in both callbacks, so it goes away whether the call fails or
        // returns.
        showWaitDialog("正在删除");
        DelxxfhRequest delxxfhRequest = new DelxxfhRequest(id);
        getHttpClient().newCall(delxxfhRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                // A transport failure only shows the generic network toast and does not refresh
                // the list.
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealResult(result);
            }
        });
    }

    private void dealResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(JsonUtils.dealJson(result));
            // Only the success code triggers the refresh event; the server message is toasted in
            // both cases.
            if (jsonObject.getInt("code") == Constants.Rquest.REQUEST_SUCCESS_CODE) {
                EventBus.getDefault().post(new UpdateEvent(UpdateEvent.UPDATE_OFFLINEHISTORYACTIVITY));
            }
            toastMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
