/*
 * A map screen for choosing a delivery address. The map opens at coordinates passed in the intent,
 * or at the saved location when none are passed, and reverse-geocodes that point. Each later map
 * status change, and each location fix started from the current position button, reverse-geocodes
 * the new point and refills the list with a synthetic "当前位置" entry followed by nearby POIs. When
 * queryDetailLocal is called for a picked entry, one more reverse-geocode supplies its city and
 * province, and the result is posted as a SearchAddressEvent. mIsQuery tells
 * onGetReverseGeoCodeResult which of these two cases it is handling.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.LoadingFrame;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.MapChooseAdapter;
import com.solnonia.maidanmao.member.eventbus.SearchAddressEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressMapActivity extends BaseActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BDLocationListener {

    @Bind(R.id.back)
    ImageView mBack;
    @Bind(R.id.center_local)
    ImageView mCenterLocal;
    @Bind(R.id.search_edit)
    TextView mSearchEdit;
    @Bind(R.id.search)
    TextView mSearch;
    @Bind(R.id.map_view)
    MapView mMapView;
    @Bind(R.id.loading)
    LoadingFrame mLoading;
    @Bind(R.id.recycler)
    RecyclerView mRecycler;
    /**
     * Ensures the padding adjustment in onWindowFocusChanged runs only once, on the first focus
     * gain, when view sizes are measured.
     */
    private boolean mFirstInit = true;
    private BaiduMap mMap;
    private GeoCoder mSearchGeo;
    private MapChooseAdapter mChooseAdapter;

    private List<PoiInfo> mItems;

    /**
     * queryDetailLocal sets this together with mIsQuery; while mIsQuery is true, the next
     * reverse-geocode result is treated as the detail lookup for this entry instead of a list
     * refresh.
     */
    private PoiInfo mCurrentPoi;
    private boolean mIsQuery = false;
    private LocationClient mLocClient;
    /**
     * Longitude and latitude are kept as strings; initMap builds the LatLng with mStartY as
     * latitude and mStartX as longitude.
     */
    private String mStartX;
    private String mStartY;
    private static final String INTENT_ORI_POINTX = "intent_ori_pointx";
    private static final String INTENT_ORI_POINTY = "intent_ori_pointy";

    /**
     * xPonit is the longitude and yPoint the latitude; null or empty values make initMap fall back
     * to the saved location.
     */
    public static void startToActivity(Context context, String xPonit,String yPoint) {
        Intent intent = new Intent(context, AddressMapActivity.class);
        intent.putExtra(INTENT_ORI_POINTX, xPonit);
        intent.putExtra(INTENT_ORI_POINTY, yPoint);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_address_map;
    }

    @Override
    protected void initView() {
        // The extras must be read before initMap, which uses them to place the camera and the
        // marker.
        mStartX = getIntent().getStringExtra(INTENT_ORI_POINTX);
        mStartY = getIntent().getStringExtra(INTENT_ORI_POINTY);
        getSupportActionBar().hide();

        // The map height is three quarters of the screen width, so a 1080 px wide screen gives an
        // 810 px tall map.
        mMapView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 3 / 4;

        mRecycler.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));

        mItems = new ArrayList<>();
        mChooseAdapter = new MapChooseAdapter(mContext, mItems);
        mRecycler.setAdapter(mChooseAdapter);
        // initMap needs the adapter and mItems to exist already, because its first reverse-geocode
        // result fills them.
        initMap();
        initLocal();
        EventBus.getDefault().register(this);
    }

    /**
     * Configures the location client but does not start it; only currentPosition starts it. Fixes
     * are requested every 1000 ms, but onReceiveLocation stops the client after the first usable
     * one.
     */
    private void initLocal() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
    }

    private void initMap() {
        mMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mMap.setOnMapStatusChangeListener(this);

        // Only an empty longitude triggers the fallback, and both values are then replaced with
        // the saved location_longitude and location_latitude.
        if (TextUtils.isEmpty(mStartX)){
            mStartX = sharedPreferencesUtil.getString("location_longitude");
            mStartY = sharedPreferencesUtil.getString("location_latitude");
        }

        // LatLng takes latitude first, so mStartY comes before mStartX.
        LatLng startPosition = new LatLng(CommonUtils.stringToDouble(mStartY), CommonUtils.stringToDouble(mStartX));

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(startPosition).zoom(18.0f);

        mMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The marker is placed once at the start position and never moved, so it keeps marking the
        // starting point while the map is panned.
        MarkerOptions markerOptions = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_choose_local);
        markerOptions.icon(bitmapDescriptor);
        markerOptions.zIndex(0);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.position(startPosition);

        mMap.addOverlay(markerOptions);

        // The geocoder is created after the map status listener is set; doSearch skips while it is
        // still null, so a status change reported before this line issues no request.
        mSearchGeo = GeoCoder.newInstance();
        mSearchGeo.setOnGetGeoCodeResultListener(this);

        doSearch(startPosition);
    }

    /**
     * Asynchronous: the answer arrives in onGetReverseGeoCodeResult, which decides from mIsQuery
     * how to use it.
     */
    private void doSearch(LatLng startPosition) {
        if (mSearchGeo != null) {
            mSearchGeo.reverseGeoCode(new ReverseGeoCodeOption().location(startPosition));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mFirstInit) {
            mFirstInit = false;
            // Bottom padding is half the measured height, rounded up: 45 px gives 23 and 44 px
            // gives 22.
            int paddingBottom = mCenterLocal.getMeasuredHeight() % 2 == 0 ? mCenterLocal.getMeasuredHeight() / 2 : mCenterLocal.getMeasuredHeight() / 2 + 1;
            mCenterLocal.setPadding(0, 0, 0, paddingBottom);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Listeners, the location client, the geocoder and the map view are released before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mLocClient.unRegisterLocationListener(this);
        mLocClient.stop();
        mSearchGeo.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    /**
     * Each reported status change issues a new reverse-geocode for the map centre, and each result
     * replaces the list.
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        doSearch(mapStatus.target);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * Loading state, list contents and the wait dialog are reset before the error check, so a
     * failed lookup leaves an empty list.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        mLoading.loadingSuccess();
        mItems.clear();
        mChooseAdapter.notifyDataSetChanged();
        closeDialog();
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            toastMessage("查询不到结果");
            return;
        }

        // Detail branch for the entry picked in queryDetailLocal. The list cleared above is not
        // refilled, and the posted event also reaches onEvent here, which finishes this screen.
        if (mIsQuery) {
            mIsQuery = false;
            ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();

            // Longitude comes before latitude. For the synthetic "当前位置" entry its address is used
            // as the title. City and province come from this fresh lookup rather than from the
            // POI.
            EventBus.getDefault().post(new SearchAddressEvent(""+mCurrentPoi.location.longitude,""+mCurrentPoi.location.latitude,mCurrentPoi.name.equals("当前位置")?mCurrentPoi.address:mCurrentPoi.name,mCurrentPoi.address,addressDetail.city,addressDetail.province));
        } else {
            // The list always starts with a synthetic entry at the geocoded point, followed by the
            // returned POIs if there are any.
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.location = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
            poiInfo.name = "当前位置";
            poiInfo.address = result.getAddress();

            mItems.add(poiInfo);
            if (result.getPoiList() != null){
                mItems.addAll(result.getPoiList());
            }
            mChooseAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick({R.id.search_edit, R.id.search})
    void toSearch() {
        SearchAddressActivity.startToActivity(mContext);
    }

    @OnClick(R.id.current_position)
    void currentPosition() {
        // The client reports fixes through onReceiveLocation, which stops it again after
        // recentring the map.
        mLocClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null fix is ignored, and the client keeps running until a usable fix arrives.
        if (location == null || mMapView == null)
            return;

        LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
        doSearch(current);
        // The recentre happens after the search request, and the client is stopped so that later
        // periodic fixes do not keep moving the map.
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(current));
        mLocClient.stop();
    }

    /**
     * Any SearchAddressEvent closes this screen, including the one this activity posts itself
     * after a detail lookup.
     */
    @Subscribe
    public void onEvent(SearchAddressEvent searchAddressEvent){
        finish();
    }

    /**
     * Stores the picked entry, shows a wait dialog that the result handler closes, and
     * reverse-geocodes the entry's location so that the result can be posted with its city and
     * province.
     */
    public void queryDetailLocal(PoiInfo poiInfo) {
        mCurrentPoi = poiInfo;
        showWaitDialog("正在查询，请稍候");
        mSearchGeo.reverseGeoCode(new ReverseGeoCodeOption().location(mCurrentPoi.location));
        mIsQuery = true;
    }
}
