/*
 * Fetches a user's message history by GET with app uc_liuyan, filtered by type_id and the p value.
 * MessageHistoryResponse holds both a list of message types and a list of past messages with their
 * replies, so one call returns the categories and the entries together.
 */
package com.solnonia.maidanmao.member.net.mine.leavemessage;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.net.request.GetRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取留言历史记录
 */
public class MessageHistoryRequest extends GetRequest {

    private String user_id;
    private String type_id;
    private String p;

    public MessageHistoryRequest(String user_id, String type_id, String p) {
        this.user_id = user_id;
        this.type_id = type_id;
        this.p = p;
    }

    @Override
    protected Map requestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", "uc_liuyan");
        params.put("user_id", user_id);
        params.put("type_id", type_id);
        params.put("p", p);
        return params;
    }


    /**
     * Unlike MyEventResponse and FavorResponse, this reply type does not extend BaseResponse and
     * carries only the data object.
     */
    public static class MessageHistoryResponse {
        public Data data;

        public static class Data {
            public List<Types> types;
            public List<Liuyans> liuyans;
            public static class Types implements Serializable {
                public String id;
                public String name;
            }
            /**
             * Each entry pairs the message content and its create_time with a reply and
             * reply_time, all kept as Strings.
             */
            public static class Liuyans implements BaseRecyclerAdapter.BaseResponseItem {
                public String id;
                public String content;
                public String create_time;
                public String reply;
                public String reply_time;
            }
        }
    }


    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
