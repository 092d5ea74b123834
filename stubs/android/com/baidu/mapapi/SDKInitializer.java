// Stand-in for Baidu's map SDK (not served by any registry): the SDK's start-up call. The stand-in
// map and search need no native library or key check, so there is nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
