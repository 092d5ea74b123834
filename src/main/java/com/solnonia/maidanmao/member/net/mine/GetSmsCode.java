/*
 * Sends the "getsmscode" action to index.php for a uid and u, adding a fixed "p" value and a
 * signature "s" derived from u.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.commmon.utils.MD5;

import java.util.Map;

public class GetSmsCode extends GetRequest {
    private String uid;
    private String u;

    public GetSmsCode(String uid, String u) {
        this.uid = uid;
        this.u = u;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "getsmscode");
        params.put("uid", uid);
        // "p" is always the constant "a" here, not a value from the caller.
        params.put("p", "a");
        // s is computed from this same u each time requestParams runs, so the two always agree for
        // one instance.
        params.put("u", u);
        // request signature: md5 of the number plus a shared salt
        params.put("s", MD5.md5(u + "SMS_SIGN_SALT_PLACEHOLDER"));
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }
}
