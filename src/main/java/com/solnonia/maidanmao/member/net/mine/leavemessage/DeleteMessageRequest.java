/*
 * Issues a GET with app set to del_liuyan, passing the user_id and the id of the message entry to
 * remove; this class declares no reply type.
 */
package com.solnonia.maidanmao.member.net.mine.leavemessage;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除历史记录
 */

public class DeleteMessageRequest extends GetRequest {

    private String user_id;
    private String id;

    public DeleteMessageRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        // A fresh map per call, so nothing from an earlier call carries over.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "del_liuyan");
        params.put("user_id", user_id);
        params.put("id", id);
        return params;
    }


    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
