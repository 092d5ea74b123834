/*
 * Lets the signed-in user edit their self-introduction and save it to the server. initView sends
 * users with no cached user data to the login screen and closes; otherwise it fills the text field
 * from the cached data. Saving writes the new text into the cached user object, keeps the old
 * text, and sends the whole object with the stored password. A network failure, a response code
 * other than 400, or unparseable JSON puts the old text back; code 400 counts as success and
 * closes the screen.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserSelfInfoSaveRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSelfInfoActivity extends BaseActivity {
    @Bind(R.id.save_myself)
    TextView saveMyself;
    @Bind(R.id.myself_content)
    EditText myselfContent;
    /**
     * Holds the introduction as it was before the current save, so the failure paths can roll it
     * back.
     */
    private String userInfo;
    private MinePageRequest.MinePageResponse.Data userData;

    @Override
    protected int initLayout() {
        return R.layout.activity_myself_info;
    }

    @Override
    protected void initView() {
        setTitle("个人简介");
        setBackEnable();

        // userData is assigned only in the else branch, so saveUserInfo depends on this screen
        // having finished when no user is logged in.
        if (((CatApp) mApp).getUserData() == null) {
            toastMessage("您尚未登录，请登录后尝试");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            userData = ((CatApp) mApp).getUserData();
            myselfContent.setText(userData.my_intro);

        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.save_myself)
    void saveUserInfo() {
        // A blank introduction is rejected with a toast and no request is sent.
        if (TextUtils.isEmpty(myselfContent.getText())) {
            toastMessage("请将信息填写完整");
        } else {
            showWaitDialog("正在保存");
            userInfo = userData.my_intro;
            // The new text has to be written into userData before the request is built, because
            // the request takes the whole user object.
            userData.my_intro = myselfContent.getText().toString();
            UserSelfInfoSaveRequest userSelfInfoSaveRequest = new UserSelfInfoSaveRequest(userData, ((CatApp) mApp).getUserPassword());
            getHttpClient().newCall(userSelfInfoSaveRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    userData.my_intro = userInfo;
                    toastNetError();
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    changeUI(result);
                }
            });
        }
    }

    private void changeUI(String result) {
        JSONObject jsonObject = null;
        try {
            result = JsonUtils.dealJson(result);
            jsonObject = new JSONObject(result);
            // Code 400 is the success value here: the server message is shown, the updated data is
            // stored, and the early return skips the rollback below.
            if (jsonObject.getInt("code") == 400) {
                toastMessage(jsonObject.getString("message"));
                ((CatApp) mApp).setUserData(userData);
                finish();
                return;
            } else {
                // Any other code shows the server's message and falls through to the rollback.
                toastMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saving failed: restore the previous introduction
        userData.my_intro = userInfo;
        ((CatApp) mApp).setUserData(userData);
    }
}
