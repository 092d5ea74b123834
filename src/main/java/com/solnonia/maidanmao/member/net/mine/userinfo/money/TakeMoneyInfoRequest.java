/*
 * Loads a user's withdrawal account info with action "withdraw" and describes the reply. The
 * request sends only the user id. TakeInfoResponse carries one Data object holding the review
 * state, the saved bank and Alipay details, and a list of suggested banks.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo.money;

import com.solnonia.commmon.net.request.BaseResponse;
import com.solnonia.commmon.net.request.GetRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取账户信息
 */
public class TakeMoneyInfoRequest extends GetRequest {

    private String user_id;

    public TakeMoneyInfoRequest(String user_id) {
        this.user_id = user_id;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "withdraw");
        params.put("user_id", user_id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }

    public static class TakeInfoResponse extends BaseResponse {
        public Data data;

        /**
         * Data is Serializable, so a whole account record can be placed in an Intent or Bundle
         * extra and read back on another screen. Every field except the bank list is a plain
         * string, exactly as the server sent it.
         */
        public static class Data implements Serializable {
            //审核状态
            public String status;
            //审核中提醒的字符串
            public String msg;
            //银行名称
            public String bank_name;
            //银行账号
            public String bank_account;
            //银行开户人姓名
            public String bank_user;
            //银行支行信息
            public String bank_zh;
            //支付宝账号
            public String alipay;
            //支付宝用户
            public String alipay_user;
            //银行推荐 为数组格式
            public List<String> bank;
            //提现状态
            public String bank_msg;
        }
    }
}
