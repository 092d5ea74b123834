/*
 * Sends p, uid and gid with app=review. The reply model's data gives an int total and a list of
 * entries. Each entry holds user, avatar, point, good, content, create_time, reply_content with
 * reply_time, good_img, and an images_cache list of strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class ReviewRequest extends GetRequest {

    public static class ReviewResponse {

        public static class Data {

            public static class DataList{
                public String avatar;
                public String reply_time;
                public String create_time;
                public String content;
                public String user;
                public String good;
                public String point;
                public String reply_content;
                public String good_img;
                public List<String> images_cache;
            }

            /**
             * total is an int kept apart from list, and nothing in this code ties it to
             * list.size().
             */
            public int total;

            public List<DataList> list;
        }

        public Data data;
    }

    private String p;

    private String uid;

    private String gid;

    public ReviewRequest(String p, String uid, String gid) {
        this.p = p;
        this.uid = uid;
        this.gid = gid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "review");
        params.put("p", p);
        params.put("uid", uid);
        params.put("gid", gid);

        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/yungou.php";
    }
}
