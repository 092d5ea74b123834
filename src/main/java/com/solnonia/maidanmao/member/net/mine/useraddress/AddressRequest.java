/*
 * Fetches one user's saved delivery addresses with a GET that sends app=consignee and the user id
 * to the shared endpoint. The nested AddressResponse gives the reply shape: a Data object wrapping
 * a list of Consignees. Each entry is a flat record of strings for the recipient, phone, region
 * levels, address text, zip and default flag, and each can serve as a BaseRecyclerAdapter item.
 */
package com.solnonia.maidanmao.member.net.mine.useraddress;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressRequest extends GetRequest {
    private String user_id;

    public AddressRequest(String user_id) {
        this.user_id = user_id;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("app", "consignee");
        stringStringMap.put("user_id", user_id);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
    public static class AddressResponse extends BaseResponse{


        public Data data;
        public static class Data{
            public List<Consignees> consignees;
            /**
             * These names match the keys that AddAddressRequest sends, and this id is the value
             * that AddAddressRequest and DeleteAddressRequest take to edit or remove the entry.
             * is_default stays a string, not a boolean.
             */
            public static class Consignees implements BaseRecyclerAdapter.BaseResponseItem{
                public String area;

                public String region_lv1;

                public String region_lv2;

                public String city;

                public String consignee;

                public String zip;

                public String province;

                public String country;

                public String is_default;

                public String mobile;

                public String address;

                public String region_lv3;

                public String id;

                public String region_lv4;
            }
        }
    }

}
