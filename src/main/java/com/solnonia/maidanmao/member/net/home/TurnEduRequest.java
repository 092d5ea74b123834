/*
 * Sends user_id with app=turn_edu. The reply model keeps data as a bare list of strings rather
 * than the nested Data type most replies here use.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class TurnEduRequest extends GetRequest {

    public static class TurnEduResponse {

        public List<String> data;
    }

    private String user_id;

    public TurnEduRequest(String user_id) {
        this.user_id = user_id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "turn_edu");
        params.put("user_id", user_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
