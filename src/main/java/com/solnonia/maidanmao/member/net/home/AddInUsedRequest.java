/*
 * Sends a city choice under app=choose_city, taking the city from a public field rather than a
 * constructor.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class AddInUsedRequest extends GetRequest {
    /**
     * Assign this before requestParams runs, or null is put as the city value.
     */
    public String city;

    @Override
    protected Map requestParams() {
        params.put("app", "choose_city");
        params.put("city", city);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }
}
