// Stand-in for the maker's payment module com.solnonia.pay (its code is not in the tree; it wrapped
// the Alipay and WeChat Pay SDKs, which no registry serves). Billing is not rebuilt: there is no
// payment gateway, so every payment ends unpaid. The outcome goes out as the failure broadcast
// the paying screens listen for.
package com.solnonia.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class PayUtils {

    public static final String ACTION_FAILURE = "com.solnonia.pay.failure";

    public enum PayType {
        ALIPY, WEI_XIN
    }

    /**
     * 支付宝: the order string signed by the server.
     */
    public static class AlipyInfo {
        public String payInfo;
    }

    /**
     * 微信支付: the fields of a WeChat pay request.
     */
    public static class WeiXinInfo {
        public String appID;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;
    }

    /**
     * Pays with the given channel; without a gateway the payment fails.
     */
    public static void toPay(Activity activity, PayType payType, Object info) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_FAILURE));
    }
}
