/*
 * Sends id and p with app=storeEvents. Reply entries are empty subclasses of StoreDetailRequest's
 * Events, so each has id, icon, name and sytime and counts as a
 * BaseRecyclerAdapter.BaseResponseItem.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class StoreEventsRequest extends GetRequest {

    private String id;
    private String p;

    public StoreEventsRequest(String id, String p) {
        this.id = id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "storeEvents");
        params.put("id", id);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class StoreEventsResponse {

        public static class Data extends StoreDetailRequest.StoreDetailResponse.Data.Events{
        }

        public List<Data> data;
    }
}
