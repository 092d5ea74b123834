/*
 * Requests event details with app=event and an id, and defines the nested classes that the reply's
 * data object maps onto. Each call builds a fresh parameter map. The response side reuses
 * store-detail types for the location field and for the entries of the dps list.
 */
package com.solnonia.maidanmao.member.net.event;

import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 活动详情 [get]
// 要求参数 app = event   id=活动id
public class EventDetailRequest extends GetRequest {
    private String id;

    public EventDetailRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        // The local map shadows the inherited params field, so only the two keys below are
        // returned.
        Map<String, String> params = new HashMap<>();
        params.put("app", "event");
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }

    /**
     * Unlike EventListResponse, this class does not extend BaseResponse. It only wraps the data
     * object.
     */
    public static class EventDetailResponse {
        public Data data;

        public static class Data {
            public String is_verify;
            public String icon;
            public String name;
            public String brief;
            public String begin_time;
            public String end_time;
            public String address;
            public StoreDetailRequest.StoreDetailResponse.Data.Qtstore location;
            public String score_limit;
            public String point_limit;
            public String submit_begin_time;
            public String submit_end_time;
            public String submit_count;
            public String total_count;
            public int collect;
            public String dp_num;
            public String avg_point;
            public String sytime;
            public String id;
            public String supplier_info_name;
            public String now_time;
            public String xqurl;
            public List<Dps> dps;

            /**
             * Adds no members, so each dps entry has exactly the fields of StoreDetailRequest's Dp
             * type.
             */
            public static class Dps extends StoreDetailRequest.StoreDetailResponse.Data.Dp {

            }
        }
    }
}
