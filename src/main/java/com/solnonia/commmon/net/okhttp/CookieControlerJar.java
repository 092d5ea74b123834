/*
 * Persists cookies in a private SharedPreferences file keyed only by cookie name, each value
 * stored as expiry millis, a "|" and the cookie value. saveFromResponse writes or removes one
 * entry per received cookie. loadForRequest reads every entry, deletes expired or unparsable ones,
 * and rebuilds the rest as host-only cookies for the request's host, so each stored cookie goes
 * out with any request whatever its domain. removeAll empties the file.
 */
package com.solnonia.commmon.net.okhttp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * cookie 持久化, 保存在 SharedPreferences 中, 所有 OkHttpClient 共用同一个登录状态
 * 几个接口域名是同一个后台, 所以 cookie 按名字保存, 请求任何域名都带上
 * 保存格式: 名字 -> 过期时间|值
 */
public class CookieControlerJar implements CookieJar {

    private static final String COOKIE_PREFS = "cookie_prefs";

    private SharedPreferences cookiePrefs;

    public CookieControlerJar(Context context) {
        // Only the preferences object is kept, so the jar holds no reference to the passed-in
        // context.
        cookiePrefs = context.getApplicationContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            // 已过期的 cookie 表示删除
            if (cookie.expiresAt() <= now) {
                editor.remove(cookie.name());
            } else {
                // Keyed by name alone, so a cookie from another host with the same name overwrites
                // this one.
                editor.putString(cookie.name(), cookie.expiresAt() + "|" + cookie.value());
            }
        }
        editor.apply();
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = null;
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            // Example: "5000|abc" gives expiry 5000 and value "abc". A value with no "|" makes
            // split -1, substring(0, -1) throws, and the entry is treated as expired.
            String saved = String.valueOf(entry.getValue());
            int split = saved.indexOf('|');
            long expiresAt;
            try {
                expiresAt = Long.parseLong(saved.substring(0, split));
            } catch (RuntimeException e) {
                expiresAt = 0;
            }
            if (expiresAt <= now) {
                // The editor is created lazily, so nothing is written when no entry has expired.
                if (editor == null) {
                    editor = cookiePrefs.edit();
                }
                editor.remove(entry.getKey());
                continue;
            }
            // The value is everything after the first "|", so values that contain "|" come back
            // whole.
            cookies.add(new Cookie.Builder()
                    .name(entry.getKey())
                    .value(saved.substring(split + 1))
                    .expiresAt(expiresAt)
                    .hostOnlyDomain(url.host())
                    .build());
        }
        if (editor != null) {
            editor.apply();
        }
        return cookies;
    }

    /**
     * 清除所有 cookie
     */
    public void removeAll() {
        cookiePrefs.edit().clear().apply();
    }
}
