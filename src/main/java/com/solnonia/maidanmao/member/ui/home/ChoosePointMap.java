/*
 * Lets the user pick a point on a Baidu map and sends it back to the calling screen as a result.
 * The caller starts it through startToActivityForResult, which passes the start point. initView
 * places a marker on that point, and once the map has loaded the view animates to it. Each tap on
 * the map moves the marker and the stored point, and the "选定" menu item returns the stored
 * latitude and longitude with RESULT_OK and closes the screen. The MapView follows the activity's
 * resume, pause, save and destroy calls.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.maidanmao.R;

/**
 * 选择了位置的 activity
 */

public class ChoosePointMap extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapClickListener {
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.map_root)
    RelativeLayout mapRoot;
    private BaiduMap map;

    private static int top = 0;//map距离屏幕顶
    private static int height = 0;//容器高度
    private boolean hasShow = false;
    /**
     * Shared current point: seeded by the launcher or the extras, moved by map taps, and read back
     * when the choice is confirmed.
     */
    private static LatLng latLng;
    private Marker localMarker;

    private double latitude;
    private double longitude;

    /**
     * The start point reaches the new screen through the static latLng, set before initMap reads
     * it, and through the "latitude" and "longitude" extras, read after the process is killed.
     */
    public static void startToActivityForResult(Context context, int requestCode, int top, int height, LatLng latLng) {
        // The context must be an Activity, because it is cast to one to start this screen for a
        // result.
        Intent intent = new Intent(context, ChoosePointMap.class);
        intent.putExtra("latitude", latLng.latitude);
        intent.putExtra("longitude", latLng.longitude);
        ((Activity) context).startActivityForResult(intent, requestCode);
        ChoosePointMap.top = top;
        ChoosePointMap.height = height;
        ChoosePointMap.latLng = latLng;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_store_location;
    }

    @Override
    protected void initView() {
        setTitle("地址选择");
        setBackEnable();
        map = mapView.getMap();
        // A non-null static point takes priority over the extras; a missing extra falls back to 0,
        // so the point can become (0, 0).
        if (latLng == null) {
            latLng = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        }
        initMap();
    }


    /**
     * Needs map and latLng to be set first, as initView does; the added marker is kept in
     * localMarker so that taps can move it.
     */
    private void initMap() {
        //获取手势控制器
        UiSettings uiSettings = map.getUiSettings();
        //禁止旋转手势
        uiSettings.setRotateGesturesEnabled(false);

        //地图上比例尺
        mapView.showScaleControl(false);

        // 不显示地图上的缩放控件
        mapView.showZoomControls(false);


        BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.mipmap.ic_icon_gcoding);
        MarkerOptions businessLocal = new MarkerOptions()
                .position(latLng)
                .icon(bdB)
                .zIndex(5);
        // The overlay is cast to Marker so that onMapClick can later call setPosition on it.
        localMarker = (Marker) (map.addOverlay(businessLocal));
        //监听地图加载完成
        map.setOnMapLoadedCallback(this);
        //地图点击事件
        map.setOnMapClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        //在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
        super.onPause();
        mapView.onPause();
    }

    /**
     * activity 保存状态
     *
     * @param outState 保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView. onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // Registered in initMap, so it runs only after the map has finished loading; it animates
        // the view to centre on the current point at zoom 18.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The tapped point replaces the shared one, so confirming returns the last tap; if there
        // was no tap, the start point is returned.
        this.latLng = latLng;
        localMarker.setPosition(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps unhandled here.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the id that onOptionsItemSelected checks to confirm the choice.
        menu.add(0, 0, 0, "选定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            Intent data = new Intent();
            // The result extras use the same "latitude" and "longitude" keys as the launch extras.
            data.putExtra("latitude", latLng.latitude);
            data.putExtra("longitude", latLng.longitude);
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
