/*
 * Builds a GET call to index.php with app "verify_coupon", sending uid, odi and sn exactly as
 * given; it declares no nested reply type.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class VerifyCouponRequest extends GetRequest {
    private String uid;
    private String odi;
    private String sn;

    public VerifyCouponRequest(String uid, String odi, String sn) {
        this.uid = uid;
        this.odi = odi;
        this.sn = sn;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app", "verify_coupon");
        params.put("uid", uid);
        params.put("odi", odi);
        params.put("sn", sn);
        return params;
    }
}
