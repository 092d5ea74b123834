/*
 * Screen where the user edits payout account details, either the bank fields or the alipy fields,
 * and submits them with an SMS code. startToActivity hands the account data over through a static
 * field and an Intent extra. initView fills the form from that data and shows either a free-text
 * bank name or a spinner, depending on whether data.bank is empty. initData fetches u, which
 * getCode sends when it requests an SMS code once the user has solved a small sum. submit checks
 * both forms and sends DoBankRequest; a reply with code 400 posts an UpdateEvent and closes the
 * screen.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.ReturnURequest;
import com.solnonia.maidanmao.member.net.mine.GetSmsCode;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.DoBankRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.TakeMoneyInfoRequest;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyAccountInfoActivity extends BaseLoadingActivity {

    /**
     * Passed in through a static field and the Intent extra "data"; after the process is killed,
     * initView takes it back from the extra.
     */
    private static TakeMoneyInfoRequest.TakeInfoResponse.Data data;

    @Bind(R.id.tips)
    TextView tips;
    @Bind(R.id.account_name)
    EditText accountName;
    @Bind(R.id.account_number)
    EditText accountNumber;
    @Bind(R.id.account_user_name)
    EditText accountUserName;
    @Bind(R.id.alipy_account)
    EditText alipyAccount;
    @Bind(R.id.alipy_account_user)
    EditText alipyAccountUser;
    @Bind(R.id.submit_require)
    TextView submitRequire;
    @Bind(R.id.bank_name_array)
    AppCompatSpinner bankNameArray;
    @Bind(R.id.bank_array_layer)
    LinearLayout bankArrayLayer;
    @Bind(R.id.account_zhname)
    EditText accountZhname;
    @Bind(R.id.picture_pic)
    TextView picturePic;
    @Bind(R.id.picture_code)
    EditText mPictureCode;
    @Bind(R.id.get_mail_code)
    TextView getMailCode;
    @Bind(R.id.user_phone)
    TextView userPhone;
    @Bind(R.id.email_code)
    EditText emailCode;
    @Bind(R.id.btn_bank)
    TextView btnBank;
    @Bind(R.id.btn_alipy)
    TextView btnAlipy;

    /**
     * These are the operands of the sum shown in picturePic; isAnswer compares the typed answer
     * with their total.
     */
    private int number1 = 0;
    private int number2 = 0;

    /**
     * Sent with each SMS-code request. It starts empty, is set from initData's reply, and is
     * replaced by the "data" field of each SMS-code reply.
     */
    private String u = "";

    private Handler mHandler = new Handler();

    //开启定时
    private int time = 60;
    /**
     * Countdown step for the get-code button, run every second on mHandler. Starting from time 60
     * it shows 59 down to 0, and one second later it re-enables the button, about 61 seconds in
     * all.
     */
    private Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                getMailCode.setText("重新发送(" + --time + ")");
                mHandler.postDelayed(timerRun, 1000);
            } else {
                getMailCode.setText("重新发送验证码");
                getMailCode.setEnabled(true);
            }
        }
    };

    /**
     * The static field is set before the activity starts, so initView can use it directly.
     * initView reads the extra back with getSerializableExtra, so data must be Serializable.
     */
    public static void startToActivity(Context context, TakeMoneyInfoRequest.TakeInfoResponse.Data data) {
        TakeMoneyAccountInfoActivity.data = data;
        Intent intent = new Intent(context, TakeMoneyAccountInfoActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_money_account_info;
    }

    @Override
    protected void initView() {
        setTitle("编辑账户");
        setBackEnable();

        if (data == null) {
            data = (TakeMoneyInfoRequest.TakeInfoResponse.Data) getIntent().getSerializableExtra("data");
        }
        data.status = "1";

        // The phone number shown comes from the logged-in user data; getCode refuses to request a
        // code while this is empty.
        userPhone.setText(((CatApp)mApp).getUserData().mobile);

        accountName.setText(data.bank_name);
        accountNumber.setText(data.bank_account);
        accountUserName.setText(data.bank_user);
        alipyAccount.setText(data.alipay);
        alipyAccountUser.setText(data.alipay_user);
        accountZhname.setText(data.bank_zh);
        submitRequire.setEnabled(true);

        if (TextUtils.isEmpty(data.bank_msg)) {
            tips.setText("提示: ");
        } else {
            tips.setText("提示: " + data.bank_msg);
        }

        // The closed spinner uses the no-padding item layout. Dropdown rows get a left padding of
        // common_margin, so the open list is indented.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, // 当前应用的界面（Activity）
                R.layout.view_no_padding_spinner_item, // 包含了spinner_item中定义的strView
                R.id.spinner_item, // strView的ID，
                data.bank) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View dropDownView = super.getDropDownView(position, convertView, parent);
                dropDownView.setPadding((int) getResources().getDimension(R.dimen.common_margin), 0, 0, 0);
                return dropDownView;
            }
        };
        bankNameArray.setAdapter(typeAdapter);

        // With no bank list, the user types the bank name into accountName; otherwise the spinner
        // is shown. showUnion, showAlipy and submit repeat this same data.bank test to choose
        // between the two controls.
        if (data.bank.size() == 0) {
            bankArrayLayer.setVisibility(View.GONE);
            accountName.setVisibility(View.VISIBLE);
        } else {
            bankArrayLayer.setVisibility(View.VISIBLE);
            accountName.setVisibility(View.GONE);
            // indexOf falls back to the first entry. For bank [A, B, C], a bank_name of B selects
            // position 1, and an unknown name selects 0.
            bankNameArray.setSelection(data.bank.indexOf(data.bank_name) == -1 ? 0 : data.bank.indexOf(data.bank_name));
        }


        if (!TextUtils.isEmpty(data.bank_account) && data.status.equals("0")) {
            accountName.setVisibility(View.VISIBLE);
            bankArrayLayer.setVisibility(View.GONE);

            accountName.setKeyListener(null);
            accountNumber.setKeyListener(null);
            accountZhname.setKeyListener(null);
            accountUserName.setKeyListener(null);
            alipyAccount.setKeyListener(null);
            alipyAccountUser.setKeyListener(null);
            bankNameArray.setEnabled(false);

            accountName.setTextColor(getResources().getColor(R.color.cat_color_gray_four));
            accountNumber.setTextColor(getResources().getColor(R.color.cat_color_gray_four));
            accountUserName.setTextColor(getResources().getColor(R.color.cat_color_gray_four));
            alipyAccount.setTextColor(getResources().getColor(R.color.cat_color_gray_four));
            submitRequire.setEnabled(false);
        }


        // The button for the form on screen is the unselected one. The bank form is shown first,
        // so btnBank is false and btnAlipy is true.
        btnBank.setSelected(false);
        btnAlipy.setSelected(true);

        showUnion();

        rundomNumber();
    }


    /**
     * Each operand is 0 to 9, so answers run from 0 to 18. For example, 3 and 7 show "3 + 7 = ?"
     * and expect 10.
     */
    private void rundomNumber() {
        number1 = (new Random().nextInt(10));
        number2 = (new Random().nextInt(10));

        picturePic.setText(number1 + " + " + number2 + " = ?");
    }

    /**
     * Tapping the sum draws a new pair, so an answer typed for the old pair then fails isAnswer.
     */
    @OnClick(R.id.picture_pic)
    void picturePic() {
        rundomNumber();
    }

    @OnClick(R.id.btn_bank)
    void bank() {
        showUnion();
        btnBank.setSelected(false);
        btnAlipy.setSelected(true);
    }

    @OnClick(R.id.btn_alipy)
    void alipy() {
        showAlipy();
        btnBank.setSelected(true);
        btnAlipy.setSelected(false);
    }

    @Override
    protected void initData() {
        ReturnURequest returnURequest = new ReturnURequest();
        // A failed call puts the screen into the network-error state; a reply is handed to
        // dealCode.
        getHttpClient().newCall(returnURequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String s) {
                dealCode(s);
            }
        });
    }

    private void dealCode(String s) {

        // A reply that JsonUtils cannot parse gives null and shows the service-error state.
        // Otherwise loading ends and u is stored.
        ReturnURequest.ReturnUReponse returnUReponse = JsonUtils.fromJson(s, ReturnURequest.ReturnUReponse.class);

        if (returnUReponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            u = returnUReponse.data.u;
        }

    }

    @OnClick(R.id.submit)
    void doSubmit() {
        submit();
    }

    @OnClick(R.id.submit_require)
    void submit() {

        // The SMS code is checked first, so an empty code stops submission before any account
        // field is looked at.
        if (editTextIsNull(emailCode)) {
            toastMessage("验证码不能为空");
            return;
        }

        // With a spinner, the bank name always comes from the selected entry, so only the
        // free-text case can leave it empty.
        String bankName = "";
        if (data.bank.size() == 0) {
            bankName = accountName.getText().toString();
        } else {
            bankName = data.bank.get(bankNameArray.getSelectedItemPosition());
        }


        // && binds tighter than ||, so this asks whether any bank input was given. That means a
        // typed bank name (only when there is no spinner), or any of branch, holder or account
        // number. Once any of these is given, all of them must be filled.
        if (!TextUtils.isEmpty(bankName) && data.bank.size() == 0 || !editTextIsNull(accountZhname) || !editTextIsNull(accountUserName) || !editTextIsNull(accountNumber)) {
            if (data.bank.size() == 0) {
                if (TextUtils.isEmpty(bankName) || editTextIsNull(accountZhname) || editTextIsNull(accountUserName) || editTextIsNull(accountNumber)) {
                    toastMessage("请将银行信息填写完整");
                    return;
                }
            } else {
                if (editTextIsNull(accountZhname) || editTextIsNull(accountUserName) || editTextIsNull(accountNumber)) {
                    toastMessage("请将银行信息填写完整");
                    return;
                }
            }
        }

        // When the spinner is in use but the three text fields are empty, the spinner's entry is
        // dropped. For example, spinner on A with all three fields empty submits an empty bank
        // name.
        if (data.bank.size() > 0 && editTextIsNull(accountZhname) && editTextIsNull(accountUserName) && editTextIsNull(accountNumber)) {
            bankName = "";
        }

        // 支付宝账号和户名要么都填，要么都不填
        if (!(editTextIsNull(alipyAccountUser) && editTextIsNull(alipyAccount) || !editTextIsNull(alipyAccountUser) && !editTextIsNull(alipyAccount))) {
            toastMessage("请将支付宝信息填写完整");
            return;
        }

        // The fields of both forms are sent whichever form is visible; hidden fields keep what
        // initView loaded or what the user typed.
        DoBankRequest doBankRequest = new DoBankRequest(((CatApp) mApp).getUserID(), bankName, accountZhname.getText().toString(), accountNumber.getText().toString(), accountUserName.getText().toString(), alipyAccount.getText().toString(), alipyAccountUser.getText().toString(), emailCode.getText().toString());
        showWaitDialog("正在提交");
        getHttpClient().newCall(doBankRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealSubmit(result);
            }
        });

    }

    private void dealSubmit(String result) {

        try {
            // The reply is first passed through JsonUtils.dealJson. A result without "message" or
            // "code" throws JSONException and shows a service error.
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
            // Code 400 is the success value here, as in dealResult. Any other code only shows the
            // server's message and keeps the screen open.
            if (jsonObject.getInt("code") == 400) {
                // The event carries the tag "TakeMoneyChooseActivity" for its subscribers before
                // this screen finishes.
                EventBus.getDefault().post(new UpdateEvent("TakeMoneyChooseActivity"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    private boolean editTextIsNull(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    /**
     * Input that is not a number, such as "" or "abc", returns false instead of throwing. "10"
     * returns true for 3 + 7.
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
        if (!TextUtils.isEmpty(mPictureCode.getText().toString()) && isAnswer(mPictureCode.getText().toString())) {

            if (TextUtils.isEmpty(userPhone.getText())) {
                toastMessage("手机号码不能为空");
            } else {

                // The countdown starts before the request is sent, so the button is disabled at
                // once; dealResult undoes this if the server rejects the request.
                time = 60;
                getMailCode.setEnabled(false);
                getMailCode.setText("重新发送(" + time + ")");
                mHandler.postDelayed(timerRun, 1000);

                // u is still empty if initData's reply has not arrived yet.
                GetSmsCode getCodeRequest = new GetSmsCode(((CatApp)mApp).getUserID(), u);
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
        } else {
            toastMessage("请输入正确的计算结果");
        }
    }

    private void dealResult(String result) {

        try {
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
            // u is replaced by each reply's data before the code test, so the next request sends
            // the newest value.
            u = jsonObject.getString("data");
            // Any code other than 400 stops the countdown and re-enables the button right away.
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
        // Removing the pending timer step keeps it from updating getMailCode after the activity is
        // destroyed.
        mHandler.removeCallbacks(timerRun);
        mHandler = null;
    }

    /**
     * Hides whichever bank-name control initView chose, along with the other bank fields, and
     * shows the two alipy fields.
     */
    private void showAlipy() {
        if (data.bank.size() == 0) {
            accountName.setVisibility(View.GONE);
        } else {
            bankArrayLayer.setVisibility(View.GONE);
        }
        accountNumber.setVisibility(View.GONE);
        accountUserName.setVisibility(View.GONE);
        alipyAccount.setVisibility(View.VISIBLE);
        alipyAccountUser.setVisibility(View.VISIBLE);
        accountZhname.setVisibility(View.GONE);
    }

    /**
     * The reverse of showAlipy: it restores the bank-name control chosen by the same data.bank
     * test, shows the bank fields, and hides the alipy fields.
     */
    private void showUnion() {
        if (data.bank.size() == 0) {
            accountName.setVisibility(View.VISIBLE);
        } else {
            bankArrayLayer.setVisibility(View.VISIBLE);
        }
        accountNumber.setVisibility(View.VISIBLE);
        accountUserName.setVisibility(View.VISIBLE);
        accountZhname.setVisibility(View.VISIBLE);
        alipyAccount.setVisibility(View.GONE);
        alipyAccountUser.setVisibility(View.GONE);
    }

}
