/*
 * Upload call that changes a user's picture. The upload files reach the FilePostRequest base
 * through its constructor, and requestParams adds user_id and app=editPic as plain fields
 * alongside them.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo;

import com.solnonia.commmon.net.request.FilePostRequest;
import com.solnonia.commmon.net.upload.UploadFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAvatarRequest extends FilePostRequest {
    private String user_id;
    public UserAvatarRequest(String user_id,List<UploadFile> uploadFiles){
        super(uploadFiles);
        this.user_id=user_id;
    }
    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("user_id", user_id);
        stringStringMap.put("app","editPic");
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
}
