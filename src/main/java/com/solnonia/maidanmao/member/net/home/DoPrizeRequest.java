/*
 * Sends app=do_prize with gid, pid, num and uid to prize.php. The response class maps a data
 * object that declares no fields.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DoPrizeRequest extends GetRequest {
    private String gid;
    private String pid;
    private String num;
    private String uid;

    public DoPrizeRequest(String  gid, String pid, String num, String uid) {
        this.gid = gid;
        this.pid = pid;
        this.num = num;
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app","do_prize");
        params.put("gid",gid);
        params.put("pid",pid);
        params.put("num",num);
        params.put("uid",uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/prize.php";
    }


    /**
     * Data declares no fields, so nothing from the reply's data object is held in it.
     */
    public static class DoPrizeResponse{

        public Data data;
        public static class Data {
        }
    }



}
