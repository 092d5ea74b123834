/*
 * Builds a GET request for a list of discounts. The constructor stores money, lid, type and p, and
 * requestParams turns type into one of two app values before it adds the other three. The reply
 * model holds a data object whose list entries carry id, name, money, discount, min and max, all
 * as strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class OfflineChooseDiscountRequest extends GetRequest {

    private int type;

    private String money;

    private String lid;

    private String p;

    // type 0: chest_youhui, otherwise chest_ecv
    public OfflineChooseDiscountRequest(String money, String lid, int type, String p) {
        this.money = money;
        this.lid = lid;
        this.type = type;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        // Only 0 selects chest_youhui. Every other int, such as 1 or -1, falls through to
        // chest_ecv. Both app values are sent with the same money, lid and p parameters.
        if (type == 0) {
            params.put("app", "chest_youhui");
        } else {
            params.put("app", "chest_ecv");
        }
        params.put("money", money);
        params.put("lid", lid);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class OfflineChooseDiscountResponse {

        public static class Data {

            public List<DataList> list;

            public static class DataList implements BaseRecyclerAdapter.BaseResponseItem {
                public String max;
                public String id;
                public String discount;
                public String name;
                public String money;
                public String min;
            }
        }

        public Data data;
    }
}
