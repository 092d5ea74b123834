/*
 * Sends id and p with app=storeYouhuis. Reply entries are empty subclasses of StoreDetailRequest's
 * Youhui, so each has id, icon, name, begin_time and list_brief and counts as a
 * BaseRecyclerAdapter.BaseResponseItem.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class StoreYouhuisRequest extends GetRequest {

    private String id;
    private String p;

    public StoreYouhuisRequest(String id, String p) {
        this.id = id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "storeYouhuis");
        params.put("id", id);
        params.put("p", p);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class StoreYouhuisResponse {

        public static class Data extends StoreDetailRequest.StoreDetailResponse.Data.Youhui{
        }

        public List<Data> data;
    }
}
