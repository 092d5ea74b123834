/*
 * Form POST that saves a user's edited profile. The constructor copies each profile field out of a
 * MinePageRequest.MinePageResponse.Data object, plus a password given separately. Because the
 * values are copied, reassigning fields on that Data object afterwards is not seen. requestParams
 * then sends everything with app=editUser to the shared endpoint.
 */
package com.solnonia.maidanmao.member.net.mine.userinfo;

import com.solnonia.commmon.net.request.FormPostRequest;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;

import java.util.HashMap;
import java.util.Map;

public class UserSelfInfoSaveRequest extends FormPostRequest {
    private String user_id;
    private String pwd;
    private String mobile;
    private String sex;
    private String province_id;
    private String city_id;
    private String area_id;
    private String byear;
    private String bmonth;
    private String bday;
    private String my_intro;
    private String email;
    private String usern;
    /**
     * data must not be null, because every field is read from it at once. The password is the only
     * value not taken from data.
     */
    public UserSelfInfoSaveRequest(MinePageRequest.MinePageResponse.Data data,String password){
        user_id=data.user_id;
        pwd=password;
        mobile=data.mobile;
        sex=data.sex;
        province_id=data.province_id;
        city_id=data.city_id;
        byear=data.byear;
        bmonth=data.bmonth;
        bday=data.bday;
        my_intro=data.my_intro;
        // The Data field user_name is stored as usern and sent under the key usern.
        usern=data.user_name;
        email=data.email;
        area_id=data.area_id;
    }
    @Override
    protected Map<String, String> requestParams() {
        Map<String, String> stringStringMap = new HashMap<>();
        // The values were fixed at construction, so any profile edits must already be on the Data
        // object before this request is built.
        stringStringMap.put("app","editUser");
        stringStringMap.put("user_id", user_id);
        stringStringMap.put("pwd", pwd);
        stringStringMap.put("mobile", mobile);
        stringStringMap.put("sex", sex);
        stringStringMap.put("province_id", province_id);
        stringStringMap.put("byear", byear);
        stringStringMap.put("bmonth", bmonth);
        stringStringMap.put("city_id", city_id);
        stringStringMap.put("bday", bday);
        stringStringMap.put("my_intro", my_intro);
        stringStringMap.put("usern", usern);
        stringStringMap.put("email", email);
        stringStringMap.put("area_id", area_id);
        return stringStringMap;
    }

    @Override
    public String requestUrl() {
        return "http://api.store.example/jiekou/index.php";
    }
}
