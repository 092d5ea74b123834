/*
 * Lets a logged-in user edit their user name. initView redirects to login when no user data is
 * stored; otherwise it shows the current name and keeps the mobile aside. Saving records the old
 * name, writes the new one into userData with an empty mobile, and sends the whole object with
 * UserSelfInfoSaveRequest. changeUI restores the mobile and treats code 400 as success: it stores
 * userData, posts an UpdateEvent tagged "MinePage" on the default EventBus, and finishes. Other
 * codes write back the old name.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserSelfInfoSaveRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserNameActivity extends BaseActivity {

    @Bind(R.id.user_name)
    EditText userName;

    private MinePageRequest.MinePageResponse.Data userData;
    @Bind(R.id.save_name)
    TextView saveName;
    /**
     * The name before the current edit, used to undo it when the save fails.
     */
    private String userInfo;
    private String userPhone;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void initView() {
        setTitle("修改用户名称");
        setBackEnable();

        if (((CatApp) mApp).getUserData() == null) {
            toastMessage("您尚未登录，请登录后尝试");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            userData = ((CatApp) mApp).getUserData();
            userName.setText(userData.user_name);
            // The mobile is moved aside here and blanked at save time so the save request carries an empty mobile.
            // changeUI puts it back.
            userPhone = userData.mobile;
        }

    }

    /**
     * Nothing is fetched; the cached user data from initView is all the screen uses.
     */
    @Override
    protected void initData() {

    }

    /**
     * There is no validation, so an empty name is sent as typed.
     */
    @OnClick(R.id.save_name)
    void savePhone() {
        userInfo = userData.user_name;
        userData.user_name = userName.getText().toString();
        userData.mobile = "";
        saveUser();
    }

    private void saveUser() {
        // The whole userData object is sent, so any other profile field goes out as currently
        // cached.
        UserSelfInfoSaveRequest userSelfInfoSaveRequest = new UserSelfInfoSaveRequest(userData,"");
        getHttpClient().newCall(userSelfInfoSaveRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            // The object is rolled back here, but setUserData is not called on this path.
            @Override
            public void onFailure(Call call, IOException e) {
                userData.mobile = userPhone;
                userData.user_name = userInfo;
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                changeUI(response);
            }
        });
    }

    /**
     * Putting the mobile back first means both the success and failure paths below store the real
     * number.
     */
    private void changeUI(String response) {
        userData.mobile = userPhone;
        try {
            response = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 400) {
                toastMessage(jsonObject.getString("message"));
                ((CatApp) mApp).setUserData(userData);
                // Subscribers to UpdateEvent can refresh with the new name; the event is posted
                // only on success.
                EventBus.getDefault().post(new UpdateEvent("MinePage"));
                finish();
                return;
            } else {
                toastMessage(jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for any non-400 code or a JSONException, which is printed without a toast.
        userData.user_name = userInfo;
        ((CatApp) mApp).setUserData(userData);
    }
}
