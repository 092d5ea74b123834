/*
 * Sends "fhjl" to index.php for a user_id and p. The reply carries money, point and score at its
 * top level, plus a list of rows that repeat those three names and add id, sid, time and info.
 * MemberXXRequest reuses this row type, so changing Lists changes that reply as well.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class FhjlRequest extends GetRequest {
    private String user_id;
    private String p;

    public FhjlRequest(String user_id, String p) {
        this.user_id = user_id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "fhjl");
        params.put("user_id", user_id);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class FhjlResponse {
        public Data data;
        public static class Data {
            public String money;
            public String point;
            public String score;
            public List<Lists> list;

            /**
             * All values are Strings, including the amounts, so parse them before comparing or
             * summing.
             */
            public static class Lists implements BaseRecyclerAdapter.BaseResponseItem {
                public String id;

                public String sid;

                public String time;

                public String score;

                public String info;

                public String point;

                public String money;
            }
        }
    }


}
