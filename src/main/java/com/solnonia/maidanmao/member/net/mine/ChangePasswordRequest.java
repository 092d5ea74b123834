/*
 * Sends the "editPwd" action to index.php with a user_id, pwd and edit_pwd, and expects a reply
 * with no fields beyond those of BaseResponse.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordRequest extends GetRequest {
    private String user_id;
    private String pwd;
    private String edit_pwd;

    public ChangePasswordRequest(String user_id, String pwd, String edit_pwd) {
        this.user_id = user_id;
        this.pwd = pwd;
        this.edit_pwd = edit_pwd;
    }

    @Override
    protected Map requestParams() {
        // This method builds a new local HashMap that shadows the inherited params field and
        // returns it; HashMap accepts null values, so an unset argument is put as null.
        final Map<String, String> params = new HashMap<>();
        params.put("app", "editPwd");
        params.put("user_id", user_id);
        params.put("pwd", pwd);
        params.put("edit_pwd", edit_pwd);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class ChangePasswordResponse extends BaseResponse {
    }
}
