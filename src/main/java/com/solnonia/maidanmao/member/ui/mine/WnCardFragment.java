/*
 * Fragment that polls the user's badge data every three seconds and shows either the wn_card code
 * image or a memo. One Runnable on mHandler runs queryWnCard and then posts itself again.
 * initData, reloadData and a visible hint each remove any pending copy before querying and
 * reposting, so only one loop stays queued. A hidden hint or onDestroy removes it. changeUI
 * updates the host activity's tag number, which requires the host to be MyWnCardActivity. When the
 * count falls below the previous reply's, changeUI also reports the scan, switches the host to
 * history and posts an UpdateEvent.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.UcBadgeRequest;
import com.solnonia.maidanmao.member.ui.WnCardSupportActivity;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WnCardFragment extends BaseLoadingFragment {

    @Bind(R.id.code)
    ImageView mCode;
    @Bind(R.id.code_layer)
    LinearLayout mCodeLayer;
    @Bind(R.id.message)
    TextView mMessage;

    private Handler mHandler = new Handler();
    /**
     * Delay in milliseconds before the next poll.
     */
    private final int mBetweenTime = 3000;  //请求间隔时间
    private Runnable mRunnable;
    /**
     * Count from the previous parsed reply; because it starts at 0, a first reply with zero or
     * more cards never counts as a drop.
     */
    private int mPreNumber;

    {
        mPreNumber = 0;
        // Built in an instance initializer so the runnable can repost itself through the field
        // once it has been assigned.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                queryWnCard();
                mHandler.postDelayed(mRunnable, mBetweenTime);
            }
        };
    }

    @Override
    protected void initView() {
        ViewGroup.LayoutParams params = mCode.getLayoutParams();
        // Makes the code image a square half the screen width on each side, so a 1080 px wide
        // screen gives 540 × 540.
        params.width = getResources().getDisplayMetrics().widthPixels / 2;
        params.height = getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    protected void initData() {
        mHandler.removeCallbacks(mRunnable);
        queryWnCard();
        mHandler.postDelayed(mRunnable, mBetweenTime);
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_wn_card;
    }

    @Override
    protected void reloadData() {
        mHandler.removeCallbacks(mRunnable);
        queryWnCard();
        mHandler.postDelayed(mRunnable, mBetweenTime);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing happens until mContext is set, so a visibility hint that arrives before
        // attachment starts no polling.
        if (mContext != null) {
            if (!isVisibleToUser) {
                mHandler.removeCallbacks(mRunnable);
            } else {
                mHandler.removeCallbacks(mRunnable);
                queryWnCard();
                mHandler.postDelayed(mRunnable, mBetweenTime);
            }
        }
    }

    private void queryWnCard() {
        String userID = ((CatApp) mApp).getUserID();
        UcBadgeRequest ucBadgeRequest = new UcBadgeRequest(userID);
        getHttpClient().newCall(ucBadgeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result){
        // Loading is marked as done even when the body cannot be parsed.
        isLoadingSuccess();
        UcBadgeRequest.UcBadgeResponse ucBadgeResponse = JsonUtils.fromJson(result, UcBadgeRequest.UcBadgeResponse.class);
        if (ucBadgeResponse != null) {
            ((MyWnCardActivity) mContext).setTagNumber(ucBadgeResponse.data.wn_card);
            // A count of zero hides the code and shows the server's memo; any other count shows
            // the code image.
            if (ucBadgeResponse.data.wn_card == 0) {
                mCodeLayer.setVisibility(View.GONE);
                mMessage.setVisibility(View.VISIBLE);
                mMessage.setText("注:" + ucBadgeResponse.data.memo);
            } else {
                mCodeLayer.setVisibility(View.VISIBLE);
                mMessage.setVisibility(View.GONE);
                GlideUtils.loadUrlImage(mCode, ucBadgeResponse.data.wn_card_ewm);
            }
            // For example, previous 3 and new 2 is a drop, so the scan is reported and the history
            // page is asked to refresh; 3 to 3 or 3 to 4 does nothing.
            if (ucBadgeResponse.data.wn_card < mPreNumber) {
                toastMessage("扫描成功");
                ((MyWnCardActivity) mContext).selectToHistory();
                EventBus.getDefault().post(new UpdateEvent("WnHistoryFragment"));
            }
            // Stored after the comparison so that the next reply is measured against this one.
            mPreNumber = ucBadgeResponse.data.wn_card;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the self-reposting loop once the fragment is destroyed.
        mHandler.removeCallbacks(mRunnable);
        mHandler = null;
    }

    @OnClick(R.id.support_business)
    void supportBusiness(){
        Intent intent = new Intent(mContext, WnCardSupportActivity.class);
        startActivity(intent);
    }

}
