/*
 * Sends "fh_list" to index.php with user_id, p and sh, and reads a reply of money and score values
 * plus History rows that can go into a BaseRecyclerAdapter.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class FhlistRequest extends GetRequest {
    private String user_id;
    private String p;
    private String sh;

    /**
     * sh is sent exactly as given, and the request adds no default when it is null or empty.
     */
    public FhlistRequest(String user_id, String p, String sh) {
        this.user_id = user_id;
        this.p = p;
        this.sh = sh;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "fh_list");
        params.put("user_id", user_id);
        params.put("p", p);
        params.put("sh", sh);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }

    public static class FhlistResponse {
        public Data data;
        public static class Data {
            public String money;

            public String score;

            public List<History> list;

            public static class History implements BaseRecyclerAdapter.BaseResponseItem {
                public String id;

                public String sup_name;

                public String time;

                public String score;

                public String type;

                public String money;

                /**
                 * status is the only int in the row; every other field, including money and score,
                 * is a String.
                 */
                public int status;
            }
        }
    }
}
