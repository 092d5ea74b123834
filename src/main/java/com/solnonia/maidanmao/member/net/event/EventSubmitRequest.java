/*
 * Loads the sign-up form for one event and a user under app=event_submit. It maps the reply into
 * an event_id, a button label and a list of form fields.
 */
package com.solnonia.maidanmao.member.net.event;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.List;
import java.util.Map;

// 活动报名页 [get]
// 要求参数 app = event_submit   user_id  id=活动id
public class EventSubmitRequest extends GetRequest {
    private String user_id;
    private String id;

    public EventSubmitRequest(String user_id, String id) {
        this.user_id = user_id;
        this.id = id;
    }

    /**
     * Uses the inherited params map, unlike EventDetailRequest, which builds its own.
     */
    @Override
    protected Map requestParams() {
        params.put("app", "event_submit");
        params.put("user_id", user_id);
        params.put("id", id);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }

    public static class EventSubmitResponse {
        public Data data;

        public static class Data {
            public String event_id;
            public String btn_name;
            public List<EventFields> event_fields;

            /**
             * One form field. The type is an int, value holds a list of strings, and result holds
             * a single string.
             */
            public static class EventFields {
                public String id;
                public String result;
                public String name;
                public int type;
                public List<String> value;
            }
        }
    }
}
