/*
 * Sends app=check_cart with user_id, id and num to index.php.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class CheckCartRequest extends GetRequest {
    private String user_id;
    private String id;
    private String num;

    /**
     * The third argument is named number but is stored in num and sent under the key num.
     */
    public CheckCartRequest(String user_id, String id, String number) {
        this.user_id = user_id;
        this.id = id;
        this.num = number;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "check_cart");
        params.put("user_id", user_id);
        params.put("id", id);
        params.put("num", num);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }
}
