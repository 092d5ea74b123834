/*
 * Shows and edits the logged-in user's profile. initView builds two stacks of setting rows from
 * the user record held by the application. Each row carries a number that onClick uses to open an
 * editor screen, a dialog or the image picker, and onResume refreshes the rows from the shared
 * record. Birthday, sex and location edits change the record in place and go to the server through
 * saveUser. A picked avatar is size-checked, compressed and uploaded through doUpload and
 * dealResult. A successful save or upload sets isChange, which onDestroy turns into an update
 * event.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.net.upload.UploadFile;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.SettingItemView;
import com.solnonia.imagepacker.LocalImageActivity;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.constants.Constants;
import com.solnonia.maidanmao.db.city.City;
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserPicRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserSelfInfoSaveRequest;
import com.solnonia.maidanmao.member.ui.mine.ChangePasswordActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.useraddress.ChooseCityActivity;
import com.solnonia.maidanmao.util.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.user_info)
    LinearLayout userInfo;

    @Bind(R.id.user_other_info)
    LinearLayout userOtherInfo;

    /**
     * Read from the application's record in initView and in every onResume. The edit handlers
     * write fields here, and saveUser sends the whole object.
     */
    private MinePageRequest.MinePageResponse.Data userData;
    /**
     * Request code for the avatar picker, matched in onActivityResult.
     */
    private final int INTENT_PICKER = 100;
    /**
     * Set after a successful profile save or avatar upload, and read in onDestroy to decide
     * whether to post an update event.
     */
    private boolean isChange = false;

    /**
     * Request code for the city chooser; onActivityResult compares against the same value 101.
     */
    private static final int CHOOSE_CITY_FOR_RESULT = 101;

    @Override
    protected int initLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        setTitle("个人资料");
        setBackEnable();

        // Without a logged-in user the screen opens login and finishes without building any rows.
        if(((CatApp)mApp).getUserData() == null){
            toastMessage("您尚未登录，请登录后尝试");
            Intent i = new Intent(mContext, UserLoginActivity.class);
            startActivity(i);
            finish();
        }else {
            userData = ((CatApp) mApp).getUserData();

            // Rows are added in a fixed order with a divider View between them. userInfo children
            // are 0 avatar, 2 email, 4 user name, 6 phone, 8 change password, and userOtherInfo
            // children are 0 location, 2 birthday, 4 sex, 6 intro. onResume and the edit callbacks
            // reach rows by these indexes, so inserting or removing a row or divider shifts them.
            SettingItemView userPic = new SettingItemView(mContext, "头像", SettingItemView.ItemType.TYPE_BIG_IMG);
            // The number passed to setSettingTag selects the branch in onClick; the numbers do not
            // follow screen order, e.g. email is 7 and phone is 1.
            userPic.setSettingTag(0);
            userPic.setSettingItemClick(this);
            // A random query value makes the avatar URL differ every time the screen is built. An
            // existing query gets '&image=' and a bare URL gets '?image=', e.g. 'a.jpg' becomes
            // 'a.jpg?image=<uuid>'.
            if(userData.avatar.contains("?")){
                userPic.setItemInfo(userData.avatar + "&image=" + UUID.randomUUID().toString());
            }else {
                userPic.setItemInfo(userData.avatar + "?image=" + UUID.randomUUID().toString());
            }

            userInfo.addView(userPic);
            userInfo.addView(createLine());

            SettingItemView userEmil = new SettingItemView(mContext, "邮箱", SettingItemView.ItemType.TYPE_TEXT);
            userEmil.setItemInfo(userData.email);
            userEmil.setSettingTag(7);
            userEmil.setSettingItemClick(this);
            userInfo.addView(userEmil);
            userInfo.addView(createLine());

            SettingItemView userName = new SettingItemView(mContext, "用户名", SettingItemView.ItemType.TYPE_TEXT);
            userName.setItemInfo(userData.user_name);
            userName.setSettingTag(8);
            userName.setSettingItemClick(this);
            userInfo.addView(userName);
            userInfo.addView(createLine());


            SettingItemView userPhone = new SettingItemView(mContext, "手机号", SettingItemView.ItemType.TYPE_TEXT);
            userPhone.setItemInfo(userData.mobile);
            userPhone.setSettingItemClick(this);
            userPhone.setSettingTag(1);
            userInfo.addView(userPhone);
            userInfo.addView(createLine());

            SettingItemView userChangePwd = new SettingItemView(mContext, "修改密码", SettingItemView.ItemType.TYPE_TEXT);
            userChangePwd.setItemInfo("");
            userChangePwd.setSettingItemClick(this);
            userChangePwd.setSettingTag(6);
            userInfo.addView(userChangePwd);

            // The location text is left empty here and filled in by onResume.
            SettingItemView userLocation = new SettingItemView(mContext, "用户所在地", SettingItemView.ItemType.TYPE_TEXT);
            userLocation.setSettingItemClick(this);
            userLocation.setSettingTag(2);
            userOtherInfo.addView(userLocation);
            userOtherInfo.addView(createLine());

            SettingItemView userBirth = new SettingItemView(mContext, "出生日期", SettingItemView.ItemType.TYPE_TEXT);

            // A month of "0" marks the birthday as unset; otherwise only the month shows until
            // onResume replaces it with the full date.
            if (userData.bmonth.equals("0")) {
                userBirth.setItemInfo("未设置");
            } else {
                userBirth.setItemInfo(userData.bmonth);
            }

            userBirth.setSettingItemClick(this);
            userBirth.setSettingTag(3);
            userOtherInfo.addView(userBirth);
            userOtherInfo.addView(createLine());

            SettingItemView userSex = new SettingItemView(mContext, "性别", SettingItemView.ItemType.TYPE_TEXT);
            userSex.setItemInfo(Constants.Sex.sexMap.get(userData.sex));
            userSex.setSettingItemClick(this);
            userSex.setSettingTag(4);
            userOtherInfo.addView(userSex);
            userOtherInfo.addView(createLine());

            SettingItemView userIntro = new SettingItemView(mContext, "个人简介", SettingItemView.ItemType.TYPE_TEXT);
            userIntro.setSettingItemClick(this);
            userIntro.setItemMaxLength(12);
            userIntro.setSettingTag(5);

            userOtherInfo.addView(userIntro);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The record is reread so changes made on the editor screens opened from onClick appear
        // when this screen returns.
        userData = ((CatApp) mApp).getUserData();
        /*用户邮箱*/
          ((SettingItemView) userInfo.getChildAt(2)).setItemInfo(userData.email);
        /*用户名*/
          ((SettingItemView) userInfo.getChildAt(4)).setItemInfo(userData.user_name);
        /*用户手机号*/
          ((SettingItemView) userInfo.getChildAt(6)).setItemInfo(userData.mobile);

        /*用户所在地*/
        SettingItemView userLocation = (SettingItemView) userOtherInfo.getChildAt(0);
        // Any of the three ids being "0" counts as no location. Otherwise each id is looked up in
        // the local city table and the first match's name is used, so every id needs at least one
        // row there. The three names are joined by single spaces.
        if(userData.province_id.equals("0") || userData.city_id.equals("0") || userData.area_id.equals("0")){
            userLocation.setItemInfo("未设置");
        }else {
            CityDao cityDao = new CityDao(mContext);
            City province = cityDao.queryById(userData.province_id).get(0);
            City city = cityDao.queryById(userData.city_id).get(0);
            City area = cityDao.queryById(userData.area_id).get(0);

            userLocation.setItemInfo(province.name + " "+ city.name + " " + area.name);
        }

        /*用户生日*/
        SettingItemView userBirth = (SettingItemView) userOtherInfo.getChildAt(2);
        if(userData.bmonth.equals("0")){
            userBirth.setItemInfo("未设置");
        }else {
            // Year, month and day are joined with hyphens as stored, e.g. "1990", "5", "3" gives
            // "1990-5-3".
            userBirth.setItemInfo(userData.byear + "-" + userData.bmonth + "-" + userData.bday);
        }

        /*用户性别*/
        SettingItemView userSex = (SettingItemView) userOtherInfo.getChildAt(4);
          userSex.setItemInfo(Constants.Sex.sexMap.get(userData.sex));

        /*用户简介*/
          userBirth = (SettingItemView) userOtherInfo.getChildAt(6);
          // userBirth here holds the intro row at index 6, reusing the variable.
          userBirth.setItemInfo(userData.my_intro);
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds the 1-pixel, full-width divider placed between rows; the child indexes used elsewhere
     * count these dividers.
     */
    private View createLine(){
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.light_gray));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The row's tag is unboxed to int. Tags 1 and 5 to 8 open separate editor screens whose
        // results show through onResume; 0, 2, 3 and 4 are handled on this screen.
        switch ((int) v.getTag()){
            case 0: //用户头像
                // Passes 2 * 1024 * 1024, the same figure uploadImage uses as its size limit.
                LocalImageActivity.startForResult(mContext, INTENT_PICKER, 1, new ArrayList<String>(), 2 * 1024 * 1024);
                break;
            case 1: //用户手机
                Intent change = new Intent(mContext, ChangePhoneNumberActivity.class);
                startActivity(change);
                break;
            case 2: //用户所在地
                userLocation();
                break;
            case 3: //用户生日
                changeBirthDay();
                break;
            case 4: //用户性别
                changeSex();
                break;
            case 5: //用户介绍
                Intent user = new Intent(mContext, UserSelfInfoActivity.class);
                startActivity(user);
                break;
            case 6: //修改密码
                Intent passwordIntent = new Intent(mContext, ChangePasswordActivity.class);
                startActivity(passwordIntent);
                break;
            case 7: //用户邮箱
                Intent changeEmail = new Intent(mContext, ChangeUserEmailActivity.class);
                startActivity(changeEmail);
                break;
            case 8: //用户昵称
                Intent changeNickName = new Intent(mContext, ChangeUserNameActivity.class);
                startActivity(changeNickName);
                break;
        }
    }



    /**
     * 用户所在地设置
     */
    private void userLocation() {
        Intent chooseIntent = new Intent(mContext, ChooseCityActivity.class);
        // The chosen location returns in onActivityResult under request code 101.
        startActivityForResult(chooseIntent,CHOOSE_CITY_FOR_RESULT);
    }

    /**
     * 生日设置
     */
    private void changeBirthDay() {
        ChangeBirthDialog dialog = new ChangeBirthDialog(mContext);
        dialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // The record and the row change before saveUser runs, so the new date shows while
                // the request is pending; a month of "0" shows the unset label.
                userData.byear = year;
                userData.bmonth = month;
                userData.bday = day;

                SettingItemView userBirth = (SettingItemView) userOtherInfo.getChildAt(2);
                if(userData.bmonth.equals("0")){
                    userBirth.setItemInfo("未设置");
                }else {
                    userBirth.setItemInfo(userData.byear + "-" + userData.bmonth + "-" + userData.bday);
                }
                saveUser();
            }
        });

        dialog.show();
    }

    /**
     * 性别设置
     */
    private void changeSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Option index is the sex code plus 1, so codes -1, 0 and 1 map to the three options in
        // order. A stored "1" preselects index 2, and picking index 0 stores "-1".
        builder.setSingleChoiceItems(new String[]{"保密","女","男"},
                CommonUtils.stringToInteger(userData.sex)+1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userData.sex = (which-1)+"";

                SettingItemView userSex = (SettingItemView) userOtherInfo.getChildAt(4);
                userSex.setItemInfo(Constants.Sex.sexMap.get(userData.sex));
                // The row already shows the new label before the request is sent.
                saveUser();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 保存用户信息
     */
    private void saveUser() {
        // Sends the whole user record together with the stored password, so every field in
        // userData goes to the server, not just the one that was edited. If the save fails, the
        // record as last saved is put back.
        final MinePageRequest.MinePageResponse.Data saved = ((CatApp) mApp).getUserData();
        UserSelfInfoSaveRequest request = new UserSelfInfoSaveRequest(userData,((CatApp)mApp).getUserPassword());
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                toastNetError();
                userData = saved;
                ((CatApp) mApp).setUserData(saved);
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                try {
                    JSONObject all = new JSONObject(JsonUtils.dealJson(result));
                    // Code 400 is the success value here: the edited record is stored in the
                    // application and isChange is set, skipping the restore below.
                    if (all.getInt("code") == 400) {
                        ((CatApp) mApp).setUserData(userData);
                        isChange = true;
                        return;
                    }
                    // Any other code toasts the server message. A malformed reply toasts a service
                    // error, and both cases fall through to put back the snapshot taken before the
                    // request.
                    toastMessage(all.getString("message"));
                } catch (JSONException e) {
                    toastServiceError();
                }
                userData = saved;
                ((CatApp) mApp).setUserData(saved);
            }
        });
    }

    /**
     * Clears the user id, the shared record and the saved password, then closes the screen.
     * isChange is not touched, so logout alone posts no update event.
     */
    @OnClick(R.id.user_exit)
    void userExit(){
        ((CatApp) getApplication()).setUserID("");
        ((CatApp) getApplication()).setUserData(null);
        sharedPreferencesUtil.putString("password", "");
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's paths arrive under the "data" extra, and only the first one is used.
        if (requestCode == INTENT_PICKER && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("data");
            final String imagePath = images.get(0);

            uploadImage(imagePath);
        }else if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            // Ids go into the record for saving, while the names are used only for the row text.
            String provinceID = data.getStringExtra(ChooseCityActivity.INTENT_PROVINCEID);
            String province = data.getStringExtra(ChooseCityActivity.INTENT_PROVINCE);
            String city = data.getStringExtra(ChooseCityActivity.INTENT_CITY);
            String cityID = data.getStringExtra(ChooseCityActivity.INTENT_CITYID);
            String area = data.getStringExtra(ChooseCityActivity.INTENT_AREA);
            String areaID = data.getStringExtra(ChooseCityActivity.INTENT_AREAID);

            SettingItemView userLocation = (SettingItemView) userOtherInfo.getChildAt(0);
            userData.province_id = provinceID;
            userData.city_id = cityID;
            userData.area_id = areaID;
            // saveUser only starts the request, so the label and the shared record are updated
            // below before the server answers. Only a province id of "0" shows the unset label
            // here, whereas onResume checks all three ids.
            saveUser();

            if(userData.province_id.equals("0")){
                userLocation.setItemInfo("未设置");
            }else {
                userLocation.setItemInfo(province + " "+ city + " " + area);
            }

            ((CatApp)mApp).setUserData(userData);
        }
    }

    private void uploadImage(final String imagePath) {
        final File file = new File(imagePath);
        // A path that no longer exists is dropped without a message. A file over 2 * 1024 * 1024 =
        // 2,097,152 bytes is refused, e.g. a 3,000,000-byte photo gets the toast and is not sent.
        if (file.exists()) {
            if (file.length() > 2 * 1024 * 1024) {
                toastMessage("图片不能超过2M,请重新选择");
            } else {
                doUpload(imagePath);
            }
        }
    }

    private void doUpload(final String imagePath) {
        // The wait dialog stays until one of the request callbacks below closes it.
        showWaitDialog("正在上传头像");
        UploadFile uploadFile = new UploadFile();
        uploadFile.filePath = imagePath;
        uploadFile.name = "file";

        List<UploadFile> uploadFiles = new ArrayList<>();

        uploadFiles.add(uploadFile);

        // The compressed copy is written to one fixed path on external storage. The existence
        // check below uses it when present and the original path otherwise.
        String path = Environment.getExternalStorageDirectory().getPath() + "/uploadPic.jpg";
        String paths = PictureUtil.compressImage(imagePath, path, 20);

        File file = new File(paths);
        Uri imageuri;
        if (file.exists()) {
            // 压缩上传
            imageuri = Uri.parse(paths);
        } else {
            // 原图上传
            imageuri = Uri.parse(imagePath);
        }
        // The request carries the path of the compressed file, or of the original when compression fails.
        Uri uri = Uri.parse(paths);
        UserPicRequest mUserPicRequest = new UserPicRequest();
        // The upload is keyed by the stored user id and carries the local path chosen above.
        mUserPicRequest.uid = ((CatApp) mApp).getUserID();
        mUserPicRequest.mImgUrl = imageuri.getPath();
        mUserPicRequest.url = "http://sale.shop.example/jiekou/index.php";

        getHttpClient().newCall(mUserPicRequest.getRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();

            }
            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                // The original picked path, not the compressed copy, is passed on for display.
                dealResult(imagePath, result);
            }
        });
    }

    private void dealResult(String imagePath, String result) {
        try {
            result = JsonUtils.dealJson(result);
            JSONObject all = new JSONObject(result);

            // The server message is toasted whatever the code.
            toastMessage(all.getString("message"));

            if (all.getInt("code") == 400) {
                ((SettingItemView) userInfo.getChildAt(0)).setItemInfo("file://" + imagePath);
                isChange = true;
            }
        } catch (JSONException e) {
            System.out.println(e);
            e.printStackTrace();
            toastServiceError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // One event naming "MinePage" is posted only if a save or upload succeeded during this
        // screen's life.
        if(isChange)
            EventBus.getDefault().post(new UpdateEvent("MinePage"));
    }
}
