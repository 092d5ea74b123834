/*
 * Builds a GET call with app "verify_yg" that targets yungou.php rather than index.php or
 * order.php. It sends uid, gid and qs exactly as passed to the constructor and declares no reply
 * type.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class VerifyYGRequest extends GetRequest {

    private String uid;
    private String gid;
    private String qs;

    public VerifyYGRequest(String uid, String gid, String qs) {
        this.uid = uid;
        this.gid = gid;
        this.qs = qs;
    }


    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/yungou.php";
    }

    @Override
    protected Map requestParams() {
        params.put("app", "verify_yg");
        params.put("uid", uid);
        params.put("gid", gid);
        params.put("qs", qs);
        return params;
    }

}
