/*
 * Sends the "findpwd" action to index.php with an email and a code in the inherited params map; no
 * reply type is declared.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class FindPwdRequest extends GetRequest {
    private String email;
    private String code;

    /**
     * Both values are stored as given, with no checks.
     */
    public FindPwdRequest(String email, String code) {
        this.email = email;
        this.code = code;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "findpwd");
        params.put("email", email);
        params.put("code", code);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }
}
