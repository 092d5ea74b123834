/*
 * Lets a logged-in user propose a new business through a form with name, address, category, phone,
 * note and photo, which is sent with AddSup1Request. The category lists come from a menu request:
 * its parsed response fills the parent spinner, and picking a parent fills and shows the child
 * spinner. The address starts from the stored location and is replaced by reverse geocoding of a
 * point picked on the map screen. The photo is taken by the camera after a storage permission
 * check. Form text, coordinates, photo path and menu JSON survive recreation through
 * onSaveInstanceState and saveBack.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.net.upload.UploadFile;
import com.solnonia.commmon.utils.BitmapUtils;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.ImageLoderUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.PermissionUtils;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.AddSup1Request;
import com.solnonia.maidanmao.member.net.home.MenuRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSuggestBusinessActivity extends BaseLoadingActivity implements PermissionUtils.PermissionListener, OnGetGeoCoderResultListener, AdapterView.OnItemSelectedListener {

    @Bind(R.id.business_name)
    EditText businessName;
    @Bind(R.id.business_address)
    EditText businessAddress;
    @Bind(R.id.change_local)
    LinearLayout changeLocal;
    @Bind(R.id.parent_spinner)
    AppCompatSpinner parentSpinner;
    @Bind(R.id.business_type_layer)
    LinearLayout businessTypeLayer;
    @Bind(R.id.child_line)
    View childLine;
    @Bind(R.id.child_spinner)
    AppCompatSpinner childSpinner;
    @Bind(R.id.business_child_type)
    LinearLayout businessChildType;
    @Bind(R.id.leave_message)
    EditText leaveMessage;
    @Bind(R.id.business_phone)
    EditText businessPhone;
    @Bind(R.id.take_photo)
    ImageView takePhoto;
    @Bind(R.id.submit)
    TextView submit;
    /**
     * Parsed category menu; when it is non-null, initData skips the network request and
     * onSaveInstanceState stores it as JSON.
     */
    private MenuRequest.MenuResponse menuResponse;
    /**
     * Categories from menuResponse, in the same order as parentCate, so a parent spinner position
     * indexes straight into this list.
     */
    private List<MenuRequest.MenuResponse.Data.CateData> catedata;

    private PermissionUtils permissionUtils;
    private double latitude;
    private double longitude;
    private GeoCoder mSearch;
    private List<String> parentCate;
    private ArrayAdapter parentAdapter;
    private ArrayAdapter childAdapter;
    private List<String> childCate;
    /**
     * Path of the compressed photo, set only after a successful capture; submit refuses to send
     * while it is empty.
     */
    private String savePath;
    /**
     * Fixed target for the compressed photo, kept apart from business.jpg, which the camera
     * writes.
     */
    private String phonePath;

    @Override
    protected int initLayout() {
        return R.layout.activity_user_suggest_business;
    }

    @Override
    protected void initView() {
        setTitle("添加商户");
        setBackEnable();
        permissionUtils = new PermissionUtils(this);
        // Restores the helper's own state from the bundle that onSaveInstanceState filled through
        // permissionUtils.onSaveInstanceState.
        permissionUtils.onReBackState(savedInstanceState);
        permissionUtils.setPermissionListener(this);
        // Coordinates start from the last stored location, with fixed fallbacks when none has been
        // saved; changeLocal centres the map on them.
        latitude = CommonUtils.stringToDouble(sharedPreferencesUtil.getString("location_latitude", "31.236305"));
        longitude = CommonUtils.stringToDouble(sharedPreferencesUtil.getString("location_longitude", "121.480237"));
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // Prefills the address with the stored one; with nothing stored, the empty default leaves
        // the field blank.
        String address = SharedPreferencesUtil.getInstance(this).getString("location_detail_address", "");
        businessAddress.setText(address);

        parentCate = new ArrayList<>();
        // The adapters wrap parentCate and childCate directly, so changeUI and onItemSelected
        // refill those lists and call notifyDataSetChanged instead of building new adapters.
        parentAdapter = new ArrayAdapter<>(mContext, R.layout.view_spinner_item, parentCate);
        parentSpinner.setAdapter(parentAdapter);

        childCate = new ArrayList<>();
        childAdapter = new ArrayAdapter<>(mContext, R.layout.view_spinner_item, childCate);
        childSpinner.setAdapter(childAdapter);

        // The child category row stays hidden until a parent with children is selected; submit
        // reads this visibility to decide whether to send a sub category.
        childLine.setVisibility(View.GONE);
        businessChildType.setVisibility(View.GONE);

        parentSpinner.setOnItemSelectedListener(this);

        phonePath = Environment.getExternalStorageDirectory() + "/business_thum.jpg";

        // Runs last because it writes into the views, lists and adapters set up above.
        saveBack(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each key written here is read back in saveBack under the same name.
        super.onSaveInstanceState(outState);
        permissionUtils.onSaveInstanceState(outState);
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);
        outState.putString("savePath", savePath);
        outState.putString("businessName", businessName.getText().toString());
        outState.putString("businessAddress", businessAddress.getText().toString());
        outState.putString("leaveMessage", leaveMessage.getText().toString());
        outState.putString("businessPhone", businessPhone.getText().toString());
        if (menuResponse != null) {
            // Stored as JSON so that saveBack can rebuild the spinners without a new request.
            outState.putString("menuResponse", JsonUtils.toJson(menuResponse));
        }
    }
    private void saveBack(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            latitude = savedInstanceState.getDouble("latitude");
            longitude = savedInstanceState.getDouble("longitude");
            savePath = savedInstanceState.getString("savePath");
            String menuString = savedInstanceState.getString("menuResponse");
            // changeUI parses the same string again and refills parentCate, so menuResponse ends
            // up holding the same data either way.
            if (!TextUtils.isEmpty(menuString)) {
                menuResponse = JsonUtils.fromJson(menuString, MenuRequest.MenuResponse.class);
                changeUI(menuString);
            }
            // Bundle.getString returns null for a missing key; these checks turn that into empty
            // text.
            businessName.setText(savedInstanceState.getString("businessName") == null ? "" : savedInstanceState.getString("businessName"));
            businessAddress.setText(savedInstanceState.getString("businessAddress") == null ? "" : savedInstanceState.getString("businessAddress"));
            leaveMessage.setText(savedInstanceState.getString("leaveMessage") == null ? "" : savedInstanceState.getString("leaveMessage"));
            businessPhone.setText(savedInstanceState.getString("businessPhone") == null ? "" : savedInstanceState.getString("businessPhone"));
            // Shows the earlier photo again from its file, so the thumbnail survives recreation.
            if (!TextUtils.isEmpty(savePath)) {
                ImageLoderUtils.loadImageNoRound("file://"+ savePath, takePhoto);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        permissionUtils.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check skips the release when no geocoder was created.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the answer so that the helper can report it to this activity's listener
        // methods.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initData() {
        // Skips the request when saveBack has already restored the menu from saved state.
        if (menuResponse == null) {
            MenuRequest menuRequest = new MenuRequest(((CatApp) mApp).getUserID());
            getHttpClient().newCall(menuRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure catedata is never set, so the spinners stay empty.
                    isNetError();
                }

                @Override
                public void onResponse(Call call, String result) {
                    changeUI(result);
                }
            });
        }
    }

    /**
     * Parses the menu and marks the load as failed when parsing gives null. Otherwise it rebuilds
     * parentCate from the category names, reading data.catedata from any non-null response.
     */
    private void changeUI(String result) {
        menuResponse = JsonUtils.fromJson(result, MenuRequest.MenuResponse.class);
        if (menuResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            catedata = menuResponse.data.catedata;

            parentCate.clear();
            for (MenuRequest.MenuResponse.Data.CateData cateData : catedata) {
                parentCate.add(cateData.name);
            }
            parentAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.take_photo)
    void takePhoto() {
        // When the permission is already held, the camera opens at once; otherwise the picture
        // starts later from permissionSuccess.
        if (permissionUtils.permissionCheck(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startTakePicture();
        }
    }

    private void startTakePicture() {
        // The camera writes the full image to business.jpg, and onActivityResult compresses it
        // into phonePath; request code 100 identifies that result.
        File file = new File(Environment.getExternalStorageDirectory() + "/business.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the camera started by startTakePicture and code 101 is the map screen
        // started by changeLocal; a result of either that is not RESULT_OK is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            BitmapUtils.compressPhoto(Environment.getExternalStorageDirectory() + "/"+"business.jpg", phonePath, true);
            ImageLoderUtils.loadImageNoRound("file://" + phonePath, takePhoto);
            // savePath is set only here, which marks that a photo exists; submit requires it.
            savePath = phonePath;
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Missing extras default to 0, which would reverse-geocode the point 0,0.
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            LatLng currentLocation = new LatLng(latitude, longitude);
            // The address field updates later, in onGetReverseGeoCodeResult.
            doSearch(currentLocation);
        }
    }

    @Override
    public void permissionSuccess() {
        startTakePicture();
    }

    @Override
    public void permissionFailure() {
        toastMessage("未获取相应选项，无法进行操作");
        // Without storage access the screen cannot take a photo, so it closes.
        finish();
    }

    @OnClick(R.id.change_local)
    void changeLocal() {
        LatLng latLng = new LatLng(latitude, longitude);
        // The map opens at the current coordinates and answers with request code 101.
        ChoosePointMap.startToActivityForResult(mContext, 101, 0, 0, latLng);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a missing or failed result the address field keeps its previous text.
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        String addressName = result.getAddress();
        businessAddress.setText(addressName);
    }

    private void doSearch(LatLng latLng) {
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes catedata because parentCate was built from it in the same order.
        // Example: choosing the third parent, whose catechild holds two entries, fills childCate
        // with those two names and shows the child row. A parent with no children hides the row
        // and leaves the old names in childCate, which submit does not read while the row is
        // hidden.
        if (catedata.get(position).catechild.size() > 0) {
            childLine.setVisibility(View.VISIBLE);
            businessChildType.setVisibility(View.VISIBLE);
            childCate.clear();
            for (MenuRequest.MenuResponse.Data.CateData.CateChild cateChild : catedata.get(position).catechild) {
                childCate.add(cateChild.name);
            }
            childAdapter.notifyDataSetChanged();
        } else {
            childLine.setVisibility(View.GONE);
            businessChildType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @OnClick(R.id.submit)
    void submit() {
        // An empty user id means no login, so the login screen opens and nothing is sent.
        if (TextUtils.isEmpty(((CatApp) mApp).getUserID())) {
            toastMessage("您尚未登录");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            return;
        }
        // Photo, name, address and phone are required; the note may be empty.
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(businessName.getText().toString()) ||
                TextUtils.isEmpty(businessAddress.getText().toString()) || TextUtils.isEmpty(businessPhone.getText().toString())) {
            toastMessage("请将信息填写完整");
        } else {

            // Example: with the parent spinner at position 2 and the child spinner at position 1,
            // the request sends catedata[2].cid and catedata[2].catechild[1].tid; with the child
            // row hidden, two_cateid is empty.
            String cateid = catedata.get(parentSpinner.getSelectedItemPosition()).cid;
            // The sub category only applies when the child spinner is shown
            String two_cateid = businessChildType.getVisibility() == View.VISIBLE ? catedata.get(parentSpinner.getSelectedItemPosition()).catechild.get(childSpinner.getSelectedItemPosition()).tid : "";
            // The photo goes as a single file under the name image.
            List<UploadFile> uploadFiles = new ArrayList<>();
            UploadFile uploadFile = new UploadFile();
            uploadFile.name = "image";
            uploadFile.filePath = savePath;
            uploadFiles.add(uploadFile);

            // Both callbacks below close this dialog before doing anything else.
            showWaitDialog("正在提交");
            AddSup1Request addSup1Request = new AddSup1Request(uploadFiles,((CatApp)mApp).getUserID(),
                    businessName.getText().toString(),businessAddress.getText().toString(),cateid,two_cateid,
                    businessPhone.getText().toString(),leaveMessage.getText().toString());
            getHttpClient().newCall(addSup1Request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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
     * The body passes through JsonUtils.dealJson before parsing. Its message is always shown; code
     * 400 closes the screen, and any other code leaves the form open. A body that is not JSON, or
     * lacks message or code, shows the service error toast instead.
     */
    private void dealResult(String result) {
        try {
            String json = JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            toastMessage(jsonObject.getString("message"));
            if (jsonObject.getInt("code") == 400) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }
}
