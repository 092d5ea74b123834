/*
 * Sends a GET for the "uc_ecv" action, filtered by tag and page and sent with no user id
 * parameter. CashResponse nests Data, whose list holds DataList entries that can be used as
 * BaseRecyclerAdapter.BaseResponseItem. Each entry keeps money, counts and limits as strings, and
 * only status is an int.
 */
package com.solnonia.maidanmao.member.net.mine.cash;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class CashRequest extends GetRequest {
    private String tag;
    private String page;

    public CashRequest(String tag, String page) {
        this.tag = tag;
        this.page = page;
    }

    @Override
    protected Map requestParams() {
        // Uses the inherited params map, so the returned map is the superclass's own object and
        // keys set there earlier remain.
        params.put("app", "uc_ecv");
        params.put("tag", tag);
        params.put("p", page);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class CashResponse{

        public Data data;

        public static class Data{
            public List<DataList> list;

            public static class DataList implements BaseRecyclerAdapter.BaseResponseItem{
                public String sn;
                public String use_limit;
                public String id;
                public String use_count;
                public String name;
                public String money;
                public String time;
                public String pwd;
                /**
                 * status is the only numeric field; use_count and use_limit are strings and need
                 * parsing before any arithmetic.
                 */
                public int status;
            }
        }
    }
}
