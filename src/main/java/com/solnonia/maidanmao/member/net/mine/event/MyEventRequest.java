/*
 * Builds a GET request for the user's event list. The constructor stores three caller strings, and
 * requestParams sends them with the fixed app value uc_event. MyEventResponse models the reply as
 * a list of event records that can serve as BaseRecyclerAdapter items.
 */
package com.solnonia.maidanmao.member.net.mine.event;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的活动接口
 */

public class MyEventRequest extends GetRequest {
    private String user_id;
    private String tag;
    private String p;

    public MyEventRequest(String user_id, String tag, String p) {
        this.user_id = user_id;
        this.tag = tag;
        this.p = p;
    }

    /**
     * Builds a new HashMap on each call. HashMap accepts nulls, so a null argument is kept under
     * its key as a null value rather than dropped.
     */
    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "uc_event");
        params.put("user_id", user_id);
        params.put("tag", tag);
        params.put("p", p);
        return params;
    }


    public static class MyEventResponse extends BaseResponse {
        public List<Data> data;
        public static class Data implements BaseRecyclerAdapter.BaseResponseItem {
            public String id;
            public String name;
            public String icon;
            public String qrcode;
            public String confirm_time;
            public String event_end_time;
            public String event_sn;
            public String return_score;
            public String return_point;
            public String event_id;
            /**
             * status is the only numeric field; every other value in an event record stays a raw
             * String.
             */
            public int status;
        }
    }

    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
