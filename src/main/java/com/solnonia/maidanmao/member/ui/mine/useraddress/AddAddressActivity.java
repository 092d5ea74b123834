/*
 * Form for adding a new delivery address or editing an existing one, pre-filled from intent
 * extras. initData reads the extras, and a non-empty address id puts the screen in edit mode.
 * Tapping the city row opens ChooseCityActivity for a result, and onActivityResult stores the
 * chosen province, city and area names and ids. addressSave checks that all five text fields are
 * filled and posts AddAddressRequest. changeUI treats code 400 as success: it posts an UpdateEvent
 * addressed to AddressActivity so that list reloads, then closes this screen.
 */
package com.solnonia.maidanmao.member.ui.mine.useraddress;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.useraddress.AddAddressRequest;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity{

    public static final String INTENT_ADDRESS_ID = "intent_address_id";
    public static final String INTENT_ADDRESS_DEFAULT = "intent_address_default";
    public static final String INTENT_RECEIVE_NAME = "intent_receive_name";
    public static final String INTENT_RECEIVE_DETAIL = "intent_receive_detail";
    public static final String INTENT_RECEIVE_PHONE = "intent_receive_phone";
    public static final String INTENT_RECEIVE_ZIP = "intent_receive_zip";
    @Bind(R.id.receive_user_name)
    EditText receiveUserName;
    @Bind(R.id.receive_user_city)
    TextView receiveUserCity;
    @Bind(R.id.receive_user_detail)
    EditText receiveUserDetail;
    @Bind(R.id.receive_user_phone)
    EditText receiveUserPhone;
    @Bind(R.id.receive_user_zip)
    EditText receiveUserZip;
    @Bind(R.id.address_save)
    TextView addressSave;
    @Bind(R.id.is_default_address_check)
    AppCompatCheckBox defaultAddressBox;
    private CityDao cityDao;
    private String addressID;
    /**
     * A value of "0" means not the default address. Any other value checks the default box.
     */
    private String defaultAddress;
    private String provinceID;
    private String cityID;
    private String areaID;
    private String province;
    private String city;
    private String area;
    /**
     * Set when ChooseCityActivity is started and cleared in onActivityResult. It stops a second
     * picker from opening while one is still pending.
     */
    private boolean dialogOpen = false;
    private static final int INTENT_FOR_ADDRESS = 100;

    /**
     * Only selects the wait-dialog text in addressSave. The request carries addressID in both
     * modes, and in add mode that id is null or empty.
     */
    private boolean isAddAddress = true;
    @Override
    protected int initLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        setTitle("地址编辑");
        setBackEnable();
    }

    @Override
    protected void initData() {
        cityDao = new CityDao(mContext);
        provinceID = getIntent().getStringExtra(ChooseCityActivity.INTENT_PROVINCEID);
        province = getIntent().getStringExtra(ChooseCityActivity.INTENT_PROVINCE);
        city = getIntent().getStringExtra(ChooseCityActivity.INTENT_CITY);
        cityID = getIntent().getStringExtra(ChooseCityActivity.INTENT_CITYID);
        area = getIntent().getStringExtra(ChooseCityActivity.INTENT_AREA);
        areaID = getIntent().getStringExtra(ChooseCityActivity.INTENT_AREAID);
        defaultAddress = getIntent().getStringExtra(INTENT_ADDRESS_DEFAULT);

        // A missing extra is treated as "not default", which also keeps the equals call below off
        // null.
        if(defaultAddress == null)
        {
            defaultAddress = "0";
        }

        if(defaultAddress.equals("0"))
        {
            defaultAddressBox.setChecked(false);
        }else
        {
            defaultAddressBox.setChecked(true);
        }

        receiveUserName.setText(getIntent().getStringExtra(INTENT_RECEIVE_NAME));
        receiveUserDetail.setText(getIntent().getStringExtra(INTENT_RECEIVE_DETAIL));
        receiveUserPhone.setText(getIntent().getStringExtra(INTENT_RECEIVE_PHONE));
        receiveUserZip.setText(getIntent().getStringExtra(INTENT_RECEIVE_ZIP));
        addressID = getIntent().getStringExtra(INTENT_ADDRESS_ID);
        if(!TextUtils.isEmpty(addressID))
        {
            // TextUtils.isEmpty is true for both null and "", so only a real id switches the
            // screen to edit mode.
            isAddAddress = false;
        }else
            isAddAddress = true;

        // The region line is filled only when a province was passed in, as the three names joined
        // by single spaces. If no province is passed, the text stays empty and addressSave rejects
        // the form.
        if(!TextUtils.isEmpty(province))
        {
            receiveUserCity.setText(province+" "+city+" "+area);
        }
    }

    @OnClick(R.id.receive_user_city)
    void chooseCity()
    {
        // The guard is reset in onActivityResult, whether the picker returns a result or is
        // cancelled.
        if(dialogOpen)
        {
            return;
        }
        dialogOpen = true;
        Intent intent = new Intent(mContext, ChooseCityActivity.class);
        // The current selection, which may be null, is passed so the picker can start from it. The
        // picker sends it back under the same keys.
        intent.putExtra(ChooseCityActivity.INTENT_PROVINCE, province);
        intent.putExtra(ChooseCityActivity.INTENT_PROVINCEID, provinceID);
        intent.putExtra(ChooseCityActivity.INTENT_CITY, city);
        intent.putExtra(ChooseCityActivity.INTENT_CITYID, cityID);
        intent.putExtra(ChooseCityActivity.INTENT_AREA, area);
        intent.putExtra(ChooseCityActivity.INTENT_AREAID, areaID);
        startActivityForResult(intent, INTENT_FOR_ADDRESS);
    }

    @OnClick(R.id.address_save)
    void addressSave()
    {
        // The zip code is required along with name, region, detail and phone. The default checkbox
        // is optional. The region text can only come from the intent or the picker, so the five
        // checks also ensure a region was chosen.
        if(TextUtils.isEmpty(receiveUserName.getText()) || TextUtils.isEmpty(receiveUserCity.getText()) ||
                TextUtils.isEmpty(receiveUserDetail.getText()) || TextUtils.isEmpty(receiveUserPhone.getText())
                || TextUtils.isEmpty(receiveUserZip.getText())){
            toastMessage("请将数据填写完整");
            return;
        }
        String isDefault;
        // The server receives the default flag as the string "1" or "0", the same encoding
        // initData reads from INTENT_ADDRESS_DEFAULT.
        if(defaultAddressBox.isChecked())
        {
            isDefault = "1";
        }else
            isDefault = "0";
        AddAddressRequest addAddressRequest = new AddAddressRequest(((CatApp) mApp).getUserID(), addressID, receiveUserName.getText().toString(),
                receiveUserPhone.getText().toString(), "1", provinceID, cityID, areaID, receiveUserDetail.getText().toString(),
                receiveUserZip.getText().toString(), isDefault);

        if(isAddAddress)
            showWaitDialog("正在添加地址");
        else
            showWaitDialog("正在修改地址");
        getHttpClient().newCall(addAddressRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The wait dialog is closed on both the failure path and the success path, before
                // any toast or finish.
                closeDialog();
                toastMessage("请检查当前网络");
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                changeUI(result);
            }
        });
    }

    private void changeUI(String result)
    {
        try {
            String s = JsonUtils.dealJson(result);

            JSONObject jsonObject = new JSONObject(s);
            // Code 400 is the success case here. Any other code only shows the server's message,
            // and the form stays open for correction.
            if(jsonObject.getInt("code") == 400)
            {
                toastMessage(jsonObject.getString("message"));
                // The event carries AddressActivity's simple class name, which
                // AddressActivity.onEvent checks before it reloads its list.
                EventBus.getDefault().post(new UpdateEvent(AddressActivity.class.getSimpleName()));
                finish();
            }else
                toastMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            toastMessage("保存失败，请稍后重试");
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reset runs before the request-code check, so a cancelled or unrelated result still
        // makes the city row tappable again.
        dialogOpen = false;
        if(requestCode == INTENT_FOR_ADDRESS && resultCode == RESULT_OK)
        {
            provinceID = data.getStringExtra(ChooseCityActivity.INTENT_PROVINCEID);
            province = data.getStringExtra(ChooseCityActivity.INTENT_PROVINCE);
            city = data.getStringExtra(ChooseCityActivity.INTENT_CITY);
            cityID = data.getStringExtra(ChooseCityActivity.INTENT_CITYID);
            area = data.getStringExtra(ChooseCityActivity.INTENT_AREA);
            areaID = data.getStringExtra(ChooseCityActivity.INTENT_AREAID);

            // Only the visible label is updated here. The ids stored above are what addressSave
            // sends.
            receiveUserCity.setText(province+" "+city+" "+area);
        }
    }
}
