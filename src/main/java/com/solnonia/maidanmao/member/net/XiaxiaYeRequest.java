/*
 * Builds a GET call to index.php with app "xianxiaye1" that takes the same uid, money, use_money,
 * sn and pwd values as XianXiaPayRequest, but no payment value. Unlike most reply types in these
 * files, its reply extends BaseResponse; it wraps an int status with string body, money and
 * trade_no.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.util.Map;

public class XiaxiaYeRequest extends GetRequest {
    private String uid;
    private String money;
    private String use_money;
    private String sn;
    private String pwd;


    /**
     * Both amounts are strings, so no rounding or parsing happens here.
     */
    public XiaxiaYeRequest(String uid, String money, String use_money, String sn, String pwd) {
        this.uid = uid;
        this.money = money;
        this.use_money = use_money;
        this.sn = sn;
        this.pwd = pwd;
    }

    @Override
    protected Map requestParams() {
        params.put("app", "xianxiaye1");
        params.put("uid", uid);
        params.put("money", money);
        params.put("use_money", use_money);
        params.put("sn", sn);
        params.put("pwd", pwd);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }


    public static class XiaxiaYeResponse extends BaseResponse {


        public Data data;

        public static class Data {
            public int status;
            public String body;
            public String money;
            public String trade_no;
        }
    }
}
