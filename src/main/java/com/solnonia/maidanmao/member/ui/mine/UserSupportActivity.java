/*
 * Screen for sending a description and a picture, and for showing the review state of an earlier
 * submission. initData fetches the user's current record with SetLikeRequestRequest, and changeUI
 * picks one of three layouts from its status. choosePicture opens the local image picker, and
 * onActivityResult copies the returned paths into imagePath. submit turns those paths into
 * UploadFile entries and sends them with SaveSetLikeRequest. dealResult reads the reply as raw
 * JSON, always shows its message and closes the screen only when code is 400.
 */
package com.solnonia.maidanmao.member.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.net.upload.UploadFile;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.imagepacker.LocalImageActivity;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.mine.SaveSetLikeRequest;
import com.solnonia.maidanmao.member.net.mine.SetLikeRequestRequest;
import com.solnonia.maidanmao.widget.MessageInfoDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSupportActivity extends BaseLoadingActivity {
    @Bind(R.id.write_content)
    EditText mWriteContent;
    @Bind(R.id.add_picture)
    ImageView mAddPicture;
    @Bind(R.id.discuss_info)
    TextView mDiscussInfo;
    @Bind(R.id.submit)
    TextView mSubmit;

    /**
     * Rebuilt on every submit from imagePath; each entry uses the form field name img.
     */
    private List<UploadFile> files;
    /**
     * Created in initView and handed to the picker, and filled by onActivityResult; submit refuses
     * to send while it is empty.
     */
    private ArrayList<String> imagePath;

    @Override
    protected int initLayout() {
        return R.layout.activity_user_support;
    }

    @Override
    protected void initView() {
        setTitle("会员集赞");
        setBackEnable();
        // Changes the existing LayoutParams before the first layout pass: the text box becomes a
        // fifth of the screen height and the submit button half its width, so a 1920 × 1080 screen
        // gives 384 px and 540 px.
        ViewGroup.LayoutParams params = mWriteContent.getLayoutParams();
        params.height = getResources().getDisplayMetrics().heightPixels / 5;
        ViewGroup.LayoutParams params1 = mSubmit.getLayoutParams();
        params1.width = getResources().getDisplayMetrics().widthPixels / 2;
        imagePath = new ArrayList<>();
    }

    @Override
    protected void initData() {
        String userid = ((CatApp) mApp).getUserID();
        SetLikeRequestRequest setLikeRequestRequest = new SetLikeRequestRequest(userid);
        // A failed request switches the loading base to its network-error state; a reply marks
        // loading as done before the body is parsed.
        getHttpClient().newCall(setLikeRequestRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                isLoadingSuccess();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        SetLikeRequestRequest.SetLikeRequestResponse setLikeRequestResponse = JsonUtils.fromJson(result, SetLikeRequestRequest.SetLikeRequestResponse.class);
        // Only a body that does not parse counts as a service error; any parsed reply goes on to
        // the status checks.
        if (setLikeRequestResponse == null) {
            isServiceError();
        } else {
            // Status -1 hides the review line and shows status_info in a dialog with one button
            // that only dismisses it; the form stays editable.
            if (setLikeRequestResponse.data.status == -1) {
                mDiscussInfo.setVisibility(View.GONE);
                MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
                messageInfoDialog.setButtonTitle("确定", "");
                messageInfoDialog.setMessage(setLikeRequestResponse.data.status_info);
                messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
                    @Override
                    public void click(MessageInfoDialog dialog) {
                        dialog.dismiss();
                    }
                });
                messageInfoDialog.show();
            } else if (setLikeRequestResponse.data.status == 0 || setLikeRequestResponse.data.status == 1) {
                mDiscussInfo.setVisibility(View.VISIBLE);
                mDiscussInfo.setText("审核状态: " + setLikeRequestResponse.data.status_info);
                mSubmit.setVisibility(View.GONE);
                mAddPicture.setEnabled(false);
                mWriteContent.setEnabled(false);
                mWriteContent.setText(setLikeRequestResponse.data.content);
                GlideUtils.loadUrlImage(mAddPicture, setLikeRequestResponse.data.img);
            } else {
                mDiscussInfo.setVisibility(View.VISIBLE);
                mDiscussInfo.setText("审核状态: " + setLikeRequestResponse.data.status_info);
                mSubmit.setVisibility(View.VISIBLE);
                mWriteContent.setText(setLikeRequestResponse.data.content);
                GlideUtils.loadUrlImage(mAddPicture, setLikeRequestResponse.data.img);
            }
        }
    }

    @OnClick(R.id.add_picture)
    void choosePicture() {
        // Request code 100 must match the check in onActivityResult, or the chosen paths are never
        // read.
        LocalImageActivity.startForResult(mContext, 100, 1, imagePath, 2 * 1024 * 1024);
    }

    @OnClick(R.id.submit)
    void submit() {
        // The checks run in order, empty description first and then no picture; the upload is
        // built only when both pass.
        if (TextUtils.isEmpty(mWriteContent.getText().toString())) {
            toastMessage("请填写图片描述");
        } else if (imagePath.size() == 0) {
            toastMessage("请选择图片");
        } else {
            String userid = ((CatApp) mApp).getUserID();
            files = new ArrayList<>();
            for (int i = 0; i < imagePath.size(); i++) {
                UploadFile uploadFile = new UploadFile();
                uploadFile.name = "img";
                uploadFile.filePath = imagePath.get(i);
                files.add(uploadFile);
            }
            SaveSetLikeRequest saveSetLikeRequest = new SaveSetLikeRequest(files, userid, mWriteContent.getText().toString(), mWriteContent.getText().toString());
            showWaitDialog("正在提交");
            getHttpClient().newCall(saveSetLikeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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

    private void dealResult(String result) {
        // JsonUtils.dealJson prepares the body for JSONObject; malformed JSON or a missing message
        // or code key throws JSONException and shows the service-error toast.
        try {
            String s = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(s);
            toastMessage(jsonObject.getString("message"));
            // The server message is shown whatever the code, and the screen closes only when code
            // equals 400.
            if (jsonObject.getInt("code") == 400) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes or a cancelled picker are ignored; a new selection
        // replaces the old one rather than adding to it, and the first path is shown as the
        // preview.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<String> path = data.getStringArrayListExtra("data");
            imagePath.clear();
            imagePath.addAll(path);
            GlideUtils.loadUrlImage(mAddPicture, imagePath.get(0), true);
        }
    }
}
