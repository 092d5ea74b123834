/*
 * Builds a plain OkHttp multipart POST that uploads a picture file together with a user id,
 * without using the shared request base classes. Callers must set the public url, uid and mImgUrl
 * fields before calling getRequest, which reads all three.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 头像上传类<br/>
 */
public class UserPicRequest {
    public String url;
    public String uid;//用户ID
    public String mImgUrl;//图片原路径
    /**
     * Every file part is labelled image/png, whatever the file's real format is.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * 构建上传头像的请求，参数为用户ID和头像图片
     *
     * @return
     */
    public Request getRequest() {

        MultipartBody.Builder buider = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // The file is neither opened nor checked here. RequestBody.create reads it only when the
        // body is written, so a bad path fails at send time.
        File f = new File(mImgUrl);
        buider.addFormDataPart("img", f.getName(),
                RequestBody.create(MEDIA_TYPE_PNG, f));

        buider.addFormDataPart("uid", uid);
        buider.addFormDataPart("app", "editPic");
        MultipartBody requestBody = buider.build();
        // Request.Builder.url throws if url is null or malformed.
        Request request = new Request.Builder().url(url).post(requestBody)
                .build();
        return request;
    }
}
