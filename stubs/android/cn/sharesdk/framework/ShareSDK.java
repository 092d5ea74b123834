// Stand-in for MobTech's ShareSDK (not served by any registry): the SDK's start-up call. The
// stand-in shares to no real platform, so there are no platform keys to load.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
