/*
 * Shows nearby places to choose an address from: the user's address list from a server request,
 * plus points of interest from a Baidu reverse geocode of the coordinates last stored in shared
 * preferences. initView builds the list, loading helper and geocoder and registers with EventBus;
 * initData relies on those objects through its callbacks, so it has to run after initView. Picking
 * a list item (arriving as a ChooseAddressItemEvent) or getting a fresh device fix writes the new
 * location into shared preferences, posts UpdateEvent("HomePage") and finishes the host activity.
 * onDestroy releases the geocoder, any running location client and the EventBus registration.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solnonia.commmon.base.BaseFragment;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.NearAddressAdapter;
import com.solnonia.maidanmao.member.eventbus.ChooseAddressItemEvent;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.IndexAddressListRequest;
import com.solnonia.maidanmao.widget.loading.BaLoadingView;
import com.solnonia.maidanmao.widget.loading.LoadingViewHelper;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 附近地址页
 */

public class NearAddressFragment extends BaseFragment implements LoadingViewHelper.LoadingHelperListener
        , OnGetGeoCoderResultListener {
    @Bind(R.id.near_recycler)
    RecyclerView mNearRecycler;
    @Bind(R.id.current_local)
    TextView mCurrentPosition;

    private NearAddressAdapter mNearAddressAdapter;

    private LoadingViewHelper mLoadingViewHelper;

    private GeoCoder mSearchGeo;

    /**
     * Null until findLocation first runs, which is why findLocation and onDestroy check it before
     * unregistering mCurrentLocal and stopping it.
     */
    private LocationClient mLocClient;

    private CurrentLocal mCurrentLocal;

    public static NearAddressFragment getInstance() {
        NearAddressFragment nearAddressFragment = new NearAddressFragment();
        return nearAddressFragment;
    }

    @Override
    protected void initView() {
        mNearRecycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mNearAddressAdapter = new NearAddressAdapter(mContext);
        mNearRecycler.setAdapter(mNearAddressAdapter);

        mLoadingViewHelper = new LoadingViewHelper(mContext);
        mLoadingViewHelper.bindView(mNearRecycler);
        // The list starts in LOADING; the server reply or failure, or the reverse geocode result,
        // moves it on.
        mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.LOADING);
        // A reload request comes back through reLoading, which reruns initData.
        mLoadingViewHelper.setReloadingListener(this);

        mSearchGeo = GeoCoder.newInstance();
        mSearchGeo.setOnGetGeoCodeResultListener(this);

        // Needed for onEvent to receive ChooseAddressItemEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Stores the chosen item's xPoint as longitude, yPoint as latitude, and its street. Province,
     * city and full address keep their old stored values.
     */
    @Subscribe
    public void onEvent(ChooseAddressItemEvent chooseAddressItemEvent){
        sharedPreferencesUtil.putString("location_longitude", "" + chooseAddressItemEvent.xPoint);
        sharedPreferencesUtil.putString("location_latitude", "" + chooseAddressItemEvent.yPoint);
        sharedPreferencesUtil.putString("location_detail_street", chooseAddressItemEvent.street);

        EventBus.getDefault().post(new UpdateEvent("HomePage"));
        getActivity().finish();
    }

    @Override
    protected void initData() {
        queryUserAddress();

        String startX = sharedPreferencesUtil.getString("location_longitude");
        String startY = sharedPreferencesUtil.getString("location_latitude");
        // LatLng takes latitude first, so the stored latitude (startY) is passed before the
        // longitude (startX).
        LatLng startPosition = new LatLng(CommonUtils.stringToDouble(startY), CommonUtils.stringToDouble(startX));
        // The reverse geocode is asynchronous; its points of interest arrive in
        // onGetReverseGeoCodeResult.
        doSearch(startPosition);
    }

    private void doSearch(LatLng startPosition) {
        if (mSearchGeo != null) {
            mSearchGeo.reverseGeoCode(new ReverseGeoCodeOption().location(startPosition));
        }
    }

    private void queryUserAddress() {
        String userID = ((CatApp) mApp).getUserID();
        // Without a user id no request is sent, and only the reverse geocode result clears the
        // loading state.
        if (!TextUtils.isEmpty(userID)) {
            IndexAddressListRequest addressListRequest = new IndexAddressListRequest(userID);
            getHttpClient().newCall(addressListRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.NET_ERROR);
                }

                @Override
                public void onResponse(Call call, String s) {
                    mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.LADING_SUCCESS);
                    changeUi(s);
                }
            });
        }
    }

    private void changeUi(String s) {
        // A null parse result leaves the adapter's address list as it was.
        IndexAddressListRequest.AddressListResponse addressListResponse = JsonUtils.fromJson(s, IndexAddressListRequest.AddressListResponse.class);
        if (addressListResponse != null) {
            mNearAddressAdapter.setAddress(addressListResponse.data.list);
            mNearAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_address_near;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchGeo.destroy();

        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mCurrentLocal);
            mLocClient.stop();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reLoading(LoadingViewHelper loadingViewHelper) {
        // Reruns both the server query and the reverse geocode, not just the one that failed.
        initData();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The status is set to success before the error check. A failed geocode therefore still
        // ends the loading state but keeps the previous point list.
        mLoadingViewHelper.setStatus(BaLoadingView.LoadingStatus.LADING_SUCCESS);
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        mNearAddressAdapter.setPoiInfos(result.getPoiList());
        mNearAddressAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.find_current_local)
    void findLocation() {
        mCurrentPosition.setText("正在定位当前位置...");

        // Stops a client from an earlier tap, so repeated taps do not leave several clients
        // reporting fixes.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mCurrentLocal);
            mLocClient.stop();
        }

        mCurrentLocal = new CurrentLocal();

        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(mCurrentLocal);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // Asks for Baidu bd09ll latitude/longitude. The 1000 ms scan span makes the client report
        // a fix every second until stopped.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Empty province, city, address or street values are saved as "". Longitude and latitude are
     * saved as their decimal string form, for example "121.47".
     */
    private void onLocationChanged(BDLocation location) {
        sharedPreferencesUtil.putString("location_province", TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince());
        sharedPreferencesUtil.putString("location_city", TextUtils.isEmpty(location.getCity()) ? "" : location.getCity());
        sharedPreferencesUtil.putString("location_longitude", "" + location.getLongitude());
        sharedPreferencesUtil.putString("location_latitude", "" + location.getLatitude());
        sharedPreferencesUtil.putString("location_detail_address", TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr());
        sharedPreferencesUtil.putString("location_detail_street", TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet());
        toastMessage("已定位到 " + location.getStreet());
        // Stops after the first fix; otherwise the one-second scan span would keep calling back
        // into a finishing activity.
        mLocClient.unRegisterLocationListener(mCurrentLocal);
        mLocClient.stop();
        EventBus.getDefault().post(new UpdateEvent("HomePage"));
        getActivity().finish();
    }

    /**
     * Passes only non-null fixes on; a null fix is ignored and the client keeps running until the
     * next report.
     */
    public class CurrentLocal implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                onLocationChanged(location);
            }
        }
    }
}
