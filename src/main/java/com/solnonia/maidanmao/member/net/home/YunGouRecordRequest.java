/*
 * Sends the "record" action to yungou.php with gid, qs, p and js, and describes the reply as a
 * total plus rows of user names, pictures, counts and times.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class YunGouRecordRequest extends GetRequest {
    private String gid;
    private String qs;
    private String p;
    private String js;

    /**
     * All four arguments are copied as given, and the constructor order gid, qs, p, js matches the
     * order in which the keys are put.
     */
    public YunGouRecordRequest(String gid, String qs, String p, String js) {
        this.gid = gid;
        this.qs = qs;
        this.p = p;
        this.js = js;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "record");
        params.put("gid", gid);
        params.put("qs", qs);
        params.put("p", p);
        params.put("js", js);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/yungou.php";
    }

    public static class YunGouRecordResponse {
        public Data data;

        public static class Data {
            public int total;
            public List<DataList> list;

            public static class DataList {
                public String date;

                public String user_img;

                /**
                 * num is a String here even though similar counts elsewhere are ints, so parse it
                 * before doing arithmetic.
                 */
                public String num;

                public String user_ip;

                public String user_name;

                public String create_time;
            }
        }
    }
}
