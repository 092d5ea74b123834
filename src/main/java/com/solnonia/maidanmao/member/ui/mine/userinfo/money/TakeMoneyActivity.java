/*
 * Screen for asking to withdraw a member's balance to a bank card or Alipay account. initView
 * shows the logged-in member's level, group, discount and balance, or sends the user to login when
 * no one is logged in. initData fetches the stored payout account, and changeUI writes it into the
 * form and locks it when the server marks it non-editable. The submit button validates the form
 * and posts a withdrawal request, whose reply dealTakeRequest handles. The overflow menu can ask
 * the server to allow editing the account or open the withdrawal history.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.ApplyChangeAccountInfoRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.TakeMoneyInfoRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.TakeMoneyRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyActivity extends BaseLoadingActivity {
    @Bind(R.id.account_name)
    EditText accountName;
    @Bind(R.id.account_number)
    EditText accountNumber;
    @Bind(R.id.account_user_name)
    EditText accountUserName;
    @Bind(R.id.take_money_number)
    EditText takeMoneyNumber;
    @Bind(R.id.submit_require)
    TextView submitRequire;
    @Bind(R.id.money_left)
    TextView moneyLeft;
    @Bind(R.id.level_id)
    TextView levelId;
    @Bind(R.id.group)
    TextView group;
    @Bind(R.id.discount)
    TextView discount;
    @Bind(R.id.tips)
    TextView tips;
    @Bind(R.id.alipy_account)
    EditText alipyAccount;
    @Bind(R.id.choose_type)
    AppCompatSpinner chooseType;

    /**
     * The app's logged-in user data, taken in initView; it stays null when no user is logged in.
     */
    private MinePageRequest.MinePageResponse.Data userData;
    /**
     * Last parsed account-info reply, set by changeUI; null before that or when parsing fails.
     */
    private TakeMoneyInfoRequest.TakeInfoResponse takeInfoResponse;

    public static final String INTENT_MAX_MONEY = "intent_max_money";

    @Override
    protected int initLayout() {
        return R.layout.activity_take_money;
    }

    @Override
    protected void initView() {
        setTitle("会员提现");
        setBackEnable();

        // Without a logged-in user nothing below can be filled, so the screen opens login and
        // closes itself.
        if (((CatApp) mApp).getUserData() == null) {
            toastMessage("您尚未登录，请登录后尝试");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            userData = ((CatApp) mApp).getUserData();
            // Values get a prefix or suffix, e.g. level 3 shows as "V3" and money 12.5 as "¥12.5".
            levelId.setText("V" + userData.level_id);
            group.setText(userData.group);
            discount.setText(userData.discount + "折");
            moneyLeft.setText("¥" + userData.money);

            // Entry 0 is a prompt, not a real choice. submitApply rejects position 0 and sends the
            // chosen position itself as the type, so bank card is sent as "1" and Alipay as "2".
            // Reordering this list changes what the server receives.
            List<String> type = new ArrayList<>();
            type.add("提现类型");
            type.add("银行卡");
            type.add("支付宝");
            ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.view_spinner_item, R.id.spinner_item, type);
            chooseType.setAdapter(typeAdapter);
        }
    }

    @Override
    protected void initData() {
        TakeMoneyInfoRequest takeMoneyInfoRequest = new TakeMoneyInfoRequest(((CatApp) mApp).getUserID());
        // On failure the loading frame switches to its network-error state. On success the loading
        // frame is cleared before the form is filled.
        getHttpClient().newCall(takeMoneyInfoRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                loadingFrame.loadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // A reply that cannot be parsed gives null, which shows the service-error state and leaves
        // the form untouched.
        takeInfoResponse = JsonUtils.fromJson(result, TakeMoneyInfoRequest.TakeInfoResponse.class);
        if (takeInfoResponse == null) {
            isServiceError();
        } else {
            accountName.setText(takeInfoResponse.data.bank_name);
            accountNumber.setText(takeInfoResponse.data.bank_account);
            accountUserName.setText(takeInfoResponse.data.bank_user);
            alipyAccount.setText(takeInfoResponse.data.alipay);

            // An existing account with status "0" is locked: fields become read-only
            if (!TextUtils.isEmpty(takeInfoResponse.data.bank_account) && takeInfoResponse.data.status.equals("0")) {
                // Removing the key listener keeps the text visible but stops typing into it; the
                // gray colour only marks this. The lock needs a non-empty bank account, so a reply
                // with only an Alipay account leaves the fields editable.
                accountName.setKeyListener(null);
                accountNumber.setKeyListener(null);
                accountUserName.setKeyListener(null);
                alipyAccount.setKeyListener(null);
                accountName.setTextColor(getResources().getColor(R.color.cat_color_gray_four));
                accountNumber.setTextColor(getResources().getColor(R.color.cat_color_gray_four));
                accountUserName.setTextColor(getResources().getColor(R.color.cat_color_gray_four));
                alipyAccount.setTextColor(getResources().getColor(R.color.cat_color_gray_four));

                // The note is appended to the current tips text rather than replacing it.
                tips.setText(tips.getText().toString() + " 当前提现信息不可编辑，请点击右上角申请编辑提现信息。");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item IDs 0 and 1 are the values onOptionsItemSelected switches on; both items stay in
        // the overflow menu.
        MenuItem apply = menu.add(0, 0, 0, "申请编辑银行信息");
        apply.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem takeList = menu.add(0, 1, 0, "提现记录");
        takeList.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                applyChangeAccountInfo();
                break;
            case 1:
                Intent intent = new Intent(mContext, TakeMoneyHistory.class);
                startActivity(intent);
                break;
        }
        // Other item IDs, such as the home arrow, are handled only by the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void applyChangeAccountInfo() {
        showWaitDialog("正在提交申请");
        // Asks the server to allow editing the locked account. The wait dialog is closed on either
        // outcome.
        ApplyChangeAccountInfoRequest applyChangeAccountInfoRequest = new ApplyChangeAccountInfoRequest(((CatApp) mApp).getUserID());
        getHttpClient().newCall(applyChangeAccountInfoRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealApply(result);
            }
        });
    }

    private void dealApply(String result) {
        try {
            // The reply goes through JsonUtils.dealJson before parsing. If its message field is
            // missing, the JSONException is ignored and no toast is shown.
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
        }
    }

    @OnClick(R.id.submit_require)
    void submitApply() {
        // Bank name, account holder, account number and amount must all be non-empty before the
        // type is checked.
        if (TextUtils.isEmpty(accountName.getText()) || TextUtils.isEmpty(accountUserName.getText()) || TextUtils.isEmpty(accountNumber.getText()) || TextUtils.isEmpty(takeMoneyNumber.getText())) {
            toastMessage("请先将信息填写完整");
        } else if (chooseType.getSelectedItemPosition() == 0) {
            toastMessage("请选择提现类型");
        } else {
            showWaitDialog("正在提交申请");
            // Every field is sent as text, and the type is the spinner position as a string, e.g.
            // "2" for Alipay.
            TakeMoneyRequest takeMoneyRequest = new TakeMoneyRequest(((CatApp) mApp).getUserID(), accountName.getText().toString(), accountNumber.getText().toString(), accountUserName.getText().toString(), takeMoneyNumber.getText().toString(), alipyAccount.getText().toString(), chooseType.getSelectedItemPosition() + "");
            getHttpClient().newCall(takeMoneyRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastNetError();
                }

                @Override
                public void onResponse(Call call, String result) {
                    closeDialog();
                    dealTakeRequest(result);
                }
            });
        }
    }

    private void dealTakeRequest(String result) {
        try {
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            // The reply code picks the outcome. Code 416 shows a toast and opens the user info
            // screen. Code 400 shows the message, posts an UpdateEvent tagged "MinePage" and
            // closes this screen. Any other code only shows the message.
            if (jsonObject.getInt("code") == 416) {
                toastMessage("请先完善用户所在地");
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                startActivity(intent);
            } else if (jsonObject.getInt("code") == 400) {
                toastMessage(jsonObject.getString("message"));
                EventBus.getDefault().post(new UpdateEvent("MinePage"));
                finish();
            } else {
                toastMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            // An unparsable reply or a missing code or message field ends here with a generic
            // failure toast.
            toastMessage("提交失败，请稍后重试");
        }
    }
}
