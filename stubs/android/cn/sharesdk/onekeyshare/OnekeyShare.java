// Stand-in for MobTech's ShareSDK one-key share (not served by any registry): collects what to
// share, and show() shares it. There is no platform picker or real platform; the share completes
// as a platform would report it, on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    // The platform the stand-in shares to.
    private static final String PLATFORM = "Wechat";

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    private boolean disableSSO;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        final HashMap<String, Object> shared = new HashMap<>();
        shared.put("title", title);
        shared.put("titleUrl", titleUrl);
        shared.put("text", text);
        shared.put("imageUrl", imageUrl);
        shared.put("url", url);
        shared.put("site", site);
        shared.put("siteUrl", siteUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new Platform(PLATFORM), Platform.ACTION_SHARE, shared);
            }
        });
    }
}
