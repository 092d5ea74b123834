/*
 * Resets a password by phone. The user must solve a simple addition puzzle before an SMS code is
 * requested, and then submits that code with a new password. initData first fetches a value into
 * returnU. getCode sends that value with the phone number and replaces it with the data field of
 * the reply, while a Handler-driven countdown keeps the send button disabled. submit checks the
 * form, hashes the password with MD5 and closes the screen when the server answers with code 400.
 * A menu item switches to ResetPasswordActivity instead.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.MD5;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.FindPwdSmsRequest;
import com.solnonia.maidanmao.member.net.GetCodeRequest;
import com.solnonia.maidanmao.member.net.ReturnURequest;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseLoadingActivity {
    @Bind(R.id.user_phone)
    EditText userPhone;
    @Bind(R.id.get_mail_code)
    TextView getMailCode;
    @Bind(R.id.email_code)
    EditText emailCode;
    @Bind(R.id.new_password)
    EditText newPassword;
    @Bind(R.id.re_new_pwd)
    EditText reNewPwd;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.picture_pic)
    TextView picturePic;
    @Bind(R.id.picture_code)
    EditText mPictureCode;

    /**
     * Operands of the addition puzzle, each from 0 to 9, so the expected answer lies between 0 and
     * 18.
     */
    private int number1 = 0;
    private int number2 = 0;

    /**
     * Starts empty until the reply to initData arrives, is sent with each code request, and is
     * overwritten by the reply to that request.
     */
    private String returnU = "";

    private Handler mHandler = new Handler();
    private int time = 60;
    private Runnable timerRun = new Runnable(){//倒计时，每秒刷新一次发送按钮
        @Override
        public void run() {
            // Because of the pre-decrement, the first tick shows 59. After 60 ticks time reaches
            // 0, the text is reset and the button is enabled again, which ends the reposting.
            if(time > 0){
                getMailCode.setText("重新发送("+ -- time +")");
                mHandler.postDelayed(timerRun,1000);
            }else{
                getMailCode.setText("重新发送验证码");
                getMailCode.setEnabled(true);
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_find_password_phone;
    }

    @Override
    protected void initView() {
        setTitle("找回密码");
        setBackEnable();
        rundomNumber();
    }

    @Override
    protected void initData() {
        ReturnURequest returnURequest = new ReturnURequest();
        getHttpClient().newCall(returnURequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                dealCode(result);
            }
        });
    }

    private void dealCode(String result) {
        ReturnURequest.ReturnUReponse returnUReponse = JsonUtils.fromJson(result, ReturnURequest.ReturnUReponse.class);
        if(returnUReponse == null){
            isServiceError();
        }else{
            isLoadingSuccess();
            returnU = returnUReponse.data.u;
        }
    }

    /**
     * Returns true only when the text parses to number1 + number2. For 3 + 4 the input "7" passes,
     * while non-numeric text such as "seven" yields false instead of throwing.
     */
    private boolean isAnswer(String text){
        try {
            return Integer.parseInt(text) == number1 + number2;
        }catch (NumberFormatException e){
            return false;
        }
    }

    @OnClick(R.id.get_mail_code)
    void getCode(){
        // The puzzle is checked before the phone number, so an empty phone field only gets its
        // message once the answer is right.
        if(!TextUtils.isEmpty(mPictureCode.getText().toString()) && isAnswer(mPictureCode.getText().toString())){
            if(TextUtils.isEmpty(userPhone.getText())){
                toastMessage("手机号码不能为空");
            }else{
                // The countdown is reset to 60 and the button disabled before the request goes
                // out, so further taps cannot send again until the timer ends or dealResult
                // re-enables the button.
                time = 60;
                getMailCode.setEnabled(false);
                getMailCode.setText("重新发送(" + time + ")");
                mHandler.postDelayed(timerRun,1000);
                GetCodeRequest getCodeRequest = new GetCodeRequest(userPhone.getText().toString(),returnU);
                getHttpClient().newCall(getCodeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toastNetError();
                    }

                    @Override
                    public void onResponse(Call call, String result) {
                        dealResult(result);
                    }
                });
            }
        }else{
            toastMessage("请输入正确的计算结果");
        }
    }

    private void dealResult(String result) {
        try {
            String json = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            toastMessage(jsonObject.getString("message"));
            // The data field of the reply becomes the returnU sent with the next code request.
            returnU = jsonObject.getString("data");
            // Code 400 keeps the countdown running. Any other code cancels the pending tick and
            // re-enables the button at once, so the user can request again.
            if(jsonObject.getInt("code") != 400){
                mHandler.removeCallbacks(timerRun);
                getMailCode.setText("重新发送验证码");
                getMailCode.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    /**销毁handler*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops timerRun from touching the views after the screen is
        // gone.
        mHandler.removeCallbacks(timerRun);
        mHandler =null;
    }

    @OnClick(R.id.submit)
    void submit(){
        // All four fields must be non-empty and the two password entries must match exactly before
        // any request is made; the puzzle is not checked again here.
        if(TextUtils.isEmpty(userPhone.getText()) || TextUtils.isEmpty(emailCode.getText())||
        TextUtils.isEmpty(newPassword.getText())|| TextUtils.isEmpty(reNewPwd.getText())){
            toastMessage("请将信息填写完整");
        }else if(!newPassword.getText().toString().equals(reNewPwd.getText().toString())){
            toastMessage("两次密码不一致");
        }else{
            showWaitDialog("正在提交");
            // Only the MD5 digest of the new password is sent, together with the phone number and
            // the SMS code.
            FindPwdSmsRequest findPasswordRequest = new FindPwdSmsRequest(userPhone.getText().toString(),emailCode.getText().toString(), MD5.md5(newPassword.getText().toString()));
            getHttpClient().newCall(findPasswordRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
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

    private void changeUI(String result){
        try {
            String json = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            toastMessage(jsonObject.getString("message"));
            // The server's message is shown in every case, but the screen closes only for code
            // 400.
            if(jsonObject.getInt("code") == 400){
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "邮箱找回").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the single item added in onCreateOptionsMenu. Choosing it opens
        // ResetPasswordActivity and finishes this screen.
        if (item.getItemId() == 0) {
            Intent intent = new Intent(this,ResetPasswordActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void rundomNumber() {
        // nextInt(10) gives 0 to 9. Tapping the puzzle view calls this again for a fresh pair, so
        // an answer typed for the old pair no longer matches.
        number1 = new Random().nextInt(10);
        number2 = new Random().nextInt(10);
        picturePic.setText(number1 + " + " + number2 + " = ?");
    }

    @OnClick(R.id.picture_pic)
    void picturePic(){
        rundomNumber();
    }
}
