/*
 * Fetches the detail of one item by id and describes the reply, including its supplier; the script
 * it targets depends on a type flag set before the request is sent.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DetailRequest extends GetRequest {
    private String id;
    /**
     * Defaults to "0"; only requestUrl reads it, and type is never sent as a parameter.
     */
    private String type = "0";

    public DetailRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "detail");
        params.put("id",id);
        return params;
    }


    public void setType(String type) {
        this.type = type;
    }


    @Override
    public String requestUrl() {
        // Only the exact string "1" picks the index script; the default "0" or any other value
        // picks the prize script. For example, setType("1") targets index, while setType("2")
        // targets prize.
        return type.equals("1")?"http://api.example/jiekou/index.php":"http://api.example/jiekou/prize.php";
    }

    public static class DetailResponse{
        public Data data;

        public static class Data{
            public String name;
            public String time;
            public String image;
            public String stock;
            public String brief;
            public Supplier supplier;
            public String detail_url;
            public String type;
            public static class Supplier{
                public String id;
                public String tel;
                public String name;
                public String address;
                public String xpoint;
                public String ypoint;
            }
        }
    }
}
