/*
 * Shows one store on a Baidu map and lets the user start navigation to it. initView reads the
 * store's coordinates, title and address from the launching Intent. initMap then places a marker
 * and an info window that holds those texts and a guide view, and onMapLoaded later centres and
 * zooms on the same point. Tapping the guide view runs toStore, which scans installed packages
 * into hasBaidu and hasGaoDe, shapes a MapChooseDialog from those flags, and starts the Intent
 * that getMapIntent builds for the chosen type. The MapView is driven through the activity's
 * resume, pause, save and destroy callbacks.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.widget.MapChooseDialog;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Describe:商家位置
 */

public class StoreLocationActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback,View.OnClickListener {

    /**
     * Extra keys read in initView. The two point extras are read as doubles and the other two as
     * strings; INTENT_XPOINT ends up as longitude and INTENT_YPOINT as latitude, because LatLng is
     * built as (ypoint, xpoint).
     */
    public static final String INTENT_YPOINT = "intent_ypoint";
    public static final String INTENT_XPOINT = "intent_xpoint";
    public static final String INTENT_TITLE = "intent_title";
    public static final String INTENT_LOCATION = "intent_location";
    @Bind(R.id.map)
    MapView mapView;
    private BaiduMap map;
    /**
     * Store longitude and latitude, set from the Intent in initView before initMap and onMapLoaded
     * read them.
     */
    private double xpoint = 0;
    private double ypoint = 0;
    private String title;
    private MarkerOptions businessLocal;
    private String address;
    /**
     * Set to true by systemMap during a toStore call; toStore resets both flags first so an app
     * removed since an earlier scan is not still reported.
     */
    private boolean hasBaidu=false;
    private boolean hasGaoDe=false;

    @Override
    protected int initLayout() {
        return R.layout.activity_store_location;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to the coordinates parsed from these fixed strings;
        // getMapIntent uses the same strings as defaults for the user's stored start point.
        xpoint = getIntent().getDoubleExtra(INTENT_XPOINT, CommonUtils.stringToDouble("121.480237"));
        ypoint = getIntent().getDoubleExtra(INTENT_YPOINT,CommonUtils.stringToDouble("31.236305"));
        title = getIntent().getStringExtra(INTENT_TITLE);
        address=getIntent().getStringExtra(INTENT_LOCATION);
        // map must be fetched here, before initMap, because initMap uses it for UI settings, the
        // overlay, the load callback and the info window.
        map = mapView.getMap();
        setTitle("商家位置");
        setBackEnable();
        initMap();


    }

    private void initMap() {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // LatLng takes latitude first, so ypoint goes before xpoint.
        LatLng latLng = new LatLng(ypoint, xpoint);
        BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.mipmap.ic_local_end);
        businessLocal = new MarkerOptions().position(latLng).icon(bdB).zIndex(5);
        map.addOverlay(businessLocal);
        // The camera move waits for onMapLoaded, which the map calls once it has finished loading.
        map.setOnMapLoadedCallback(this);

        View mapTip = View.inflate(mContext, R.layout.view_map_tip, null);
        ((TextView) mapTip.findViewById(R.id.map_tip)).setText(title);
        ((TextView) mapTip.findViewById(R.id.map_address)).setText(address);
        // Clicks on this guide view reach the activity's onClick, which opens the map chooser.
        View guide=mapTip.findViewById(R.id.guide);
        guide.setOnClickListener(this);
        // The icon is decoded only to read its pixel height, then freed at once; the marker keeps
        // using the descriptor made above.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_local_end);
        int bitmapHeight = bitmap.getHeight();
        bitmap.recycle();

        // show the tip above the marker icon
        InfoWindow infoWindow = new InfoWindow(mapTip, latLng, -bitmapHeight);
        map.showInfoWindow(infoWindow);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has to be forwarded these lifecycle calls, and each map call comes after the
        // matching super call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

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
        mapView.onDestroy();

    }

    @Override
    public void onMapLoaded() {
        // Animates the camera to the store point at zoom 18; with no coordinate extras this is the
        // default point parsed in initView.
        LatLng ll = new LatLng(ypoint, xpoint);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    /**
     * Rescans the installed packages on every call, so the dialog reflects apps installed or
     * removed since the last tap. If hasBaidu is false, the dialog shows a download option instead
     * of the app option. If hasGaoDe is false, the Gaode app option is simply hidden.
     */
    void toStore() {
        hasBaidu = false;
        hasGaoDe = false;

        systemMap();
        MapChooseDialog mapChooseDialog = new MapChooseDialog(this);

        if (!hasBaidu) {
            mapChooseDialog.setBaiduAppVisiable(false);
            mapChooseDialog.setBaiduDownVisiable(true);

        } else {
            mapChooseDialog.setBaiduAppVisiable(true);
            mapChooseDialog.setBaiduDownVisiable(false);
        }
        if (!hasGaoDe) {
            mapChooseDialog.setGaodeAppVisiable(false);

        } else {
            mapChooseDialog.setGaodeAppVisiable(true);

        }
        // The chosen type goes to getMapIntent. Any exception while building or starting that
        // Intent, such as no activity able to handle it, ends in a toast rather than a crash.
        mapChooseDialog.setMapChoseListener(new MapChooseDialog.MapChoseListener() {
            @Override
            public void click(int type) {
                try {
                    Intent intent = getMapIntent(type);
                    startActivity(intent);
                } catch (Exception e) {
                    toastMessage("打开失败");
                }
            }
        });
        mapChooseDialog.show();
    }

    /**
     * Type 0 views a web page for the com.baidu.BaiduMap package, type 1 builds a driving route to
     * the store for that package, and type 2 opens the store address in the com.autonavi.minimap
     * package. Any other type returns null.
     */
    private Intent getMapIntent(int type) {

        // The start point is the last location saved under these preference keys. It is kept as
        // strings and pasted into the route URI without parsing; if nothing is stored, the fixed
        // default strings are used.
        String start_x = SharedPreferencesUtil.getInstance(mContext).getString("location_longitude", "121.480237");
        String start_y = SharedPreferencesUtil.getInstance(mContext).getString("location_latitude", "31.236305");

        String city = SharedPreferencesUtil.getInstance(getActivity()).getString("location_city", "上海");
        Intent intent = null;
        if (type == 0) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.baidu.BaiduMap"));

        } else {
            // Example: with the defaults, the origin is latlng followed by the stored latitude, a
            // comma and the stored longitude, and the destination is ypoint followed by xpoint,
            // latitude first in both.
            if (type == 1) {
                String baiduLocation = "intent://map/direction?origin=latlng:" + start_y + "," + start_x + "|name:我的位置&destination=latlng:" + ypoint + "," + xpoint + "|name:"+address+"&mode=driving&src=买单猫|买单猫#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

                try {
                    // Intent.getIntent parses the intent: URI, and its #Intent;...;end part sets
                    // the scheme and target package. On URISyntaxException the trace is printed
                    // and intent stays null, so the method returns null.
                    intent = Intent.getIntent(baiduLocation);
                    return intent;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
            if (type == 2) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Only the URI-encoded address is sent, not the coordinates, so the place is given
                // to this app as text alone.
                intent.setData(Uri.parse("androidamap://viewGeo?sourceApplication=买单猫&addr=" + Uri.encode(address)));
                intent.setPackage("com.autonavi.minimap");
            }

        }

        return intent;
    }

    /**
     * Sets hasBaidu and hasGaoDe to true when the matching package name appears among the
     * installed packages. It never sets them back to false; toStore does that before calling it.
     */
    private void systemMap() {

        PackageManager manager = getPackageManager();
        List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        for (PackageInfo pInfo : installedPackages) {
            if (pInfo.packageName.equals("com.baidu.BaiduMap")) {
                hasBaidu = true;
            }
            if (pInfo.packageName.equals("com.autonavi.minimap")) {
                hasGaoDe = true;
            }
        }
    }

    /**
     * In the code shown, this listener is registered only on the guide view in initMap, so a click
     * here opens the map chooser.
     */
    @Override
    public void onClick(View v) {
        toStore();
    }
}
