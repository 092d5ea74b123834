/*
 * Sends the findpwdsms action to the index script with a phone number, a code and a password as
 * query parameters of a GET request.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class FindPwdSmsRequest extends GetRequest {
    private String tel;
    private String code;
    private String pwd;

    public FindPwdSmsRequest(String tel, String code, String pwd) {
        this.tel = tel;
        this.code = code;
        this.pwd = pwd;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "findpwdsms");
        params.put("tel", tel);
        params.put("code", code);
        params.put("pwd", pwd);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
