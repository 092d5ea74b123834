/*
 * Lets a logged-in user change their mobile number. initView sends users with no stored user data
 * to login; for the others it shows the current mobile and draws an addition challenge. initData
 * fetches a key into uKey. getCode checks the challenge answer, starts a countdown on the get-code
 * button through mHandler and timerRun, and requests an SMS code with uKey. The reply replaces
 * uKey. savePhone then sends the user id, the new number and the typed code. changeUI treats code
 * 400 as success: it stores the new mobile in the app's user data and finishes. Otherwise it
 * writes back the previous mobile.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.ReturnURequest;
import com.solnonia.maidanmao.member.net.mine.EdittelRequest;
import com.solnonia.maidanmao.member.net.mine.GetSmsCode;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码
 */
public class ChangePhoneNumberActivity extends BaseLoadingActivity {

    @Bind(R.id.get_mail_code)
    TextView getMailCode;
    @Bind(R.id.user_phone)
    TextView userPhone;
    @Bind(R.id.email_code)
    EditText emailCode;
    @Bind(R.id.new_phone_number)
    EditText newPhoneNumber;
    @Bind(R.id.submit)
    TextView submit;
    /**
     * This is the object returned by getUserData. savePhone and changeUI write its mobile field
     * directly before handing it back through setUserData.
     */
    private MinePageRequest.MinePageResponse.Data userData;
    private String userInfo; //用于恢复
    @Bind(R.id.picture_pic)
    TextView picturePic;
    @Bind(R.id.picture_code)
    EditText mPictureCode;
    /**
     * number1 and number2 are the challenge operands, each 0 to 9 from rundomNumber, so a correct
     * answer lies in 0 to 18.
     */
    private int number1 = 0;
    private int number2 = 0;
    /**
     * Empty until dealCode stores the key from initData. After that, each SMS-code reply replaces
     * it with that reply's "data" value.
     */
    private String uKey = "";
    /**
     * The handler is created with the activity, so timerRun ticks run on the UI thread; onDestroy
     * nulls it.
     */
    private Handler mHandler = new Handler();
    /**
     * Seconds left on the resend countdown; getCode resets it to 60 on every request.
     */
    private int time = 60;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        setTitle("修改手机号码");
        setBackEnable();

        if (((CatApp) mApp).getUserData() == null) {
            toastMessage("您尚未登录，请登录后尝试");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            userData = ((CatApp) mApp).getUserData();
            userPhone.setText(userData.mobile);
            // Draws the first challenge, so picturePic is never blank while the user is logged in.
            rundomNumber();
        }

    }

    @Override
    protected void initData() {
        // On a network failure the base activity's network-error state is shown and uKey stays
        // empty.
        ReturnURequest returnURequest = new ReturnURequest();
        getHttpClient().newCall(returnURequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                dealCode(response);
            }
        });
    }

    /**
     * A null parse result shows the service-error state; otherwise loading is marked done and
     * data.u becomes the key for the next SMS request.
     */
    private void dealCode(String response) {
        ReturnURequest.ReturnUReponse returnUReponse = JsonUtils.fromJson(response, ReturnURequest.ReturnUReponse.class);
        if (returnUReponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            uKey = returnUReponse.data.u;
        }
    }

    /**
     * Non-numeric or overflowing text makes parseInt throw and counts as wrong. Example: with 3 +
     * 8, "11" passes and "12" or "eleven" fails.
     */
    private boolean isAnswer(String text) {
        try {
            return Integer.parseInt(text) == number1 + number2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @OnClick(R.id.get_mail_code)
    void getCode() {
        if (TextUtils.isEmpty(mPictureCode.getText().toString()) || !isAnswer(mPictureCode.getText().toString())) {
            toastMessage("请输入正确的计算结果");
        } else {
            if (TextUtils.isEmpty(userPhone.getText())) {
                toastMessage("手机号码不能为空");
            } else {
                // The countdown starts before the request is sent, so the button is disabled at
                // once and shows 60. The first tick comes one second later.
                time = 60;
                getMailCode.setEnabled(false);
                getMailCode.setText("重新发送(" + time + ")");
                mHandler.postDelayed(timerRun, 1000);

                // The SMS request carries the user id and uKey, not the displayed phone text.
                GetSmsCode getCodeRequest = new GetSmsCode(((CatApp) mApp).getUserID(), uKey);

                getHttpClient().newCall(getCodeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        toastNetError();
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        dealResult(response);
                    }
                });
            }
        }
    }

    /**
     * Reads in order: message (toasted), data (new uKey), then code. Code 400 leaves the countdown
     * running, and any other code cancels it and re-enables the button. A missing key throws
     * JSONException and shows a service-error toast. If "data" is missing, the message has already
     * been shown and the countdown keeps running.
     */
    private void dealResult(String response) {
        try {
            response = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(response);
            toastMessage(jsonObject.getString("message"));
            uKey = jsonObject.getString("data");
            if (jsonObject.getInt("code") != 400) {
                mHandler.removeCallbacks(timerRun);
                getMailCode.setText("重新发送验证码");
                getMailCode.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed before mHandler is nulled. Otherwise a queued timerRun would
        // call postDelayed on null.
        mHandler.removeCallbacks(timerRun);
        mHandler = null;
    }

    /**
     * Each tick shows the decremented time and reposts itself. From 60 the button reads 59 down to
     * 0, and one more tick restores the text and enables the button, about 61 seconds in all.
     */
    private Runnable timerRun = new Runnable() {
        @Override
        public void run() {

            if (time > 0) {
                getMailCode.setText("重新发送(" + (--time) + ")");
                mHandler.postDelayed(timerRun, 1000);
            } else {
                getMailCode.setText("重新发送验证码");
                getMailCode.setEnabled(true);
            }
        }
    };

    @OnClick(R.id.submit)
    void savePhone() {
        // Only the new number is checked; an empty SMS code is still sent.
        if (TextUtils.isEmpty(newPhoneNumber.getText())) {
            toastMessage("请先将数据填写完整");
        } else {
            // The old mobile is kept in userInfo before userData.mobile is overwritten with the
            // displayed number. changeUI writes userInfo back when the save does not succeed.
            userInfo = userData.mobile;
            userData.mobile = userPhone.getText().toString();
            saveUser();
        }
    }

    private void saveUser() {
        // The request sends the new number and typed code. The userData object itself is not sent.
        EdittelRequest edittelRequest = new EdittelRequest(userData.user_id,newPhoneNumber.getText().toString(), emailCode.getText().toString());
        getHttpClient().newCall(edittelRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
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
     * Code 400 is the success path: it sets the new mobile, stores userData, finishes, and returns
     * before the restore below. Any other code, and any JSONException (which is only printed),
     * falls through to restoring userInfo.
     */
    private void changeUI(String response) {
        try {
            response = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 400) {
                toastMessage(jsonObject.getString("message"));
                userData.mobile = newPhoneNumber.getText().toString();
                ((CatApp) mApp).setUserData(userData);
                finish();
                return;
            } else {
                toastMessage(jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        userData.mobile = userInfo;
        ((CatApp) mApp).setUserData(userData);
    }

    @OnClick(R.id.picture_pic)
    void picturePic() {
        rundomNumber();
    }

    /**
     * Example: draws 4 and 7 and shows "4 + 7 = ?", so "11" is then the accepted answer. The
     * answer field is left as typed.
     */
    private void rundomNumber() {
        number1 = new Random().nextInt(10);
        number2 = new Random().nextInt(10);
        picturePic.setText(number1 + " + " + number2 + " = ?");
    }
}
