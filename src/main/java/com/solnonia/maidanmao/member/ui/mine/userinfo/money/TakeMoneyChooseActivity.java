/*
 * Lets a member choose one of two withdrawal channels, enter an amount and send a withdrawal
 * request. initView fills the header from the app's cached user data and registers for
 * UpdateEvent. initData fetches the withdrawal info into takeInfoResponse, which shows the
 * edit-account menu item and the tip, and which submit and the menu read. submit checks that the
 * chosen channel has an account and an amount is entered, then asks for confirmation. doSubmit
 * posts the request, and dealSubmit acts on the code the server returns.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo.money;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.DoWithDraw2Request;
import com.solnonia.maidanmao.member.net.mine.userinfo.money.TakeMoneyInfoRequest;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity;
import com.solnonia.maidanmao.util.MessageBox;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyChooseActivity extends BaseLoadingActivity {
    @Bind(R.id.money_left)
    TextView moneyLeft;
    @Bind(R.id.level_id)
    TextView levelId;
    @Bind(R.id.group)
    TextView group;
    @Bind(R.id.discount)
    TextView discount;
    @Bind(R.id.alipy_take)
    AppCompatCheckBox alipyTake;
    @Bind(R.id.union_take)
    AppCompatCheckBox unionTake;
    @Bind(R.id.take_money_number)
    EditText takeMoneyNumber;
    @Bind(R.id.submit_require)
    TextView submitRequire;
    @Bind(R.id.tips)
    TextView tips;

    /**
     * Snapshot of the cached user read once in initView; later info loads do not refresh the
     * header.
     */
    private MinePageRequest.MinePageResponse.Data userData;
    /**
     * Set by changeUI and null until a response parses; submit, showEditDialog and the edit menu
     * item read its data.
     */
    private TakeMoneyInfoRequest.TakeInfoResponse takeInfoResponse;
    /**
     * Edit-account menu item, hidden when created and made visible by changeUI once info has
     * loaded.
     */
    private MenuItem accountEdit;
    /**
     * Channel code sent with the withdrawal, "2" when alipyTake is checked and "1" otherwise;
     * submit sets it before doSubmit reads it.
     */
    private String type;

    @Override
    protected int initLayout() {
        return R.layout.activity_take_money_choose;
    }

    @Override
    protected void initView() {
        setTitle("会员提现");
        setBackEnable();
        alipyTake.setButtonDrawable(R.drawable.sr_round_check);
        // The check boxes ignore direct taps; the surrounding layer views drive them, so the code
        // alone decides which one is checked.
        alipyTake.setClickable(false);
        unionTake.setButtonDrawable(R.drawable.sr_round_check);
        unionTake.setClickable(false);
        // alipyTake starts checked, so type defaults to "2" unless the user taps the unionTake
        // layer.
        alipyTake.setChecked(true);
        userData = ((CatApp) mApp).getUserData();
        levelId.setText("V" + userData.level_id);
        group.setText(userData.group);
        discount.setText(userData.discount + "折");
        moneyLeft.setText("¥" + userData.money);
        // Registered here and unregistered in onDestroy, so onEvent can reload while the screen
        // exists.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Only events addressed to this class's simple name cause a reload; the "MinePage" event
        // that dealSubmit posts does not match here.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Puts the loading frame into its loading state; the callback then switches it to success
        // or network error.
        isLoading();
        final TakeMoneyInfoRequest takeMoneyInfoRequest = new TakeMoneyInfoRequest(((CatApp) mApp).getUserID());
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
        // A null parse result is shown as a service error.
        takeInfoResponse = JsonUtils.fromJson(result, TakeMoneyInfoRequest.TakeInfoResponse.class);
        if (takeInfoResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            accountEdit.setVisible(true);
            // The tip text changes only when msg is non-empty; otherwise the layout's own text
            // stays.
            if (!TextUtils.isEmpty(takeInfoResponse.data.msg)){
                tips.setText("提示: "+takeInfoResponse.data.msg);
            }
        }
    }


    @OnClick(R.id.alipy_take_layer)
    void alipyTake() {
        setNormal();
        alipyTake.setChecked(true);
    }

    @OnClick(R.id.union_take_layer)
    void unionTake() {
        setNormal();
        unionTake.setChecked(true);
    }

    /**
     * Unchecking both before checking one keeps the pair exclusive, like a radio group.
     */
    private void setNormal() {
        alipyTake.setChecked(false);
        unionTake.setChecked(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 are what onOptionsItemSelected matches on.
        accountEdit = menu.add(0, 0, 0, "编辑账户");
        accountEdit.setVisible(false);
        MenuItem takeList = menu.add(0, 1, 0, "提现记录");
        accountEdit.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        takeList.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 opens the account editor with the loaded info, and id 1 opens the withdrawal
        // history list.
        if (item.getItemId() == 0) {
            TakeMoneyAccountInfoActivity.startToActivity(mContext, takeInfoResponse.data);
        } else if (item.getItemId() == 1) {
            Intent intent = new Intent(mContext, TakeMoneyHistory.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order, so a missing account wins over a missing amount. For example, with
     * alipyTake checked and alipay empty, the edit dialog appears even when an amount was typed.
     * Only an empty amount is rejected here; its content is not checked.
     */
    @OnClick(R.id.submit_require)
    void submit() {
        if (alipyTake.isChecked() && TextUtils.isEmpty(takeInfoResponse.data.alipay)) {
            showEditDialog();
        } else if (unionTake.isChecked() && TextUtils.isEmpty(takeInfoResponse.data.bank_account)) {
            showEditDialog();
        } else if (TextUtils.isEmpty(takeMoneyNumber.getText().toString())) {
            toastMessage("请填写正确的金额!");
        } else {
            type = alipyTake.isChecked() ? "2" : "1";
            // The confirmation dialog shows the same server msg that changeUI put into the tip.
            String content = takeInfoResponse.data.msg;
            MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
            messageInfoDialog.setTitle("提醒");
            messageInfoDialog.setButtonTitle("确认提现", "暂不提现");
            messageInfoDialog.setMessage(content);
            messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog dialog) {
                    // The withdrawal is sent only from the confirm button; the other button leaves
                    // the form as it is.
                    doSubmit();
                    dialog.dismiss();
                }
            });
            messageInfoDialog.show();
        }
    }

    private void doSubmit() {
        showWaitDialog("正在提交");
        // The amount goes out as the raw text of the field, together with the type chosen in
        // submit.
        DoWithDraw2Request doWithDraw2Request = new DoWithDraw2Request(((CatApp) mApp).getUserID(), takeMoneyNumber.getText().toString(), type);
        getHttpClient().newCall(doWithDraw2Request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                toastNetError();
                closeDialog();
            }

            @Override
            public void onResponse(Call call, String result) {
                // The wait dialog is closed before the result is handled, so dealSubmit's message
                // dialog is not hidden behind it.
                closeDialog();
                dealSubmit(result);
            }
        });
    }

    private void dealSubmit(String result) {
        try {
            // dealJson runs on the raw result before parsing; a JSONException from parsing or from
            // a missing message shows a service error.
            String s = JsonUtils.dealJson(result);
            final JSONObject jsonObject = new JSONObject(s);
            MessageBox.showMessageDialog(mContext, "提醒", jsonObject.getString("message"), new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog dialog) {
                    dialog.dismiss();
                    try {
                        // Codes take effect only after the user closes the message. 400 posts a
                        // "MinePage" UpdateEvent and closes this screen; 416 opens
                        // UserInfoActivity and keeps this one; any other code only closes the
                        // dialog.
                        if (jsonObject.getInt("code") == 400) {
                            EventBus.getDefault().post(new UpdateEvent("MinePage"));
                            finish();
                        }else if (jsonObject.getInt("code")==416){
                            Intent intent=new Intent(mContext, UserInfoActivity.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    /**
     * Shown when the chosen channel has no account. Confirming opens the account editor with the
     * current info, and a later UpdateEvent for this class can reload it.
     */
    private void showEditDialog() {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setButtonTitle("前去编辑", "暂不编辑");
        messageInfoDialog.setMessage("信息填写不完整,是否跳到编辑?");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                TakeMoneyAccountInfoActivity.startToActivity(mContext, takeInfoResponse.data);
                dialog.dismiss();
            }
        });
        messageInfoDialog.show();
    }

}
