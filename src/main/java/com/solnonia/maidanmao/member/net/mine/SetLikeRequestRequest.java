/*
 * Sends a GET for the "setlike" action, keyed only by uid, and reuses the inherited params map.
 * SetLikeRequestResponse holds a single Data object rather than a list: text fields plus an int
 * status beside a string status_info.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class SetLikeRequestRequest extends GetRequest {
    private String uid;

    public SetLikeRequestRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        // Adds to the inherited map rather than a new one, so any keys already placed there stay
        // in the returned map.
        params.put("app", "setlike");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class SetLikeRequestResponse{

        public Data data;

        public static class Data{
            public String content;
            public String create_time;
            public String memo;
            public int status;
            public String status_info;
            public String title;
            public String update_time;
            public String user_name;
            public String img;
        }
    }
}
