/*
 * Hosts two tabs, an invite link page and an invite detail page, and fetches the first page of
 * invite data once for both. initView builds the fragments and tabs. initData and the loading
 * frame's reload both run queryData, whose callback parses the JSON and passes the same response
 * object to each fragment. Each fragment renders it at once or when its view is created.
 */
package com.solnonia.maidanmao.member.ui.mine.userinvite;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.userinvite.UserInviteRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用户邀请界面
 */
public class UserInviteActivity extends BaseActivity implements LoadingFrame.ReloadingListener {

    @Bind(R.id.loading_frame)
    LoadingFrame loadingFrame;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Last parsed response; becomes null when parsing fails.
     */
    private UserInviteRequest.UserInviteResponse userInviteResponse;
    private UserInviteFragment userInviteFragment;
    private UserInviteLinkFragment userInviteLinkFragment;


    @Override
    protected int initLayout() {
        return R.layout.view_tab_pager_with_loading;
    }

    @Override
    protected void initView() {
        setTitle("邀请链接");
        setBackEnable();

        // Fragment order fixes tab order: index 0 is the link page and index 1 the detail page,
        // matching the titles set below.
        List<Fragment> fragments = new ArrayList<Fragment>();
        userInviteLinkFragment=new UserInviteLinkFragment();
        fragments.add(userInviteLinkFragment);
        userInviteFragment=new UserInviteFragment();
        fragments.add(userInviteFragment);
        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter(fragments,getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set after setupWithViewPager, because that call creates the tabs from the
        // adapter; before it, getTabAt would find no tab.
        tabLayout.getTabAt(1).setText("邀请明细");
        tabLayout.getTabAt(0).setText("邀请链接");

        loadingFrame.setReloadingListener(this);
    }

    @Override
    protected void initData() {
        queryData();
    }

    private void queryData() {
        // Always asks for page 1; the detail fragment loads later pages itself.
        UserInviteRequest userInviteRequest = new UserInviteRequest(((CatApp) mApp).getUserID(), "1");
        getHttpClient().newCall(userInviteRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                // The frame leaves the loading state before parsing, so a parse failure can still
                // switch it to the service-error view.
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        userInviteResponse = JsonUtils.fromJson(result, UserInviteRequest.UserInviteResponse.class);
        if (userInviteResponse == null) {
            loadingFrame.isServiceError();
        } else {
            userInviteFragment.setUserInviteResponse(userInviteResponse);
            userInviteLinkFragment.setUserInviteResponse(userInviteResponse);
        }
    }


    @Override
    public void reload() {
        initData();
    }
}
