/*
 * Submits a review with attached files. The UploadFile list goes to the FilePostRequest
 * constructor, while the text fields become parameters under app add_dp. point, courier_point and
 * speed_point are separate String values sent as given, with no range check here.
 */
package com.solnonia.maidanmao.member.net.mine.orders;

import com.solnonia.commmon.net.request.FilePostRequest;
import com.solnonia.commmon.net.upload.UploadFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 送评价
 */
public class AddDpRequest extends FilePostRequest {
    private String user_id;
    private String id;
    private String type;
    private String point;
    private String content;
    private String courier_id;
    private String courier_point;
    private String speed_point;

    public AddDpRequest(List<UploadFile> uploadFiles, String user_id, String id, String type, String point, String content,
                        String courier_id, String courier_point, String speed_point) {
        // Java requires super(uploadFiles) as the first statement, so the files reach the base
        // class before any field here is set.
        super(uploadFiles);
        this.user_id = user_id;
        this.id = id;
        this.type = type;
        this.point = point;
        this.content = content;
        this.courier_id = courier_id;
        this.courier_point = courier_point;
        this.speed_point = speed_point;
    }

    @Override
    protected Map<String, String> requestParams() {
        // Ten keys go out on every call, including the constant ai=a, which depends on no
        // constructor argument.
        Map<String, String> params = new HashMap<>();
        params.put("app", "add_dp");
        params.put("user_id", user_id);
        params.put("id", id);
        params.put("type", type);
        params.put("point", point);
        params.put("content", content);
        //固定标识参数
        params.put("ai", "a");
        params.put("courier_id", courier_id);
        params.put("courier_point", courier_point);
        params.put("speed_point", speed_point);
        return params;
    }



    @Override
    public String requestUrl() {
        return "http://sale.store.example/jiekou/index.php";
    }
}
