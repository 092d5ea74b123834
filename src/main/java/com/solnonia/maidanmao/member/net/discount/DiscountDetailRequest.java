/*
 * Builds a GET call to index.php with app "youhui" for one id and describes its detail reply,
 * which extends BaseResponse. The reply borrows shapes from
 * StoreDetailRequest.StoreDetailResponse. location uses its Qtstore type directly, while sllists
 * and dps use empty subclasses of Qtstore and Dp, so fields added there appear here too.
 */
package com.solnonia.maidanmao.member.net.discount;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.maidanmao.member.net.home.StoreDetailRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountDetailRequest extends GetRequest {
    private String id;

    public DiscountDetailRequest(String id) {
        this.id = id;
    }

    @Override
    protected Map requestParams() {
        // Builds a new local map on every call instead of filling the inherited params field; this
        // local variable shadows that field within the method.
        Map<String, String> params = new HashMap<>();
        params.put("app", "youhui");
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class DiscountResponse extends BaseResponse {

        public Data data;

        public static class Data {
            public String id;
            public String name;
            public String brief;
            public String icon;

            public String supplier_info_name;

            public String score_limit;
            public String user_limit;
            public String point_limit;

            public String begin_time;
            public String end_time;
            public String now_time;
            public String sytime;

            /**
             * collect is held as an int, while the counts and limits around it, such as dp_num and
             * total_num, stay strings.
             */
            public int collect;

            public String avg_point;
            public String dp_num;
            public String user_count;
            public String xqurl;
            public String expire_day;

            public String total_num;

            public List<Dps> dps;


            public StoreDetailRequest.StoreDetailResponse.Data.Qtstore location;
            public List<Sllists> sllists;


            public static class Sllists extends StoreDetailRequest.StoreDetailResponse.Data.Qtstore {
            }

            public static class Dps extends StoreDetailRequest.StoreDetailResponse.Data.Dp {
            }
        }
    }
}
