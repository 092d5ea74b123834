/*
 * Takes the amount a member types after a store scanned their payment code and hands it to the
 * member.ui PayActivity, then closes. Store and record ids arrive through static fields set by
 * startToActivity. onActivityResult turns a coupon (request 100) or voucher (request 101) picked
 * in ChooseOfflineDiscountActivity into a payable amount and type, and any edit to the amount
 * clears the shown result. requestOrder, payMoney and showMessage submit a DoqrcodeRequest with
 * those values and report the server's reply in a dialog or toast.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.DoqrcodeRequest;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;

public class PayActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.pay_money)
    EditText payMoney;
    @Bind(R.id.text_info)
    TextView textInfo;
    @Bind(R.id.to_pay)
    Button toPay;
    /**
     * Payable amount after a discount, kept as text; it stays empty until a picker result sets it.
     */
    private String pay = "";
    /**
     * Id of the coupon or voucher returned by the picker; it is sent as-is with the order.
     */
    private String youhuiID = "";
    private String type = "0";//0不使用，1优惠券，2代金券

    /**
     * Static, so every instance reads whatever the most recent startToActivity call stored.
     */
    private static String storeID;
    private static String id;
    private static int is_prize;

    /**
     * Puts no extras on the intent; the new screen depends on the static fields assigned just
     * before launch.
     */
    public static void startToActivity(Context context,String storeID,String id,int is_prize){
        PayActivity.id = id;
        PayActivity.storeID = storeID;
        PayActivity.is_prize = is_prize;

        Intent intent = new Intent(context,PayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay_info;
    }

    @Override
    protected void initView() {
        setTitle("线下付款");
        setBackEnable();
        // Registering the activity as watcher means every edit runs afterTextChanged, which wipes
        // a previously computed discount line.
        payMoney.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.to_pay)
    void pay(){
        // Passes the amount text exactly as typed plus id and storeID; the computed pay value and
        // youhuiID are not passed. Finishing removes this screen so back does not return here.
        com.solnonia.maidanmao.member.ui.PayActivity.startToActivity(mContext,"intentn_pay_type_code", "", payMoney.getText().toString(),id,"",storeID,"");
        finish();
    }

    private void chooseEVC(){
        // Mode 1 with request code 101 lands in the voucher branch of onActivityResult.
        ChooseOfflineDiscountActivity.startToActivityResult(mContext,1,payMoney.getText().toString(),storeID,101);
    }

    private void chooseDiscount(){
        // Mode 0 with request code 100 lands in the coupon branch of onActivityResult.
        ChooseOfflineDiscountActivity.startToActivityResult(mContext,0,payMoney.getText().toString(),storeID,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled, and data is then read without a null check.
        if (resultCode == RESULT_OK){
            float totalPrice = CommonUtils.stringToFloat(payMoney.getText().toString());
            // youhuiID is replaced for every OK result, before the request code is examined.
            youhuiID = data.getStringExtra("id");
            if (requestCode == 100){//优惠券  折扣
                textInfo.setVisibility(View.VISIBLE);
                // A present, non-"0" discount means a rate coupon; otherwise the coupon is treated
                // as a fixed amount off.
                if (!TextUtils.isEmpty(data.getStringExtra("discount")) && !data.getStringExtra("discount").equals("0")){
                    float discount = CommonUtils.stringToFloat(data.getStringExtra("discount"));
                    if (discount != 0) {
                        // For example, amount 50 and discount 0.8 give 40.0, formatted as "40.00".
                        pay = new DecimalFormat("0.00").format((double) totalPrice * discount);
                        textInfo.setText("应付" + pay + "元(使用优惠券)");
                    }
                }else {
                    // Fixed coupon: amount 50 minus money 10 gives "40.0" (plain float text, not
                    // two decimals); if money is 60 the result is clamped to 0, giving "0.0".
                    float money = CommonUtils.stringToFloat(data.getStringExtra("money"));
                    float money2 = totalPrice>money?(totalPrice - money):0;
                    pay = money2 + "";
                    type = "1";
                    textInfo.setText("应付" + pay + "元(使用优惠券)");
                }
            }
            if (requestCode == 101){//代金券
                textInfo.setVisibility(View.VISIBLE);
                // Same clamped subtraction as the fixed coupon, but marks type "2".
                float money = CommonUtils.stringToFloat(data.getStringExtra("money"));
                float money2 = totalPrice>money?(totalPrice - money):0;
                pay = money2 + "";
                textInfo.setText("应付" + pay + "元(使用代金券)");
                type = "2";
            }
        }
    }

    /**
     * Shows a wait dialog, then sends user id, record id, typed amount, type, youhuiID and pay; a
     * network failure closes the dialog, toasts and leaves the screen.
     */
    private void requestOrder(){
        showWaitDialog("正在提交");
        DoqrcodeRequest doqrcodeRequest = new DoqrcodeRequest(((CatApp)mApp).getUserID(),id,payMoney.getText().toString(),type,youhuiID,pay);
        getHttpClient().newCall(doqrcodeRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
                finish();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                payMoney(result);
            }
        });
    }

    /**
     * An unparseable reply gives a service-error toast. Code 400 shows "payment succeeded" only
     * when data.money parses to 0 and otherwise shows nothing. Any other code toasts the server
     * message and finishes.
     */
    private void payMoney(String result){
        DoqrcodeRequest.DoqrcodeResponse doqrcodeResponse = JsonUtils.fromJson(result,DoqrcodeRequest.DoqrcodeResponse.class);
        if (doqrcodeResponse == null){
            toastServiceError();
        }else {
            if (doqrcodeResponse.code == 400){
                if (CommonUtils.stringToFloat(doqrcodeResponse.data.money) == 0){
                    showMessage("付款成功");
                }
            }else{
                toastMessage(doqrcodeResponse.message);
                finish();
            }
        }
    }


    /**
     * The single button both dismisses the dialog and closes the activity.
     */
    private void showMessage(String message){
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setButtonTitle("确定", "");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
        messageInfoDialog.setTitle("提醒");
        messageInfoDialog.setMessage(message);
        messageInfoDialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Resets type to "0" and clears the text, but pay and youhuiID keep their old values until
        // the next picker result.
        textInfo.setText("");
        type = "0";
    }
}
