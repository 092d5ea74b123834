/*
 * Sends the value bbh with action "regions" and receives a reply holding a bbh value and a list of
 * City records. The regions use the app's database City type directly, so reply entries map onto
 * that type with no separate response class.
 */
package com.solnonia.maidanmao.member.net.splash;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;
import com.solnonia.maidanmao.db.city.City;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashRequest extends GetRequest {
    private String bbh;

    public SplashRequest(String bbh) {
        this.bbh = bbh;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "regions");
        params.put("bbh", bbh);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class SplashResponse extends BaseResponse {
        public Data data;

        public static class Data {
            public String bbh;
            public List<City> regions;
        }
    }
}
