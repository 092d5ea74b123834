/*
 * Posts a complaint form with the user id, oiid and content to the index script.
 */
package com.solnonia.maidanmao.member.net;

import com.solnonia.commmon.net.request.FormPostRequest;

import java.util.HashMap;
import java.util.Map;

public class ComplaintRequest extends FormPostRequest{
    private String uid;
    private String oiid;
    private String content;

    public ComplaintRequest(String uid, String oiid, String content) {
        this.uid = uid;
        this.oiid = oiid;
        this.content = content;
    }

    /**
     * Builds a fresh HashMap on each call instead of using an inherited map, so repeated calls
     * never share entries; the four keys are always the same.
     */
    @Override
    protected Map requestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app","complaint");
        params.put("uid",uid);
        params.put("oiid",oiid);
        params.put("content",content);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://api.example/jiekou/index.php";
    }
}
