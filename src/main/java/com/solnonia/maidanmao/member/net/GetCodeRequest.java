/*
 * Requests the getCode action for a phone number, adding a signature s computed as the MD5 of u
 * joined with a fixed suffix; p is always "a".
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.commmon.utils.MD5;

import java.util.Map;

public class GetCodeRequest extends GetRequest {
    private String tel;
    private String u;


    /**
     * u feeds both the u parameter and the signature, so the two always agree.
     */
    public GetCodeRequest(String tel,String u) {
        this.tel = tel;
        this.u = u;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "getCode");
        params.put("tel", tel);
        params.put("u", u);
        params.put("p", "a");
        params.put("s", MD5.md5(u + "SIGN_SALT_PLACEHOLDER"));
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
