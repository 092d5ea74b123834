/*
 * Sends the "details" action to yungou.php for one gid and qs, and describes the reply: the item's
 * text, links, pictures and counters plus two prize records. The request side only copies its two
 * constructor arguments into the inherited params map, and GetRequest does the rest.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class YunGouDetailsRequest extends GetRequest {
    private String gid;
    private String qs;

    public YunGouDetailsRequest(String gid, String qs) {
        this.gid = gid;
        this.qs = qs;
    }

    @Override
    protected Map requestParams() {
        // Each call rewrites these three keys in the inherited map from the stored fields, so
        // calling requestParams twice puts the same values.
        params.put("app", "details");
        params.put("gid", gid);
        params.put("qs", qs);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/yungou.php";
    }

    public static class YunGouDetailsResponse {
        public Data data;

        public static class Data {
            public String rule;

            public String brief;

            public String xqurl;

            public String share_url;

            public String good_id;

            /**
             * The reply gives qs as an int while the request takes it as a String, so reusing it
             * needs a conversion; for example, 12 becomes "12".
             */
            public int qs;

            public String name;

            public String price;

            public int need_num;

            public int join_num;

            public int rest_num;

            public int can_buy_num;

            public String img;

            public List<String> gallerys;

            public int type;

            public int djs;

            public String jx_time;

            public String now_time;

            public String user_score;

            public int user_limit;

            public PrizeInfo prev_prize;

            public PrizeInfo now_prize;

            public int csqs;

            public int now_qs;

            /**
             * Both prev_prize and now_prize use this shape, and all its fields are Strings.
             */
            public static class PrizeInfo {
                public String jx_time;
                public String buy_num;
                public String create_time;
                public String prize_sn;
                public String user_name;
                public String user_img;
                public String address;
            }
        }
    }
}
