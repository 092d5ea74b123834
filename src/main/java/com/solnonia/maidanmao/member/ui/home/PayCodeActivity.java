package com.solnonia.maidanmao.member.ui.home;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.PayQrcodeRequest;
import com.solnonia.maidanmao.member.net.home.UidRequest;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;

public class PayCodeActivity extends BaseLoadingActivity {

    @Bind(R.id.pay_code)
    ImageView payCode;

    /**
     * Built on the thread constructing the activity, so delayed polls run on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Guards against launching PayActivity twice if more than one reply reports status 1.
     */
    private boolean hasEnter = false;
    /**
     * Checked only at the top of doScan, so a request already in flight still returns, but no
     * further poll is started.
     */
    private boolean isExit = false;

    private String id;

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_code;
    }

    @Override
    protected void initView() {
        setTitle("支付二维码");
        setBackEnable();
        ViewGroup.LayoutParams layoutParams = payCode.getLayoutParams();
        // Square side of half the screen width, e.g. 540×540 on a 1080-pixel-wide display.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels/2;
        layoutParams.height = getResources().getDisplayMetrics().widthPixels/2;
        payCode.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        PayQrcodeRequest payQrcodeRequest = new PayQrcodeRequest(((CatApp)mApp).getUserID());
        getHttpClient().newCall(payQrcodeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result){
        PayQrcodeRequest.PayQrcodeResponse payQrcodeResponse = JsonUtils.fromJson(result,PayQrcodeRequest.PayQrcodeResponse.class);
        if (payQrcodeResponse == null){
            isServiceError();
        }else{
            //支付二维码
            ImageLoderUtils.clearCashe();
            isLoadingSuccess();
            // The random uuid query makes each load a distinct URL, so together with clearing the
            // cache a stale image for the same address is not shown.
            ImageLoderUtils.loadImageNoRound(payQrcodeResponse.data.payqrcode+"?uuid="+ UUID.randomUUID().toString(),payCode);
            //需要扫描二维码 是否已经付款
            doScan();
        }
    }

    private void doScan(){
        if (!isExit) {
            // Time is taken before sending, so the one-second spacing includes the request's own
            // duration.
            final long startTime = System.currentTimeMillis();
            UidRequest uidRequest = new UidRequest(((CatApp) mApp).getUserID());
            getHttpClient().newCall(uidRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    toDoScan(startTime);
                }

                @Override
                public void onResponse(Call call, String result) {
                    dealResult(result,startTime);
                }
            });
        }
    }

    /**
     * 去请求二维码扫描  1秒间隔
     * @param startTime
     */
    private void toDoScan(long startTime){
        // Integer seconds: 1500 ms elapsed gives 1 and polls at once; 400 ms gives 0 and waits a
        // full 1000 ms, so about 1.4 s passes between request starts.
        long time = (System.currentTimeMillis() - startTime)/1000;
        if (time>=1){
            doScan();
        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doScan();
                }
            }, 1000);
        }
    }

    private void dealResult(String result,final long startTime){
        UidRequest.UidResponse uidResponse = JsonUtils.fromJson(result,UidRequest.UidResponse.class);
        if (uidResponse == null){
            // An unparseable reply re-polls immediately, skipping the one-second spacing.
            doScan();
        }else{
            if (uidResponse.data.status == 1){//支付完成
                // The flag is set before launching, so a second status-1 reply arriving before
                // finish takes effect does nothing.
                if (!hasEnter){
                    hasEnter = true;
                    PayActivity.startToActivity(mContext,uidResponse.data.sid,uidResponse.data.id,uidResponse.data.is_prize);
                    finish();
                }
            }else {
                toDoScan(startTime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop; pending delayed runnables still call doScan but return without
        // sending.
        isExit = true;
    }
}
