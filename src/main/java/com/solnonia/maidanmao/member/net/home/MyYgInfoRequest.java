/*
 * Fetches a user's own info from the yungou endpoint with the my_yg_info action and uid, and maps
 * the reply into score, name, image, address, ip, mobile and msg strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

/**
 * 获 取 个 人 中 奖 详 情
 */
public class MyYgInfoRequest extends GetRequest {

    private String uid;

    public MyYgInfoRequest(String uid) {
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        // Writes into the inherited params map, so a second call overwrites the same two keys
        // rather than adding more.
        params.put("app", "my_yg_info");
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.shop.example/jiekou/yungou.php";
    }

    public static class MyYgInfoResponse {
        public Data data;

        public static class Data {
            public String score;
            public String user_name;
            public String user_img;
            public String address;
            public String ip;
            public String mobile;
            public String msg;
        }
    }

}
