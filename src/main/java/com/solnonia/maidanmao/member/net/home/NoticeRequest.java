/*
 * Describes a GET request that sends app=notice and the p value given to the constructor. The
 * reply model's data is a list of title, time and url entries, and each entry can be passed
 * wherever a BaseRecyclerAdapter.BaseResponseItem is expected.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class NoticeRequest extends GetRequest {

    public static class NoticeResponse {

        public static class Data implements BaseRecyclerAdapter.BaseResponseItem {
            public String title;
            public String time;
            public String url;
        }

        public List<Data> data;
    }

    private String p;

    public NoticeRequest(String p) {
        this.p = p;
    }

    /**
     * Fills the params map inherited from GetRequest and returns that same map, so a second call
     * puts the same keys again and replaces the earlier values.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "notice");
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
