/*
 * Launch screen that runs two start-up tasks, a login with stored credentials and a single
 * location fix, and opens the next screens once both have reported to computeFinish. onCreate
 * clears cookies, the session and the cache, and copies any launch URI's query parameters into
 * schemeParams. initView then starts the login, a city table sync and the location request. The
 * city sync is not counted. computeFinish builds the screen stack from the URI's app parameter, or
 * opens MainActivity when there is no scheme, and then finishes the splash.
 */
package com.solnonia.maidanmao.member.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.solnonia.commmon.net.okhttp.CookieControlerJar;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.ClearCache;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.PermissionUtils;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.db.DatabaseOperationListener;
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.db.version.DataBaseVersion;
import com.solnonia.maidanmao.db.version.DataBaseVersionDao;
import com.solnonia.maidanmao.member.net.mine.LoginRequest;
import com.solnonia.maidanmao.member.net.splash.SplashRequest;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.member.ui.mine.RegisterActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements PermissionUtils.PermissionListener {
    private TagOkHttpClient tagOkHttpClient;
    private CurrentLocal currentLocal;
    private LocationClient mLocClient;
    private DataBaseVersionDao dataBaseVersionDao;
    private CityDao cityDao;
    private DataBaseVersion dataBaseVersion;
    private PermissionUtils permissionUtils;
    /**
     * Number of finished start-up tasks. Navigation happens when it reaches exactly 2: one count
     * from autoLogin and one from the first location fix.
     */
    private int mFinishNumber = 0;
    /**
     * Scheme of the launching intent. When it is empty, the launch is a normal one.
     */
    private String scheme;
    /**
     * Query parameters of the launch URI. It is filled only when scheme is non-empty, and
     * computeFinish reads it only in that case.
     */
    private HashMap<String, String> schemeParams;


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Removes every stored cookie before any request below is sent.
        new CookieControlerJar(getApplicationContext()).removeAll();
        PushManager.getInstance().initialize(this.getApplicationContext());
        if (savedInstanceState != null) {
            scheme = savedInstanceState.getString("scheme");
        }
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString("login_url", "http://api.example/jiekou/index.php");
        // first_open defaults to true. On the first launch only, the unread-message count is set
        // to 0 and the flag is then stored as false.
        if (SharedPreferencesUtil.getInstance(getApplicationContext()).getBoolean("first_open", true)) {
            SharedPreferencesUtil.getInstance(getApplicationContext()).putInt("new_message", 0);
            SharedPreferencesUtil.getInstance(getApplicationContext()).putBoolean("first_open", false);
        }
        // The intent's scheme overwrites any value restored from saved state above. For a URI
        // whose query is app=details&gid=7&qs=3, the loop maps app, gid and qs to their values.
        scheme = getIntent().getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            String url = getIntent().getDataString();
            Uri uri = Uri.parse( url);
            schemeParams = new HashMap<>();
            for (String key : uri.getQueryParameterNames()) {
                schemeParams.put(key, uri.getQueryParameter(key));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Draw the layout behind transparent status and navigation bars
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE |  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_splash);
        tagOkHttpClient = new TagOkHttpClient(SplashActivity.this);
        permissionUtils = new PermissionUtils(SplashActivity.this);
        permissionUtils.setPermissionListener(this);
        // Restores permission state from the saved bundle before initView runs the location
        // permission check.
        permissionUtils.onReBackState(savedInstanceState);
        ((CatApp)getApplication()).setUserID("");
        ((CatApp)getApplication()).setUserData(null);
        // The cache files are deleted on a separate thread, so the file walk does not run on the
        // main thread during onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ClearCache.deleteFiles(getCacheDir().getAbsolutePath());
            }
        }).start();

        initView();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        permissionUtils.onSaveInstanceState(outState);
        outState.putString( "scheme", scheme);
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissionUtils.onResume();
    }

    /**
     * Creates the DAOs that queryCity needs and then starts the three tasks. autoLogin and the
     * location fix each report to computeFinish, but queryCity does not.
     */
    private void initView() {
        dataBaseVersionDao = new DataBaseVersionDao(SplashActivity.this);
        cityDao = new CityDao(SplashActivity.this);
        autoLogin();
        queryCity();
        getLoaction();
    }

    /**
     * Logs in with the username and password kept in preferences. Each handled outcome calls
     * computeFinish once: missing credentials, a network failure, an unparseable reply, a rejected
     * login or a successful one.
     */
    private void autoLogin() {
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getApplicationContext());
        final String username = sharedPreferencesUtil.getString("username");
        final String password = sharedPreferencesUtil.getString("password");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            computeFinish();
            return;
        }
        LoginRequest loginRequest = new LoginRequest(LoginRequest.LoginType.USER_LOGIN);
        loginRequest.zh = username;
        loginRequest.pwd = password;
        tagOkHttpClient.newCall(loginRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure( Call call, IOException e) {
                computeFinish();
            }

            @Override
            public void onResponse( Call call, String result) {
                LoginRequest.LoginResponse loginResponse = JsonUtils.fromJson(result, LoginRequest.LoginResponse.class);
                if (loginResponse == null) {
                    computeFinish();
                    return;
                }
                // Code 400 marks success here, and the same check gates the city sync. Only in
                // that case is the session stored in CatApp and the push alias bound to the user
                // ID.
                if (loginResponse.code == 400) {
                    ((CatApp) getApplication()).setUserID(loginResponse.data.user_id);
                    ((CatApp) getApplication()).setUserPassword(password);
                    ((CatApp) getApplication()).setUserName(loginResponse.data.user_name);
                    PushManager.getInstance().bindAlias(getApplicationContext(), loginResponse.data.user_id);
                    computeFinish();
                } else {
                    computeFinish();
                }
            }
        });
    }

    /**
     * Sends the version code of the local city table and passes the reply to changeUi. A failure
     * only prints, and it does not count toward computeFinish, so navigation does not wait for
     * this request.
     */
    private void queryCity() {
        dataBaseVersion = dataBaseVersionDao.query("table_name");
        SplashRequest splashRequest = new SplashRequest(dataBaseVersion.versionCode);
        tagOkHttpClient.newCall(splashRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure( Call call, IOException e) {
                System.out.println("fail");
            }

            @Override
            public void onResponse( Call call, String result) {
                changeUi(result);
            }
        });
    }


    /**
     * Replaces the city table from a code-400 reply. The new version bbh is set on dataBaseVersion
     * right away. It is saved through updateVersion only after updataOrCreate reports success, so
     * if the table write fails, the old stored version is kept. Any other code, or JSON that
     * cannot be parsed, leaves the database unchanged.
     */
    private void changeUi(String result) {
        try {
            String json = JsonUtils.dealJson(result);
            JSONObject object = new JSONObject(json);
            int code = object.getInt("code");
            if (code != 400) {
                return;
            }
            Gson gson = new Gson();
            final SplashRequest.SplashResponse splashResponse = gson.fromJson(json, SplashRequest.SplashResponse.class);
            dataBaseVersion.versionCode = splashResponse.data.bbh;
            cityDao.updataOrCreate(splashResponse.data.regions, new DatabaseOperationListener() {
                @Override
                public void operationSuccess() {
                    dataBaseVersionDao.updateVersion(dataBaseVersion);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts locating at once when coarse location is already granted. Otherwise findLocation is
     * reached only through the permissionSuccess or permissionFailure callbacks.
     */
    private void getLoaction() {
        if (permissionUtils.permissionCheck( Manifest.permission.ACCESS_COARSE_LOCATION)) {
            findLocation();
        }
    }

    /**
     * Both the grant path and the refusal path reach this method, so a location request is made
     * either way. The client asks for a fix every 1000 ms until onLocationChanged stops it.
     */
    private void findLocation() {
        currentLocal = new CurrentLocal();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(currentLocal);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedLocationDescribe(true);//返回的定位结果包含位置描述
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Null results are ignored and do not count. A non-null fix is stored and then counts as the
     * location task's completion.
     */
    public class CurrentLocal implements BDLocationListener {
        @Override
        public void onReceiveLocation( BDLocation location) {
            if (location != null) {
                onLocationChanged(location);
                computeFinish();
            }
        }
    }

    /**
     * Stores the fix in preferences and writes empty strings for missing text fields. The city is
     * saved under two keys. The listener is unregistered and the client stopped at this point,
     * which keeps the 1000 ms repeat from delivering more fixes.
     */
    public void onLocationChanged( BDLocation location) {
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString( "location_province", TextUtils.isEmpty(location.getProvince()) ? "" : location.getProvince());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString( "location_city", TextUtils.isEmpty(location.getCity()) ? "" : location.getCity());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString( "location_launcher_city", TextUtils.isEmpty(location.getCity()) ? "" : location.getCity());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString( "location_longitude", "" + location.getLongitude());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString( "location_latitude", "" + location.getLatitude());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString( "location_detail_address", TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr());
        SharedPreferencesUtil.getInstance(getApplicationContext()).putString( "location_detail_street", TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet());
        mLocClient.unRegisterLocationListener(currentLocal);
        mLocClient.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is not forwarded to permissionUtils. Android delivers such an
        // array when the permission request is interrupted.
        if (grantResults != null && grantResults.length > 0) {
            permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void permissionSuccess() {
        findLocation();
    }

    /**
     * A refusal still starts locating, so the location task can still supply its completion count.
     */
    @Override
    public void permissionFailure() {
        findLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client only exists once the permission flow has started locating
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(currentLocal);
            mLocClient.stop();
        }
    }

    /**
     * Synchronized so that increments from the login callback and the location listener are
     * applied one at a time. Example: login finishes first and the count becomes 1. The first fix
     * arrives, the count becomes 2, the screens open and the splash finishes. Any later call makes
     * the count 3 and does nothing.
     */
    private synchronized void computeFinish() {
        mFinishNumber++;
        if (mFinishNumber == 2) {
            Intent intent;
            if (TextUtils.isEmpty(scheme)) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                // app=userlogin opens the login screen on top of MainActivity and passes all query
                // parameters as the scheme extra.
                if (schemeParams.get("app") != null && schemeParams.get("app").equals("userlogin")) {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(SplashActivity.this, MainActivity.class);
                    Intent loginIntent = new Intent();
                    loginIntent.putExtra("scheme", schemeParams);
                    loginIntent.setClass(SplashActivity.this, UserLoginActivity.class);
                    startActivities(new Intent[]{mainIntent, loginIntent});
                } else if (schemeParams.get("app") != null && schemeParams.get("app").equals("details")) {
                    // qs must parse as an integer. A missing or non-numeric qs throws
                    // NumberFormatException and leaves qs null, and then only MainActivity opens.
                    // With gid=7 and qs=3, LotteryActivity opens above MainActivity with
                    // intent_gid "7" and intent_qs 3.
                    Integer qs = null;
                    try {
                        qs = Integer.valueOf(schemeParams.get("qs"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (schemeParams.get("gid") != null && qs != null) {
                        startActivities(new Intent[]{new Intent(SplashActivity.this, MainActivity.class), new Intent(SplashActivity.this, LotteryActivity.class)
                                .putExtra("intent_gid", schemeParams.get("gid")).putExtra("intent_qs", qs.intValue())});
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    }
                } else {
                    //进入MainActivity、loginActivity 和 RegisterActivity
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(SplashActivity.this, MainActivity.class);
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(SplashActivity.this, UserLoginActivity.class);
                    Intent registIntnet = new Intent();
                    registIntnet.setClass(SplashActivity.this, RegisterActivity.class);
                    // Only the register screen gets the query parameters. It sits on top, with the
                    // login screen and then MainActivity below it.
                    registIntnet.putExtra("scheme", schemeParams);
                    startActivities(new Intent[]{mainIntent, loginIntent, registIntnet});
                }
            }
            // Finishes the splash, so Back from the new screens does not return to it.
            finish();
        }
    }
}
