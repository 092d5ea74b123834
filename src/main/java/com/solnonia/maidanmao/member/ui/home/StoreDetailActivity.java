/*
 * Shows one store's detail page: a pull-to-refresh list whose header holds an image slider,
 * rating, earnings line, address, phone, notes and an optional picture web page. initView reads
 * the store id from the Intent, builds the toolbar and header, and caches header views in fields.
 * initData fetches the store by that id, and changeUI parses the JSON, fills those fields and
 * hands the response to StoreDetailAdapter. Pull-to-refresh repeats initData. Header and toolbar
 * clicks go through onClick to discussions, calling, location, offline purchase or back, and
 * several of these read from the last parsed response.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.AppUtils;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.commmon.widget.slider.SliderPagerInit;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.StoreDetailAdapter;
import com.solnonia.maidanmao.member.adapter.home.OtherStoreAdapter;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;
import com.solnonia.maidanmao.member.ui.meituan.MeiTuanActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.widget.WrapContentRatingBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 店铺详情
 */
public class StoreDetailActivity extends BaseLoadingActivity implements OtherStoreAdapter.LocalListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * Extra key under which startToActivity stores the store id and initView reads it back.
     */
    public static final String INTENT_STORE_ID = "store_id";

    @Bind(R.id.recycler)
    PullableRecyclerView mRecycler;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    /**
     * These header views are looked up once in initView and filled again on every successful
     * response in changeUI.
     */
    private TextView mAvaPointText;
    private WrapContentRatingBar mPoint;
    private TextView mPerPrice;
    private TextView mDpCount;
    private TextView mStoreName;
    private TextView mStoreLocal;
    private ImageView mCallPhone;
    private LinearLayout mWebPictureLayer;
    private WebView mPictureWeb;
    private LinearLayout mNoteLayer;

    private SliderLayout mSliderLayout;
    private StoreDetailAdapter mStoreDetailAdapter;

    /**
     * Last parsed response. changeUI overwrites it with the parse result, so it becomes null when
     * the JSON cannot be parsed; toStoreLocal, callPhone and the adapter read from it.
     */
    private StoreDetailRequest.StoreDetailResponse mStoreDetailResponse;

    /**
     * Store id from the launching Intent, reused by the detail request, the offline purchase page,
     * discussions and MeiTuanActivity.
     */
    public String storeID;

    /**
     * Launches the page for one store, passing the id as the INTENT_STORE_ID extra.
     */
    public static void startToActivity(Context context, String id) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra(INTENT_STORE_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.acitivity_store_detail;
    }

    @Override
    protected void initView() {
        // initData builds its request from this field, so it must be set before any load or
        // refresh.
        storeID = getIntent().getStringExtra(INTENT_STORE_ID);
        // The stock up arrow is turned off because initToolbar installs a custom title with its
        // own back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initToolbar();
        mRefresh.setOnRefreshListener(this);

        // Only pull-down refresh is used, which is why onLoadMore is left empty.
        mRecycler.setCanPullUp(false);

        mRecycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));

        // The adapter is created with whatever response is held now; changeUI later passes each
        // new response through setStoreDetailResponse and notifies it.
        mStoreDetailAdapter = new StoreDetailAdapter(mContext, mStoreDetailResponse);
        mRecycler.setAdapter(mStoreDetailAdapter);

        // The store summary is a single adapter header. Four of its views share this activity as
        // click listener, and onClick dispatches them by id.
        View header = View.inflate(mContext, R.layout.view_business_detail_title, null);
        mStoreDetailAdapter.addHeader(header);
        mSliderLayout = ButterKnife.findById(header, R.id.home_slider);
        ButterKnife.findById(header, R.id.all_discuss_list).setOnClickListener(this);
        ButterKnife.findById(header, R.id.discuss_list).setOnClickListener(this);
        ButterKnife.findById(header, R.id.call_phone).setOnClickListener(this);
        ButterKnife.findById(header, R.id.store_local).setOnClickListener(this);
        mPerPrice = ButterKnife.findById(header, R.id.store_per_price);
        mNoteLayer = ButterKnife.findById(header, R.id.notes_layer);

        mPoint = ButterKnife.findById(header, R.id.avg_point_bar);
        mAvaPointText = ButterKnife.findById(header, R.id.avg_point);
        mDpCount = ButterKnife.findById(header, R.id.dp_count);
        mStoreName = ButterKnife.findById(header, R.id.store_name);
        mStoreLocal = ButterKnife.findById(header, R.id.store_location);
        mCallPhone = ButterKnife.findById(header, R.id.call_phone);
        mWebPictureLayer = ButterKnife.findById(header, R.id.web_picture_layer);
        mPictureWeb = ButterKnife.findById(header, R.id.web_picture);

        //轮播图高度按屏幕宽度 16:9 设置
        ViewGroup.LayoutParams layoutParams = mSliderLayout.getLayoutParams();
        // Integer arithmetic drops the fraction, e.g. a width of 1080 px gives 1080 * 9 / 16 = 607
        // px.
        layoutParams.height = windowWidth * 9 / 16;
        mSliderLayout.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the toolbar content with a full-width custom title whose back button finishes the
     * activity and whose right menu leads to outLineCost.
     */
    private void initToolbar() {
        //去除toolbar 左右的padding
        mToolbar.setContentInsetsRelative(0, 0);
        View title = View.inflate(mContext, R.layout.view_store_detail_title, null);
        title.findViewById(R.id.menu_back).setOnClickListener(this);
        title.findViewById(R.id.right_menu).setOnClickListener(this);
        getSupportActionBar().setCustomView(title, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initData() {
        // Runs on first load and on every pull-down refresh. A failure only switches the base
        // class to its network-error state, while a reply goes to changeUI.
        StoreDetailRequest storeDetailRequest = new StoreDetailRequest(storeID);
        getHttpClient().newCall(storeDetailRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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

    /**
     * Parses the reply; a null parse result shows the service-error state, otherwise the header,
     * notes, slider and adapter are filled from it.
     */
    private void changeUI(String result) {
        mStoreDetailResponse = JsonUtils.fromJson(result, StoreDetailRequest.StoreDetailResponse.class);
        if (mStoreDetailResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            //请求完成刷新结束
            mRefresh.refreshFinish(0);
            initSlider();
            initNotes();
            // Builds the earnings line as a plain label followed by the fanli value in the alpha
            // red colour at title text size.
            StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
            styleStringBuilder.append("收益: ");
            StyleString styleString = new StyleString(mStoreDetailResponse.data.fanli);
            styleString.setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color));
            styleString.setFontSizePX((int) getResources().getDimension(R.dimen.text_size_title));
            styleStringBuilder.append(styleString);
            mPerPrice.setText(styleStringBuilder.build());

            // The same avg_point string feeds the star bar through stringToFloat and the text
            // beside it, e.g. "4.5" is shown as "4.5分".
            mPoint.setRating(CommonUtils.stringToFloat(mStoreDetailResponse.data.avg_point));
            mAvaPointText.setText(mStoreDetailResponse.data.avg_point + "分");
            mDpCount.setText(mStoreDetailResponse.data.dp_num + "人评论");
            mStoreName.setText(mStoreDetailResponse.data.name);
            mStoreLocal.setText(mStoreDetailResponse.data.address);

            // The picture section appears only when xqurl is non-empty, and then the WebView loads
            // that URL; otherwise the section is removed from the layout.
            if (TextUtils.isEmpty(mStoreDetailResponse.data.xqurl)) {
                mWebPictureLayer.setVisibility(View.GONE);
            } else {
                mWebPictureLayer.setVisibility(View.VISIBLE);
                mPictureWeb.loadUrl(mStoreDetailResponse.data.xqurl);
            }
            mStoreDetailAdapter.setStoreDetailResponse(mStoreDetailResponse);
            mStoreDetailAdapter.notifyDataSetChanged();
            // When sxstatus is 1, a dialog shows the online time, and its button dismisses the
            // dialog and closes the whole activity.
            if (mStoreDetailResponse.data.sxstatus == 1) {
                MessageInfoDialog messageInfoDialog = new MessageInfoDialog(this);
                messageInfoDialog.setMessage("上线时间:" + mStoreDetailResponse.data.sxtime);
                messageInfoDialog.setButtonTitle("退出", "");
                messageInfoDialog.setDialogButtonClick(dialog -> {
                    dialog.dismiss();
                    finish();
                });
                messageInfoDialog.show();
            }
        }
    }

    /**
     * Clears old labels first so a refresh does not append duplicates. It hides the container for
     * an empty notes list and adds one label row per note in list order.
     */
    private void initNotes() {
        mNoteLayer.removeAllViews();
        if (mStoreDetailResponse.data.notes.size() == 0) {
            mNoteLayer.setVisibility(View.GONE);
        } else {
            mNoteLayer.setVisibility(View.VISIBLE);
        }
        for (StoreDetailRequest.StoreDetailResponse.Data.Note item : mStoreDetailResponse.data.notes) {
            mNoteLayer.addView(createLable(item.title, item.content));
        }
    }

    /**
     * Builds one horizontal row: a small title badge followed by grey content text indented by
     * row_spacing, with row_spacing also used as bottom padding between rows.
     */
    private View createLable(String title, String content) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.row_spacing));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleView = new TextView(mContext);
        // setTextSize takes sp units here, so the badge is 8sp and the content 10sp.
        titleView.setTextSize(8);
        titleView.setBackgroundResource(R.drawable.bg_notes_title);
        titleView.setTextColor(getResources().getColor(R.color.colorAccent));
        titleView.setText(title);
        linearLayout.addView(titleView);

        TextView contentView = new TextView(mContext);
        contentView.setTextSize(10);
        contentView.setTextColor(0xff666666);
        contentView.setText(content);
        contentView.setPadding((int) getResources().getDimension(R.dimen.row_spacing), 0, 0, 0);

        linearLayout.addView(contentView);
        return linearLayout;
    }

    /**
     * Copies the gallery URLs into a new list for the slider helper and registers a click callback
     * that does nothing. It then centres the indicator at the bottom and stops automatic cycling.
     */
    private void initSlider() {
        List<String> images = new ArrayList<>();
        images.addAll(mStoreDetailResponse.data.gallerys);
        SliderPagerInit.pagerDefaultInit(mSliderLayout, ImageView.ScaleType.FIT_XY, images, slider -> {
        });

        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.getPagerIndicator().setIndicatorStyleResource(R.drawable.bg_slider_selected, R.drawable.bg_slider_normal);
        mSliderLayout.stopAutoCycle();
    }

    /**
     * Callback from OtherStoreAdapter that opens the map page for a store given by the caller. It
     * converts the coordinate strings to doubles under the same extra keys that toStoreLocal uses.
     */
    @Override
    public void local(String name, String address, String xpoint, String ypoint) {
        Intent intent = new Intent(mContext, StoreLocationActivity.class);
        intent.putExtra("intent_xpoint", CommonUtils.stringToDouble(xpoint));
        intent.putExtra("intent_ypoint", CommonUtils.stringToDouble(ypoint));
        intent.putExtra("intent_title", name);
        intent.putExtra("intent_location", address);
        startActivity(intent);
    }

    /**
     * An empty user id from the application object counts as logged out: the login screen opens
     * with a prompt. Otherwise the offline page opens for this store.
     */
    void outLineCost() {
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            toastMessage("请先登录后使用");
        } else {

            Intent intent = new Intent(mContext, OfflineActivity.class);
            intent.putExtra("intent_store_id", storeID);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Both discussion entries lead to the same screen, and ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.discuss_list:
            case R.id.all_discuss_list:
                toDiscuss();
                break;
            case R.id.call_phone:
                callPhone();
                break;
            case R.id.menu_back:
                finish();
                break;
            case R.id.right_menu:
                outLineCost();
                break;
            case R.id.store_local:
                toStoreLocal();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Both this method and toStoreCX open MeiTuanActivity with the same store id.
     */
    public void toStoreProduct() {
        MeiTuanActivity.startToActivity(mContext, storeID);
    }

    public void toStoreCX() {
        MeiTuanActivity.startToActivity(mContext, storeID);
    }

    /**
     * Opens customer discussions with "supplier_location" as the type and this store's id.
     */
    public void toDiscuss() {
        CustomerDiscussActivity.startToActivity(mContext, "supplier_location", storeID);
    }

    /**
     * Needs a parsed response, because the coordinates, name and address all come from
     * mStoreDetailResponse.data.
     */
    public void toStoreLocal() {
        Intent intent = new Intent(mContext, StoreLocationActivity.class);
        intent.putExtra("intent_xpoint", CommonUtils.stringToDouble(mStoreDetailResponse.data.xpoint));
        intent.putExtra("intent_ypoint", CommonUtils.stringToDouble(mStoreDetailResponse.data.ypoint));
        intent.putExtra("intent_title", mStoreDetailResponse.data.name);
        intent.putExtra("intent_location", mStoreDetailResponse.data.address);
        startActivity(intent);
    }

    /**
     * Dials the phone number taken from the last parsed response.
     */
    public void callPhone() {
        AppUtils.makeCall(mContext, mStoreDetailResponse.data.tel);
    }

    @Override
    protected void onDestroy() {
        mPictureWeb.destroy();
        mPictureWeb = null;
        super.onDestroy();
    }
}
