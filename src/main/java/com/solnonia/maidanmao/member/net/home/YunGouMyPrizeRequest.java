/*
 * Sends the "my_prize" action to yungou.php for a uid and p, and models the reply as a total plus
 * a list of prize rows.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class YunGouMyPrizeRequest extends GetRequest {
    private String uid;
    private String p;

    /**
     * Both values pass through unchanged as Strings, and nothing here checks them for null or
     * format.
     */
    public YunGouMyPrizeRequest(String uid, String p) {
        this.uid = uid;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "my_prize");
        params.put("uid", uid);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/yungou.php";
    }

    public static class YunGouMyPrizeResponse {
        public Data data;

        public static class Data {

            public int total;

            public List<DataList> list;

            public static class DataList {
                public String good_id;

                public String img;

                public String price;

                /**
                 * is_dp is an int while most other fields here are Strings, so compare it as a
                 * number.
                 */
                public int is_dp;

                public String name;

                public String jx_time;

                public int qs;

                public String prize_sn;

                public String verify_code;
            }
        }
    }
}
