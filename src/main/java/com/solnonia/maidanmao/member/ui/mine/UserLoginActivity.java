/*
 * Login screen that prefills the username, password and remember checkbox from shared preferences,
 * then sends the entered credentials as a LoginRequest. initView runs first and reads an optional
 * target-class extra and a "scheme" map whose "zh" entry replaces the prefilled username. The
 * login button goes through login to userLogin, whose HTTP callback passes the response body to
 * changeUI. changeUI either shows a toast or stores the user in the application object, binds the
 * push alias, saves the credentials, posts an UpdateEvent and closes. The reset-password and
 * register buttons only open their own activities.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.igexin.sdk.PushManager;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.LoginRequest;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//用户登录
public class UserLoginActivity extends BaseActivity {

    @Bind(R.id.login_username)
    EditText loginUsername;
    @Bind(R.id.login_password)
    EditText loginPassword;
    @Bind(R.id.reset_password)
    TextView resetPassword;
    @Bind(R.id.register_user)
    TextView registerUser;
    @Bind(R.id.btn_login)
    TextView btnLogin;
    @Bind(R.id.remember_password)
    AppCompatCheckBox rememberPassword;

    /**
     * Extra holding a fully qualified class name; after login, changeUI passes it to Class.forName
     * and starts it as an activity.
     */
    public static final String INTENT_TO_CLASS = "intent_to_class";  //登录后需要打开的Activity,以类名的形式传递
    /**
     * initView replaces this with the extra, which is null when the extra is absent; changeUI
     * tests it with TextUtils.isEmpty, so null and empty both mean setting a result instead of
     * opening another screen.
     */
    private String intentClass = "";  //需要打开的Activity类名记录

    @Override
    protected int initLayout() {
        return R.layout.acitivity_login;
    }

    @Override
    protected void initView() {
        setTitle("登录");
        setBackEnable();
        // Defaults to checked when no preference has been saved yet.
        rememberPassword.setChecked(sharedPreferencesUtil.getBoolean("remember", true));
        intentClass = this.getIntent().getStringExtra(INTENT_TO_CLASS);
        loginUsername.setText(sharedPreferencesUtil.getString("username"));
        loginPassword.setText(sharedPreferencesUtil.getString("password"));

        // The cast assumes that the extra, when present, is a HashMap; an absent extra gives null
        // and skips the override.
        HashMap<String, String> schemeParams = (HashMap<String, String>) getIntent().getSerializableExtra("scheme");
        if (schemeParams != null && !TextUtils.isEmpty(schemeParams.get("zh"))) {
            loginUsername.setText(schemeParams.get("zh"));
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_login)
    void login() {
        userLogin();
    }

    //用户通过账号、密码登录
    private void userLogin() {
        // TextUtils.isEmpty only checks length, so input made of spaces still passes and is sent
        // as typed.
        if (!TextUtils.isEmpty(loginUsername.getText()) && !TextUtils.isEmpty(loginPassword.getText())) {
            LoginRequest loginRequest = new LoginRequest(LoginRequest.LoginType.USER_LOGIN);
            loginRequest.zh = loginUsername.getText().toString();
            loginRequest.pwd = loginPassword.getText().toString();
            showWaitDialog("正在登陆...");
            // Both callbacks close the wait dialog before doing anything else, so it does not stay
            // open once the request ends.
            getHttpClient().newCall(loginRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastMessage("请检查当前网路!");
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    changeUI(result);
                }
            });
        } else {
            toastMessage("账号或者密码不能为空");
        }
    }

    private void changeUI(String result) {
        // A body that fails to parse yields null and a generic service-error toast; any parsed
        // code other than 400 shows the server's message and keeps the screen open.
        LoginRequest.LoginResponse loginResponse = JsonUtils.fromJson(result, LoginRequest.LoginResponse.class);
        if (loginResponse == null) {
            toastServiceError();
        } else if (loginResponse.code != 400) {
            toastMessage(loginResponse.message);
        } else {
            ((CatApp) getApplication()).setUserID(loginResponse.data.user_id);
            ((CatApp) getApplication()).setUserPassword(loginPassword.getText().toString());
            ((CatApp) getApplication()).setUserName(loginResponse.data.user_name);
            PushManager.getInstance().bindAlias(getApplicationContext(), loginResponse.data.user_id);
            // The username is saved either way and only the password depends on the checkbox; an
            // unchecked box overwrites any earlier saved password with an empty string.
            if (rememberPassword.isChecked()) {
                sharedPreferencesUtil.putString("username", loginUsername.getText().toString());
                sharedPreferencesUtil.putString("password", loginPassword.getText().toString());
            } else {
                sharedPreferencesUtil.putString("username", loginUsername.getText().toString());
                sharedPreferencesUtil.putString("password", "");
            }
            sharedPreferencesUtil.putBoolean("remember", rememberPassword.isChecked());
            // Posted on the default EventBus with the tag MinePage so that subscribers can refresh
            // after login.
            EventBus.getDefault().post(new UpdateEvent("MinePage"));

            if (!TextUtils.isEmpty(intentClass)) {
                // A class name that cannot be loaded or started is only logged; the screen still
                // finishes without setting a result.
                try {
                    Intent intent = new Intent(this, Class.forName(intentClass));
                    this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A caller waiting for a result sees RESULT_OK only when no target class was
                // given.
                setResult(RESULT_OK);
            }
            finish();
        }
    }


    @OnClick(R.id.reset_password)
    void resetPassword() {   //找回密碼
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.register_user)
    void registerUser() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

}
