/*
 * Builds the GET parameters for one of two login styles and carries the response shape for the
 * login reply. The caller sets the public fields, including url, before calling buildRequest.
 */
package com.solnonia.commmon.net.okhttp;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest  extends GetRequest{

    private LoginType loginType;

    public String url;
    public String zh;
    public String pwd;
    public String tel;
    public String code;

    public LoginRequest(LoginType loginType){
        this.loginType = loginType;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<String, String>();
        // USER_LOGIN sends account and password under app=userlogin; any other type sends tel and
        // code under app=tellogin. Unset fields become the text "null" when GetRequest encodes
        // them.
        if (loginType == LoginType.USER_LOGIN){
            params.put("app","userlogin");
            params.put("zh",zh);
            params.put("pwd",pwd);
        }else {
            params.put("app","tellogin");
            params.put("tel",tel);
            params.put("code",code);
        }
        return params;
    }

    @Override
    public String requestUrl() {
        return url;
    }

    public enum LoginType{
        USER_LOGIN,
        PASSWORD_LOGIN
    }


    /**
     * JsonUtils.fromJson fills this from the login reply; code and message come from BaseResponse.
     */
    public static class LoginResponse extends BaseResponse {

        public Data data;

        public static class Data{
            public String user_id;
            public String user_name;
        }
    }
}
