/*
 * Lets the user look up a place by keyword: each text change, or a tap on search, sends a Baidu
 * suggestion request limited to the stored current city. The results fill the list, minus entries
 * without coordinates. queryDetailLocal reverse geocodes a chosen suggestion's point to get its
 * province, then posts a SearchAddressEvent with the suggestion's coordinates, key, district, city
 * and that province, and closes the activity. The suggestion search and geocoder are created in
 * initView and destroyed in onDestroy.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.utils.TextViewWatcherAdapter;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.AddressSearchAdapter;
import com.solnonia.maidanmao.member.eventbus.SearchAddressEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc: 地址搜索
 */

public class SearchAddressActivity extends BaseActivity implements OnGetSuggestionResultListener
        , OnGetGeoCoderResultListener {
    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.search_edit)
    EditText mSearchEdit;
    @Bind(R.id.recycler)
    RecyclerView mRecycler;

    private SuggestionSearch mSuggestionSearch;
    private String mCurrentCity;
    /**
     * The list passed to the adapter in initView. It is only cleared and refilled in place, then
     * the adapter is notified; it is never replaced.
     */
    private List<SuggestionResult.SuggestionInfo> mItems;
    private AddressSearchAdapter mAddressSearchAdapter;
    private GeoCoder mSearch;
    /**
     * Set by queryDetailLocal and read when the reverse geocode answers. A second call before the
     * answer arrives replaces it.
     */
    private SuggestionResult.SuggestionInfo mCurrentSuggest;

    public static void startToActivity(Context context) {
        Intent intent = new Intent(context, SearchAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_address_search;
    }

    @Override
    protected void initView() {
        getSupportActionBar().hide();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // City saved by the location screens; every suggestion request below is limited to it.
        mCurrentCity = sharedPreferencesUtil.getString("location_city");
        mRecycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mItems = new ArrayList<>();
        mAddressSearchAdapter = new AddressSearchAdapter(mContext, mItems);
        mRecycler.setAdapter(mAddressSearchAdapter);
        mSearchEdit.addTextChangedListener(new TextViewWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Clearing the text empties the list at once, without sending a request.
                if (TextUtils.isEmpty(s)) {
                    mItems.clear();
                    mAddressSearchAdapter.notifyDataSetChanged();
                } else {
                    // Every non-empty edit sends a new request; each result rebuilds the list from
                    // scratch.
                    doSearch("" + s);
                }
            }
        });
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    protected void initData() {

    }

    public void queryDetailLocal(SuggestionResult.SuggestionInfo suggestionInfo) {
        mCurrentSuggest = suggestionInfo;
        // The dialog is closed in onGetReverseGeoCodeResult on both success and failure.
        showWaitDialog("正在查询，请稍候");
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mCurrentSuggest.pt));
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Cleared first, so a null or empty result leaves an empty list.
        mItems.clear();
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            mAddressSearchAdapter.notifyDataSetChanged();
            return;
        }
        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        for (int i = 0; i < allSuggestions.size(); i++) {
            SuggestionResult.SuggestionInfo suggestionInfo = allSuggestions.get(i);
            if (suggestionInfo.pt == null) {
                allSuggestions.remove(i);
                // Stepping back keeps the element that shifted into slot i from being skipped: for
                // [A without point, B], removing A moves B to index 0, i drops to -1, and the
                // loop's increment checks B next.
                i--;
            }
        }
        mItems.addAll(allSuggestions);
        mAddressSearchAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search)
    void search() {
        if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
            toastMessage("请输入搜索内容");
        } else {
            doSearch(mSearchEdit.getText().toString());
        }
    }

    private void doSearch(String search) {
        SuggestionSearchOption option = new SuggestionSearchOption();
        option.keyword(search).city(mCurrentCity);
        // Results come back through onGetSuggestionResult.
        mSuggestionSearch.requestSuggestion(option);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuggestionSearch.destroy();
        mSearch.destroy();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        closeDialog();
        // On failure the activity stays open and shows a toast.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            toastMessage("查询不到结果");
        } else {
            ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
            // Coordinates go out as strings, longitude first; only the province comes from the
            // reverse geocode, the rest from the chosen suggestion.
            EventBus.getDefault().post(new SearchAddressEvent(
                    "" + mCurrentSuggest.pt.longitude,
                    "" + mCurrentSuggest.pt.latitude,
                    mCurrentSuggest.key,
                    mCurrentSuggest.district,
                    mCurrentSuggest.city,
                    addressDetail.province));
            finish();
        }
    }
}
