/*
 * Builds one of two login requests to index.php, chosen by the LoginType given at construction:
 * "userlogin" with zh and pwd, or "tellogin" with tel and code. The credential fields are public
 * and are read only when requestParams runs, so set them after construction and before that call.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends GetRequest {
    public String zh;
    public String pwd;
    public String tel;
    public String code;

    private LoginType loginType;

    public LoginRequest(LoginType loginType) {
        this.loginType = loginType;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<>();
        // Any value other than USER_LOGIN, including PASSWORD_LOGIN or null, takes the tel and
        // code branch.
        if (loginType == LoginType.USER_LOGIN) {
            params.put("app", "userlogin");
            params.put("zh", zh);
            params.put("pwd", pwd);
        } else {
            params.put("app", "tellogin");
            params.put("tel", tel);
            params.put("code", code);
        }
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class LoginResponse extends BaseResponse {
        public Data data;

        public static class Data {
            public String user_id;
            public String user_name;
        }
    }

    public enum LoginType {
        USER_LOGIN, PASSWORD_LOGIN
    }
}
