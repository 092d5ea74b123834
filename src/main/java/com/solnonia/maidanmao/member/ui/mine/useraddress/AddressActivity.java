/*
 * Lists the current user's saved delivery addresses. When started with the choose flag, it also
 * lets the user pick one address and return it to the caller. initData fetches AddressRequest for
 * the app's user id, and changeUi replaces the adapter's rows with the returned consignees. The
 * same fetch runs on reload, after a delete with code 400, and when an UpdateEvent addressed to
 * this class arrives, such as the one AddAddressActivity posts after saving. deleteAddress asks
 * for confirmation before doDelete sends DeleteAddressRequest. The activity registers with
 * EventBus in initView and unregisters in onDestroy.
 */
package com.solnonia.maidanmao.member.ui.mine.useraddress;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.adapter.mine.useraddress.UserAddressAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.useraddress.AddressRequest;
import com.solnonia.maidanmao.member.net.mine.useraddress.DeleteAddressRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseLoadingActivity {

    public static final String INTENT_ADDRESS_ID = "intent_address_id";
    public static final String INTENT_ADDRESS_USER = "intent_address_user";
    public static final String INTENT_ADDRESS_PHONE = "intent_address_phone";
    public static final String INTENT_ADDRESS_DETAIL = "intent_address_detail";
    /**
     * 是否是选择
     */
    public static final String INTENT_CHOOSE = "intent_choose";
    @Bind(R.id.refresh_recycer)
    RecyclerView refreshRecycer;

    /**
     * The same list instance is handed to the adapter. It is always cleared and refilled in place,
     * so the adapter sees each update after notifyDataSetChanged.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> addressItems;
    private AddressRequest.AddressResponse addressResponse;
    private UserAddressAdapter userAddressAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_user_address;
    }

    @Override
    protected void initView() {
        setTitle("地址管理");
        setBackEnable();
        refreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        addressItems = new ArrayList<>();
        userAddressAdapter = new UserAddressAdapter(mContext, addressItems);
        // The choose flag defaults to false, so a plain start shows the list in management mode.
        userAddressAdapter.setChoose(getIntent().getBooleanExtra(INTENT_CHOOSE, false));
        refreshRecycer.setAdapter(userAddressAdapter);
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        refreshRecycer.addItemDecoration(recyclerSpace);
        loadingFrame.setReloadingListener(this);
        // Registration is paired with the unregister in onDestroy. Without that pairing, EventBus
        // would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(UpdateEvent updateEvent)
    {
        // Events for other screens are ignored. Only an event carrying this class's simple name
        // triggers a refetch.
        if(updateEvent.isMine(getClass().getSimpleName()))
        {
            initData();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        AddressRequest addressRequest = new AddressRequest(((CatApp) mApp).getUserID());
        getHttpClient().newCall(addressRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingFrame.isNetworkError();
            }

            @Override
            public void onResponse(Call call, String result) {
                // The loading frame is marked successful before parsing. A body that fails to
                // parse then switches it to the service-error state in changeUi.
                loadingFrame.loadingSuccess();
                changeUi(result);
            }
        });
    }

    /**
     * Returns RESULT_OK with the four extras under the INTENT_ADDRESS_* keys and closes the list.
     * The caller reads the chosen address from those keys.
     */
    public void chooseAddress(String id, String addressUser, String addressPhone, String addressDetail)
    {
        Intent intent = new Intent();
        intent.putExtra(INTENT_ADDRESS_ID, id);
        intent.putExtra(INTENT_ADDRESS_USER, addressUser);
        intent.putExtra(INTENT_ADDRESS_PHONE, addressPhone);
        intent.putExtra(INTENT_ADDRESS_DETAIL, addressDetail);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void changeUi(String result)
    {
        addressResponse = JsonUtils.fromJson(result, AddressRequest.AddressResponse.class);
        if(addressResponse == null)
        {
            loadingFrame.isServiceError();
            return;
        }
        // A missing address list returns early, leaving the rows already shown unchanged.
        if(addressResponse.data == null || addressResponse.data.consignees == null)
        {
            return;
        }
        // Clearing before addAll gives a replace, not an append. A fetch after a deletion
        // therefore drops the deleted row.
        addressItems.clear();
        addressItems.addAll(addressResponse.data.consignees);
        userAddressAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.add_address)
    void addAddress()
    {
        Intent intent = new Intent(mContext, AddAddressActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // In choose mode the up/home button is consumed with a prompt, so the user must pick
            // an address instead. In all other cases it falls through to the default handling.
            case android.R.id.home:
                if(getIntent().getBooleanExtra(INTENT_CHOOSE, false))
                {
                    toastMessage("您尚未选择收货地址，请选择");
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reload() {
        initData();
    }

    /**
     * The parameter is final because the anonymous dialog callback captures it.
     */
    public void deleteAddress(final String addressID)
    {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setMessage("确定删除?");
        messageInfoDialog.setButtonTitle("删除", "取消");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                // The dialog is dismissed before the request starts, so the wait dialog in
                // doDelete does not stack on top of it.
                dialog.dismiss();
                doDelete(addressID);
            }
        });
        messageInfoDialog.show();
    }

    private void doDelete(String addressID)
    {
        showWaitDialog("正在删除地址");
        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest(((CatApp) mApp).getUserID(), addressID);
        getHttpClient().newCall(deleteAddressRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastMessage("请检查网络状况");
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealResult(result);
            }
        });
    }

    private void dealResult(String result)
    {
        try {
           String s = JsonUtils.dealJson(result);

            JSONObject jsonObject = new JSONObject(s);
            // The server's message is shown whatever the code. Only code 400 refetches the list.
            toastMessage(jsonObject.getString("message"));

            if(jsonObject.getInt("code") == 400)
            {
                initData();
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is dropped without a toast, and the list stays as it
            // was.
            return;
        }
    }
}
