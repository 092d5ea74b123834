/*
 * A form for adding or editing a delivery address, opened with a deal id and, for editing, an
 * existing address record. With a record, the fields are prefilled and the save request carries
 * the record's id; without one it carries an empty id. The address text, coordinates, city and
 * province are not typed in: tapping the address opens AddressMapActivity, and the
 * SearchAddressEvent it posts fills them in here. Saving validates the fields, sends
 * SavaAddressRequest, and dealResult shows the server message, posts update events and finishes
 * the screen when the server accepts the address.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.ChangeAddressAddEvent;
import com.solnonia.maidanmao.member.eventbus.SearchAddressEvent;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.AddressListRequest;
import com.solnonia.maidanmao.member.net.SavaAddressRequest;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarAddAddressActivity extends BaseActivity {

    @Bind(R.id.check_man)
    AppCompatRadioButton mCheckMan;
    @Bind(R.id.check_woman)
    AppCompatRadioButton mCheckWoman;
    @Bind(R.id.user_mobile)
    EditText mUserMobile;
    @Bind(R.id.user_name)
    EditText mUserName;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.address_detail)
    EditText mAddressDetail;
    /**
     * An absent or empty extra becomes "-1". After a successful save with "-1", the new
     * coordinates are stored as the saved location.
     */
    private String mDealId = "";
    private static final String INTENT_DEAL_ID = "intent_deal_id";
    private static final String INTENT_DATA_ADDRESS = "intent_data_address";
    private AddressListRequest.AddressListResponse.Data.ListData mAddressData;
    /**
     * mXpoint and mYpoint are saved under location_longitude and location_latitude respectively
     * once the save succeeds.
     */
    private String mXpoint;
    private String mYpoint;
    private String mProvince;
    private String mCity;

    public static void startToActivity(Context context, String dealID, AddressListRequest.AddressListResponse.Data.ListData data) {
        Intent intent = new Intent(context, CarAddAddressActivity.class);
        intent.putExtra(INTENT_DEAL_ID, dealID);
        intent.putExtra(INTENT_DATA_ADDRESS,data);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_car_add_address;
    }

    @Override
    protected void initView() {
        setTitle("新增收货地址");
        setBackEnable();

        mDealId = getIntent().getStringExtra(INTENT_DEAL_ID);
        if (TextUtils.isEmpty(mDealId)){
            mDealId = "-1";
        }
        mAddressData = getIntent().getParcelableExtra(INTENT_DATA_ADDRESS);

        if (mAddressData != null){
            setTitle("编辑收货地址");
            mXpoint = mAddressData.xpoint;
            mYpoint = mAddressData.ypoint;
            mProvince = mAddressData.province;
            mCity = mAddressData.city;

            mUserName.setText(mAddressData.consignee);
            mUserMobile.setText(mAddressData.mobile);
            mAddress.setText(mAddressData.address);
            mAddressDetail.setText(mAddressData.building);
            // Sex 0 checks man and 1 checks woman; any other value leaves both unchecked, and
            // saving then sends "1".
            mCheckMan.setChecked(mAddressData.sex == 0);
            mCheckWoman.setChecked(mAddressData.sex == 1);
        }

        mCheckMan.setButtonDrawable(R.drawable.sr_new_add_address_check);
        mCheckWoman.setButtonDrawable(R.drawable.sr_new_add_address_check);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 0 is the save action that onOptionsItemSelected dispatches to saveAddress.
        menu.add(Menu.NONE, 0, Menu.NONE, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == 0) {
            saveAddress();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The checks run in this order: name and mobile, then a picked address, then the detail text.
     * The first failure shows a toast and nothing is sent.
     */
    private void saveAddress() {
        String userID = ((CatApp) mApp).getUserID();

        if (TextUtils.isEmpty(mUserName.getText().toString()) || TextUtils.isEmpty(mUserMobile.getText().toString())){
            toastMessage("请将联系人信息填写完整");
            return;
        }

        // Only mXpoint is checked; it is set either from the edited record or from the map
        // selection event.
        if (TextUtils.isEmpty(mXpoint)){
            toastMessage("请选择收货地址");
            return;
        }

        if (TextUtils.isEmpty(mAddressDetail.getText().toString())){
            toastMessage("请填写详细地址信息");
            return;
        }

        SavaAddressRequest savaAddressRequest;

        // New and edited addresses differ only in the id argument: empty for a new one, the
        // record's id when editing.
        if (mAddressData == null){
            savaAddressRequest = new SavaAddressRequest(userID,mDealId,"",mUserName.getText().toString(),mUserMobile.getText().toString(),mAddress.getText().toString(),mAddressDetail.getText().toString(),mXpoint,mYpoint,mCheckMan.isChecked()?"0":"1",mProvince,mCity);
        } else {
            savaAddressRequest = new SavaAddressRequest(userID,mDealId,mAddressData.id,mUserName.getText().toString(),mUserMobile.getText().toString(),mAddress.getText().toString(),mAddressDetail.getText().toString(),mXpoint,mYpoint,mCheckMan.isChecked()?"0":"1",mProvince,mCity);
        }

        // The wait dialog is closed in both the failure and the response callback.
        showWaitDialog(mAddressData==null?"正在添加，请稍候":"正在修改，请稍候");

        getHttpClient().newCall(savaAddressRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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

    private void dealResult(String response) {
        // A body that cannot be parsed into the response type shows a service error and stops
        // here.
        SavaAddressRequest.SavaAddressResponse savaAddressResponse = JsonUtils.fromJson(response,SavaAddressRequest.SavaAddressResponse.class);
        if (savaAddressResponse == null){
            toastServiceError();
            return;
        }

        // Code 400 is the success code here: only that code posts the address list update and lets
        // the screen finish after the toast.
        if (savaAddressResponse.code == 400){
            EventBus.getDefault().post(new UpdateEvent(UserAddressActivity.class.getSimpleName()));
        }

        // With is_delivery 0 the server message is shown in a dialog, and confirming it finishes
        // the screen whatever the code was.
        if (savaAddressResponse.data.is_delivery == 0){
            MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
            messageInfoDialog.setTitle("提醒");
            messageInfoDialog.setMessage(savaAddressResponse.message);
            messageInfoDialog.setButtonTitle("确定","");
            messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog messageInfoDialog) {
                    messageInfoDialog.dismiss();
                    finish();
                }
            });
            messageInfoDialog.show();
        } else {
            toastMessage(savaAddressResponse.message);
            // Any code other than 400 only shows the toast and keeps the form open for correction.
            if (savaAddressResponse.code == 400){
                // With no deal, the saved address becomes the stored location, and the home page
                // and the address-added listeners are notified.
                if (mDealId.equals("-1")){
                    sharedPreferencesUtil.putString("location_latitude",""+mYpoint);
                    sharedPreferencesUtil.putString("location_longitude", "" + mXpoint);
                    sharedPreferencesUtil.putString("location_detail_street",mAddress.getText().toString());
                    EventBus.getDefault().post(new UpdateEvent("HomePage"));
                    EventBus.getDefault().post(new ChangeAddressAddEvent());
                }
                finish();
            }
        }
    }

    @OnClick(R.id.address)
    void address(){
        // The current coordinates are passed on so the map opens at them; when none have been
        // chosen yet, the map falls back to the saved location.
        AddressMapActivity.startToActivity(mContext,mXpoint,mYpoint);
    }

    @Subscribe
    public void onEvent(SearchAddressEvent searchAddressEvent){
        mAddress.setText(searchAddressEvent.mAddress);
        mXpoint = searchAddressEvent.mPointX;
        mYpoint = searchAddressEvent.mPointY;
        mCity = searchAddressEvent.mCity;
        mProvince = searchAddressEvent.mProvince;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before super.onDestroy, so the destroyed form no longer
        // receives address events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
