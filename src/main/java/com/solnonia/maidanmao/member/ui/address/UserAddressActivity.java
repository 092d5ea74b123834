/*
 * Shows the user's delivery addresses in a pull-to-refresh list and lets the user pick, add, edit
 * or delete one. initView builds the list around the shared mItems list and registers with
 * EventBus. initData fetches the addresses for the deal id taken from the intent, and changeUi
 * refills mItems in place. Picking an address posts a ChooseAddressEvent and closes the screen. A
 * confirmed delete calls the server, then reloads the list and posts a DelectAddressEvent; an
 * UpdateEvent aimed at this class also reloads it, and the EventBus registration lasts until
 * onDestroy.
 */
package com.solnonia.maidanmao.member.ui.address;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.UserAddressAdapter;
import com.solnonia.maidanmao.member.eventbus.ChooseAddressEvent;
import com.solnonia.maidanmao.member.eventbus.DelectAddressEvent;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.AddressListRequest;
import com.solnonia.maidanmao.member.net.DeleteAddressRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Extra key that carries the deal id from startToActivity to initView.
     */
    private static final String INTENT_DEAL_ID = "intent_deal_id";

    /**
     * The dealID is sent with every address list request and handed on to the add and edit screen.
     */
    public static void startToActivity(Context context, String dealID) {
        Intent intent = new Intent(context, UserAddressActivity.class);
        intent.putExtra(INTENT_DEAL_ID, dealID);
        context.startActivity(intent);
    }

    private UserAddressAdapter mUserAddressAdapter;

    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    /**
     * This is the same list instance the adapter receives in initView, so changeUi clears and
     * refills it rather than assigning a new list, which the adapter would never see.
     */
    private List<AddressListRequest.AddressListResponse.Data.ListData> mItems;

    /**
     * Assigned in onCreateOptionsMenu; dealAddress uses its title as the edit-mode state.
     */
    private MenuItem mEditMenu;

    /**
     * Replaced in initView by the intent extra, which is null if the screen was started without
     * it.
     */
    private String mDealId = "";

    @Override
    protected int initLayout() {
        return R.layout.view_refresh_recycler;
    }

    @Override
    protected void initView() {
        setTitle("选择收货地址");
        setBackEnable();
        mDealId = getIntent().getStringExtra(INTENT_DEAL_ID);
        // Only pull-down refresh is used, which is why onLoadMore is empty.
        mRefreshRecycer.setCanPullUp(false);
        mRefresh.setOnRefreshListener(this);

        // The header row serves as the add-address button: its click goes to onClick in this
        // activity.
        View header = View.inflate(mContext, R.layout.view_address_title, null);
        header.setOnClickListener(this);

        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mItems = new ArrayList<>();
        mUserAddressAdapter = new UserAddressAdapter(mContext, mItems);
        mUserAddressAdapter.addHeader(header);
        mRefreshRecycer.setAdapter(mUserAddressAdapter);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent event) {
        // Update events are addressed by simple class name, so only events naming this activity
        // trigger a reload.
        if (event.isMine(getClass().getSimpleName())) {
            initData();
        }
    }


    /**
     * The delete request is sent only after the confirm button is pressed; cancelling leaves the
     * list unchanged.
     */
    public void deleteAddressId(final String addressID) {
        final MessageInfoDialog infoDialog = new MessageInfoDialog(mContext);
        infoDialog.setTitle("提醒");
        infoDialog.setMessage("您确定要删除?");
        infoDialog.setButtonTitle("确定", "取消");
        infoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
                deleteAddress(addressID);
            }
        });
        infoDialog.show();
    }

    private void deleteAddress(final String addressID) {
        // Both callbacks close this wait dialog; on a network failure nothing else is shown to the
        // user.
        showWaitDialog("正在删除,请稍候");
        final String userID = ((CatApp) mApp).getUserID();
        DeleteAddressRequest request = new DeleteAddressRequest(userID,addressID);
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                dealDelete(response,addressID);
            }
        });
    }

    /**
     * The raw response first passes through JsonUtils.dealJson. Any code other than 400 shows the
     * server's message, and malformed JSON shows the generic service error.
     */
    private void dealDelete(String response, String addressID) {
        try {
            String decodeStr = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(decodeStr);
            // The server reports a successful delete with code 400
            if (jsonObject.getInt("code") == 400) {
                initData();
                EventBus.getDefault().post(new DelectAddressEvent(addressID));
            } else {
                toastMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    public void editAddress(AddressListRequest.AddressListResponse.Data.ListData listData) {
        CarAddAddressActivity.startToActivity(mContext, mDealId, listData);
    }

    /**
     * Copies the chosen entry into an event; sex 0 maps to 先生 (Mr) and any other value maps to 女士
     * (Ms). The screen then finishes, returning the user to the previous screen.
     */
    public void changeAddress(AddressListRequest.AddressListResponse.Data.ListData listData) {
        ChooseAddressEvent chooseAddressEvent = new ChooseAddressEvent();
        chooseAddressEvent.id = listData.id;
        chooseAddressEvent.xpoint = listData.xpoint;
        chooseAddressEvent.ypoint = listData.ypoint;
        chooseAddressEvent.address = listData.address;
        chooseAddressEvent.userName = listData.consignee;
        chooseAddressEvent.userPhone = listData.mobile;
        chooseAddressEvent.building = listData.building;
        chooseAddressEvent.city = listData.city;
        chooseAddressEvent.province = listData.province;
        chooseAddressEvent.sex = listData.sex == 0 ? "先生" : "女士";
        EventBus.getDefault().post(chooseAddressEvent);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The location values are read from shared preferences under the location_* keys and sent with
     * the user id and deal id.
     */
    @Override
    protected void initData() {
        String userID = ((CatApp) mApp).getUserID();
        String longitude = sharedPreferencesUtil.getString("location_longitude");
        String latitude = sharedPreferencesUtil.getString("location_latitude");
        String province = sharedPreferencesUtil.getString("location_province");
        String city = sharedPreferencesUtil.getString("location_city");
        AddressListRequest request = new AddressListRequest(userID, mDealId, longitude, latitude, province, city);
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The refresh indicator has to stop here as well, otherwise a failed pull-down
                // would keep spinning.
                mRefresh.refreshFinish(0);
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                // The loading state is marked successful before parsing, and changeUi can still
                // switch it to the service error state.
                isLoadingSuccess();
                changeUi(response);
            }
        });
    }

    private void changeUi(String response) {
        AddressListRequest.AddressListResponse mResponse = JsonUtils.fromJson(response, AddressListRequest.AddressListResponse.class);
        // Stopped before the null check so the indicator ends whether parsing succeeds or not.
        mRefresh.refreshFinish(0);
        if (mResponse == null) {
            isServiceError();
        } else {
            mItems.clear();
            mItems.addAll(mResponse.data.list);
            mUserAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected checks for to recognise this button.
        mEditMenu = menu.add(0, 0, 0, "编辑");
        mEditMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDeal = false;
        if (item.getItemId() == 0) {
            isDeal = true;
            dealAddress();
        }
        if (!isDeal) {
            return super.onOptionsItemSelected(item);
        }
        return isDeal;
    }

    /**
     * Toggles by title: 编辑 (Edit) turns edit mode on and changes the title to 完成 (Done), and any
     * other title turns it off again.
     */
    private void dealAddress() {
        if (mEditMenu.getTitle().equals("编辑")) {
            mUserAddressAdapter.setInEdit(true);
            mEditMenu.setTitle("完成");
        } else {
            mUserAddressAdapter.setInEdit(false);
            mEditMenu.setTitle("编辑");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header registers this listener, so a click here always means adding a new
        // address; the null tells the add screen there is no existing address to edit.
        CarAddAddressActivity.startToActivity(mContext, mDealId, null);
    }
}
