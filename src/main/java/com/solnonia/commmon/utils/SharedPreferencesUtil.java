/*
 * A lazily created singleton around the private "losg" preferences file. Getters return a default
 * for missing keys, and each put applies its single change at once in memory and writes it to disk
 * in the background.
 */
package com.solnonia.commmon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具, 单例
 * 文件名与 TagOkHttpClient 读取的 "losg" 相同, 登录账号等数据两边共用
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "losg";

    private static SharedPreferencesUtil sharedPreferencesUtil;

    private Context mContext;
    private SharedPreferences sharedPreferences;

    private SharedPreferencesUtil(Context context) {
        mContext = context.getApplicationContext();
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每个 Application 一个实例
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        // Synchronized, so concurrent first calls build one instance; it is rebuilt when the
        // caller's application context differs from the stored one.
        if (sharedPreferencesUtil == null || sharedPreferencesUtil.mContext != context.getApplicationContext()) {
            sharedPreferencesUtil = new SharedPreferencesUtil(context);
        }
        return sharedPreferencesUtil;
    }

    /**
     * 没有时返回 ""
     */
    public String getString(String key) {
        // Missing keys give "" instead of null; a key stored with another type throws
        // ClassCastException.
        return sharedPreferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put is its own edit, so several puts are not one atomic change.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
