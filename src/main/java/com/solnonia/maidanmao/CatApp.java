/*
 * Application class that starts the crash reporter and the Baidu map SDK, and keeps the user and
 * location state in SharedPreferences. Each getter/setter pair reads and writes one key through
 * the helper built in onCreate, so none of them may be called before onCreate has run.
 */
package com.solnonia.maidanmao;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;

public class CatApp extends Application {


    private SharedPreferencesUtil mSharedPreferencesUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        SDKInitializer.initialize(this);
        mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
    }

    private void initLeak() {

        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, which runs before onCreate, so the extra dex files are
        // loaded before any startup code needs their classes.
        MultiDex.install(this);
    }

    public String getUserID() {
        return mSharedPreferencesUtil.getString("u_id", "");
    }

    public void setUserID(String userID) {
        mSharedPreferencesUtil.putString("u_id", userID);
    }

    public String getUserName() {
        return mSharedPreferencesUtil.getString("u_n", "");
    }

    public void setUserName(String userName) {
        mSharedPreferencesUtil.putString("u_n", userName);
    }

    public String getUserPassword() {
        return mSharedPreferencesUtil.getString("u_p", "");
    }

    public void setUserPassword(String userPassword) {
        mSharedPreferencesUtil.putString("u_p", userPassword);
    }

    public MinePageRequest.MinePageResponse.Data getUserData() {

        // Decodes the JSON saved by setUserData.
        MinePageRequest.MinePageResponse.Data u_data = JsonUtils.fromJson(mSharedPreferencesUtil.getString("u_data"), MinePageRequest.MinePageResponse.Data.class);
        // A record whose user_id is empty counts as no logged-in user, and null is returned.
        u_data = TextUtils.isEmpty(u_data.user_id) ? null : u_data;
        return u_data;
    }

    public void setUserData(MinePageRequest.MinePageResponse.Data userData) {
        if (null == userData) {
            // A null user is stored as an empty string, not by removing the key.
            mSharedPreferencesUtil.putString("u_data", "");
        } else {
            mSharedPreferencesUtil.putString("u_data", JsonUtils.toJson(userData));
        }
    }

    public String getProvince() {
        // Each location getter returns a fixed default when nothing has been saved yet.
        return mSharedPreferencesUtil.getString("location_province", "上海");
    }

    public void setProvince(String province) {
        mSharedPreferencesUtil.putString("location_province", province);
    }

    public String getCity() {
        return mSharedPreferencesUtil.getString("location_city", "上海");
    }

    public void setCity(String city) {
        mSharedPreferencesUtil.putString("location_city", city);
    }

    public String getAddress() {
        return mSharedPreferencesUtil.getString("location_detail_address", "上海市黄浦区外滩街道昭通路");
    }

    public void setAddress(String address) {
        mSharedPreferencesUtil.putString("location_detail_address", address);
    }

    public String geStreet() {
        return mSharedPreferencesUtil.getString("location_detail_street", "昭通路");
    }

    public void setStreet(String street) {
        mSharedPreferencesUtil.putString("location_detail_street", street);
    }

    public String geXpoint() {
        // Longitude and latitude are kept as strings, not numbers.
        return mSharedPreferencesUtil.getString("location_longitude", "121.480237");
    }

    public void setXpoint(String xpoint) {
        mSharedPreferencesUtil.putString("location_longitude", xpoint);
    }

    public String geYpoint() {
        return mSharedPreferencesUtil.getString("location_latitude", "31.236305");
    }

    /**
     * Despite the parameter name, this writes the latitude key.
     */
    public void setYpoint(String xpoint) {
        mSharedPreferencesUtil.putString("location_latitude", xpoint);
    }

}
