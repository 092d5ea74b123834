/*
 * Sends a GET for the "uc_youhui" action with a user id, a tag and a page, built the same way as
 * the coupon request but with a different action value. DiscountResponse extends BaseResponse and
 * holds data directly as a list of Data items. Each item implements
 * BaseRecyclerAdapter.BaseResponseItem and carries a string youhui_sn, a qrcode, times and an int
 * status.
 */
package com.solnonia.maidanmao.member.net.mine.discount;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountRequest extends GetRequest {

    private String user_id;
    private String tag;
    private String page;

    public DiscountRequest(String user_id, String tag, String page) {
        this.user_id = user_id;
        this.tag = tag;
        this.page = page;
    }

    @Override
    protected Map requestParams() {
        // Each call creates a new map with exactly four keys; a null tag or page is stored as a
        // null value.
        Map<String, String> params = new HashMap<>();
        params.put("app", "uc_youhui");
        params.put("user_id", user_id);
        params.put("tag", tag);
        params.put("p", page);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class DiscountResponse extends BaseResponse{

        public List<Data> data;

        public static class Data implements BaseRecyclerAdapter.BaseResponseItem{

            public String id;
            public String icon;
            public String name;
            public String expire_time;
            public String qrcode;
            /**
             * status is the only int here; expire_time and confirm_time stay strings.
             */
            public int status;
            public String youhui_sn;
            public String confirm_time;

        }
    }
}
