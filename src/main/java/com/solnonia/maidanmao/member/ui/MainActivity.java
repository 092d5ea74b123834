/*
 * Hosts the four main pages in one container and switches between them by tab, hiding and showing
 * fragments rather than replacing them. initView reuses any fragments the FragmentManager already
 * holds under PAGE_TAGS and adds the missing ones, and mCurrentTag decides which page is shown and
 * which tab is highlighted. Opening the fourth tab without a user id runs the login screen first,
 * and onActivityResult switches to that tab after a successful login. initData checks the server
 * version and may show an update prompt. Any other activity result is read as a barcode scan.
 */
package com.solnonia.maidanmao.member.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.solnonia.commmon.UpdateUtil;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.VersionRequest;
import com.solnonia.maidanmao.member.ui.discount.DiscountPage;
import com.solnonia.maidanmao.member.ui.home.HomePage;
import com.solnonia.maidanmao.member.ui.home.WebActivity;
import com.solnonia.maidanmao.member.ui.mine.MinePage;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;

import okhttp3.Call;

/**
 * 主界面: 首页、商品、促销、我的 四个页面。页面只做显示/隐藏, 不重建, 各页面在 onHiddenChanged 中
 * 加载自己的数据。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_LOGIN = 1;
    /**
     * Fragment tags in tab order; index 3 is the page that requires login.
     */
    private static final String[] PAGE_TAGS = {"HomePage", "DiscountPage", "CXFragment", "MinePage"};

    private Fragment[] mPages = new Fragment[PAGE_TAGS.length];
    private TextView[] mTabs;
    /**
     * Index, shared by PAGE_TAGS, mPages and mTabs, of the visible page.
     */
    private int mCurrentTag = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_discount),
                (TextView) findViewById(R.id.tab_cx), (TextView) findViewById(R.id.tab_mine)};
        for (int i = 0; i < mTabs.length; i++) {
            // Each tab carries its own index, which onClick reads back.
            mTabs[i].setTag(i);
            mTabs[i].setOnClickListener(this);
        }

        // 四个页面一次加入, 除首页外都隐藏
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < PAGE_TAGS.length; i++) {
            // After the activity is recreated, the manager already holds the pages, so they are
            // reused rather than added twice.
            mPages[i] = fragmentManager.findFragmentByTag(PAGE_TAGS[i]);
            if (mPages[i] == null) {
                mPages[i] = createPage(i);
                transaction.add(R.id.main_content, mPages[i], PAGE_TAGS[i]);
            }
            if (i == mCurrentTag) {
                transaction.show(mPages[i]);
            } else {
                transaction.hide(mPages[i]);
            }
        }
        // A single commit adds, shows and hides every page at once.
        transaction.commit();
        changeTabColor();
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 1:
                return new DiscountPage();
            case 2:
                return new CXFragment();
            case 3:
                return new MinePage();
            default:
                return new HomePage();
        }
    }

    @Override
    protected void initData() {
        checkVersion();
    }

    /**
     * 版本检查: 服务器版本与当前 versionName 不同时提示更新; 必要更新时"退出应用"关闭应用
     */
    private void checkVersion() {
        getHttpClient().newCall(new VersionRequest().buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, String result) {
                VersionRequest.VersionResponse response = JsonUtils.fromJson(result, VersionRequest.VersionResponse.class);
                // No prompt appears when the response cannot be parsed, has no version, or matches
                // the installed versionName; any differing string, older or newer, triggers the
                // prompt.
                if (response == null || response.data == null || TextUtils.isEmpty(response.data.version)
                        || response.data.version.equals(versionName())) {
                    return;
                }
                UpdateUtil updateUtil = new UpdateUtil(mContext, response.data.content, response.data.path);
                // A status of 1 marks the update as required and registers a listener that
                // finishes this activity.
                updateUtil.setMust(response.data.status == 1);
                if (response.data.status == 1) {
                    updateUtil.setUpdateListener(() -> finish());
                }
                updateUtil.show();
            }
        });
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name never equals a non-empty server version, so a failed lookup leads to
            // the prompt.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        // 未登录时先登录, 登录成功后再进入"我的"
        if (index == 3 && TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            // Returns early, so the tab changes only after a successful login, in
            // onActivityResult.
            startActivityForResult(new Intent(mContext, UserLoginActivity.class), REQUEST_LOGIN);
            return;
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        // Reselecting the visible tab does nothing.
        if (index == mCurrentTag) {
            return;
        }
        // Hide and show run in one transaction, and the pages stay alive, so their state survives
        // tab switches.
        getSupportFragmentManager().beginTransaction().hide(mPages[mCurrentTag]).show(mPages[index]).commit();
        mCurrentTag = index;
        changeTabColor();
    }

    private void changeTabColor() {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == mCurrentTag);
            mTabs[i].setTextColor(getResources().getColor(i == mCurrentTag ? R.color.colorPrimary : R.color.cat_color_gray_third));
        }
    }

    /**
     * 当前页面的序号, 3 为"我的"
     */
    public int getCurrentTag() {
        return mCurrentTag;
    }

    /**
     * 回到首页
     */
    public void setHomeSelect() {
        selectTab(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                selectTab(3);
            }
            // Login results are not passed on to the scan parser.
            return;
        }
        // 首页和"我的"中的扫一扫结果
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that are not scans; scanned text
        // starting with http opens in WebActivity, and anything else is shown as a toast.
        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            String content = result.getContents();
            if (content.startsWith("http")) {
                WebActivity.startToActivity(mContext, content);
            } else {
                toastMessage(content);
            }
        }
    }
}
