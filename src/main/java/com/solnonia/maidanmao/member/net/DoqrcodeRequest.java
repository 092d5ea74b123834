/*
 * Sends the do_qrcode action with six caller-supplied strings to the index script. The reply
 * extends BaseResponse with a data block of payment fields such as partner, trade_no and
 * notify_url.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class DoqrcodeRequest extends GetRequest {
    private String uid;
    private String id;
    private String money;
    private String type;
    private String tid;
    private String cash;

    public DoqrcodeRequest(String uid, String id, String money, String type, String tid, String cash) {
        this.uid = uid;
        this.id = id;
        this.money = money;
        this.type = type;
        this.tid = tid;
        this.cash = cash;
    }

    /**
     * All six values are copied into the inherited params map as given; money and cash stay
     * strings, so their formatting is up to the caller.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "do_qrcode");
        params.put("uid", uid);
        params.put("id", id);
        params.put("money", money);
        params.put("type", type);
        params.put("tid", tid);
        params.put("cash", cash);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    /**
     * Extends BaseResponse, so the fields declared there come with data on the same object.
     */
    public static class DoqrcodeResponse extends BaseResponse{
        public Data data;

        public static class Data{
            public String partner;
            public String money;
            public String trade_no;
            public String body;
            public String seller_id;
            public String notify_url;
        }
    }
}
