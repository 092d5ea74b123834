/*
 * Lets the user choose how to pay an amount, in one of three flows picked by the type string the
 * screen is launched with: order, offline or code payment. initView reads the launch extras and
 * registers a local receiver for pay-result broadcasts. initData fetches the payment methods, and
 * changeUI builds a clickable row for each one, plus a balance row when the user has a balance. A
 * click toggles the balance flag and reloads, or asks for the login password, or sends that flow's
 * pay request. dealQueryOder then hands the returned config to Alipay or WeChat, or reports
 * success.
 */
package com.solnonia.maidanmao.member.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.JxPayRequest;
import com.solnonia.maidanmao.member.net.OrderPayRequest;
import com.solnonia.maidanmao.member.net.QrcodePayRequest;
import com.solnonia.maidanmao.member.net.XianXiaPayRequest;
import com.solnonia.maidanmao.member.net.home.DoxianxiaRequest;
import com.solnonia.maidanmao.widget.MessageInfoDialog;
import com.solnonia.maidanmao.widget.SoftInputDialog;
import com.solnonia.pay.PayUtils;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for every payment row and for the balance checkbox; onClick
 * tells them apart.
 */
public class PayActivity extends BaseLoadingActivity implements View.OnClickListener {

    @Bind(R.id.current_money)
    TextView mCurrentMoney;

    @Bind(R.id.content_layer)
    LinearLayout mContentLayer;
    private String mOrderID = "";
    private String mIntentType = "";
    private String mPayMoney = "";
    /**
     * Payment method id taken from the tag of the last clicked 微信 or 支付宝 row and sent as text in
     * every pay request; it stays 0 until such a row is clicked.
     */
    private int mPayType = 0;
    /**
     * Balance checkbox state; sent as "1" or "0" in initData's request, and decides whether a
     * 微信/支付宝 click first asks for the password.
     */
    private boolean mUserMoney = false;
    private String mUserID;
    /**
     * These four come straight from the launch extras; mSn is read only by offlinePay, mCodeID
     * only by codePay, and mLid and mScore only by checkPay.
     */
    private String mSn = "";
    private String mCodeID = "";
    private String mLid = "";
    private String mScore = "";

    private static final String INTENT_ORDER_ID = "intent_order_id";
    private static final String INTENT_PAY_TYPE = "intent_pay_type";
    private static final String INTENT_PAY_MONEY = "intent_pay_money";
    private static final String INTENT_PAY_SN = "intent_pay_sn";
    private static final String INTENT_PAY_CODE_ID = "intent_pay_code_id";
    private static final String INTENT_PAY_LID = "intent_pay_lid";
    private static final String INTENT_PAY_SCORE = "intent_pay_score";
    /**
     * Values for the pay type extra. queryOrder matches against all three to pick a request,
     * initData treats the code type specially and changeUI treats the offline type specially.
     */
    public static final String INTENTN_PAY_TYPE_CODE = "intentn_pay_type_code";
    public static final String INTENTN_PAY_TYPE_OFFLINE = "intentn_pay_type_offline";
    public static final String INTENTN_PAY_TYPE_ORDER = "intentn_pay_type_order";

    /**
     * payType must be one of the three INTENTN_ values for queryOrder to send any pay request;
     * each other argument is read only by the flow that needs it.
     */
    public static void startToActivity(Context context, String payType, String oderID, String money, String codeID, String sn, String lid, String score) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(INTENT_ORDER_ID, oderID);
        intent.putExtra(INTENT_PAY_TYPE, payType);
        intent.putExtra(INTENT_PAY_MONEY, money);
        intent.putExtra(INTENT_PAY_SN, sn);
        intent.putExtra(INTENT_PAY_LID, lid);
        intent.putExtra(INTENT_PAY_CODE_ID, codeID);
        intent.putExtra(INTENT_PAY_SCORE, score);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {
        setTitle("选择支付方式");
        setBackEnable();
        mUserID = ((CatApp) mApp).getUserID();
        mOrderID = getIntent().getStringExtra(INTENT_ORDER_ID);
        mIntentType = getIntent().getStringExtra(INTENT_PAY_TYPE);
        mPayMoney = getIntent().getStringExtra(INTENT_PAY_MONEY);
        mSn = getIntent().getStringExtra(INTENT_PAY_SN);
        mCodeID = getIntent().getStringExtra(INTENT_PAY_CODE_ID);
        mLid = getIntent().getStringExtra(INTENT_PAY_LID);
        mScore = getIntent().getStringExtra(INTENT_PAY_SCORE);
        // Registered here and unregistered in onDestroy, so result broadcasts are handled only
        // while this screen exists.
        mLocalBroadcastManager= LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.solnonia.pay.success");
        intentFilter.addAction("com.solnonia.pay.failure");
        intentFilter.addAction("com.solnonia.pay.cancel");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,intentFilter);
    }

    @Override
    protected void initData() {
        String userID = ((CatApp) mApp).getUserID();
        // initData runs again from onClick whenever the checkbox changes, so the list is rebuilt
        // with the new balance flag; the last argument is "1" only for the code payment type.
        JxPayRequest jxPayRequest = new JxPayRequest(userID, mOrderID, mPayMoney, mUserMoney?"1":"0", mIntentType.equals(INTENTN_PAY_TYPE_CODE)?"1":"0");
        getHttpClient().newCall(jxPayRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                isLoadingSuccess();
                changeUI(response);

            }
        });
    }

    /**
     * Holds the last parsed method list; it is replaced on every reload.
     */
    private JxPayRequest.JxPayResponse mJxPayResponse;

    private void changeUI(String response) {
        mJxPayResponse = JsonUtils.fromJson(response, JxPayRequest.JxPayResponse.class);
        if (mJxPayResponse == null) {
            isServiceError();
        } else {
            // Clearing first stops rows from piling up when initData runs again after a checkbox
            // toggle.
            mContentLayer.removeAllViews();
            for (JxPayRequest.JxPayResponse.Data.DataList data : mJxPayResponse.data.payment_list) {
                View view = View.inflate(mContext, R.layout.view_pay_item, null);
                // The method id becomes the row tag, and onClick copies it into mPayType when a 微信
                // or 支付宝 row is clicked.
                view.setTag(Integer.valueOf(data.id));
                ImageView payLogo = (ImageView) view.findViewById(R.id.pay_logo);
                TextView payName = (TextView) view.findViewById(R.id.pay_name);
                TextView payPercent = (TextView) view.findViewById(R.id.pay_percent);
                TextView payMoney = (TextView) view.findViewById(R.id.pay_money);
                view.setOnClickListener(this);
                GlideUtils.loadUrlImage(payLogo, data.logo);
                payName.setText(data.name);
                payPercent.setText("手续费 " + data.payment_fee + "元");
                payMoney.setText(data.pay_price + "元");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Leaves a 1 px gap above each row.
                params.topMargin = 1;
                view.setLayoutParams(params);
                mContentLayer.addView(view);
            }
            // A balance row is added only when the balance text is non-empty and not zero.
            if (!TextUtils.isEmpty(mJxPayResponse.data.money) && CommonUtils.stringToDouble(mJxPayResponse.data.money) != 0) {
                View view = null;
                // With a balance of 60 and a price of 50, the balance covers the payment, so a
                // clickable full-balance row is built. With a balance of 30, a checkbox for
                // combining balance with another method is built instead.
                if (CommonUtils.stringToDouble(mJxPayResponse.data.money) >= CommonUtils.stringToDouble(mJxPayResponse.data.pay_price)) {
                    view = View.inflate(mContext, R.layout.view_pay_item, null);
                    ImageView payLogo = (ImageView) view.findViewById(R.id.pay_logo);
                    payLogo.setImageResource(R.mipmap.ic_left_money_pay);
                    TextView payName = (TextView) view.findViewById(R.id.pay_name);
                    TextView payPercent = (TextView) view.findViewById(R.id.pay_percent);
                    TextView payMoney = (TextView) view.findViewById(R.id.pay_money);
                    payName.setText("使用余额");
                    payPercent.setText("剩余余额 " + mJxPayResponse.data.money);
                    payMoney.setText("");
                    // This row gets no tag, so clicking it leaves mPayType at its last value.
                    view.setOnClickListener(this);
                }else{
                    // For offline payments the else branch builds nothing, so view stays null.
                    if (!mIntentType.equals(INTENTN_PAY_TYPE_OFFLINE)) {
                        view = View.inflate(mContext, R.layout.view_pay_left_money, null);
                        TextView moneyLeft = (TextView) view.findViewById(R.id.money_left);
                        moneyLeft.setText("剩余余额 " + mJxPayResponse.data.money);
                        AppCompatCheckBox userMoney = (AppCompatCheckBox) view.findViewById(R.id.use_left_money);
                        userMoney.setOnClickListener(this);
                        // Restoring the check state keeps the new checkbox in step with mUserMoney
                        // after a rebuild.
                        userMoney.setChecked(mUserMoney);
                    }
                }
                // offline payments with too little balance show no balance row
                if (view != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 1;
                    view.setLayoutParams(params);
                    mContentLayer.addView(view);
                }
            }
            // Shows the price returned for the current balance setting, so it changes when the
            // checkbox is toggled.
            mCurrentMoney.setText(mJxPayResponse.data.pay_price + "元");
        }

    }

    @Override
    public void onClick(View v) {
        // A checkbox click flips the balance flag and reloads the methods; every other click comes
        // from a row that changeUI built.
        if (v instanceof AppCompatCheckBox) {
            mUserMoney = ((AppCompatCheckBox) v).isChecked();
            initData();
        } else {
            LinearLayout layout = (LinearLayout) v;

            // the pay name is the first child of the item's second child layout
            LinearLayout tempLayout = (LinearLayout) layout.getChildAt(1);
            TextView tempTextView = (TextView) tempLayout.getChildAt(0);
            // Rows are told apart by the text of their name. 微信 and 支付宝 rows record their id; with
            // balance ticked they go through the password dialog, otherwise the pay request goes
            // out at once with an empty password.
            if (tempTextView.getText().toString().contains("微信") || tempTextView.getText().toString().contains("支付宝")) {
                mPayType = (Integer) v.getTag();
                if (mUserMoney) {
                    useMoneyToPay();
                } else {
                    queryOrder("",false);
                }

            } else if (tempTextView.getText().toString().contains("余额")) {
                // The full-balance row always asks for the password first.
                useMoneyToPay();
            } else if (tempTextView.getText().toString().contains("审核")) {
                // A name containing 审核 can only come from the server's method list, and it sends a
                // review request instead of a payment.
                checkPay();
            }
        }

    }
    /**
     * Sends a DoxianxiaRequest with the pay money in two positions and two fixed "0" values, and
     * shows a wait dialog until the reply arrives.
     */
    private void checkPay(){
        showWaitDialog("正在提交");
        DoxianxiaRequest doxianxiaRequest = new DoxianxiaRequest(mUserID, mLid, mPayMoney, mScore, "0", "0",mPayMoney);
        getHttpClient().newCall(doxianxiaRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {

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

    /**
     * A code of 400 shows the message in a dialog whose button closes the screen; any other code
     * is only toasted. Unparseable JSON, or a missing code or message field, ends in
     * isServiceError.
     */
    private void dealResult(String result) {
        try {
            String json =  JsonUtils.dealJson(result);
            JSONObject jsonObject = new JSONObject(json);
            int cde = jsonObject.getInt("code");
            if(cde==400){
                showMessage(jsonObject.getString("message"), new MessageInfoDialog.DialogButtonClick() {
                    @Override
                    public void click(MessageInfoDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
            }else{
                toastMessage(jsonObject.getString("message"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            isServiceError();
        }
    }

    /**
     * Gets the password from a SoftInputDialog. Empty input only shows a toast; otherwise the pay
     * request is sent with the balance flag always true.
     */
    private void useMoneyToPay() {
        SoftInputDialog softInputDialog = new SoftInputDialog(mContext);
        softInputDialog.setTitle("密码验证");
        softInputDialog.setContentHint("请输入登录密码");
        softInputDialog.setSoftDialogDismissListener(new SoftInputDialog.SoftDialogDismissListener() {
            @Override
            public void dismiss(String inputContent) {

                if (TextUtils.isEmpty(inputContent)) {
                    toastMessage("请输入密码");
                } else {
                    queryOrder(inputContent,true);
                }
            }
        });
        softInputDialog.show();
    }

    /**
     * Shows the wait dialog, then sends the one request that matches the launch type; the
     * callbacks of all three requests close the dialog and pass replies to dealQueryOder.
     */
    private void queryOrder( String password,boolean useMoney) {
        showWaitDialog("正在获取订单信息");
        if (mIntentType.equals(INTENTN_PAY_TYPE_ORDER)) {
            orderPay(password,useMoney);
        } else if (mIntentType.equals(INTENTN_PAY_TYPE_OFFLINE)) {
            offlinePay(password,useMoney);
        } else if (mIntentType.equals(INTENTN_PAY_TYPE_CODE)) {
            codePay(password,useMoney);
        }

    }

    private void codePay(String password, boolean userMoney) {
        // mPayType+"" turns the id into text, so 2 becomes "2"; the balance flag is sent as "1" or
        // "0".
        QrcodePayRequest offlinePay = new QrcodePayRequest(mUserID,mCodeID,mPayMoney,userMoney?"1":"0",password,mPayType+"");
        getHttpClient().newCall(offlinePay.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                dealQueryOder(response);
            }
        });
    }

    private void offlinePay(String password, boolean userMoney) {
        // Sends the amount and the launch sn instead of an order or code id.
        XianXiaPayRequest offlinePay = new XianXiaPayRequest(mUserID,mPayMoney,userMoney?"1":"0",mSn,password,mPayType+"");
        getHttpClient().newCall(offlinePay.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                dealQueryOder(response);
            }
        });
    }

    private void orderPay(String password, boolean userMoney) {
        // Unlike the other two requests, this one sends the order id and no amount.
        OrderPayRequest orderPay = new OrderPayRequest(mUserID, mOrderID, mPayType + "", userMoney?"1":"0", password);
        getHttpClient().newCall(orderPay.buildRequest(), new TagOkHttpClient.HttpCallBack() {

            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                dealQueryOder(response);
            }
        });
    }

    /**
     * Code 400 is the only path that continues; any other code just shows the server message. With
     * 400, a payment_config code of 1 goes to Alipay and 2 goes to WeChat. Otherwise a remaining
     * money of exactly "0" is reported as success, and in any other case nothing more is shown.
     */
    private void dealQueryOder(String response) {
        final OrderPayRequest.OrderPayResponse orderPayResponse = JsonUtils.fromJson(response, OrderPayRequest.OrderPayResponse.class);
        if (orderPayResponse == null) {
            toastServiceError();
        } else if (orderPayResponse.code != 400) {
            showMessage(orderPayResponse.message, new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog dialog) {
                    dialog.dismiss();
                }
            });
        } else if (orderPayResponse.data.payment_config.code == 1) {
            doOrderAlipay(orderPayResponse);
        } else if (orderPayResponse.data.payment_config.code == 2) {
            doOrderWinXinPay(orderPayResponse);
        } else if (orderPayResponse.data.money.equals("0")) {
            showMessage("交易成功", new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog dialog) {
                    EventBus.getDefault().post(new UpdateEvent("PayFragment"));
                    dialog.dismiss();
                    finish();
                }
            });
        }

    }

    private void doOrderWinXinPay(OrderPayRequest.OrderPayResponse orderPayResponse) {
        // Fills the WeChat request with the server's noncestr, prepayid, timestamp and sign, plus
        // a fixed package value.
        PayUtils.WeiXinInfo request = new PayUtils.WeiXinInfo();
        request.appID = "YOUR_WECHAT_APP_ID";
        request.packageValue = "Sign=WXpay";
        request.partnerId = "YOUR_WECHAT_PARTNER_ID";
        request.nonceStr = orderPayResponse.data.payment_config.config.noncestr;
        request.prepayId = orderPayResponse.data.payment_config.config.prepayid;
        request.timeStamp = orderPayResponse.data.payment_config.config.timestamp;
        request.sign = orderPayResponse.data.payment_config.config.sign;
        PayUtils.toPay(this, PayUtils.PayType.WEI_XIN, request);
    }

    private void doOrderAlipay(OrderPayRequest.OrderPayResponse orderPayResponse) {
        PayUtils.AlipyInfo request = new PayUtils.AlipyInfo();
        // Passes the server's alipay string to PayUtils unchanged.
        request.payInfo = orderPayResponse.data.payment_config.config.alipay;
        PayUtils.toPay(this, PayUtils.PayType.ALIPY, request);
    }

    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Success repeats dealQueryOder's success dialog, which posts the UpdateEvent and closes the
     * screen; failure only shows a message and keeps the screen open. The cancel action is
     * registered but has no branch here, so it causes no reaction.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.solnonia.pay.success")) {
                showMessage("交易成功", new MessageInfoDialog.DialogButtonClick() {
                    @Override
                    public void click(MessageInfoDialog dialog) {
                        EventBus.getDefault().post(new UpdateEvent("PayFragment"));
                        dialog.dismiss();
                        finish();
                    }
                });
            } else if (intent.getAction().equals("com.solnonia.pay.failure")) {
                showMessage("支付失败", new MessageInfoDialog.DialogButtonClick() {
                    @Override
                    public void click(MessageInfoDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * One-button dialog used for every result message; the callback passed in decides whether the
     * screen closes.
     */
    private void showMessage(String message, MessageInfoDialog.DialogButtonClick dialogButtonClick) {
        MessageInfoDialog confirm = new MessageInfoDialog(mContext);
        confirm.setTitle("提醒");
        confirm.setMessage(message);
        confirm.setButtonTitle("确定", "");
        confirm.setDialogButtonClick(dialogButtonClick);
        confirm.show();
    }
}
