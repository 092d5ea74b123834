/*
 * Lets a user post a review with photos, text and a star rating for a given gid and qs. Images
 * come from a separate picker that chooseImages starts and that reports back through
 * onActivityResult. That callback rebuilds two parallel lists: raw paths for upload, and display
 * entries for the grid adapter that end with one fixed extra entry. submit checks the input,
 * uploads the files with the form fields, and changeUI shows the server message; on code 400 it
 * also posts update events for two fragments and closes.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.net.upload.UploadFile;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.GridRecyclerSpace;
import com.solnonia.imagepacker.LocalImageActivity;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.home.AddReviewAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.AddReview;
import com.solnonia.maidanmao.util.DecimalFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class YunGouAddReviewActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
    @Bind(R.id.discuss_content)
    EditText mDiscussContent;
    @Bind(R.id.images)
    RecyclerView mImages;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.score)
    AppCompatRatingBar mRatingBar;
    @Bind(R.id.score_describe)
    TextView mScoreDescribe;
    /**
     * Raw file paths as returned by the picker; these are the files that get uploaded.
     */
    private ArrayList<String> imagePaths;
    private ArrayList<String> adatperPaths;
    private AddReviewAdapter addDpAdapter;
    private String mGid;
    private static final String INTENT_GID = "intent_gid";
    private static final String INTENT_QS = "intent_qs";
    private String mQs;
    private DecimalFormat mDecimalFormat;
    private String mUserID;

    public static void startToActivity(Context context, String gid, String qs) {
        Intent intent = new Intent(context, YunGouAddReviewActivity.class);
        intent.putExtra(INTENT_GID, gid);
        intent.putExtra(INTENT_QS, qs);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_review;
    }

    @Override
    protected void initView() {
        setTitle("晒单点评");
        setBackEnable();
        mGid = getIntent().getStringExtra(INTENT_GID);
        mQs = getIntent().getStringExtra(INTENT_QS);
        // The user ID is read once at startup and sent with each submission.
        mUserID = ((CatApp)mApp).getUserID();
        mDecimalFormat = new DecimalFormat("0.0");
        imagePaths = new ArrayList<>();
        adatperPaths = new ArrayList<>();
        GridRecyclerSpace gridRecyclerSpace = new GridRecyclerSpace(mContext, (int) getResources().getDimension(R.dimen.row_spacing), (int) getResources().getDimension(R.dimen.row_spacing));
        // Four thumbnails per row, with horizontal and vertical spacing both taken from
        // row_spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mImages.setLayoutManager(gridLayoutManager);
        mImages.addItemDecoration(gridRecyclerSpace);
        // trailing "add image" item
        adatperPaths.add("drawable://2130903046");
        addDpAdapter = new AddReviewAdapter(mContext, adatperPaths);
        mImages.setAdapter(addDpAdapter);
        mImages.setNestedScrollingEnabled(false);
        mRatingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.submit)
    void submit() {
        // Checks run in the order images, text, rating; the first failure shows a toast and
        // nothing is sent.
        if (imagePaths.size() == 0) {
            toastMessage("请选择图片");
            return;
        }

        if (TextUtils.isEmpty(mDiscussContent.getText())) {
            toastMessage("请填写评论内容");
            return;
        }

        if (mRatingBar.getRating() == 0) {
            toastMessage("请打个分!");
            return;
        }

        List<UploadFile> files = new ArrayList<>();
        UploadFile file;
        for (String imagePath : imagePaths) {
            file = new UploadFile();
            file.filePath = imagePath;
            file.name = "images[]";
            // The upload name is the part after the last slash, e.g. /sdcard/DCIM/a.jpg gives
            // a.jpg; a path with no slash is used whole because lastIndexOf returns -1.
            file.newName = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.length());
            files.add(file);
        }

        showWaitDialog("正在提交");
        AddReview addReview = new AddReview(files, mUserID, mGid, mQs, "" + mRatingBar.getRating(), mDiscussContent.getText().toString());
        getHttpClient().newCall(addReview.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The wait dialog is closed on both outcomes so it does not stay up after the call
                // ends.
                toastNetError();
                closeDialog();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                changeUI(response);
            }
        });
    }

    private void changeUI(String result) {
        try {
            // A malformed reply lands in the catch block and shows a service error instead of
            // crashing.
            String json = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            // The server message is shown for every reply that parses, whatever its code.
            toastMessage(jsonObject.getString("message"));
            if (jsonObject.getInt("code") == 400) {
                // Each event is tagged with one fragment's simple class name; one is posted for
                // each of the two fragments before the screen closes.
                EventBus.getDefault().post(new UpdateEvent(YunGouMineEarnFragment.class.getSimpleName()));
                EventBus.getDefault().post(new UpdateEvent(YunGouMineDiscussFragment.class.getSimpleName()));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    /**
     * Request code 100 is the one onActivityResult checks; the current imagePaths are handed to
     * the picker.
     */
    public void chooseImages() {
        // at most 9 images, 2 MB each
        LocalImageActivity.startForResult(mContext, 100, 9, imagePaths, 2097152);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the picker request with RESULT_OK are handled; a cancelled pick keeps
        // the previous selection.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            imagePaths.clear();
            adatperPaths.clear();
            // The picker's list replaces the previous selection rather than adding to it.
            for (String path : data.getStringArrayListExtra("data")) {
                imagePaths.add(path);
                adatperPaths.add("file://" + path);
            }
            // The fixed entry is appended after the loop so it stays last.
            adatperPaths.add("drawable://2130903046");
            addDpAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float goes through its string form so the double equals the printed value, e.g. 0.1f
        // becomes 0.1 rather than 0.10000000149...
        mScoreDescribe.setText(mDecimalFormat.format(Double.parseDouble("" + rating)) + " 分");
    }
}
