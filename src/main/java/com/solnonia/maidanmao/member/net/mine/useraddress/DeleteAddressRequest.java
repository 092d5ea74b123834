/*
 * GET call that removes one saved address. It sends app=delconsignee with the owner's user_id and
 * the address id, the same id found in AddressRequest's Consignees entries, to the shared
 * endpoint.
 */
package com.solnonia.maidanmao.member.net.mine.useraddress;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class DeleteAddressRequest extends GetRequest {
    private String user_id;
    private String id;
    public DeleteAddressRequest(String user_id,String id){
        this.user_id=user_id;
        this.id=id;
    }
    @Override
    protected Map requestParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("app","delconsignee");
        stringStringMap.put("user_id",user_id);
        stringStringMap.put("id",id);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
}
