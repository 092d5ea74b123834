/*
 * Lets a buyer send a complaint text for one order, whose id arrives as an Intent extra set by
 * startToActivity. submit checks that the text is not empty, shows a waiting dialog and posts a
 * ComplaintRequest with the user id, order id and text; either callback closes the dialog.
 * dealResult shows the server message and, only for code 400, posts an UpdateEvent for
 * "PayFragment" and closes the screen.
 */
package com.solnonia.maidanmao.member.ui;

import android.content.Context;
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
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.ComplaintRequest;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家投诉
 */
public class ComplaintActivity extends BaseActivity {

    @Bind(R.id.complaints_content)
    EditText mComplaintsContent;
    @Bind(R.id.submit)
    TextView mSubmit;
    private String oid;
    private static final String INTENT_OID = "intent_oid";

    /**
     * Opening the screen through this method lets initView find the order id under INTENT_OID;
     * without the extra, oid is null.
     */
    public static void startToActivity(Context context, String oid) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra(INTENT_OID, oid);
        context.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_complaints;
    }

    @Override
    protected void initView() {
        setTitle("买家投诉");
        setBackEnable();
        oid = getIntent().getStringExtra(INTENT_OID);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.submit)
    void submit() {
        // Only an empty string is rejected; text made only of spaces passes through.
        if (TextUtils.isEmpty(mComplaintsContent.getText().toString())) {
            toastMessage("输入的内容不能为空");
        } else {
            showWaitDialog("正在提交");
            String uid = ((CatApp) mApp).getUserID();
            ComplaintRequest complaintRequest = new ComplaintRequest(uid, oid, mComplaintsContent.getText().toString());
            getHttpClient().newCall(complaintRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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
        }
    }

    /**
     * A parse failure shows a service error. The message is toasted before the code is read, so a
     * reply without a code shows its message and then the service error.
     */
    private void dealResult(String suc) {
        try {
            String josn = JsonUtils.dealJson(suc);
            JSONObject jsonObject = new JSONObject(josn);
            toastMessage(jsonObject.getString("message"));
            int code = jsonObject.getInt("code");
            if (code == 400) {
                EventBus.getDefault().post(new UpdateEvent("PayFragment"));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

}
