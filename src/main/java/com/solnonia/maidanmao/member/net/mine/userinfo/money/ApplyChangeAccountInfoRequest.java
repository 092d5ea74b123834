/*
 * Builds the parameters for the account-change call by setting the server action key "app" to
 * "edit_bank" and adding the user id. The request goes to the same index.php endpoint as the other
 * money requests.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo.money;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户修改
 */
public class ApplyChangeAccountInfoRequest extends GetRequest {

    private String user_id;

    public ApplyChangeAccountInfoRequest(String user_id) {
        this.user_id = user_id;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "edit_bank");
        params.put("user_id", user_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

}
