/*
 * Screen for changing the current location. It shows either a nearby-address fragment or a
 * city-list fragment in one container, and offers a keyword search layer backed by the Baidu
 * suggestion service. Typing drives doSearch, which requests suggestions within mCurrentCity, and
 * onGetSuggestionResult refills mSuggestItems for the adapter. changeLocal stores a picked
 * suggestion in shared preferences and closes the screen. A city picked in the list arrives as a
 * ChooseCityEvent over EventBus; registration in initView is paired with unregistration in
 * onDestroy.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.InputMethodUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.utils.TextViewWatcherAdapter;
import com.solnonia.commmon.widget.CleanableEditText;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.ChooseAddressSearchAdapter;
import com.solnonia.maidanmao.member.eventbus.ChangeAddressAddEvent;
import com.solnonia.maidanmao.member.eventbus.ChooseCityEvent;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangeAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    /**
     * Starts the screen with no extras; its starting state comes from the stored launcher city.
     */
    public static void startToActivity(Context context) {
        Intent intent = new Intent(context, ChangeAddressActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.choose_fragment)
    FrameLayout mChooseFragment;
    @Bind(R.id.search_back)
    ImageView mSearchBack;
    @Bind(R.id.search_layer)
    LinearLayout mSearchLayer;
    @Bind(R.id.to_search_address)
    TextView mToSearchAddress;
    @Bind(R.id.search_content)
    CleanableEditText mSearchContent;
    @Bind(R.id.do_search)
    TextView mDoSearch;
    @Bind(R.id.choose_city)
    TextView mChooseCity;
    @Bind(R.id.suggest_list)
    RecyclerView mSuggestList;

    /**
     * Both fragments are created once in initView and reused, so each replace call swaps the same
     * two instances in and out.
     */
    private NearAddressFragment mNearAddressFragment;
    private ChooseAddressFragment mChooseCityFragment;
    private String mLauncherCity;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_address;
    }

    @Override
    protected void initView() {
        getSupportActionBar().hide();
        mNearAddressFragment = NearAddressFragment.getInstance();
        mChooseCityFragment = ChooseAddressFragment.getInstance();
        // mLauncherCity only seeds the label here; initSearch reads the same preference key
        // separately into mCurrentCity, which later changes on its own.
        mLauncherCity = SharedPreferencesUtil.getInstance(getApplicationContext()).getString("location_launcher_city");
        mChooseCity.setText(mLauncherCity);
        // The nearby fragment is shown first, which matches mChooseCity starting unselected;
        // chooseCity relies on that pairing.
        getSupportFragmentManager().beginTransaction().replace(R.id.choose_fragment, mNearAddressFragment).commit();
        initSearch();
        EventBus.getDefault().register(this);
    }

    /**
     * Posted by the city-list fragment's chooseCity. Clearing the selected flag keeps the label's
     * toggle state in step with the nearby fragment being shown again. Updating mCurrentCity makes
     * later suggestion searches use the new city.
     */
    @Subscribe
    public void onEvent(ChooseCityEvent chooseCityEvent) {
        mChooseCity.setText(chooseCityEvent.mCity);
        mCurrentCity = chooseCityEvent.mCity;
        mChooseCity.setSelected(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.choose_fragment, mNearAddressFragment).commit();
    }

    /**
     * Closes this screen whenever a ChangeAddressAddEvent is posted while it is registered.
     */
    @Subscribe
    public void onEvent(ChangeAddressAddEvent changeAddressAddEvent) {
        finish();
    }

    private GeoCoder mSearch;//根据关键词搜索（获取城市cd坐标）
    private SuggestionSearch mSuggestionSearch;//关键字查询建议
    private String mCurrentCity;
    private List<SuggestionResult.SuggestionInfo> mSuggestItems;
    private ChooseAddressSearchAdapter mChooseAddressSearchAdapter;

    /**
     * Sets up keyword search. The geocoder gets this activity as its listener here, while the
     * suggestion listener is attached per request in doSearch. Results are shown by editing
     * mSuggestItems and then calling notifyDataSetChanged on the adapter it was handed to.
     */
    private void initSearch() {
        mCurrentCity = sharedPreferencesUtil.getString("location_launcher_city");

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();

        mSuggestList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mSuggestItems = new ArrayList<>();
        mChooseAddressSearchAdapter = new ChooseAddressSearchAdapter(mContext, mSuggestItems);

        mSuggestList.setAdapter(mChooseAddressSearchAdapter);

        // The search button stays disabled until the field holds text; doSearch switches it on
        // every edit.
        mDoSearch.setEnabled(false);

        // Sends a suggestion request after every edit, deletions included; clearing the field
        // takes the empty branch of doSearch.
        mSearchContent.addTextChangedListener(new TextViewWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                super.afterTextChanged(s);
                doSearch(mSearchContent.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Opens the search layer over the fragment area and raises the keyboard; searchBack and the
     * system back key hide it again.
     */
    @OnClick(R.id.to_search_address)
    void searchAddress() {
        mSearchLayer.setVisibility(View.VISIBLE);
        InputMethodUtils.showInputMethod(mContext, mSearchContent);
        mSearchContent.requestFocus();
    }

    @OnClick(R.id.search_back)
    void searchBack() {
        mSearchLayer.setVisibility(View.GONE);
    }

    /**
     * The label's selected flag records which fragment is showing: unselected means the nearby
     * fragment, selected means the city list. Example: a first tap with the flag false shows the
     * city list and sets the flag true. A second tap restores the nearby fragment and clears the
     * flag.
     */
    @OnClick(R.id.choose_city)
    void chooseCity() {
        if (mChooseCity.isSelected()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.choose_fragment, mNearAddressFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.choose_fragment, mChooseCityFragment).commit();
        }
        mChooseCity.setSelected(!mChooseCity.isSelected());
    }

    /**
     * Releases the two Baidu search clients and stops EventBus delivery, all of which were created
     * or registered in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSearch.destroy();
        mSuggestionSearch.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

    }

    /**
     * Rebuilds the list from scratch on every reply. A null result or a null suggestion list
     * leaves the list empty. Otherwise entries without a coordinate are dropped, because
     * changeLocal reads pt.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        mSuggestItems.clear();

        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {

            mChooseAddressSearchAdapter.notifyDataSetChanged();
        } else {
            List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
            SuggestionResult.SuggestionInfo suggestionInfo;
            // Removing an entry shifts the next one into slot i, so i is stepped back to check
            // that slot again. Example: [A, B(no pt), C(no pt), D] removes B at i=1, comes back to
            // i=1, removes C there, and keeps A and D.
            for (int i = 0; i < allSuggestions.size(); i++) {
                suggestionInfo = allSuggestions.get(i);
                if (suggestionInfo.pt == null) {
                    allSuggestions.remove(i);
                    --i;
                }
            }

            // An opaque white background marks a list that holds results; doSearch switches it to
            // translucent black when the query is emptied.
            mSuggestList.setBackgroundColor(0xffffffff);
            mSuggestItems.addAll(allSuggestions);
            mChooseAddressSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty text clears the list, disables the button and detaches this activity as the suggestion
     * receiver. Any other text requests suggestions for the keyword limited to mCurrentCity and
     * attaches this activity to receive them.
     */
    private void doSearch(String content) {
        if (TextUtils.isEmpty(content)) {
            mSuggestList.setBackgroundColor(0x66000000);
            mSuggestItems.clear();
            mChooseAddressSearchAdapter.notifyDataSetChanged();
            mDoSearch.setEnabled(false);
            mSuggestionSearch.setOnGetSuggestionResultListener(null);
        } else {
            mDoSearch.setEnabled(true);
            SuggestionSearchOption option = new SuggestionSearchOption();
            option.keyword(content).city(mCurrentCity);
            mSuggestionSearch.requestSuggestion(option);
            mSuggestionSearch.setOnGetSuggestionResultListener(this);
        }
    }

    /**
     * Button handler that repeats the request for the current text, the same request the text
     * watcher already sent.
     */
    @OnClick(R.id.do_search)
    void doSearch() {
        doSearch(mSearchContent.getText().toString());
    }

    /**
     * Back first closes an open search layer; the screen itself closes only once the layer is
     * hidden.
     */
    @Override
    public void onBackPressed() {
        if (mSearchLayer.getVisibility() == View.VISIBLE) {
            mSearchLayer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.exit)
    void exit() {
        finish();
    }

    /**
     * Without a user ID, this shows a toast and opens the login screen, passing
     * CarAddAddressActivity's class name under intent_to_class. With a user ID, it opens
     * CarAddAddressActivity directly.
     */
    @OnClick(R.id.new_address)
    void newAddress() {
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("请先登录");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            intent.putExtra("intent_to_class", CarAddAddressActivity.class.getName());
            startActivity(intent);
        } else {
            CarAddAddressActivity.startToActivity(mContext, "-1", null);
        }

    }

    /**
     * Saves a picked suggestion as the current location and closes the screen. The stored city is
     * the first of city, district and key that contains 市, else an empty string. For example, a
     * city of "广州市" is used as is; if only key contains 市, key is used. The detail address joins
     * city, district and key with spaces. pt is read without a check, which suggestions kept by
     * onGetSuggestionResult always satisfy. An UpdateEvent("HomePage") is posted before finishing.
     */
    public void changeLocal(SuggestionResult.SuggestionInfo suggestionInfo) {
        String shi = "";
        if (suggestionInfo.city.contains("市")) {
            shi = suggestionInfo.city;
        } else if (suggestionInfo.district.contains("市")) {
            shi = suggestionInfo.district;
        } else if (suggestionInfo.key.contains("市")) {
            shi = suggestionInfo.key;
        }
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_city", shi);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_longitude", suggestionInfo.pt.longitude + "");
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_latitude", suggestionInfo.pt.latitude + "");
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_detail_address", suggestionInfo.city + " " + suggestionInfo.district + " " + suggestionInfo.key);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_detail_street", suggestionInfo.key);
        EventBus.getDefault().post(new UpdateEvent("HomePage"));
        finish();
    }

}
