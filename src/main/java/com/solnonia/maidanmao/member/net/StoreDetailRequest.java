/*
 * Fetches one store by id through the store_detail action of the order script and describes a
 * reply of store fields, notes, tags and gallery entries.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class StoreDetailRequest extends GetRequest {
    private String id;

    /**
     * The id is the only value sent besides the action name.
     */
    public StoreDetailRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "store_detail");
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/order.php";
    }

    public static class StoreDetailResponse {
        public Data data;

        /**
         * All values are strings except sxstatus, an int; tags and gallerys are plain string
         * lists, while notes hold title, content and img.
         */
        public static class Data {
            public String id;
            public String avg_price;
            public String avg_point;
            public String name;
            public String preview;
            public String tel;
            public String address;
            public String xpoint;
            public String ypoint;
            public String coupon;
            public String fanli;
            public List<Note> notes;
            public List<String> tags;
            public List<String> gallerys;
            public String xqurl;
            public String sxtime;
            public int sxstatus;

            public static class Note{
                public String title;
                public String content;
                public String img;
            }
        }
    }
}
