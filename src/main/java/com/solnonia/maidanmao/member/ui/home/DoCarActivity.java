/*
 * Runs the order-confirmation screen: it loads the user's delivery address, asks the server for
 * pricing with it, shows the items between an address header and a payment footer in a
 * pull-to-refresh list, and submits the order. The address comes in through queryAddress or
 * EventBus and is kept in mChooseAddressEvent, which queryBuyInfo, submit and toPay all read. An
 * order with money left to pay is passed to PayUtils, and the result comes back as a local
 * broadcast that mBroadcastReceiver handles. initView must run before initData, because it builds
 * the views and state those requests update.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.popwindow.BottomPopWindow;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.DoCarProductAdapter;
import com.solnonia.maidanmao.member.eventbus.ChooseAddressEvent;
import com.solnonia.maidanmao.member.eventbus.DelectAddressEvent;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.MyAddressRequest;
import com.solnonia.maidanmao.member.net.home.AddOrderRequest;
import com.solnonia.maidanmao.member.net.home.DoBuy1Request;
import com.solnonia.maidanmao.member.ui.address.UserAddressActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderActivity;
import com.solnonia.maidanmao.widget.MessageInfoDialog;
import com.solnonia.maidanmao.widget.SoftInputDialog;
import com.solnonia.pay.PayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DoCarActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {


    @Bind(R.id.refresh_recycer)
    PullableRecyclerView mRefreshRecycer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    @Bind(R.id.pay_money)
    TextView mPayMoney;

    /**
     * Extra keys shared by startToActivity and initView, so both sides must use the same
     * constants.
     */
    private static final String INTENT_DEAL_ID = "intent_deal_id";
    private static final String INTENT_NUM = "intent_num";
    private static final String INTENT_ATTR = "intent_attr";
    private static final String INTENT_ISCAR = "intent_iscar";

    private DoCarProductAdapter mDoCarProductAdapter;


    private String mDealId = "";
    private String mNum = "";
    private String mAttr = "";
    /**
     * mUseMoney is the "1"/"0" flag sent with pricing requests. mhasUseMoney holds the same choice
     * as a boolean that restores the checkbox after each refresh, triggers the password prompt and
     * sets the order's balance flag.
     */
    private String mUseMoney = "0";
    private boolean mhasUseMoney = false;
    /**
     * When true, pricing and order requests send an empty deal id, while queryAddress and the
     * address screen still receive mDealId.
     */
    private boolean mIsCar = false;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Backing list shared with mDoCarProductAdapter, which changeUI clears and refills in place so
     * the adapter sees the new rows.
     */
    private List<DoBuy1Request.DoBuy1Response.Data.CartList> mItems;

    private View mHeaderView;
    private TextView mAddNewAddress;
    private RelativeLayout mAddressDetailLayer;
    private TextView mAddress;
    private TextView mUserDetail;

    private View mFooterView;
    private TextView mPayType;
    private TextView mAccount;
    private AppCompatCheckBox mUseAccount;
    private TextView mUserDiscount;
    private TextView mReturnTotalScore;
    private EditText mMemo;
    private LinearLayout mPayTypeLayer;
    private LinearLayout mAccountLayer;
    private LinearLayout mReturnTotalScoreLayer;
    private BottomPopWindow payTypeWindow;

    /**
     * Last parsed pricing response. It is null until the first response parses, and selectPayType
     * and submit check for that before reading the payment list.
     */
    private DoBuy1Request.DoBuy1Response doBuy1Response;

    /**
     * Payment id chosen in submit and sent by toPay; it is empty when no payment list was
     * available.
     */
    private String payment;

    /**
     * Current delivery address and coordinates. initView seeds it with the stored device location,
     * and a loaded or chosen address later replaces it; an empty userName means no address, which
     * blocks submit.
     */
    private ChooseAddressEvent mChooseAddressEvent;

    /**
     * Sent with pricing requests: "1" until an address is loaded or chosen, then "0".
     */
    private String mIsCurrentLocation = "1";
    /**
     * Index into the latest payment_list, reset to 0 by initFooter when a newer list is too short
     * for it.
     */
    private int mPayIndex = 0;

    /**
     * The context must be an Activity, because the result returns through startActivityForResult;
     * any other Context fails the cast.
     */
    public static void startToActivity(Context context, String deal_id, String num, String attr, int requestCode, boolean isCar) {
        Intent intent = new Intent(context, DoCarActivity.class);
        intent.putExtra(INTENT_DEAL_ID, deal_id);
        intent.putExtra(INTENT_NUM, num);
        intent.putExtra(INTENT_ATTR, attr);
        intent.putExtra(INTENT_ISCAR, isCar);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_do_car1;
    }

    @Override
    protected void initView() {
        setTitle("我的订单");
        setBackEnable();

        // Only pull-down refresh is used, which is why onLoadMore stays empty.
        mRefreshRecycer.setCanPullUp(false);
        mRefresh.setOnRefreshListener(this);

        mChooseAddressEvent = new ChooseAddressEvent();

        // Any extra missing from the intent overwrites the "" defaults with null, while the
        // boolean falls back to false.
        mIsCar = getIntent().getBooleanExtra(INTENT_ISCAR, false);
        mDealId = getIntent().getStringExtra(INTENT_DEAL_ID);
        mNum = getIntent().getStringExtra(INTENT_NUM);
        mAttr = getIntent().getStringExtra(INTENT_ATTR);

        mItems = new ArrayList<>();
        mDoCarProductAdapter = new DoCarProductAdapter(mContext, mItems);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mRefreshRecycer.setAdapter(mDoCarProductAdapter);

        // The header holds the address area and the footer the payment options; the adapter gets
        // both so they scroll with the items.
        mHeaderView = View.inflate(mContext, R.layout.view_do_new_car_title, null);
        mFooterView = View.inflate(mContext, R.layout.view_cart_item_foot, null);

        mAddNewAddress = (TextView) ButterKnife.findById(mHeaderView, R.id.add_new_address);
        mAddressDetailLayer = (RelativeLayout) ButterKnife.findById(mHeaderView, R.id.address_detail_layer);
        mAddress = (TextView) ButterKnife.findById(mHeaderView, R.id.address);
        mUserDetail = (TextView) ButterKnife.findById(mHeaderView, R.id.user_detail);

        mAddNewAddress.setOnClickListener(this);
        mAddressDetailLayer.setOnClickListener(this);

        mPayType = (TextView) ButterKnife.findById(mFooterView, R.id.pay_type);
        mPayTypeLayer = (LinearLayout) ButterKnife.findById(mFooterView, R.id.pay_type_layer);

        mAccount = (TextView) ButterKnife.findById(mFooterView, R.id.account);
        mUseAccount = (AppCompatCheckBox) ButterKnife.findById(mFooterView, R.id.use_account);
        mAccountLayer = (LinearLayout) ButterKnife.findById(mFooterView, R.id.account_layer);
        mUserDiscount = (TextView) ButterKnife.findById(mFooterView, R.id.user_discount);
        mReturnTotalScore = (TextView) ButterKnife.findById(mFooterView, R.id.return_total_score);
        mReturnTotalScoreLayer = (LinearLayout) ButterKnife.findById(mFooterView, R.id.return_total_score_layer);

        mMemo = (EditText) ButterKnife.findById(mFooterView, R.id.memo);

        mDoCarProductAdapter.addHeader(mHeaderView);
        mDoCarProductAdapter.addFooter(mFooterView);

        payTypeWindow = new BottomPopWindow(mContext);

        mPayTypeLayer.setOnClickListener(this);

        // Listens for the three pay-result actions that mBroadcastReceiver handles; onDestroy
        // undoes this registration.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solnonia.pay.success");
        intentFilter.addAction("com.solnonia.pay.failure");
        intentFilter.addAction("com.solnonia.pay.cancel");

        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);

        // Until an address arrives, pricing uses the stored device location; queryAddress reads
        // the same keys again.
        String xpoint = sharedPreferencesUtil.getString("location_longitude");
        String ypoint = sharedPreferencesUtil.getString("location_latitude");
        String province = sharedPreferencesUtil.getString("location_province");
        String city = sharedPreferencesUtil.getString("location_city");

        mChooseAddressEvent.xpoint = xpoint;
        mChooseAddressEvent.ypoint = ypoint;
        mChooseAddressEvent.province = province;
        mChooseAddressEvent.city = city;

        // Registration comes after the header views exist, because onEvent writes to them.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initData() {

        // Both requests start at once. Pricing first runs with the device location, and if an
        // address loads, onEvent(ChooseAddressEvent) requests pricing again with it; whichever
        // pricing response arrives last sets the screen.
        queryAddress();
        queryBuyInfo();
    }

    @Subscribe
    public void onEvent(DelectAddressEvent delectAddressEvent) {
        // Reloads the address only when the deleted one is the address in use; while id is null,
        // every deletion is ignored.
        if (mChooseAddressEvent.id != null && mChooseAddressEvent.id.equals(delectAddressEvent.id))
            queryAddress();
    }

    @Subscribe
    public void onEvent(ChooseAddressEvent chooseAddressEvent) {
        // The incoming event replaces the held one, so every later request reads its fields;
        // dealAddress also calls this with the held object itself.
        mChooseAddressEvent = chooseAddressEvent;

        mAddNewAddress.setVisibility(View.GONE);
        mAddressDetailLayer.setVisibility(View.VISIBLE);

        mAddress.setText(chooseAddressEvent.address + " " + chooseAddressEvent.building);
        mUserDetail.setText(chooseAddressEvent.userName + " " + chooseAddressEvent.sex + " " + chooseAddressEvent.userPhone);

        // Marks the address as chosen and prices again, because the pricing request carries these
        // coordinates.
        mIsCurrentLocation = "0";

        queryBuyInfo();
    }


    private void queryAddress() {

        String xpoint = sharedPreferencesUtil.getString("location_longitude");
        String ypoint = sharedPreferencesUtil.getString("location_latitude");
        String province = sharedPreferencesUtil.getString("location_province");
        String city = sharedPreferencesUtil.getString("location_city");

        String userID = ((CatApp) mApp).getUserID();
        MyAddressRequest myAddressRequest = new MyAddressRequest(userID, mDealId, xpoint, ypoint, province, city);
        getHttpClient().newCall(myAddressRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure only the add-address prompt appears, and the held address
                // keeps its earlier values.
                mAddNewAddress.setVisibility(View.VISIBLE);
                mAddressDetailLayer.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, String response) {
                dealAddress(response);
            }
        });
    }

    private void dealAddress(String response) {
        MyAddressRequest.MyAddressResponse myAddressResponse = JsonUtils.fromJson(response, MyAddressRequest.MyAddressResponse.class);

        // Loading is marked done before the parse result is checked, so a null parse leaves the
        // header as it was and shows no error state.
        isLoadingSuccess();
        if (myAddressResponse != null) {
            // An empty id means the user has no saved address. Clearing userName makes submit
            // refuse to go on, and the device location stays in place for pricing.
            if (TextUtils.isEmpty(myAddressResponse.data.address.id)) {

                mChooseAddressEvent.userName = null;
                mAddNewAddress.setVisibility(View.VISIBLE);
                mAddressDetailLayer.setVisibility(View.GONE);
            } else {

                mIsCurrentLocation = "0";

                mChooseAddressEvent.id = myAddressResponse.data.address.id;
                mChooseAddressEvent.userPhone = myAddressResponse.data.address.mobile;
                // A sex of 0 maps to the first label, and any other value to the second.
                mChooseAddressEvent.sex = myAddressResponse.data.address.sex == 0 ? " 先生 " : " 女生 ";
                mChooseAddressEvent.building = myAddressResponse.data.address.building;
                mChooseAddressEvent.userName = myAddressResponse.data.address.consignee;
                mChooseAddressEvent.address = myAddressResponse.data.address.address;
                mChooseAddressEvent.city = myAddressResponse.data.address.city;
                mChooseAddressEvent.province = myAddressResponse.data.address.province;

                mChooseAddressEvent.xpoint = myAddressResponse.data.address.xpoint;
                mChooseAddressEvent.ypoint = myAddressResponse.data.address.ypoint;

                // Reuses the EventBus handler to fill the header, mark the address as chosen and
                // request pricing again.
                onEvent(mChooseAddressEvent);
            }
        }
    }

    private void queryBuyInfo() {
        String userID = ((CatApp) mApp).getUserID();
        // With mIsCar the deal id is blanked; every other value comes from the current selection
        // state.
        DoBuy1Request doBuy1Request = new DoBuy1Request(userID, mIsCar ? "" : mDealId, mNum, mAttr, mUseMoney,
                mChooseAddressEvent.xpoint, mChooseAddressEvent.ypoint, mChooseAddressEvent.province, mChooseAddressEvent.city, mIsCurrentLocation);

        getHttpClient().newCall(doBuy1Request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // closeDialog ends any wait dialog that userAccount opened, and the failure shows
                // the network-error state.
                isNetError();
                closeDialog();
            }

            @Override
            public void onResponse(Call call, String response) {
                isLoadingSuccess();
                closeDialog();
                changeUI(response);
            }
        });
    }

    private void changeUI(String response) {
        doBuy1Response = JsonUtils.fromJson(response, DoBuy1Request.DoBuy1Response.class);
        if (doBuy1Response == null) {
            isServiceError();
        } else {
            // Only code 400 counts as a usable response. Any other code shows the server message
            // and closes the screen.
            if (doBuy1Response.code != 400) {
                toastMessage(doBuy1Response.message);
                finish();
                return;
            }
            // Ends any pull-down in progress before the footer and totals are rebuilt.
            mRefresh.refreshFinish(0);
            initFooter();

            // Builds the pay-amount line, with smaller text inside parentheses. For
            // total_pay_price "100", total_yh "5" and account_money "20" it reads 待付 ¥100 ( 已优惠 ¥5
            // 使用余额 ¥20 ). With only the discount it ends ¥5 ), and with only the balance that part
            // opens its own parenthesis.
            StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
            styleStringBuilder.append("待付 ¥" + doBuy1Response.data.total_pay_price);
            if (CommonUtils.stringToDouble(doBuy1Response.data.total_yh) != 0d) {
                StyleString styleString = new StyleString(" ( 已优惠 ¥" + doBuy1Response.data.total_yh);
                styleString.setFontSizePX((int) getResources().getDimension(R.dimen.text_size_small));

                styleStringBuilder.append(styleString);
            }
            // The balance part opens a parenthesis only when no discount part already did.
            if (CommonUtils.stringToDouble(doBuy1Response.data.account_money) != 0d) {

                if (CommonUtils.stringToDouble(doBuy1Response.data.total_yh) != 0d) {
                    StyleString styleString = new StyleString(" 使用余额 ¥" + doBuy1Response.data.account_money + " )");
                    styleString.setFontSizePX((int) getResources().getDimension(R.dimen.text_size_small));
                    styleStringBuilder.append(styleString);
                } else {
                    StyleString styleString = new StyleString(" ( 使用余额 ¥" + doBuy1Response.data.account_money + " )");
                    styleString.setFontSizePX((int) getResources().getDimension(R.dimen.text_size_small));
                    styleStringBuilder.append(styleString);
                }

            } else {
                // A discount part on its own still needs its closing parenthesis.
                if (CommonUtils.stringToDouble(doBuy1Response.data.total_yh) != 0d) {
                    StyleString styleString = new StyleString(" )");
                    styleString.setFontSizePX((int) getResources().getDimension(R.dimen.text_size_small));
                    styleStringBuilder.append(styleString);
                }
            }
            mPayMoney.setText(styleStringBuilder.build());
            // Replaces the rows in place in the list the adapter holds.
            mItems.clear();
            mItems.addAll(doBuy1Response.data.cart_list);
            mDoCarProductAdapter.notifyDataSetChanged();
        }
    }

    private void initFooter() {
        // A missing or empty payment list clears the label; otherwise the remembered index is kept
        // while it is still in range.
        if (doBuy1Response.data.payment_list == null || doBuy1Response.data.payment_list.size() == 0) {
            mPayType.setText("");
        } else {
            if (mPayIndex >= doBuy1Response.data.payment_list.size())
                mPayIndex = 0;
            mPayType.setText(doBuy1Response.data.payment_list.get(mPayIndex).name);
        }
        mAccountLayer.setVisibility(View.VISIBLE);
        mAccount.setText("使用余额( ¥" + doBuy1Response.data.money + ")");
        // Restores the checkbox to the user's last choice, because every pricing response rebuilds
        // the footer.
        mUseAccount.setChecked(mhasUseMoney);
        mUseAccount.setOnClickListener(this);
        mUserDiscount.setText(doBuy1Response.data.user_discount + "元");

        mReturnTotalScore.setText(doBuy1Response.data.return_total_score);
        mReturnTotalScoreLayer.setVisibility(View.VISIBLE);

        // An is_show_account of 0 hides the balance row together with the view right after it in
        // the same parent. This needs mAccountLayer's parent to be a LinearLayout that has a
        // following child.
        if (doBuy1Response.data.is_show_account == 0) {
            LinearLayout parent = (LinearLayout) mAccountLayer.getParent();
            mAccountLayer.setVisibility(View.GONE);
            parent.getChildAt(parent.indexOfChild(mAccountLayer) + 1).setVisibility(View.GONE);
        } else {
            LinearLayout parent = (LinearLayout) mAccountLayer.getParent();
            mAccountLayer.setVisibility(View.VISIBLE);
            parent.getChildAt(parent.indexOfChild(mAccountLayer) + 1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down only runs pricing again and does not reload the address.
        queryBuyInfo();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_type_layer) {
            selectPayType();
        } else if (v.getId() == R.id.use_account) {
            userAccount();
        } else if (v.getId() == R.id.add_new_address || v.getId() == R.id.address_detail_layer) {
            UserAddressActivity.startToActivity(mContext, mDealId);
        }
    }

    private void userAccount() {
        // Stores both forms of the balance choice, then prices again behind a wait dialog that
        // queryBuyInfo's callbacks close.
        mUseMoney = mUseAccount.isChecked() ? "1" : "0";
        mhasUseMoney = mUseAccount.isChecked();
        showWaitDialog("正在加载");
        queryBuyInfo();
    }

    private void selectPayType() {

        // Does nothing before the first pricing response, when the list is missing, or while the
        // window is already open.
        if (!payTypeWindow.isShowing() && doBuy1Response != null && doBuy1Response.data.payment_list != null) {
            List<String> list = new ArrayList<>();
            for (DoBuy1Request.DoBuy1Response.Data.PaymentList paymentList : doBuy1Response.data.payment_list) {
                list.add(paymentList.name);
            }
            // The popup rows follow payment_list order, so the clicked position is a valid index
            // into that same list.
            payTypeWindow.setListContent(list);
            payTypeWindow.setPopItemClickListener(new BottomPopWindow.PopItemClickListener() {
                @Override
                public void click(int position, String title) {
                    mPayIndex = position;
                    mPayType.setText(doBuy1Response.data.payment_list.get(mPayIndex).name);
                }
            });
            payTypeWindow.showAsDropDown(mToolbar);
        }
    }

    @OnClick(R.id.submit)
    void submit() {

        // An empty userName means no delivery address has been loaded or chosen.
        if (TextUtils.isEmpty(mChooseAddressEvent.userName)) {
            toastMessage("请选择收货地址信息");
        } else {
            // A missing pricing response or a missing or empty payment list sends payment as "".
            if (doBuy1Response == null || doBuy1Response.data.payment_list == null || doBuy1Response.data.payment_list.size() == 0)
                payment = "";
            else
                payment = doBuy1Response.data.payment_list.get(mPayIndex).id;

            // Paying partly from balance requires the login password. Dismissing the dialog with
            // empty input only shows a toast, so no order is sent.
            if (mhasUseMoney) {
                SoftInputDialog softInputDialog = new SoftInputDialog(mContext);
                softInputDialog.setTitle("密码验证");
                softInputDialog.setContentHint("请输入登录密码");
                softInputDialog.setSoftDialogDismissListener(new SoftInputDialog.SoftDialogDismissListener() {
                    @Override
                    public void dismiss(String inputContent) {
                        if (TextUtils.isEmpty(inputContent)) {
                            toastMessage("请输入密码");
                        } else {
                            toPay(inputContent);
                        }
                    }
                });
                softInputDialog.show();
            } else {
                // Without balance use, the order goes out with an empty password.
                toPay("");
            }

        }
    }

    private void toPay(String password) {
        // Either callback below closes this wait dialog.
        showWaitDialog("正在提交订单,请稍候");
        // Reads the address, memo and payment at submit time. mhasUseMoney becomes the "1"/"0"
        // balance flag, just as mUseMoney does for pricing.
        AddOrderRequest addOrderRequest = new AddOrderRequest(((CatApp) mApp).getUserID(),
                mIsCar ? "" : mDealId, mNum, mAttr,
                mhasUseMoney ? "1" : "0"
                , password, payment, mChooseAddressEvent.address,
                mChooseAddressEvent.building, mChooseAddressEvent.userName, mChooseAddressEvent.userPhone, mMemo.getText().toString(),
                mChooseAddressEvent.xpoint, mChooseAddressEvent.ypoint, mChooseAddressEvent.province, mChooseAddressEvent.city);

        getHttpClient().newCall(addOrderRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealSubmit(result);
            }
        });
    }

    private void dealSubmit(String result) {
        AddOrderRequest.AddOrderResponse addOrderResponse = JsonUtils.fromJson(result, AddOrderRequest.AddOrderResponse.class);

        if (addOrderResponse == null) {
            toastServiceError();
        } else if (addOrderResponse.code != 400) {
            toastMessage(addOrderResponse.message);
        } else {
            // A remaining amount of zero or less means nothing is left to pay externally. The
            // order completes, UpdateEvent subscribers are notified and the caller gets RESULT_OK;
            // for example, money "0" ends here, while "12.5" goes on to the payment step.
            if (CommonUtils.stringToDouble(addOrderResponse.data.money) <= 0) {
                toastMessage("交易成功");
                setResult(RESULT_OK);
                EventBus.getDefault().post(new UpdateEvent("ProductDetailActivity"));
                finish();
            } else {
                // A payment_config.code of 1 selects ALIPY and 2 selects WEI_XIN; any other code
                // leaves the screen open with nothing further done.
                if (addOrderResponse.data.payment_config.code == 1) {
                    doOrderAlipay(addOrderResponse.data.payment_config);
                } else if (addOrderResponse.data.payment_config.code == 2) {
                    doOrderWinXinPay(addOrderResponse.data.payment_config);
                }
            }
        }
    }

    /**
     * Copies the nonce, prepay id, timestamp and signature returned with the order into the
     * WEI_XIN pay info, alongside the constant fields set here.
     */
    private void doOrderWinXinPay(AddOrderRequest.AddOrderResponse.Data.PaymentConfig paymentConfig) {
        PayUtils.WeiXinInfo weiXinInfo = new PayUtils.WeiXinInfo();
        weiXinInfo.appID = "YOUR_WECHAT_APP_ID";
        weiXinInfo.packageValue = "Sign=WXpay";
        weiXinInfo.partnerId = "YOUR_WECHAT_PARTNER_ID";
        weiXinInfo.nonceStr = paymentConfig.config.noncestr;
        weiXinInfo.prepayId = paymentConfig.config.prepayid;
        weiXinInfo.timeStamp = paymentConfig.config.timestamp;
        weiXinInfo.sign = paymentConfig.config.sign;

        PayUtils.toPay(this, PayUtils.PayType.WEI_XIN, weiXinInfo);
    }

    private void doOrderAlipay(AddOrderRequest.AddOrderResponse.Data.PaymentConfig paymentConfig) {
        //支付信息
        PayUtils.AlipyInfo alipyInfo = new PayUtils.AlipyInfo();

        // The whole ALIPY order string comes from the server as config.alipay and is passed on
        // unchanged.
        alipyInfo.payInfo = paymentConfig.config.alipay;

        PayUtils.toPay(this, PayUtils.PayType.ALIPY, alipyInfo);
    }

    /**
     * Handles the three actions registered in initView. Success finishes only after the user
     * confirms a dialog, while failure and cancel both go straight to cancelOrder.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.solnonia.pay.success")) {
                showMessage("交易成功", new MessageInfoDialog.DialogButtonClick() {
                    @Override
                    public void click(MessageInfoDialog dialog) {
                        dialog.dismiss();
                        finishOrder();
                    }
                });
            } else {
                cancelOrder();
            }
        }
    };

    private void finishOrder() {
        setResult(RESULT_OK);
        finish();
    }

    private void cancelOrder() {
        Intent resultIntent = new Intent();
        // On failure or cancel the caller still receives RESULT_OK, and the order list opens
        // before this screen closes.
        setResult(RESULT_OK, resultIntent);

        Intent intent = new Intent(mContext, OrderActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initView; otherwise the bus and the broadcast manager
        // would keep references to a destroyed activity.
        EventBus.getDefault().unregister(this);
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Shows a titled notice and leaves dismissal to the supplied click callback, as the success
     * handler does.
     */
    private void showMessage(String message, MessageInfoDialog.DialogButtonClick dialogButtonClick) {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);

        messageInfoDialog.setTitle("提醒");
        messageInfoDialog.setMessage(message);
        messageInfoDialog.setButtonTitle("确定", "");
        messageInfoDialog.setDialogButtonClick(dialogButtonClick);

        messageInfoDialog.show();
    }
}
