/*
 * Lets the user pick a quota amount from a spinner and submit it. initView hides the title and
 * picker rows, then shows them according to the stored user's is_edz and edu flags, or sends a
 * user with no user data to login. initData loads the quota options into the spinner's list.
 * submit reads the selected option and sends it through toEdu; a reply with code 400 posts an
 * UpdateEvent for "MinePage" and closes the screen.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.solnonia.maidanmao.member.net.home.DoTurnEduRequest;
import com.solnonia.maidanmao.member.net.home.TurnEduRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserTypeActivity extends BaseLoadingActivity {

    @Bind(R.id.quota_number)
    AppCompatSpinner quotaNumber;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.edu)
    TextView edu;
    @Bind(R.id.protocol)
    TextView protocol;
    /**
     * Backing list shared with the spinner's adapter; changeUI refills it in place so the adapter
     * sees the new items.
     */
    private List<String> options;
    private ArrayAdapter stringArrayAdapter;
    @Bind(R.id.ed_title)
    LinearLayout edTitle;
    @Bind(R.id.choose_ed)
    LinearLayout chooseED;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_user_type;
    }

    @Override
    protected void initView() {
        setTitle("额度申请");
        setBackEnable();
        // Both rows start hidden and stay hidden when neither flag branch below matches.
        edTitle.setVisibility(View.GONE);
        chooseED.setVisibility(View.GONE);
        options = new ArrayList<>();
        stringArrayAdapter = new ArrayAdapter(ChangeUserTypeActivity.this, R.layout.view_spinner_item, R.id.spinner_item, options);
        quotaNumber.setAdapter(stringArrayAdapter);
        quotaNumber.setSelection(0);
        if (((CatApp) mApp).getUserData() == null) {
            toastMessage("您尚未登录，请登录后尝试");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else if (((CatApp) mApp).getUserData().is_edz.equals("0")) {
            submit.setText("成为额度会员");
            chooseED.setVisibility(View.VISIBLE);
            setTitle("额度会员转换");
        } else if (((CatApp) mApp).getUserData().edu.equals("0")) {
            edu.setText(((CatApp) mApp).getUserData().edu);
            submit.setText("立即申请");
            edTitle.setVisibility(View.VISIBLE);
            chooseED.setVisibility(View.VISIBLE);
            setTitle("额度申请");
        }
    }

    @Override
    protected void initData() {
        TurnEduRequest turnEduRequest = new TurnEduRequest(((CatApp) mApp).getUserID());
        getHttpClient().newCall(turnEduRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeUI(response);
            }
        });
    }

    private void changeUI(String response) {
        TurnEduRequest.TurnEduResponse turnEduResponse = JsonUtils.fromJson(response, TurnEduRequest.TurnEduResponse.class);
        // A missing body or data list counts as a server error and leaves the spinner empty.
        if (turnEduResponse == null || turnEduResponse.data == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // Clearing first keeps repeated loads from duplicating options.
            options.clear();
            options.addAll(turnEduResponse.data);
            stringArrayAdapter.notifyDataSetChanged();
        }
    }

    //点击事件
    @OnClick(R.id.submit)
    void submit() {
        // Stays "-1" and is sent unchanged when neither flag is "0".
        String currentEdu = "-1";
        if (((CatApp) mApp).getUserData().is_edz.equals("0")) {
            submit.setText("成为额度会员");
            // getSelectedItemPosition is -1 when nothing is selected, for example before the
            // options load, so this guard also covers an empty list.
            if (quotaNumber.getSelectedItemPosition() < 0 || quotaNumber.getSelectedItemPosition() >= options.size()) {
                toastMessage("请选择额度");
                return;
            }
            currentEdu = options.get(quotaNumber.getSelectedItemPosition());
        } else if (((CatApp) mApp).getUserData().edu.equals("0")) {
            edu.setText(((CatApp) mApp).getUserData().edu);
            if (quotaNumber.getSelectedItemPosition() < 0 || quotaNumber.getSelectedItemPosition() >= options.size()) {
                toastMessage("请选择额度");
                return;
            }
            currentEdu = options.get(quotaNumber.getSelectedItemPosition());
            submit.setText("立即申请");
        }

        toEdu(currentEdu);
    }

    private void toEdu(String quota) {
        showWaitDialog("正在提交");
        DoTurnEduRequest doTurnEduRequest = new DoTurnEduRequest(((CatApp) mApp).getUserID(), quota);
        getHttpClient().newCall(doTurnEduRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                dealResult(response);
            }
        });
    }

    private void dealResult(String response) {
        try {
            // The server's message is shown whatever the code is; a reply lacking "message" or
            // "code" throws JSONException and ends in the service-error toast.
            String json = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(json);
            toastMessage(jsonObject.getString("message"));
            // Code 400 counts as success here: the event asks listeners for "MinePage" to update,
            // then the screen closes.
            if (jsonObject.getInt("code") == 400) {
                EventBus.getDefault().post(new UpdateEvent("MinePage"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }
}
