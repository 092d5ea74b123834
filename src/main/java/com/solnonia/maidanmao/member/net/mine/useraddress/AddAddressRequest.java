/*
 * Builds the GET call that saves a delivery address for a user, either creating a new one or
 * editing an existing one. The constructor only stores its eleven strings. requestParams turns
 * them into the query map and picks the app action from addressID. requestUrl gives the shared
 * endpoint.
 */
package com.solnonia.maidanmao.member.net.mine.useraddress;

import android.text.TextUtils;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class AddAddressRequest extends GetRequest {
    private String user_id;
    private String consignee;
    private String mobile;
    private String region_lv1;
    private String region_lv2;
    private String region_lv3;
    private String region_lv4;
    private String address;
    private String addressID;
    private String zip;
    private String isDefault;

    /**
     * Every argument is stored as given, with no checks. Note that addressID is the second
     * argument, right after user_id, not in field order.
     */
    public AddAddressRequest(String user_id, String addressID, String consignee, String mobile, String region_lv1, String region_lv2, String region_lv3, String region_lv4, String address, String zip, String isDefault) {
        this.user_id = user_id;
        this.consignee = consignee;
        this.mobile = mobile;
        this.region_lv1 = region_lv1;
        this.region_lv2 = region_lv2;
        this.region_lv3 = region_lv3;
        this.region_lv4 = region_lv4;
        this.address = address;
        this.addressID=addressID;
        this.zip=zip;
        this.isDefault=isDefault;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        // an empty address id adds a new address, otherwise the existing one is edited
        if (TextUtils.isEmpty(addressID)){
            stringStringMap.put("app", "addconsignee");
        }else {
            stringStringMap.put("app","editconsignee");
            // The id key is sent only when editing, so an add call carries no id at all.
            stringStringMap.put("id",addressID);
        }
        stringStringMap.put("user_id", user_id);
        stringStringMap.put("mobile", mobile);
        stringStringMap.put("consignee", consignee);
        stringStringMap.put("region_lv1", region_lv1);
        stringStringMap.put("region_lv2", region_lv2);
        stringStringMap.put("region_lv3", region_lv3);
        stringStringMap.put("region_lv4", region_lv4);
        stringStringMap.put("region_lv4", region_lv4);
        stringStringMap.put("address", address);
        stringStringMap.put("zip",zip);
        // The isDefault field travels under the key is_default, which matches the is_default field
        // in AddressRequest's Consignees.
        stringStringMap.put("is_default",isDefault);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
}
