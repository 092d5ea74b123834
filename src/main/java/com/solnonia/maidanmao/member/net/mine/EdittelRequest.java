/*
 * Sends the "edittel" action to index.php with a uid, tel and code, filling the inherited params
 * map; no reply type is declared.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class EdittelRequest extends GetRequest {
    private String uid;
    private String tel;
    private String code;

    public EdittelRequest(String uid, String tel, String code) {
        this.uid = uid;
        this.tel = tel;
        this.code = code;
    }

    @Override
    protected Map requestParams() {
        // Each call rewrites all three keys from the stored fields.
        params.put("app", "edittel");
        params.put("uid", uid);
        params.put("tel", tel);
        params.put("code", code);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }
}
