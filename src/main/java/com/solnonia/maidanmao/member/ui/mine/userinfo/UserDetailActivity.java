/*
 * Shows the logged-in user's profile as rows of SettingItemView and lets the user edit phone,
 * location, birth date, sex and intro. initView builds the rows from the app's stored user record
 * into two LinearLayouts. onResume rewrites their values, and onClick dispatches by the tag number
 * each row was given. Edits are written into userData, and saveUser then posts the record to the
 * server and stores it in the app when the save succeeds. Rows are found again by child index, so
 * the order in which initView adds rows and divider lines must match the indices used by onResume
 * and the edit handlers.
 */
package com.solnonia.maidanmao.member.ui.mine.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.SettingItemView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.constants.Constants;
import com.solnonia.maidanmao.db.city.City;
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.member.net.mine.MinePageRequest;
import com.solnonia.maidanmao.member.net.mine.userinfo.UserSelfInfoSaveRequest;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.useraddress.ChooseCityActivity;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for ChooseCityActivity, matched again in onActivityResult.
     */
    private static final int CHOOSE_CITY_FOR_RESULT = 100;
    @Bind(R.id.user_base_info)
    LinearLayout userBaseInfo;
    @Bind(R.id.user_other_info)
    LinearLayout userOtherInfo;
    /**
     * Holds the record returned by getUserData in initView; it stays null when no user is logged
     * in.
     */
    private MinePageRequest.MinePageResponse.Data userData;

    @Override
    protected int initLayout() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void initView() {
        setTitle("会员资料");
        setBackEnable();
        // With no stored user, the screen opens login and finishes without adding any rows.
        if (((CatApp) mApp).getUserData() == null) {
            toastMessage("您尚未登录，请登录后尝试");
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            userData = ((CatApp) mApp).getUserData();

            // Email and user name are display-only (setDisclicked) and get no click listener or
            // tag, so only the tagged rows reach onClick.
            SettingItemView settingItemView = new SettingItemView(mContext, "邮箱", SettingItemView.ItemType.TYPE_TEXT);
            settingItemView.setItemInfo(userData.email);
            settingItemView.setDisclicked();
            userBaseInfo.addView(settingItemView);
            userBaseInfo.addView(createLine());

            settingItemView = new SettingItemView(mContext, "用户名", SettingItemView.ItemType.TYPE_TEXT);
            settingItemView.setItemInfo(userData.user_name);
            settingItemView.setDisclicked();
            userBaseInfo.addView(settingItemView);
            userBaseInfo.addView(createLine());

            settingItemView = new SettingItemView(mContext, "手机号", SettingItemView.ItemType.TYPE_TEXT);
            settingItemView.setItemInfo(userData.mobile);
            settingItemView.setSettingItemClick(this);
            settingItemView.setSettingTag(0);
            userBaseInfo.addView(settingItemView);

            // Child indices in userOtherInfo are location 0, birth date 2, sex 4 and intro 6, with
            // divider lines at 1, 3 and 5.
            settingItemView = new SettingItemView(mContext, "用户所在地", SettingItemView.ItemType.TYPE_TEXT);
            settingItemView.setSettingItemClick(this);
            settingItemView.setSettingTag(1);
            userOtherInfo.addView(settingItemView);
            userOtherInfo.addView(createLine());

            settingItemView = new SettingItemView(mContext, "出生日期", SettingItemView.ItemType.TYPE_TEXT);
            // A bmonth of "0" means no birth date. Otherwise only the month is set here, and
            // onResume writes the full year-month-day.
            if (userData.bmonth.equals("0")) {
                settingItemView.setItemInfo("未设置");
            } else {
                settingItemView.setItemInfo(userData.bmonth);
            }
            settingItemView.setSettingItemClick(this);
            settingItemView.setSettingTag(2);
            userOtherInfo.addView(settingItemView);
            userOtherInfo.addView(createLine());

            settingItemView = new SettingItemView(mContext, "性别", SettingItemView.ItemType.TYPE_TEXT);
            // The label comes from Constants.Sex.sexMap, looked up by the stored sex string.
            settingItemView.setItemInfo(Constants.Sex.sexMap.get(userData.sex));
            settingItemView.setSettingItemClick(this);
            settingItemView.setSettingTag(3);
            userOtherInfo.addView(settingItemView);
            userOtherInfo.addView(createLine());

            settingItemView = new SettingItemView(mContext, "个人简介", SettingItemView.ItemType.TYPE_TEXT);
            settingItemView.setSettingItemClick(this);
            settingItemView.setItemMaxLength(12);
            settingItemView.setSettingTag(4);
            userOtherInfo.addView(settingItemView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Not logged in: the activity is already finishing and no items were built
        if (userData == null) {
            return;
        }
        // Rewrites each editable row from userData every time the screen comes back to the front,
        // for example after ChangePhoneNumberActivity or UserSelfInfoActivity closes.
        SettingItemView settingItemView = (SettingItemView) userBaseInfo.getChildAt(4);
        settingItemView.setItemInfo(userData.mobile);

        settingItemView = (SettingItemView) userOtherInfo.getChildAt(0);
        // A zero province or city id shows as not set. Otherwise both ids need a row in the local
        // city table, because the first match of each query is read with get(0).
        if (userData.province_id.equals("0") || userData.city_id.equals("0")) {
            settingItemView.setItemInfo("未设置");
        } else {
            CityDao cityDao = new CityDao(mContext);
            City province = cityDao.queryById(userData.province_id).get(0);
            City city = cityDao.queryById(userData.city_id).get(0);
            settingItemView.setItemInfo(province.name + " " + city.name);
        }

        settingItemView = (SettingItemView) userOtherInfo.getChildAt(2);
        if (userData.bmonth.equals("0")) {
            settingItemView.setItemInfo("未设置");
        } else {
            // For example, byear "1990", bmonth "5" and bday "3" show as "1990-5-3", with no zero
            // padding.
            settingItemView.setItemInfo(userData.byear + "-" + userData.bmonth + "-" + userData.bday);
        }

        settingItemView = (SettingItemView) userOtherInfo.getChildAt(4);
        settingItemView.setItemInfo(Constants.Sex.sexMap.get(userData.sex));

        settingItemView = (SettingItemView) userOtherInfo.getChildAt(6);
        settingItemView.setItemInfo(userData.my_intro);
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds a divider that is MATCH_PARENT wide (-1), 1 pixel high and light gray. Each divider
     * counts as a child, which is why the rows sit at even indices.
     */
    private View createLine() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        view.setBackgroundColor(getResources().getColor(R.color.light_gray));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed to int, so a view reaching this listener needs an Integer tag from
        // setSettingTag; tags outside 0 to 4 do nothing.
        switch ((int) v.getTag()) {
            case 0:
                Intent intent = new Intent(mContext, ChangePhoneNumberActivity.class);
                startActivity(intent);
                break;
            case 1:
                userLocation();
                break;
            case 2:
                changeBirthDay();
                break;
            case 3:
                changeSex();
                break;
            case 4:
                intent = new Intent(mContext, UserSelfInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void userLocation() {
        Intent intent = new Intent(mContext, ChooseCityActivity.class);
        startActivityForResult(intent, CHOOSE_CITY_FOR_RESULT);
    }

    private void changeBirthDay() {
        // The listener writes the three strings into userData, refreshes the birth row at index 2
        // and saves; a month of "0" from the dialog shows as not set.
        ChangeBirthDialog birthDialog = new ChangeBirthDialog(mContext);
        birthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                userData.byear = year;
                userData.bmonth = month;
                userData.bday = day;
                SettingItemView settingItemView = (SettingItemView) userOtherInfo.getChildAt(2);
                if (userData.bmonth.equals("0")) {
                    settingItemView.setItemInfo("未设置");
                } else {
                    settingItemView.setItemInfo(userData.byear + "-" + userData.bmonth + "-" + userData.bday);
                }
                saveUser();
            }
        });
        birthDialog.show();
    }

    private void changeSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Items map to sex values with an offset of 1: stored "-1" preselects 保密 (undisclosed,
        // index 0), "0" preselects 女 (female, 1) and "1" preselects 男 (male, 2). A choice at index
        // which stores which - 1, so picking 男 stores "1".
        builder.setSingleChoiceItems(new CharSequence[]{"保密", "女", "男"},
                CommonUtils.stringToInteger(userData.sex) + 1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userData.sex = "" + (which - 1);
                        SettingItemView settingItemView = (SettingItemView) userOtherInfo.getChildAt(4);
                        settingItemView.setItemInfo(Constants.Sex.sexMap.get(userData.sex));
                        saveUser();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void saveUser() {
        // Sends the whole userData with the stored password, not only the changed field. If the
        // save fails, the record as last saved is put back.
        final MinePageRequest.MinePageResponse.Data saved = ((CatApp) mApp).getUserData();
        // The request carries userData together with the password kept by the app.
        UserSelfInfoSaveRequest userSelfInfoSaveRequest = new UserSelfInfoSaveRequest(userData,((CatApp)mApp).getUserPassword());
        getHttpClient().newCall(userSelfInfoSaveRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                toastNetError();
                userData = saved;
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                try {
                    JSONObject all = new JSONObject(JsonUtils.dealJson(result));
                    // Only a reply code of 400 counts as success and commits userData to the app.
                    // Any other code toasts the server's message, and malformed JSON shows a
                    // service error; both then fall through to the restore below.
                    if (all.getInt("code") == 400) {
                        ((CatApp) mApp).setUserData(userData);
                        return;
                    }
                    toastMessage(all.getString("message"));
                } catch (JSONException e) {
                    toastServiceError();
                }
                userData = saved;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the city-picker request is handled, so a cancelled pick leaves
        // the location as it was.
        if (requestCode == CHOOSE_CITY_FOR_RESULT && resultCode == RESULT_OK) {
            String provinceID = data.getStringExtra(ChooseCityActivity.INTENT_PROVINCEID);
            String province = data.getStringExtra(ChooseCityActivity.INTENT_PROVINCE);
            String city = data.getStringExtra(ChooseCityActivity.INTENT_CITY);
            String cityID = data.getStringExtra(ChooseCityActivity.INTENT_CITYID);
            data.getStringExtra(ChooseCityActivity.INTENT_AREA);
            data.getStringExtra(ChooseCityActivity.INTENT_AREAID);
            SettingItemView settingItemView = (SettingItemView) userOtherInfo.getChildAt(0);
            userData.province_id = provinceID;
            userData.city_id = cityID;
            saveUser();
            // The row label uses the names returned by the picker, with no CityDao lookup; a
            // province id of "0" shows as not set.
            if(userData.province_id.equals("0")){
                settingItemView.setItemInfo("未设置");
            }else {
                settingItemView.setItemInfo(province + " " + city);
            }
        }
    }
}
