/*
 * Shows one store's phone, address, rebate points and notes, loaded from the server by store id.
 * getIntance stores the id in the arguments, initView reads it back, and initData sends a
 * StoreDetailRequest. dealStore parses the response into mStoreDetailResponse and writes it to the
 * views. The two tappable rows read that response, so they depend on a successful load. reloadData
 * simply repeats initData.
 */
package com.solnonia.maidanmao.member.ui.meituan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solnonia.commmon.base.BaseLoadingFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.AppUtils;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.DisplayUtil;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;

import java.io.IOException;

import okhttp3.Call;

public class MeituanStoreDetailFragment extends BaseLoadingFragment {

    /**
     * Argument key shared by getIntance and initView.
     */
    private static final String INTENT_STORE_ID = "intent_store_id";

    @Bind(R.id.phone_number)
    TextView mPhoneNumber;
    @Bind(R.id.call_phone_layer)
    LinearLayout mCallPhoneLayer;
    @Bind(R.id.local)
    TextView mLocal;
    @Bind(R.id.local_layer)
    LinearLayout mLocalLayer;
    @Bind(R.id.labels)
    LinearLayout mLabels;
    @Bind(R.id.fanli)
    TextView mFanli;

    /**
     * Holds the id read in initView. initData builds the request from whatever it holds.
     */
    private String mStoreId = "";

    /**
     * Null until the first successful response. callPhone and local read it.
     */
    private StoreDetailRequest.StoreDetailResponse mStoreDetailResponse;

    public static MeituanStoreDetailFragment getIntance(String storeID) {
        MeituanStoreDetailFragment fragment = new MeituanStoreDetailFragment();

        Bundle args = new Bundle();
        args.putString(INTENT_STORE_ID, storeID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The arguments come from getIntance. A fragment created any other way has none here.
        mStoreId = getArguments().getString(INTENT_STORE_ID);
    }

    @Override
    protected void initData() {
        // The request is built from mStoreId each time, so reloadData retries the same store.
        StoreDetailRequest storeDetailRequest = new StoreDetailRequest(mStoreId);
        // A failure shows the network error state and leaves mStoreDetailResponse as it was.
        getHttpClient().newCall(storeDetailRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                dealStore(result);
            }
        });
    }

    private void dealStore(String result) {
        // Marks loading as done before parsing. It then fills in the phone, the address and the
        // rebate text, which is built as a prefix, then fanli, then a suffix.
        isLoadingSuccess();
        mStoreDetailResponse = JsonUtils.fromJson(result, StoreDetailRequest.StoreDetailResponse.class);

        mPhoneNumber.setText(mStoreDetailResponse.data.tel);
        mLocal.setText(mStoreDetailResponse.data.address);
        mFanli.setText("返" + mStoreDetailResponse.data.fanli + "积分");

        // With at least one note, one separator line goes first, then one row per note. Each row
        // is labelled title, a colon, then content; for example, title Wifi and content Free give
        // Wifi:Free. Rows are appended without clearing mLabels.
        if (mStoreDetailResponse.data.notes.size() != 0) {
            addLine();
            for (StoreDetailRequest.StoreDetailResponse.Data.Note note : mStoreDetailResponse.data.notes) {
                addLables(note.img, note.title + ":" + note.content);
            }
        }
    }

    /**
     * Reads the loaded response, so it assumes dealStore has run.
     */
    @OnClick(R.id.call_phone_layer)
    void callPhone() {
        AppUtils.makeCall(mContext, mStoreDetailResponse.data.tel);
    }

    /**
     * Opens StoreLocationActivity with the store's xpoint and ypoint converted to doubles, plus
     * its name and address.
     */
    @OnClick(R.id.local_layer)
    void local() {
        Intent intent = new Intent(mContext, StoreLocationActivity.class);
        intent.putExtra("intent_xpoint", CommonUtils.stringToDouble(mStoreDetailResponse.data.xpoint));
        intent.putExtra("intent_ypoint", CommonUtils.stringToDouble(mStoreDetailResponse.data.ypoint));
        intent.putExtra("intent_title", mStoreDetailResponse.data.name);
        intent.putExtra("intent_location", mStoreDetailResponse.data.address);
        startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.view_meituan_store_info;
    }

    @Override
    protected void reloadData() {
        initData();
    }

    /**
     * Adds a 1 px, full-width, light grey rule with row_spacing above it, separating the note rows
     * from the content before them.
     */
    private void addLine() {
        int margin_small = (int) mContext.getResources().getDimension(R.dimen.row_spacing);
        View view = new View(mContext);
        view.setBackgroundColor(0xffe5e5e5);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams1.setMargins(0, margin_small, 0, 0);
        view.setLayoutParams(layoutParams1);
        mLabels.addView(view);
    }

    /**
     * Builds one white horizontal row at least item_height tall. It holds a 16 dp icon that Glide
     * loads from imgUrl, then the label in 14 sp grey text indented by row_spacing. A 1 px divider
     * follows the row.
     */
    private void addLables(String imgUrl, String label) {
        int margin_small = (int) mContext.getResources().getDimension(R.dimen.row_spacing);
        int margin_common = (int) mContext.getResources().getDimension(R.dimen.common_margin);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setPadding(margin_common, 0, margin_common, 0);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));

        // The row is added to mLabels before its children, so rows and dividers alternate in
        // mLabels.
        mLabels.addView(linearLayout);

        ImageView imageView = new ImageView(mContext);
        Glide.with(mContext).load(imgUrl).into(imageView);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 16), DisplayUtil.dip2px(mContext, 16)));
        linearLayout.addView(imageView);

        TextView textView = new TextView(mContext);
        textView.setText(label);
        textView.setTextSize(14);
        textView.setTextColor(0xff686868);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin_small, 0, 0, 0);
        textView.setLayoutParams(layoutParams);

        linearLayout.addView(textView);

        View view = new View(mContext);
        view.setBackgroundColor(0xffe5e5e5);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams1);
        mLabels.addView(view);
    }
}
