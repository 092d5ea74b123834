/*
 * Shows the details of one prize. initView reads the id and type extras and sizes the image, and
 * initData sends DetailRequest with those values. changeUI fills the text views, loads the image
 * and opens the detail page in the WebView. The parsed response is kept in detailResponse, which
 * the two click handlers later read for the store's coordinates, name, address and phone number,
 * so a response must have been parsed first.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.utils.IntentUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.DetailRequest;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;

import java.io.IOException;

import okhttp3.Call;

public class DetailActivity extends BaseLoadingActivity {

    @Bind(R.id.product_image)
    ImageView mProductImage;
    @Bind(R.id.prize_name)
    TextView mPrizeName;
    @Bind(R.id.brief)
    TextView mBrief;
    @Bind(R.id.store_name)
    TextView mStoreName;
    @Bind(R.id.store_location)
    TextView mStoreLocation;
    @Bind(R.id.local_layer)
    LinearLayout mLocalLayer;
    @Bind(R.id.call_phone)
    ImageView mCallPhone;
    @Bind(R.id.end_time)
    TextView mEndTime;
    @Bind(R.id.webview)
    WebView mWebView;
    private static final String INTENT_ID = "intent_id";
    private static final String INTENT_TYPE = "intent_type";
    private String id;
    private String type;

    public static void startToActivity(Context context, String id, String type) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(INTENT_ID, id);
        intent.putExtra(INTENT_TYPE, type);

        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_detail;
    }
    /**
     * Stays null until changeUI parses a response. local and call dereference it.
     */
    private DetailRequest.DetailResponse detailResponse;

    @Override
    protected void initView() {
        setTitle("奖品详情");
        setBackEnable();

        id = getIntent().getStringExtra(INTENT_ID);
        type = getIntent().getStringExtra(INTENT_TYPE);


        // The image gets a 16:9 box. With windowWidth 1080 the height is 1080 * 9 / 16 = 607 after
        // integer division.
        ViewGroup.LayoutParams layoutParams = mProductImage.getLayoutParams();
        layoutParams.height = windowWidth * 9 / 16;
        mProductImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        DetailRequest detailRequest = new DetailRequest(id);
        detailRequest.setType(type);

        getHttpClient().newCall(detailRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                // Switches to the content state before parsing. changeUI may then replace it with
                // the service-error state.
                isLoadingSuccess();
                changeUI(result);
            }
        });

    }

    private void changeUI(String result) {
        detailResponse = JsonUtils.fromJson(result, DetailRequest.DetailResponse.class);

        // A null parse result stops here and leaves the views and the WebView untouched.
        if (detailResponse == null) {
            isServiceError();
            return;
        }

        ImageLoderUtils.loadImageNoRound(detailResponse.data.image, mProductImage);

        mPrizeName.setText(detailResponse.data.name);
        mBrief.setText(detailResponse.data.brief);
        mStoreName.setText(detailResponse.data.supplier.name);
        mStoreLocation.setText(detailResponse.data.supplier.address);
        mEndTime.setText(detailResponse.data.time);

        mWebView.loadUrl(detailResponse.data.detail_url);
        // Loading the URL into the same view and returning true keeps links clicked inside the
        // page in this WebView instead of handing them to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // SINGLE_COLUMN layout fits the page content to the view width, and scroll bars are hidden
        // in both directions. JavaScript is turned on for the page.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);


    }



    /**
     * Starts the store location screen with the supplier's coordinates, converted to doubles by
     * CommonUtils.stringToDouble, plus its name and address. They go under the intent_xpoint,
     * intent_ypoint, intent_title and intent_location keys.
     */
    @OnClick(R.id.local_layer)
    void local(){
        Intent intent = new Intent(mContext, StoreLocationActivity.class);
        intent.putExtra("intent_xpoint", CommonUtils.stringToDouble(detailResponse.data.supplier.xpoint));
        intent.putExtra("intent_ypoint", CommonUtils.stringToDouble(detailResponse.data.supplier.ypoint));
        intent.putExtra("intent_title", detailResponse.data.supplier.name);
        intent.putExtra("intent_location", detailResponse.data.supplier.address);
        startActivity(intent);
    }

    /**
     * Hands the supplier's phone number to IntentUtils.callPhone.
     */
    @OnClick(R.id.call_phone)
    void call(){
        IntentUtils.callPhone(mContext, detailResponse.data.supplier.tel);
    }

}
