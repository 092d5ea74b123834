/*
 * Fetches one record from prize.php under app=detail, given id, pid and uid. It maps the reply
 * into a data object with counts, timing and location fields plus a nested open_info block.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DetailRequest extends GetRequest {

    private String id;
    private String uid;
    private String pid;

    /**
     * The argument order is id, pid, uid, while the fields are declared id, uid, pid, so callers
     * must pass pid second.
     */
    public DetailRequest(String id, String pid, String uid) {
        this.id = id;
        this.uid = uid;
        this.pid = pid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "detail");
        params.put("id", id);
        params.put("pid", pid);
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/prize.php";
    }


    public static class DetailResponse {

        public Data data;

        public static class Data {
            public int count;
            public String prize_id;
            public String name;
            public int count_limit;
            public String xpoint;
            public String address;
            /**
             * A nested object. Its own open_time is separate from the open_time on Data.
             */
            public OpenInfo open_info;
            public String open_time;
            public String ypoint;
            public int is_open;
            public String image;
            public String id;
            public String status;
            public String now_time;
            public String price;
            public int use_count;
            /**
             * Counts and flags (count, count_limit, is_open, use_count, tt) are ints, while price
             * and the times stay strings.
             */
            public int tt;
            public String brief;

            public static class OpenInfo {
                public String prize_sn;
                public String user;
                public String open_time;
                public String time;
                public String avatar;
                public int num;
            }
        }
    }
}
