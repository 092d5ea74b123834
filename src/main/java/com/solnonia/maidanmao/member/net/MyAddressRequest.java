/*
 * Sends the my_address action to the order script with the same six parameters AddressListRequest
 * sends, and reads back a single address rather than a list.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class MyAddressRequest extends GetRequest {
    private String uid;
    private String deal_id;
    private String xpoint;
    private String ypoint;
    private String province;
    private String city;

    public MyAddressRequest(String uid, String deal_id, String xpoint, String ypoint, String province, String city) {
        this.uid = uid;
        this.deal_id = deal_id;
        this.xpoint = xpoint;
        this.ypoint = ypoint;
        this.province = province;
        this.city = city;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/order.php";
    }

    /**
     * Same keys as AddressListRequest.requestParams; only the app value differs.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "my_address");
        params.put("uid", uid);
        params.put("deal_id", deal_id);
        params.put("xpoint", xpoint);
        params.put("ypoint", ypoint);
        params.put("province", province);
        params.put("city",city);
        return params;
    }

    public static class MyAddressResponse{
        public Data data;

        public static class Data{
            public Address address;

            /**
             * Unlike the entries of the address_list replies, this Address has no is_delivery
             * field and does not implement Parcelable, so it cannot be put into an Intent or
             * Bundle as one.
             */
            public static class Address{
                public String id;
                public String consignee;
                public String mobile;
                public String address;
                public String building;
                public String xpoint;
                public String ypoint;
                public String province;
                public String city;
                public int sex;
            }
        }
    }
}
