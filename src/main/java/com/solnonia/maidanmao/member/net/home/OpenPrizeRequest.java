/*
 * Sends gid, pid and uid with app=open_prize to the same fixed endpoint as OpenChestRequest. The
 * reply model is a plain class, not a BaseResponse subclass. Its data carries num, prize_sn,
 * avatar, user, time and open_time, all as strings.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class OpenPrizeRequest extends GetRequest {

    private String gid;
    private String pid;
    private String uid;

    /**
     * All three ids are stored and later sent exactly as given; nothing here checks or converts
     * them.
     */
    public OpenPrizeRequest(String gid, String pid, String uid) {
        this.gid = gid;
        this.pid = pid;
        this.uid = uid;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "open_prize");
        params.put("gid", gid);
        params.put("pid", pid);
        params.put("uid", uid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/prize.php";
    }

    public static class OpenPrizeResponse {

        public static class Data {
            public String num;
            public String prize_sn;

            public String avatar;
            public String user;

            public String time;
            public String open_time;
        }

        public Data data;
    }

}
