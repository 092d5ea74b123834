/*
 * Fetches an event list filtered by the six constructor values and describes the reply. The reply
 * carries the events and also the filter choices: areas with nested sub-areas, categories and sort
 * options. The keys inside those choices (aid, qid, cid, sort) use the same names as the request
 * parameters. Each call builds its own parameter map.
 */
package com.solnonia.maidanmao.member.net.event;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventListRequest extends GetRequest {
    private String aid;
    private String qid;
    private String sort;
    private String cid;
    private String p;
    private String keyword;

    public EventListRequest(String aid, String qid, String sort, String cid, String p, String keyword) {
        this.aid = aid;
        this.qid = qid;
        this.sort = sort;
        this.cid = cid;
        this.p = p;
        this.keyword = keyword;
    }

    @Override
    protected Map requestParams() {
        // All six values are put even when null, which HashMap accepts. How null or empty values
        // are encoded is left to GetRequest.
        Map<String, String> map = new HashMap<String, String>();
        map.put("app", "events");
        map.put("aid", aid);
        map.put("qid", qid);
        map.put("sort", sort);
        map.put("cid", cid);
        map.put("p", p);
        map.put("keyword", keyword);
        return map;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }


    /**
     * Extends BaseResponse, with the payload under data.
     */
    public static class EventListResponse extends BaseResponse {

        public Data data;

        public static class Data {
            public List<Areadata> areadata;
            public List<Catedata> catedata;
            public List<Sortdata> sortdata;
            public List<Events> events;

            /**
             * Two levels: each area lists its own areachild entries, and each entry carries a qid
             * and a name.
             */
            public static class Areadata {

                public String aid;
                public String name;
                public List<Areachild> areachild;

                public static class Areachild {
                    public String qid;
                    public String name;
                }
            }

            public static class Catedata {
                public String cid;
                public String name;
            }

            public static class Sortdata {
                public String sort;
                public String name;
            }

            /**
             * Implements BaseRecyclerAdapter.BaseResponseItem, so event entries can be given to
             * that adapter directly.
             */
            public static class Events implements BaseRecyclerAdapter.BaseResponseItem{
                public String name;
                public String brief;
                public String img;
                public String address;
                public String begin_date;
                public String end_date;
                public String id;
            }
        }
    }
}
