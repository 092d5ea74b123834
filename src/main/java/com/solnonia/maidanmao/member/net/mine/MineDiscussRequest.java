/*
 * Sends "uc_dp" to index.php for a user_id and p, and reads a reply whose data is a bare list of
 * rows. Each row carries text, times, a point value, an int type and a list of image Strings.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineDiscussRequest extends GetRequest {
    private String user_id;
    private String p;

    public MineDiscussRequest(String user_id, String p) {
        this.user_id = user_id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        // Like the change-password request, this builds its own HashMap instead of filling the
        // inherited params.
        Map<String, String> params = new HashMap<>();
        params.put("app", "uc_dp");
        params.put("user_id", user_id);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class MineDiscussResponse {
        public List<Data> data;

        public static class Data implements BaseRecyclerAdapter.BaseResponseItem{
            public String id;

            public String type_id;

            public String icon;

            public String name;

            public String point;

            public String create_time;

            public String content;

            public String reply_content;

            /**
             * type is an int, while type_id beside it is a String.
             */
            public int type;

            public List<String> images;
        }
    }
}
