/*
 * Builds a GET call to index.php with app "uc_deal_coupon" for a uid and an odi value, and
 * describes the reply as a list of coupon entries. The constructor keeps both values, and
 * requestParams copies them into the inherited params map under the same key names.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class UcDealCouponRequest extends GetRequest {
    private String uid;
    private String odi;

    public UcDealCouponRequest(String uid, String odi) {
        this.uid = uid;
        this.odi = odi;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "uc_deal_coupon");
        params.put("uid", uid);
        params.put("odi", odi);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class UcDealCouponResponse {
        public Data data;

        public static class Data {
            public List<Datalist> list;

            public static class Datalist {
                public String id;
                public String sub_name;
                public String end_time;
                public String less_time;
                public String password;
                public String qrcode;
                public String confirm_time;
                public String couponSn;
                /**
                 * The only int in each entry. Times, password and qrcode are strings, and couponSn
                 * is the one camel-case key.
                 */
                public int status;
            }
        }

    }
}
