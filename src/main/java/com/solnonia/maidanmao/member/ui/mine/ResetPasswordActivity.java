/*
 * Drives the reset-password screen. initData fetches a captcha image address, changeUI stores it,
 * and getCode downloads the image into numberCore; both refresh clicks reload the image from that
 * stored address. submit sends the email and the typed code, and dealResult toasts the server
 * message and closes the screen on code 400. The url field is the shared state: until the first
 * request succeeds it is null, so the refresh handlers do nothing.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.FindPwdJMRequest;
import com.solnonia.maidanmao.member.net.mine.FindPwdRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseLoadingActivity {

    @Bind(R.id.random_code)
    EditText randomCode;
    @Bind(R.id.number_core)
    ImageView numberCore;
    @Bind(R.id.change_code)
    TextView changeCode;
    @Bind(R.id.user_email)
    EditText userEmail;
    @Bind(R.id.submit)
    TextView submit;

    /**
     * Captcha image address taken from the first response; null until changeUI runs, which is why
     * both refresh handlers check it first.
     */
    private String url;

    @Override
    protected int initLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView() {
        setTitle("重置密码");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //获取初始url
    @Override
    protected void initData() {
        // A network failure switches the screen to its network-error state through isNetError; any
        // response body goes to changeUI.
        FindPwdJMRequest findPwdJMRequest = new FindPwdJMRequest();
        getHttpClient().newCall(findPwdJMRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // A null result from fromJson shows the service-error state. Otherwise loading ends, and
        // the data string becomes both the stored address and the first image request.
        FindPwdJMRequest.FindPwdJMResponse findPwdJMResponse = JsonUtils.fromJson(result, FindPwdJMRequest.FindPwdJMResponse.class);
        if (findPwdJMResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // Stored before getCode runs, so later refresh clicks reuse the same address.
            url = findPwdJMResponse.data;
            getCode(findPwdJMResponse.data);
        }
    }

    //获取验证码
    protected void getCode(String url) {
        // Each call builds a new GET request for the address. OkHttp's url() throws on a string
        // that is not an http or https URL, so a bad data value surfaces here.
        Request request = new Request.Builder()
                .url(url)
                .build();
        getHttpClient().newCall(request, new TagOkHttpClient.HttpImageBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                toastNetError();
            }

            @Override
            public void onResponse(Call call, Bitmap bitmap) {
                // Each successful download replaces the shown image; a failed one only toasts and
                // leaves the previous image in place.
                numberCore.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * changeCode and changeCodeImage behave the same, so either the text link or a tap on the
     * image fetches a new captcha.
     */
    @OnClick(R.id.change_code)
    void changeCode() {
        if (!TextUtils.isEmpty(url)) {
            getCode(url);
        }
    }

    @OnClick(R.id.number_core)
    void changeCodeImage() {
        if (!TextUtils.isEmpty(url)) {
            getCode(url);
        }
    }

    @OnClick(R.id.submit)
    void submit() {
        // Both fields must be non-empty. Otherwise no request is made and a toast asks for
        // complete input. The texts are read again when the request is built.
        if (!TextUtils.isEmpty(userEmail.getText().toString()) && !TextUtils.isEmpty(randomCode.getText().toString())) {
            // The wait dialog is closed in both callbacks before the outcome is handled.
            showWaitDialog("正在提交");
            FindPwdRequest findPwdRequest = new FindPwdRequest(userEmail.getText().toString(), randomCode.getText().toString());
            getHttpClient().newCall(findPwdRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastNetError();
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    dealResult(result);
                }
            });
        } else {
            toastMessage("请将信息填写完整");
        }
    }

    private void dealResult(String result) {
        try {
            // The output of dealJson is parsed as a JSON object. Unparsable text, or a missing
            // message or code key, throws JSONException and ends in the service-error toast.
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
            // The message is toasted whatever the code. Only code 400 closes the screen; any other
            // code leaves the form open for another attempt.
            if (jsonObject.getInt("code") == 400) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }
}
