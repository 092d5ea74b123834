/*
 * Sends a GET for the "get_code" action, carrying the phone number, the value u, a fixed "p" and a
 * signature s computed from u.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.commmon.utils.MD5;

import java.util.Map;

public class RegisteGetCodeRequest extends GetRequest {

    private String tel;
    private String u;

    public RegisteGetCodeRequest(String tel, String u) {
        this.tel = tel;
        this.u = u;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "get_code");
        params.put("tel", tel);
        // u feeds both this parameter and the signature below, so on any one call the two are
        // built from the same value.
        params.put("u", u);
        // "p" is always the literal "a" here, while the paged requests in this package put a page
        // number under this key.
        params.put("p", "a");
        // signature: MD5 of the user value plus the shared salt
        params.put("s", MD5.md5(u+"SIGN_SALT_PLACEHOLDER"));
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
