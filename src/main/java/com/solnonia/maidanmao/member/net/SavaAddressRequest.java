/*
 * Posts a save_address form to the order script carrying twelve caller strings for one address. It
 * reads back a BaseResponse whose data holds one is_delivery value. The map is built anew on each
 * requestParams call, so no parameter state is kept between calls.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.FormPostRequest;

import java.util.HashMap;
import java.util.Map;

public class SavaAddressRequest extends FormPostRequest {

    private String uid;
    private String deal_id;
    private String address_id;
    private String consignee;
    private String mobile;
    private String address;
    private String building;
    private String xpoint;
    private String ypoint;
    private String sex;
    private String province;
    private String city;

    /**
     * The twelve parameters are positional strings of one type, so swapping two, such as xpoint
     * and ypoint, compiles yet sends the wrong values. sex is a String here, though the list
     * replies read it as an int.
     */
    public SavaAddressRequest(String uid, String deal_id, String address_id, String consignee, String mobile, String address, String building, String xpoint, String ypoint, String sex, String province, String city) {
        this.uid = uid;
        this.deal_id = deal_id;
        this.address_id = address_id;
        this.consignee = consignee;
        this.mobile = mobile;
        this.address = address;
        this.building = building;
        this.xpoint = xpoint;
        this.ypoint = ypoint;
        this.sex = sex;
        this.province = province;
        this.city = city;
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "save_address");
        params.put("uid", uid);
        params.put("deal_id", deal_id);
        params.put("address_id", address_id);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("building", building);
        params.put("xpoint", xpoint);
        params.put("ypoint", ypoint);
        params.put("sex", sex);
        params.put("province", province);
        params.put("city",city);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/order.php";
    }

    public static class SavaAddressResponse extends BaseResponse {
        public Data data;

        public static class Data {
            /**
             * is_delivery is an int, matching the same field in the address_list entries.
             */
            public int is_delivery;
        }
    }
}
