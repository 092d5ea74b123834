/*
 * Posts a review with image files. The file list goes to FilePostRequest's constructor, and the
 * text fields, tagged app=add_review, go into a fresh parameter map sent to yungou.php.
 */
package com.solnonia.maidanmao.member.net.home;

import com.solnonia.commmon.net.request.FilePostRequest;
import com.solnonia.commmon.net.upload.UploadFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//添加点评带图片
public class AddReview extends FilePostRequest {
    private String uid;
    private String gid;
    private String qs;
    private String point;
    private String content;

    public AddReview(List<UploadFile> uploadFiles, String uid, String gid, String qs, String point, String content) {
        // super must run first and hands the upload list to the base class. This class keeps only
        // the text fields.
        super(uploadFiles);
        this.uid = uid;
        this.gid = gid;
        this.qs = qs;
        this.point = point;
        this.content = content;
    }

    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "add_review");
        params.put("uid", uid);
        params.put("gid", gid);
        params.put("qs", qs);
        params.put("point", point);
        params.put("content", content);
        return params;
    }

    @Override
    public String requestUrl() {
        return "https://api.shop.example/jiekou/yungou.php";
    }
}
