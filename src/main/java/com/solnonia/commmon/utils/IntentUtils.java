/*
 * Forwards to AppUtils.makeCall, which opens the dialer.
 */
package com.solnonia.commmon.utils;

import android.content.Context;

public class IntentUtils {

    /**
     * 拨打电话
     */
    public static void callPhone(Context context, String phone) {
        AppUtils.makeCall(context, phone);
    }
}
