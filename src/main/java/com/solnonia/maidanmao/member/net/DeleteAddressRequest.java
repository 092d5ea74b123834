/*
 * Posts a del_address form to the order script for one address of one user.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.FormPostRequest;

import java.util.HashMap;
import java.util.Map;

public class DeleteAddressRequest extends FormPostRequest {

    private String uid;
    private String id;

    public DeleteAddressRequest(String uid, String id) {
        this.uid = uid;
        this.id = id;
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "del_address");
        params.put("uid", uid);
        // The key ends in brackets, an array-style name, yet only one id is ever put under it.
        params.put("address_id[]", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/order.php";
    }
}
