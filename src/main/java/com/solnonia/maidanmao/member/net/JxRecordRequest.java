/*
 * Fetches jx_record entries from the yungou script, passing is_index, p and type as given, and
 * describes a reply with a total count and a list of records.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class JxRecordRequest extends GetRequest {
    private String is_index;
    private String p;
    private String type;

    /**
     * All three arguments are stored and sent as strings, with no defaults.
     */
    public JxRecordRequest(String is_index, String p, String type) {
        this.is_index = is_index;
        this.p = p;
        this.type = type;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "jx_record");
        params.put("is_index", is_index);
        params.put("p", p);
        params.put("type", type);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/yungou.php";
    }

    public static class JxRecordResponse{
        public Data data;

        public static class Data{
            /**
             * total is an int, while every field of DataList, price included, is a string.
             */
            public int total;
            public List<DataList> list;

            public static class DataList{
                public String good;
                public String img;
                public String price;
                public String good_id;
                public String qs;
                public String sn;
                public String user;
                public String time;
            }
        }
    }
}
