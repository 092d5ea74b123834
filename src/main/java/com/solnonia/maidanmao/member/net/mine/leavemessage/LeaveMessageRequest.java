/*
 * Sends a new message through FormPostRequest, unlike the GET-based requests beside it. The app
 * value is add_liuyan, and user_id, type_id and content are the parameters.
 */
package com.solnonia.maidanmao.member.net.mine.leavemessage;

import com.solnonia.commmon.net.request.FormPostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送留言
 */
public class LeaveMessageRequest extends FormPostRequest {
    private String user_id;
    private String type_id;
    private String content;

    public LeaveMessageRequest(String user_id, String type_id, String content) {
        this.user_id = user_id;
        this.type_id = type_id;
        this.content = content;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "add_liuyan");
        params.put("user_id", user_id);
        params.put("type_id", type_id);
        // content goes in unchanged, with no trimming or length check here.
        params.put("content", content);
        return params;
    }


    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
