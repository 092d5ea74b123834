/*
 * Sends a form with uploaded files under app=add_sup1. The file list is handed to FilePostRequest,
 * and seven text values from the constructor are returned as parameters for index.php.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.FilePostRequest;
import com.solnonia.commmon.net.upload.UploadFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSup1Request extends FilePostRequest {
    private String uid;
    private String name;
    private String address;
    private String cid;
    private String tid;
    private String tel;
    private String content;

    public AddSup1Request(List<UploadFile> uploadFiles, String uid, String name, String address, String cid, String tid, String tel, String content) {
        // The files are held only by the base class; requestParams covers just the text values.
        super(uploadFiles);
        this.uid = uid;
        this.name = name;
        this.address = address;
        this.cid = cid;
        this.tid = tid;
        this.tel = tel;
        this.content = content;
    }

    @Override
    protected Map<String, String> requestParams() {
        // A fresh map is built per call. Null values are kept as entries because HashMap allows
        // them.
        Map<String, String> parmas = new HashMap<>();
        parmas.put("app", "add_sup1");
        parmas.put("uid", uid);
        parmas.put("name", name);
        parmas.put("address", address);
        parmas.put("cid", cid);
        parmas.put("tid", tid);
        parmas.put("tel", tel);
        parmas.put("content", content);
        return parmas;
    }


    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/index.php";
    }
}
