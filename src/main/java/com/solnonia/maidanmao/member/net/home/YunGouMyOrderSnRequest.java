/*
 * Asks yungou.php with the "my_order_sn" action for the list belonging to one uid, gid and qs, and
 * returns that list as plain Strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class YunGouMyOrderSnRequest extends GetRequest {
    private String uid;
    private String gid;
    private String qs;

    public YunGouMyOrderSnRequest(String uid, String gid, String qs) {
        this.uid = uid;
        this.gid = gid;
        this.qs = qs;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "my_order_sn");
        params.put("uid", uid);
        params.put("gid", gid);
        params.put("qs", qs);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/yungou.php";
    }

    public static class YunGouMyOrderSnResponse {
        public Data data;

        public static class Data {
            /**
             * Entries arrive as raw Strings with no further structure, and this reply holder does
             * not extend BaseResponse, unlike the goods and time-goods replies.
             */
            public List<String> list;
        }
    }
}
