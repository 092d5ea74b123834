/*
 * Lets the user write a review for the given id and type, rate it, rate the courier on two scores
 * when there is one, and attach images, then sends everything in one request. startActivity packs
 * id, type and courier id into the intent; initView reads them back, sets up a four-column image
 * grid and hides the courier rows when no courier id is given. Picked images return through
 * onActivityResult into two parallel lists, raw paths for upload and entries for the grid. submit
 * checks the ratings and sends the request, and dealResult posts update events and closes the
 * screen on success.
 */
package com.solnonia.maidanmao.member.ui.mine.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.solnonia.maidanmao.member.adapter.mine.order.AddDpAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.orders.AddDpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDpActivity extends BaseActivity {

    @Bind(R.id.discuss_content)
    EditText discussContent;
    @Bind(R.id.images)
    RecyclerView images;

    public static final String INTENT_ID = "intent_id";
    public static final String INTENT_TYPE = "intent_type";
    public static final String INTENT_COURIER_ID = "intent_courier_id";

    @Bind(R.id.score)
    AppCompatRatingBar score;

    private String id;
    private String type;
    /**
     * Empty or "0" means no courier, which both hides the courier rows and skips their rating
     * check.
     */
    private String currierID;
    /**
     * Raw file paths returned by the picker; these are what submit uploads.
     */
    private ArrayList<String> imagePaths;
    private ArrayList<String> adatperPaths;
    private AddDpAdapter addDpAdapter;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.courier_layer)
    RelativeLayout mCourierLayer;
    @Bind(R.id.courier_speed_layer)
    RelativeLayout mCourierSpeedLayer;
    @Bind(R.id.delivery_score)
    AppCompatRatingBar mDeliveryScore;
    @Bind(R.id.delivery_speed_score)
    AppCompatRatingBar mDeliverySpeedScore;

    public static void startActivity(Context context, String id, String type, String courierID) {
        Intent intent = new Intent(context, AddDpActivity.class);
        intent.putExtra(INTENT_ID, id);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_COURIER_ID, courierID);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_dp;
    }

    @Override
    protected void initView() {
        setTitle("发表评论");
        setBackEnable();
        id = getIntent().getStringExtra(INTENT_ID);
        type = getIntent().getStringExtra(INTENT_TYPE);
        currierID = getIntent().getStringExtra(INTENT_COURIER_ID);
        imagePaths = new ArrayList<>();
        adatperPaths = new ArrayList<>();
        GridRecyclerSpace gridRecyclerSpace = new GridRecyclerSpace(mContext, (int) getResources().getDimension(R.dimen.row_spacing), (int) getResources().getDimension(R.dimen.row_spacing));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        images.setLayoutManager(gridLayoutManager);
        images.addItemDecoration(gridRecyclerSpace);
        // Before any image is chosen, the grid holds just the fixed drawable entry.
        adatperPaths.add("drawable://2130903046");
        addDpAdapter = new AddDpAdapter(mContext, adatperPaths);
        images.setAdapter(addDpAdapter);
        images.setNestedScrollingEnabled(false);
        // Must match the courier condition in submit, or a hidden rating bar left at zero would
        // block submission.
        if (TextUtils.isEmpty(currierID) || currierID.equals("0")) {
            mCourierLayer.setVisibility(View.GONE);
            mCourierSpeedLayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.submit)
    void submit() {
        final List<UploadFile> files = new ArrayList<>();
        // Each picked path becomes one UploadFile under the same field name "imgs[]"; with no
        // images the list is empty.
        for (String s : imagePaths) {
            UploadFile uploadFile = new UploadFile();
            uploadFile.filePath = s;
            uploadFile.name = "imgs[]";
            files.add(uploadFile);
        }
        // A product score of 0 means unrated and stops here; courier scores are required only when
        // a courier id is present.
        if (score.getRating() == 0) {
            toastMessage("请给商品打个分");
        } else if (!TextUtils.isEmpty(currierID) && !currierID.equals("0") && (mDeliveryScore.getRating() == 0 || mDeliverySpeedScore.getRating() == 0)) {
            toastMessage("请给快递员打个分");
        } else {
            showWaitDialog("正在提交");
            // Ratings go as float strings, e.g. 4 stars becomes "4.0"; without a courier the two
            // courier ratings are still sent with whatever the hidden bars hold.
            AddDpRequest addDpRequest = new AddDpRequest(files, ((CatApp) mApp).getUserID(), id, type, "" + score.getRating(), discussContent.getText().toString(), currierID, mDeliveryScore.getRating() + "", mDeliverySpeedScore.getRating() + "");
            getHttpClient().newCall(addDpRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    closeDialog();
                    toastNetError();
                }

                @Override
                public void onResponse(Call call, String json) {
                    closeDialog();
                    dealResult(json);
                }
            });
        }
    }

    /**
     * The server message is always toasted; code 400 counts as success, posts UpdateEvents tagged
     * with other screens' names, then finishes. Bad JSON shows the service-error toast and keeps
     * the screen open.
     */
    private void dealResult(String json) {
        try {
            json = JsonUtils.dealJson(json);
            JSONObject jsonObject = new JSONObject(json);
            toastMessage(jsonObject.getString("message"));
            if (jsonObject.getInt("code") == 400) {
                EventBus.getDefault().post(new UpdateEvent("ProductDetailActivity"));
                EventBus.getDefault().post(new UpdateEvent("CustomerDiscussActivity"));
                EventBus.getDefault().post(new UpdateEvent("CustomerDiscussActivity"));
                EventBus.getDefault().post(new UpdateEvent(OrderDetailsActivity.class.getSimpleName()));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    public void chooseImages() {
        // Request code 100 ties this call to the check in onActivityResult; the current imagePaths
        // list is passed in along with the other arguments.
        LocalImageActivity.startForResult(mContext, 100, 9, imagePaths, 2 * 1024 * 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            imagePaths.clear();
            adatperPaths.clear();
            ArrayList<String> uploadpaths = data.getStringArrayListExtra("data");
            for (String s : uploadpaths) {
                imagePaths.add(s);
                adatperPaths.add("file://" + s);
            }
            adatperPaths.add("drawable://2130903046");
            addDpAdapter.notifyDataSetChanged();
        }
    }
}
