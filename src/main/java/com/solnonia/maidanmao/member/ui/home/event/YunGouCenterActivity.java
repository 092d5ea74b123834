/*
 * Shows the signed-in user's YunGou summary above three tabbed fragment pages, and runs a repeated
 * check of an entered code. initView builds the pager and tabs, and initData requests the summary,
 * whose reply changeUI draws into the header. The public verifyCode takes an image, gid and qs,
 * opens a CodeDialog and starts mRunnable, which calls verifyYg every 3 seconds. Polling stops
 * when dealResult sees code 400, when the dialog is dismissed or when the activity pauses.
 * mHasStart records whether polling should be running, so onResume can restart it.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.VerifyYGRequest;
import com.solnonia.maidanmao.member.net.home.MyYgInfoRequest;
import com.solnonia.maidanmao.widget.CodeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class YunGouCenterActivity extends BaseActivity {

    @Bind(R.id.user_avatar)
    ImageView mUserAvatar;
    @Bind(R.id.user_name)
    TextView mUserName;
    @Bind(R.id.badge)
    TextView mBadge;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.loading_frame)
    LoadingFrame mLoadingFrame;

    /**
     * True while a verification is pending. verifyCode sets it, and dismissal or a code 400 result
     * clears it; onResume reads it to decide whether to restart polling.
     */
    private boolean mHasStart = false;
    private CodeDialog codeDialog;
    private Handler mHandler;

    @Override
    protected int initLayout() {
        return R.layout.activity_yungou_center;
    }

    @Override
    protected void initView() {
        setTitle("我的云购");
        setBackEnable();

        // The frame is put in its success state before the summary request is sent; a failed
        // request later switches it to the network-error state and a null parse result to the
        // service-error state.
        mLoadingFrame.loadingSuccess();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new YunGouMineEarnFragment());
        fragments.add(new YunGouMineInvolveFragment());
        fragments.add(new YunGouMineDiscussFragment());

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Tab indexes 0 to 2 follow the order of the fragment list above, and setupWithViewPager
        // creates one tab per page, so these calls rely on the adapter holding exactly these three
        // fragments.
        mTabLayout.getTabAt(0).setText("获得的商品");
        mTabLayout.getTabAt(1).setText("云购记录");
        mTabLayout.getTabAt(2).setText("我的点评");
        // A Handler built with no argument uses the looper of the thread that creates it, so every
        // runnable posted through it runs on that thread.
        mHandler = new Handler();
    }

    @Override
    protected void initData() {
        String userID = ((CatApp) mApp).getUserID();
        MyYgInfoRequest myYgInfoRequest = new MyYgInfoRequest(userID);
        getHttpClient().newCall(myYgInfoRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String json) {
                changeUI(json);
            }
        });
    }

    /**
     * A null parse result shows the service-error state. Otherwise the header gets the round
     * avatar, the name and address on two lines, and the remaining score under its label.
     */
    private void changeUI(String json) {
        MyYgInfoRequest.MyYgInfoResponse myYgInfoResponse = JsonUtils.fromJson(json, MyYgInfoRequest.MyYgInfoResponse.class);
        if (myYgInfoResponse == null) {
            mLoadingFrame.isServiceError();
        } else {
            mLoadingFrame.loadingSuccess();
            GlideUtils.loadUrlImageWithCircle(mUserAvatar, myYgInfoResponse.data.user_img);
            mUserName.setText(myYgInfoResponse.data.user_name + "\n" + myYgInfoResponse.data.address);
            mBadge.setText("剩余积分\n" + myYgInfoResponse.data.score);
        }
    }

    /**
     * gid and qs are stored by verifyCode and read by every verifyYg poll, so a new verifyCode
     * call changes what later polls send.
     */
    private String gid;

    /**
     * 输入验证码
     */
    public void verifyCode(String image, String gid, String qs) {
        // The dialog is created once and then reused by later verifyCode calls.
        if (codeDialog == null) {
            codeDialog = new CodeDialog(this);
        }
        mHasStart = true;
        this.gid = gid;
        this.qs = qs;
        codeDialog.setImage(image);
        codeDialog.show();
        // Dismissing the dialog by any means clears mHasStart and removes the pending poll, so
        // onResume will not restart it.
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHasStart = false;
                mHandler.removeCallbacks(mRunnable);
            }
        });
        // The first poll runs 3 seconds after the dialog opens; after that, mRunnable schedules
        // each next poll itself.
        mHandler.postDelayed(mRunnable, 3000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps at most one copy of mRunnable queued when the activity
        // comes back to the front.
        mHandler.removeCallbacks(mRunnable);
        if (mHasStart) {
            mHandler.postDelayed(mRunnable, 3000L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the activity is paused, but mHasStart is left unchanged so that
        // onResume can start polling again.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        mHandler = null;
    }

    private String qs;
    //每3秒轮询一次验证结果
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            verifyYg();
            // The next poll is scheduled right after the request is sent, not after its reply
            // comes back, so requests can overlap if one takes longer than 3 seconds.
            mHandler.postDelayed(mRunnable, 3000);
        }
    };

    private void verifyYg() {
        String userID = ((CatApp) mApp).getUserID();
        VerifyYGRequest verifyYGRequest = new VerifyYGRequest(userID, gid, qs);
        getHttpClient().newCall(verifyYGRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, String json) {
                dealResult(json);
            }
        });
    }

    /**
     * Only a reply whose code is 400 ends the verification: the dialog shows the server's message,
     * polling stops, and an UpdateEvent tagged YunGouMineEarnFragment is posted. Any other code
     * leaves polling running, and a JSON error is printed and also leaves polling running.
     */
    private void dealResult(String result) {
        try {
            String json = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 400) {
                codeDialog.setSuccess(jsonObject.getString("message"));
                mHasStart = false;
                mHandler.removeCallbacks(mRunnable);

                //通知剩余刷新
                EventBus.getDefault().post(new UpdateEvent("YunGouMineEarnFragment"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void toDp(String good_id, String uid) {
        // Opens YunGouAddReviewActivity with the given good_id and uid.
        YunGouAddReviewActivity.startToActivity(mContext, good_id, uid);
    }
}
