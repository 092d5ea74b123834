/*
 * Shows the promotional coupons for one order in a pull-to-refresh list and lets the user open a
 * coupon's QR code for scanning. startToActivity passes the order id through the intent, initView
 * reads it and wires up the list, then initData fetches the coupons and changeUI fills the shared
 * mItems list. showCode opens the code dialog and starts mRunnable, which calls doScan every 3
 * seconds. A verification response with code 400 marks the dialog done and reloads the list.
 * Polling stops on dismiss or pause, restarts on resume only while mScannerStart is set, and is
 * cancelled on destroy.
 */
package com.solnonia.maidanmao.member.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.CXOrderAdapter;
import com.solnonia.maidanmao.member.net.UcDealCouponRequest;
import com.solnonia.maidanmao.member.net.VerifyCouponRequest;
import com.solnonia.maidanmao.widget.CodeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CxOrderActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    private CXOrderAdapter mCxOrderAdapter;
    private static final String INTENT_ORDER_ID = "intent_order_id";
    private String orderID;
    /**
     * The activity owns this list and hands it to the adapter once; refreshes clear and refill it
     * in place so the adapter keeps seeing the same list.
     */
    private List<UcDealCouponRequest.UcDealCouponResponse.Data.Datalist> mItems;
    private CodeDialog mCodeDialog;
    /**
     * Coupon id and serial of the code being shown, set by showCode and sent with each
     * verification request.
     */
    private String mCxID = "";
    private String mSn = "";
    private Handler mHandler = new Handler();
    /**
     * True from showCode until the dialog is dismissed; onResume uses it to decide whether to
     * restart polling.
     */
    private boolean mScannerStart = false;
    // polls the coupon verification every 3 seconds while the code dialog is shown
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doScan();
            // Reschedules itself, so one post keeps the loop running until removeCallbacks is
            // called.
            mHandler.postDelayed(mRunnable, 3000);
        }
    };

    public static void startToActivity(Context context, String orderID) {
        Intent intent = new Intent(context, CxOrderActivity.class);
        intent.putExtra(INTENT_ORDER_ID, orderID);
        context.startActivity(intent);
    }

    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {

        setTitle("我的促销券");
        setBackEnable();
        orderID = getIntent().getStringExtra(INTENT_ORDER_ID);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mItems = new ArrayList<>();
        mCxOrderAdapter = new CXOrderAdapter(mContext, mItems);
        mRefreshRecycer.setAdapter(mCxOrderAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 8, 0, 8);
        mRefreshRecycer.addItemDecoration(recyclerSpace);
        // Only pull-down refresh is used; onLoadMore does nothing.
        mRefreshRecycer.setCanPullUp(false);
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        String userID = ((CatApp) mApp).getUserID();
        UcDealCouponRequest ucDealCouponRequest = new UcDealCouponRequest(userID, orderID);
        getHttpClient().newCall(ucDealCouponRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                mRefresh.refreshFinish(0);
                isNetError();
            }

            @Override
            public void onResponse(Call call, String s) {
                isLoadingSuccess();
                changeUI(s);
            }
        });
    }

    private void changeUI(String s) {
        UcDealCouponRequest.UcDealCouponResponse ucDealCouponResponse = JsonUtils.fromJson(s, UcDealCouponRequest.UcDealCouponResponse.class);
        // Ends the pull-to-refresh animation on every branch.
        mRefresh.refreshFinish(0);
        if (ucDealCouponResponse == null) {
            isServiceError();
        } else {
            // An empty list shows the empty-result state and leaves the previous entries in mItems
            // as they were.
            if (ucDealCouponResponse.data.list.size() == 0) {
                isRsultNull();
            } else {
                mItems.clear();
                mItems.addAll(ucDealCouponResponse.data.list);
                mCxOrderAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showCode(String qrcode, String cxId, String sn) {
        mScannerStart = true;
        mCxID = cxId;
        mSn = sn;
        // One dialog is reused across calls, and the dismiss listener is set again each time,
        // replacing the previous one.
        if (mCodeDialog == null) {
            mCodeDialog = new CodeDialog(mContext);
        }
        mCodeDialog.setImage(qrcode);
        mCodeDialog.show();
        mCodeDialog.setCodeDescribe("扫一扫,使用促销券");
        mCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.removeCallbacks(mRunnable);
                mScannerStart = false;
            }
        });
        // The first verification runs 3 seconds after the dialog opens; later ones are posted by
        // mRunnable itself.
        mHandler.postDelayed(mRunnable, 3000);
    }

    private void doScan() {
        String userID = ((CatApp) mApp).getUserID();
        VerifyCouponRequest verifyCouponRequest = new VerifyCouponRequest(userID, mCxID, mSn);
        getHttpClient().newCall(verifyCouponRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, String s) {
                dealResult(s);
            }
        });
    }

    private void dealResult(String result) {
        try {
            // The server response is parsed as JSON, and only a code of 400 is acted on: the
            // returned message is shown in the dialog and the coupon list is reloaded so its state
            // is current. Any other code leaves polling running.
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("code") == 400) {
                mCodeDialog.setSuccess(jsonObject.getString("message"));
                initData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON or a missing code or message field lands here and shows a
            // service-error toast.
            toastServiceError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing first keeps a single pending callback, so resuming does not start a second
        // polling loop.
        mHandler.removeCallbacks(mRunnable);
        if (mScannerStart) {
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in front.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
        mHandler=null;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down repeats the initial load, and that load's callbacks end the refresh
        // animation.
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
