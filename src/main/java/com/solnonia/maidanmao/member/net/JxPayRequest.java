/*
 * Sends one of two payment actions to the index script, choosing the action by whether a money
 * value was given, and reads back the amounts and a list of payment methods.
 */
package com.solnonia.maidanmao.member.net;

import android.text.TextUtils;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

public class JxPayRequest extends GetRequest {
    private String uid;
    private String oid;
    private String money;
    private String useMoney;
    private String sm;

    public JxPayRequest(String uid, String oid, String money, String useMoney, String sm) {
        this.uid = uid;
        this.oid = oid;
        this.money = money;
        this.useMoney = useMoney;
        this.sm = sm;
    }

    @Override
    protected Map requestParams() {
        // TextUtils.isEmpty is true for null and for "". So money null or "" sends jx_pay, while
        // money "10" sends xx_payment; money is still put in both cases.
        if(TextUtils.isEmpty(money)){
            params.put("app","jx_pay");
        }else{
            params.put("app","xx_payment");
        }
        params.put("uid", uid);
        params.put("oid", oid);
        params.put("money", money);
        params.put("sm", sm);
        // useMoney goes out under the key use_money.
        params.put("use_money", useMoney);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }

    public static class JxPayResponse{
        public Data data;

        public static class Data{
            public String money;
            public String pay_price;
            public List<DataList> payment_list;

            public static class DataList{
                public int id;
                public String name;
                public String logo;
                public String payment_fee;
                public String pay_price;
            }
        }
    }
}
