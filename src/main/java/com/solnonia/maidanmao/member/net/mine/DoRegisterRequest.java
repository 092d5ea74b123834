/*
 * Sends the "doregister1" action to index.php with eight values taken from its constructor, and
 * puts each one under a key that matches its field name.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

public class DoRegisterRequest extends GetRequest {
    private String tel;
    private String pwd;
    private String tjr;
    private String khao;
    private String edu;
    private String code;
    private String prid;
    private String cid;

    /**
     * All eight parameters are Strings in one positional list, so passing two in the wrong order
     * still compiles and sends them under the wrong keys.
     */
    public DoRegisterRequest(String tel, String pwd, String tjr, String khao, String edu, String code, String prid, String cid) {
        this.tel = tel;
        this.pwd = pwd;
        this.tjr = tjr;
        this.khao = khao;
        this.edu = edu;
        this.code = code;
        this.prid = prid;
        this.cid = cid;
    }

    @Override
    protected Map requestParams() {
        // This is a fresh local HashMap rather than the inherited one, and it keeps null values.
        Map<String, String> params = new HashMap<>();
        params.put("app", "doregister1");
        params.put("tel", tel);
        params.put("pwd", pwd);
        params.put("tjr", tjr);
        params.put("khao", khao);
        params.put("edu", edu);
        params.put("code", code);
        params.put("prid", prid);
        params.put("cid", cid);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://shop.example/jiekou/index.php";
    }
}
