/*
 * Builds a multipart/form-data POST from text parameters followed by file parts. Each file is read
 * from its path when the request body is written, not when the request is built. A null parameter
 * map or file list just leaves those parts out.
 */
package com.solnonia.commmon.net.request;

import android.text.TextUtils;

import com.solnonia.commmon.net.upload.UploadFile;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传文件请求
 */
public abstract class FilePostRequest extends BaseRequest {

    private List<UploadFile> uploadFiles;

    public FilePostRequest(List<UploadFile> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    protected abstract Map<String, String> requestParams();

    @Override
    public Map<String, String> requestHeader() {
        return null;
    }

    @Override
    protected void configBuild(Request.Builder builder) {
        MultipartBody.Builder mult = new MultipartBody.Builder();
        mult.setType(MultipartBody.FORM);
        Map<String, String> stringStringMap = requestParams();
        if (stringStringMap != null) {
            // 添加参数
            for (Map.Entry<String, String> entry : stringStringMap.entrySet()) {
                // Each parameter becomes a part with a name but no filename and no media type.
                mult.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"")
                        , RequestBody.create(null, entry.getValue()));
            }
        }
        if (uploadFiles != null) {
            for (UploadFile uploadFile : uploadFiles) {
                // For example, name "avatar" with newName "a.jpg" gives the header form-data;
                // name="avatar";filename="a.jpg". With an empty newName, only the name is sent.
                String head = "form-data; name=\"" + uploadFile.name + "\"";
                if (!TextUtils.isEmpty(uploadFile.newName)) {
                    head += ";filename=\"" + uploadFile.newName + "\"";
                }
                mult.addPart(Headers.of("Content-Disposition", head)
                        , RequestBody.create(null, new File(uploadFile.filePath)));
            }
        }
        builder.post(mult.build());
        builder.url(requestUrl());
    }

}
