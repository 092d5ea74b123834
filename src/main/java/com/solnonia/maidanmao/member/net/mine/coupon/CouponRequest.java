/*
 * Sends a GET for the "uc_coupon" action with a user id, a tag and a page. CouponResponse extends
 * BaseResponse and holds data directly as a list of Data items, with no wrapper object between
 * them. Each item implements BaseRecyclerAdapter.BaseResponseItem and mixes camelCase names such
 * as couponSn and spTel with underscore names such as order_id.
 */
package com.solnonia.maidanmao.member.net.mine.coupon;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponRequest extends GetRequest {

    private String user_id;
    private String tag;
    private String page;

    public CouponRequest(String user_id, String tag, String page) {
        this.user_id = user_id;
        this.tag = tag;
        this.page = page;
    }

    @Override
    protected Map requestParams() {
        // A fresh local map is built on each call, so the result holds only these four keys; a
        // null argument becomes a null value.
        Map<String, String> params = new HashMap<>();
        params.put("app", "uc_coupon");
        params.put("user_id", user_id);
        params.put("tag", tag);
        params.put("p", page);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class CouponResponse extends BaseResponse{

        /**
         * data is itself the list of items, unlike the replies elsewhere in this package that wrap
         * their list inside a Data object.
         */
        public List<Data> data ;

        public static class Data implements BaseRecyclerAdapter.BaseResponseItem{

            public String confirm_time;
            public String couponSn;
            public String order_id;
            public String dealIcon;
            public String deal_id;
            public String number;
            public String end_time;
            public String qrcode;
            public String less_time;
            public String spTel;
            public String sub_name;
            public String spAddress;
            public String password;
            public String order_deal_id;
            public String name;
            public String spName;
            /**
             * status is the only int field; times such as end_time and less_time are kept as
             * strings.
             */
            public int status;
            public String supplier_id;

        }
    }
}
