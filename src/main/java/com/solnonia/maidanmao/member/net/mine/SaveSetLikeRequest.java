/*
 * Builds a file-upload POST for the "save_setlike" action. The UploadFile list goes straight to
 * the FilePostRequest constructor, while uid, title and content are kept here and returned by
 * requestParams as text fields. Unlike the GET requests in this package, requestParams returns a
 * typed Map<String, String>.
 */
package com.solnonia.maidanmao.member.net.mine;

import com.solnonia.commmon.net.request.FilePostRequest;
import com.solnonia.commmon.net.upload.UploadFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveSetLikeRequest extends FilePostRequest {
    private String uid;
    private String title;
    private String content;

    public SaveSetLikeRequest(List<UploadFile> uploadFiles, String uid, String title, String content) {
        // Java requires the super call to come first, so the files are handed to FilePostRequest
        // before the text fields are stored.
        super(uploadFiles);
        this.uid = uid;
        this.title = title;
        this.content = content;
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "save_setlike");
        params.put("uid", uid);
        params.put("title", title);
        params.put("content", content);
        return params;
    }

    @Override
    public String requestUrl() {
        return "http://sale.shop.example/jiekou/index.php";
    }
}
