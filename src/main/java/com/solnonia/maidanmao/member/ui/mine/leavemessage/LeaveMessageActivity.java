/*
 * Lets the user write a message, choose its type and post it. startToActivity stores the type list
 * both statically and in the Intent. initView fills the spinner from that list, leaving out a
 * leading "全部" entry. submitMessage maps the chosen spinner position back to a type id and sends
 * the request. dealResult closes the screen on a code of 400.
 */
package com.solnonia.maidanmao.member.ui.mine.leavemessage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.leavemessage.LeaveMessageRequest;
import com.solnonia.maidanmao.member.net.mine.leavemessage.MessageHistoryRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageActivity extends BaseActivity {

    @Bind(R.id.message_content)
    EditText messageContent;
    @Bind(R.id.spinner)
    AppCompatSpinner spinner;

    /**
     * Static, and also passed as the Intent extra "types", which initView reads after the process
     * is killed. The static field holds whatever the most recent caller passed in.
     */
    private static List<MessageHistoryRequest.MessageHistoryResponse.Data.Types> types;
    /**
     * True when the first type is "全部"; that entry is left out of the spinner, so spinner
     * positions run one behind indexes in types.
     */
    private boolean firstAll = false;

    public static void startToActivity(Context context, List<MessageHistoryRequest.MessageHistoryResponse.Data.Types> types) {
        LeaveMessageActivity.types = types;
        Intent intent = new Intent(context, LeaveMessageActivity.class);
        // Copied into an ArrayList so the extra is Serializable, provided its elements are; the
        // List interface alone is not.
        intent.putExtra("types", new ArrayList<>(types));
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("留言板");
        setBackEnable();

        List<String> items = new ArrayList<>();
        if (types == null) {
            types = (List<MessageHistoryRequest.MessageHistoryResponse.Data.Types>) getIntent().getSerializableExtra("types");
        }

        // An empty list closes the screen at once, and the return skips building a spinner with
        // nothing to choose.
        if (types.size() == 0) {
            finish();
            return;
        }

        //判断第一条的name是否为全部
        if (types.get(0).name.equals("全部"))
            firstAll = true;

        // Example: types ["全部","A","B"] give spinner items ["A","B"], while types ["A","B"] give
        // ["A","B"] as well.
        if (firstAll && types.size() > 0) {
            for (int i = 1; i < types.size(); i++) {
                items.add(types.get(i).name);
            }
        } else {
            for (MessageHistoryRequest.MessageHistoryResponse.Data.Types type : types) {
                items.add(type.name);
            }

        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mContext, R.layout.view_spinner_item, R.id.spinner_item, items);
        spinner.setAdapter(spinnerAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_leave_message;
    }

    @OnClick({R.id.submit_message})
    void submitMessage() {
        if (TextUtils.isEmpty(messageContent.getText())) {
            toastMessage("请将信息填写完整");
        } else {
            String type = "";
            if (firstAll) {
                // Adds one to undo the skipped "全部" entry, so spinner position 0 picks types index
                // 1.
                type = types.get(spinner.getSelectedItemPosition() + 1).id;
            } else {
                type = types.get(spinner.getSelectedItemPosition()).id;
            }

            showWaitDialog("正在提交");

            // The request carries the user ID, the chosen type id and the text as typed; the wait
            // dialog is closed in both callbacks.
            LeaveMessageRequest leaveMessageRequest = new LeaveMessageRequest(((CatApp) mApp).getUserID(), type, messageContent.getText().toString());
            getHttpClient().newCall(leaveMessageRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastNetError();
                }

                @Override
                public void onResponse(Call call, String string) {
                    closeDialog();
                    dealResult(string);
                }
            });

        }
    }

    private void dealResult(String result) {
        try {
            result = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(result);
            toastMessage(jsonObject.getString("message"));
            // Only code 400 finishes the activity; on any other code the toast shows and the form
            // stays open with its text.
            if (jsonObject.getInt("code") == 400) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }
}
