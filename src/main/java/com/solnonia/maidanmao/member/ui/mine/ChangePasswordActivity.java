/*
 * Lets the current user change their password. changePassword checks the three text fields
 * locally, then sends the app's user id with the old and new passwords. changeUI reads the reply
 * and either closes the screen or shows the server's message.
 */
package com.solnonia.maidanmao.member.ui.mine;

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
import com.solnonia.maidanmao.member.net.mine.ChangePasswordRequest;

import java.io.IOException;

import okhttp3.Call;

public class ChangePasswordActivity extends BaseActivity {


    @Bind(R.id.old_pwd)
    EditText oldPwd;
    @Bind(R.id.new_pwd)
    EditText newPwd;
    @Bind(R.id.re_new_pwd)
    EditText reNewPwd;
    @Bind(R.id.btn_change_password)
    TextView btnChangePassword;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        setTitle("重置密码");
        setBackEnable();
    }

    @Override
    protected void initData() {

    }

    /**
     * 修改密码点击事件
     */
    @OnClick(R.id.btn_change_password)
    void changePassword() {
        // The checks run in order: any empty field stops first, then a mismatch between the new
        // password and its repeat; only input that passes both is sent.
        if (TextUtils.isEmpty(oldPwd.getText()) || TextUtils.isEmpty(newPwd.getText()) ||
                TextUtils.isEmpty(reNewPwd.getText())) {
            toastMessage("请将信息填写完整");
        } else if (!newPwd.getText().toString().equals(reNewPwd.getText().toString())) {
            toastMessage("两次输入的密码不一致");
        } else {
            showWaitDialog("正在修改密码");
            // mApp must be a CatApp for the user id lookup; the cast throws otherwise.
            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(((CatApp) mApp).getUserID(), oldPwd.getText().toString(), newPwd.getText().toString());
            getHttpClient().newCall(changePasswordRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The wait dialog is closed on both failure and response before any message
                    // appears.
                    closeDialog();
                    toastMessage("请检查当前网路");
                }

                @Override
                public void onResponse(Call call, String response) {
                    closeDialog();
                    changeUI(response);
                }
            });
        }
    }

    private void changeUI(String response) {
        ChangePasswordRequest.ChangePasswordResponse changePasswordResponse = JsonUtils.fromJson(response, ChangePasswordRequest.ChangePasswordResponse.class);
        // A reply that cannot be parsed is treated as a failed change.
        if (changePasswordResponse == null) {
            toastMessage("密码修改失败");
            return;
        }
        // In this API, code 400 means success; any other code shows the server's own message and
        // keeps the screen open.
        if (changePasswordResponse.code == 400) {
            toastMessage("密码修改成功");
            finish();
        } else {
            toastMessage(changePasswordResponse.message);
        }
    }
}
