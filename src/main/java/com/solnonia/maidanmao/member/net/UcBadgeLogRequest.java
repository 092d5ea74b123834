/*
 * Builds a paged GET call to index.php with app "uc_badge_log" for one uid, passing two filter
 * values and a page value straight through. The reply is a total count plus a list of entries with
 * info, badge and time strings.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class UcBadgeLogRequest extends GetRequest {
    private String uid;
    private String is_wn;
    private String is_get;
    private String p;

    /**
     * Arguments are stored and sent unchanged, so callers must already format is_wn, is_get and p
     * as the server expects.
     */
    public UcBadgeLogRequest(String uid, String is_wn, String is_get, String p) {
        this.uid = uid;
        this.is_wn = is_wn;
        this.is_get = is_get;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "uc_badge_log");
        params.put("uid", uid);
        params.put("is_wn", is_wn);
        params.put("is_get", is_get);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class UcBadgeLogResponse {
        public Data data;


        public static class Data {
            public int total;
            public List<DataList> list;


            public static class DataList {
                public String info;
                public String badge;
                public String time;
            }
        }
    }
}
