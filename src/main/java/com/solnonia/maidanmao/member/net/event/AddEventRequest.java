/*
 * Builds a request through GetRequest that tags the call with app=add_event, carries the four
 * constructor strings unchanged, and targets the shared index.php endpoint.
 */
package com.solnonia.maidanmao.member.net.event;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class AddEventRequest extends GetRequest {
    private String user_id;
    private String id;
    private String field_id;
    private String result;

    public AddEventRequest(String user_id, String id, String field_id, String result) {
        this.user_id = user_id;
        this.id = id;
        this.field_id = field_id;
        this.result = result;
    }

    /**
     * Writes into the inherited params map instead of a new one, so calling it again overwrites
     * the same five keys.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "add_event");
        params.put("user_id", user_id);
        params.put("id", id);
        params.put("field_id", field_id);
        params.put("result", result);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }
}
