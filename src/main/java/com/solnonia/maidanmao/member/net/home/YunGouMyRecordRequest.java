/*
 * Sends "my_record" to yungou.php for a uid and p, and parses the reply into a total and a list of
 * rows. Each row repeats the counters of the goods list and adds djs, now_time and jx_time.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class YunGouMyRecordRequest extends GetRequest {
    private String uid;
    private String p;

    public YunGouMyRecordRequest(String uid, String p) {
        this.uid = uid;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "my_record");
        params.put("uid", uid);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/yungou.php";
    }

    public static class YunGouMyRecordResponse {
        public Data data;

        public static class Data {
            public int total;
            public List<DataList> list;
            /**
             * Unlike the goods and time-goods rows, these rows do not implement BaseResponseItem.
             */
            public static class DataList {
                public String img;

                public String good_id;

                public String name;

                public int qs;

                public String now_time;

                /**
                 * djs is an int, while the time fields next to it are Strings.
                 */
                public int djs;

                public String price;

                public int need_num;

                public int join_num;

                public int rest_num;

                public String jx_time;
            }
        }
    }
}
