/*
 * Lets the user replace the saved location, either with a GPS fix or with an address suggestion
 * inside a city picked from a list. One content area swaps between the city list and the
 * suggestion list, and the selected state of the city label records which one is showing: selected
 * means the city list. Typing in the search box forwards the text to the suggestion list.
 * changeLocal and a received fix both write the location_* preference keys, post an UpdateEvent
 * for "HomePage" and close the screen.
 */
package com.solnonia.maidanmao.member.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.InputMethodUtils;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.widget.CleanableEditText;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址选择
 */
public class ChangeLocalActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.search_key)
    CleanableEditText mSearchKey;
    /**
     * The same instance is put back into the content area on every swap, so the city set on it
     * carries over between swaps.
     */
    private ChangeLocalFragment mChangeLocalFragment;
    @Bind(R.id.current_local)
    LinearLayout mCurrentLocal;
    private LocationClient mLocClient;
    @Bind(R.id.choose_city)
    TextView mChooseCity;
    private CityChooseFragment mCityChoose;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_local;
    }

    @Override
    protected void initView() {
        setTitle("更换地址");
        setBackEnable();
        mSearchKey.addTextChangedListener(this);
        // When no location_city has been saved, the city falls back to "上海"; the label and both
        // fragments all start from this one value.
        String shi = sharedPreferencesUtil.getString("location_city", "上海");

        mChangeLocalFragment = new ChangeLocalFragment();
        mChangeLocalFragment.setSearchCity(shi);

        mChooseCity.setText(shi);
        mCityChoose = new CityChooseFragment();
        mCityChoose.setCity(shi);

        // Selected marks the city list as the visible content; searchClick and chooseCity read
        // this flag to decide which way to swap.
        mChooseCity.setSelected(true);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_content, mCityChoose)
                .commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty box, including after setText(""), shows the current-location row again and
        // empties the suggestions. Any other text starts a suggestion request for that text and
        // hides the row.
        if (TextUtils.isEmpty(s)) {
            mCurrentLocal.setVisibility(View.VISIBLE);
            mChangeLocalFragment.clear();
        } else {
            mChangeLocalFragment.setSearchLocal(s + "");
            mCurrentLocal.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.search_key)
    void searchClick() {
        // A tap only swaps in the suggestion list while the city list is showing; once the
        // suggestion list is up, further taps do nothing here.
        if (mChooseCity.isSelected()) {
            mChangeLocalFragment.clear();
            mSearchKey.setText("");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_content, mChangeLocalFragment)
                    .commit();
            mChooseCity.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.current_local)
    void currentLocal() {
        findLocation();
    }

    /**
     * Listener of the latest client, kept so it can be unregistered from that client when a fix
     * arrives or the screen is destroyed.
     */
    private CurrentLocal currentLocal;

    /****************** 获取定位 ******************/
    private void findLocation() {
        // Each tap builds a new client and listener, and the fields keep only the latest one,
        // which onDestroy stops. An earlier client is stopped first.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(currentLocal);
            mLocClient.stop();
        }
        currentLocal = new CurrentLocal();
        // 声明LocationClient类
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(currentLocal);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // A scan span of 1000 asks for a fix every second. The first non-null fix is used, and
        // onLocationChanged then stops the client.
        option.setScanSpan(1000);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    public class CurrentLocal implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored, leaving the client running for the next one-second
            // update.
            if (location != null) {
                onLocationChanged(location);
            }
        }
    }

    /**
     * 选择城市滚动到指定位置
     *
     * @param zm
     */
    public void scrollToPosition(String zm) {
        mCityChoose.scrollToPosition(zm);
    }


    /**
     * 更改定位
     *
     * @param local
     */
    public void changeLocal(SuggestionResult.SuggestionInfo local) {
        String shi = "";
        // The stored city is the first of city, district and key that contains "市", checked in
        // that order. If none does, an empty string is saved. For example, a city of "上海市" wins
        // even when the district also contains "市".
        if (local.city.contains("市")) {
            shi = local.city;
        } else if (local.district.contains("市")) {
            shi = local.district;
        } else if (local.key.contains("市")) {
            shi = local.key;
        }
        // These are the same keys onLocationChanged writes, except location_province, which this
        // path leaves unchanged.
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_city", shi);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_longitude", local.pt.longitude + "");
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_latitude", local.pt.latitude + "");
        // The detail address joins city, district and key with single spaces; for example, A, B
        // and C give "A B C".
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_detail_address", local.city + " " + local.district + " " + local.key);
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_detail_street", local.key);
        EventBus.getDefault().post(new UpdateEvent("HomePage"));
        finish();
    }

    private void onLocationChanged(BDLocation location) {
        // Missing text fields are saved as empty strings rather than null, and coordinates are
        // saved as their decimal text.
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_province", TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_city", TextUtils.isEmpty(location.getCity()) ? "" : location.getCity());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_longitude", location.getLongitude() + "");
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_latitude", location.getLatitude() + "");
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_detail_address", TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("location_detail_street", TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet());
        toastMessage("已定位到 " + location.getStreet());
        // The client is stopped here so that the one-second updates do not call back after the
        // screen finishes. onDestroy stops it again, which also covers the case where no fix ever
        // arrived.
        mLocClient.unRegisterLocationListener(currentLocal);
        mLocClient.stop();
        EventBus.getDefault().post(new UpdateEvent("HomePage"));
        finish();
    }

    @Override
    protected void onDestroy() {
        // mLocClient stays null until the current-location row has been tapped at least once.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(currentLocal);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @OnClick(R.id.choose_city)
    void chooseCity() {
        // The label toggles the content area. When the city list is showing, a tap switches to the
        // suggestion list; otherwise it brings back the city list with the current-location row
        // visible.
        if (mChooseCity.isSelected()) {
            mChooseCity.setSelected(false);
            mChangeLocalFragment.clear();
            mSearchKey.setText("");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_content, mChangeLocalFragment)
                    .commit();
        } else {
            // Clearing the box fires onTextChanged with empty text, which resets the suggestion
            // fragment before the city list is shown.
            mSearchKey.setText("");
            mCurrentLocal.setVisibility(View.VISIBLE);
            mChooseCity.setSelected(true);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frag_content, mCityChoose)
                    .commit();
        }
        // This runs after both branches, so switching either way closes the soft keyboard.
        InputMethodUtils.hideInputMethod(this, mSearchKey);
    }

    /**
     * 更改city
     *
     * @param shengfen
     * @param shi
     * @param cityid
     */
    public void chooseCity(String shengfen, String shi, String cityid) {
        // Applies the chosen city to both fragments and the label, then shows the suggestion list
        // ready for a search in that city.
        mCityChoose.setCity(shi);
        mChangeLocalFragment.setSearchCity(shi);
        mChooseCity.setText(shi);
        mChooseCity.setSelected(false);
        mChangeLocalFragment.clear();
        mSearchKey.setText("");
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_content, mChangeLocalFragment)
                .commit();
    }
}
