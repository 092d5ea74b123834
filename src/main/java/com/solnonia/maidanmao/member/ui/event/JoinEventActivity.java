/*
 * Shows the sign-up form for one event and posts the answers back. A static starter launches it;
 * initView reads the event id and status and sets the title, then initData fetches the event's
 * fields and changeUI builds one labelled row per field into joinEventForm. Each input or spinner
 * writes its current value straight into the matching field object of the stored response. submit
 * then reads those objects back, checks that none is empty, and posts ids and values as two
 * parallel JSON arrays. Status 1 locks every widget.
 */
package com.solnonia.maidanmao.member.ui.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.solnonia.maidanmao.member.net.event.AddEventRequest;
import com.solnonia.maidanmao.member.net.event.EventSubmitRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinEventActivity extends BaseLoadingActivity {
    /**
     * The static starters set id and status before launch and also pass them as Intent extras.
     * initView and initData restore them from the extras, so every way in must supply both first.
     */
    private static String id;
    private static int status;
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_STATUS = "status";

    @Bind(R.id.join_event_form)
    LinearLayout joinEventForm;
    @Bind(R.id.submit)
    TextView submit;

    private EventSubmitRequest.EventSubmitResponse eventSubmitResponse;

    /**
     * Starts the form without asking for a result, so any Context that can start activities works.
     */
    public static void startToActivity(Context context, String eid, int joinStatus){
        id = eid;
        status = joinStatus;
        Intent intent = new Intent(context,JoinEventActivity.class);
        intent.putExtra(EXTRA_ID, eid);
        intent.putExtra(EXTRA_STATUS, joinStatus);
        context.startActivity(intent);
    }

    /**
     * Casts context to Activity, so an application or service context throws ClassCastException.
     * The requestCode comes back to the caller with RESULT_OK when dealResult accepts the
     * submission.
     */
    public static void startToActivityForResult(Context context, String eid, int requestCode,int joinStatus){
        id = eid;
        status = joinStatus;
        Intent intent = new Intent(context,JoinEventActivity.class);
        intent.putExtra(EXTRA_ID, eid);
        intent.putExtra(EXTRA_STATUS, joinStatus);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    /**
     * Overwrites the statics only when the launching Intent carries an id. A missing status extra
     * falls back to the status already held.
     */
    private void readExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_ID)) {
            id = intent.getStringExtra(EXTRA_ID);
            status = intent.getIntExtra(EXTRA_STATUS, status);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_join_event;
    }

    @Override
    protected void initView() {
        // Reads the extras before the status check so it sees this launch's value, not one left
        // over from an earlier launch.
        readExtras();
        setTitle("报名表单");
        setBackEnable();
        // Status 1 disables the button and sets a different title. createInput and createSpinner
        // lock their widgets for the same value, and any other status leaves the form editable.
        if (status == 1) {
            submit.setEnabled(false);
            setTitle("查看报名资料");
        }else {
            setTitle("修改报名资料");
        }
    }

    @Override
    protected void initData() {
        readExtras();
        // Asks the server for this user's entry on the event id. An IOException switches the
        // screen to its network error state; any body that arrives goes to changeUI.
        EventSubmitRequest eventSubmitRequest = new EventSubmitRequest(((CatApp) mApp).getUserID(),id);
        getHttpClient().newCall(eventSubmitRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                JoinEventActivity.this.isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeUI(response);
            }
        });
    }

    /**
     * A failed parse yields null and shows the service error state. A parsed response is kept in a
     * field because submit later reads the same field objects that the widgets update.
     */
    private void changeUI(String response){
        eventSubmitResponse = JsonUtils.fromJson(response, EventSubmitRequest.EventSubmitResponse.class);
        if (eventSubmitResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            submit.setText(eventSubmitResponse.data.btn_name);
            addItem();
        }
    }

    private void addItem(){
        // A response without a field list closes the screen instead of showing an empty form.
        if (eventSubmitResponse.data.event_fields == null) {
            finish();
        }else {
            // Each field adds a label, its widget and a one-pixel divider, in that order, so two
            // fields add six views.
            for (final EventSubmitRequest.EventSubmitResponse.Data.EventFields fields : eventSubmitResponse.data.event_fields) {
                joinEventForm.addView(createTextView(fields.name));
                // Type 0 gets a free-text box; every other type is treated as a choice list built
                // from fields.value.
                if (fields.type == 0) {
                    EditText input = createInput("请输入" + fields.name, fields.result);
                    joinEventForm.addView(input);
                    input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Copies the whole current text into the field on each change, so the
                            // field object tracks what is typed.
                            fields.result = s + "";
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } else {
                    LinearLayout contanter = createSpinner(fields.name, fields.result, fields.value);
                    // createSpinner adds the spinner as the container's only child, so index 0 is
                    // the spinner.
                    AppCompatSpinner spinner = (AppCompatSpinner) contanter.getChildAt(0);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position indexes fields.value, the same list the adapter shows, so
                            // the chosen string becomes the stored answer.
                            fields.result = fields.value.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    joinEventForm.addView(contanter);
                }
                joinEventForm.addView(createLine());
            }
        }
    }

    private TextView createTextView(String text){
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.cat_color_gray_third));
        textView.setTextSize(12);
        textView.setPadding((int) getResources().getDimension(R.dimen.common_margin),0,0,0);
        textView.setMinHeight((int) getResources().getDimension(R.dimen.middle_button_height));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Builds a white box filled with the saved answer; -1 and -2 are MATCH_PARENT and
     * WRAP_CONTENT, giving full width and text height.
     */
    private EditText createInput(String hintText,String text){
        EditText editText = new EditText(mContext);
        editText.setHint(hintText);
        editText.setText(text);
        editText.setTextSize(12);
        editText.setHintTextColor(getResources().getColor(R.color.cat_color_gray_four));
        editText.setMinHeight((int) getResources().getDimension(R.dimen.middle_button_height));
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding((int) getResources().getDimension(R.dimen.common_margin), 0, (int) getResources().getDimension(R.dimen.common_margin), 0);
        editText.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        editText.setBackgroundColor(Color.WHITE);
        // Removing the key listener stops typing but keeps the text visible, which is how status 1
        // locks text answers.
        if (status == 1) {
            editText.setKeyListener(null);
        }
        return editText;
    }


    private LinearLayout createSpinner(String name, String result, List<String> data){
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding((int) getResources().getDimension(R.dimen.common_margin), 0, (int) getResources().getDimension(R.dimen.common_margin), 0);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        AppCompatSpinner spinner = new AppCompatSpinner(mContext);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, R.layout.view_spinner_item, R.id.spinner_item, data);
        spinner.setAdapter(arrayAdapter);
        // Preselects the saved answer by its position in the option list.
        spinner.setSelection(data.indexOf(result));
        linearLayout.addView(spinner, new LinearLayout.LayoutParams(-1,-2));
        if (status == 1) {
            spinner.setEnabled(false);
        }
        return linearLayout;
    }

    public View createLine() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.cat_line_color));
        return view;
    }

    /**
     * Walks the fields in order and stops at the first empty answer with a toast, sending nothing.
     * Otherwise ids and values grow in step, so index i of one matches index i of the other:
     * fields a="x" and b="y" give ["a","b"] and ["x","y"]. It reads eventSubmitResponse, which
     * changeUI sets once the fields have loaded.
     */
    @OnClick(R.id.submit)
    void submit(){
        List<String> ids = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (EventSubmitRequest.EventSubmitResponse.Data.EventFields event_fields : eventSubmitResponse.data.event_fields) {
            if (TextUtils.isEmpty(event_fields.result)) {
                toastMessage("请将信息填写完整");
                return;
            }
            ids.add(event_fields.id);
            values.add(event_fields.result);
        }
        // Both callbacks close the wait dialog before any result handling.
        showWaitDialog("正在提交");
        AddEventRequest addEventRequest = new AddEventRequest(((CatApp)mApp).getUserID(),id, JsonUtils.toJson(ids),JsonUtils.toJson(values));
        getHttpClient().newCall(addEventRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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

    /**
     * After dealJson preprocesses the body, the server message is toasted first. Only code 400
     * sets RESULT_OK and closes the form; any other code leaves it open. A body that is not JSON,
     * or lacks message or code, lands in the catch and shows a service error toast.
     */
    private void dealResult(String response){
        try {
            response = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(response);
            toastMessage(jsonObject.getString("message"));
            if (jsonObject.getInt("code") == 400) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }
}
