/*
 * Confirmation screen for buying a number of participations in one period of a lottery item,
 * priced in points. startToActivity packs the item details into extras, and initView reads them
 * back, fills the header and seeds the count at 1. Every edit of the count field passes through
 * onTextChanged, which clamps the value and calls compute to refresh the total and the state of
 * the buy button. buy submits the order with the current count. dealResult shows the server's
 * message; confirming it posts an UpdateEvent and closes the screen.
 */
package com.solnonia.maidanmao.member.ui.home.event;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.glide.GlideUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.home.YunGouAddOrder;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryBuyActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.product_image)
    ImageView mProductImage;

    @Bind(R.id.product_name)
    TextView mProductName;

    @Bind(R.id.product_left)
    TextView mProductLeft;

    @Bind(R.id.product_price)
    TextView mProductPrice;

    @Bind(R.id.total_score)
    TextView mTotalScore;

    @Bind(R.id.buy_count)
    TextView mBuyCount;

    @Bind(R.id.to_buy)
    TextView mToBuy;

    @Bind(R.id.involve_input_number)
    EditText mInvolveNumber;

    private static final String INTENT_QS = "intent_qs";

    private static final String INTENT_GID = "intent_gid";

    private static final String INTENT_IMAGE = "intent_image";

    private static final String INTENT_NAME = "intent_name";

    private static final String INTENT_LEFT = "intent_left";

    private static final String INTENT_PRICE = "intent_price";

    private static final String INTENT_CAN_BUY = "intent_can_buy";

    private static final String INTENT_PRODUCT_TYPE = "INTENT_PRODUCT_TYPE";

    private String mImage;

    private String mName;

    /**
     * Upper bound for the count. It starts as the remaining participations from the intent, and
     * initView replaces it with mCanBuy unless mCanBuy is -1.
     */
    private int mLeft;

    private int mQs;

    /**
     * Per-user allowance passed by the caller. -1 means there is no separate allowance and 0
     * disables buying. The default is 1 when the extra is absent.
     */
    private int mCanBuy;

    private String mGid;

    private String mPrice;

    /**
     * 0 shows the remaining count next to the allowance. Any other value shows only the allowance,
     * or hides the line when the allowance is -1.
     */
    private int mType;

    /**
     * Count of participations to buy. onTextChanged keeps it between 0 and mLeft, and buy()
     * submits it.
     */
    private int mCurrentNumber = 1;

    /**
     * initView reads every extra through the private key constants, so callers must open this
     * screen through this method for those values to be present.
     */
    public static void startToActivity(Context context, int qs, String gid, String image, String name, int left, String price, int canBuy,int type) {
        Intent intent = new Intent(context, LotteryBuyActivity.class);
        intent.putExtra(INTENT_QS, qs);
        intent.putExtra(INTENT_GID, gid);
        intent.putExtra(INTENT_IMAGE, image);
        intent.putExtra(INTENT_NAME, name);
        intent.putExtra(INTENT_LEFT, left);
        intent.putExtra(INTENT_PRICE, price);
        intent.putExtra(INTENT_CAN_BUY, canBuy);
        intent.putExtra(INTENT_PRODUCT_TYPE,type);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_yungou_buy_confirm;
    }

    @Override
    protected void initView() {
        setTitle("云购结算");
        setBackEnable();
        ViewGroup.LayoutParams params = mInvolveNumber.getLayoutParams();
        // The input is a third of the screen wide. The image below is a quarter wide and 1.2 times
        // as tall as it is wide: on a 1080-pixel-wide screen that gives 360, and 270 by 324.
        params.width = getResources().getDisplayMetrics().widthPixels / 3;
        // The watcher is attached before the count is seeded, so seeding also passes through
        // onTextChanged. At that point mLeft still holds the remaining count rather than the
        // allowance.
        mInvolveNumber.addTextChangedListener(this);
        mImage = getIntent().getStringExtra(INTENT_IMAGE);
        mName = getIntent().getStringExtra(INTENT_NAME);
        mLeft = getIntent().getIntExtra(INTENT_LEFT, 0);
        mQs = getIntent().getIntExtra(INTENT_QS, 1);
        mCanBuy = getIntent().getIntExtra(INTENT_CAN_BUY, 1);
        mGid = getIntent().getStringExtra(INTENT_GID);
        mPrice = getIntent().getStringExtra(INTENT_PRICE);
        mType = getIntent().getIntExtra(INTENT_PRODUCT_TYPE,0);
        ViewGroup.LayoutParams productLp = mProductImage.getLayoutParams();
        productLp.width = getResources().getDisplayMetrics().widthPixels / 4;
        productLp.height = (int) (productLp.width * 1.2f);
        GlideUtils.loadUrlImageWithRound(mProductImage, mImage);
        mProductName.setText("(第" + mQs + "期)" + mName);
        if (mType==0){
            // An allowance of -1 hides the "can join" part of the text.
            if (mCanBuy == -1) {
                mProductLeft.setText("剩余" + mLeft + "人次");
            } else {
                mProductLeft.setText("剩余" + mLeft + "人次,可参与" + mCanBuy + "人次");
            }
        }else{
            if (mCanBuy == -1) {
                mProductLeft.setVisibility(View.GONE);
            } else {
                mProductLeft.setText("可参与" + mCanBuy + "人次");
            }
        }
        StyleStringBuilder priceBuilder = new StyleStringBuilder();
        priceBuilder.append("商品单价: 1人次/");
        StyleString styleString = new StyleString(mPrice + "积分");
        styleString.setForegroundColor(0xFFFF6633);
        priceBuilder.append(styleString);
        mProductPrice.setText(priceBuilder.build());
        mInvolveNumber.setText("" + mCurrentNumber);
        compute();
        // From here on, input is capped by the allowance instead of the remaining stock. For
        // example, with 50 left and canBuy 5, typing 8 becomes 5.
        if (mCanBuy != -1) {
            mLeft = mCanBuy;
        }
        // The earlier compute() call may have enabled the button; a zero allowance disables it
        // again and also locks the input, so the count can no longer change.
        if(mCanBuy==0){
            mToBuy.setEnabled(false);
            mInvolveNumber.setEnabled(false);
        }
    }

    /**
     * The total is the unit price parsed from mPrice times the count, shown with two decimals and
     * rounded half up. For example, price "2.5" and count 3 give "7.50积分". A count of 0 disables
     * the buy button; any other count enables it.
     */
    private void compute() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        double result = CommonUtils.stringToDouble(mPrice)*mCurrentNumber;
        StyleStringBuilder builder = new StyleStringBuilder();
        builder.append("合计");
        StyleString  styleString = new StyleString(decimalFormat.format(result)+"积分");
        styleString.setForegroundColor(0xFFFF6633);
        builder.append(styleString);
        mTotalScore.setText(builder.build());
        mBuyCount.setText("共" + mCurrentNumber + "人次");
        if(mCurrentNumber==0){
            mToBuy.setEnabled(false);
        }else{
            mToBuy.setEnabled(true);
        }
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.to_buy)
    void buy() {
        String uid = ((CatApp) mApp).getUserID();
        if (TextUtils.isEmpty(uid)) {
            toastMessage("您尚未登录，请登录后继续");
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
            return;
        } else {
            showWaitDialog("正在提交");
            YunGouAddOrder request = new YunGouAddOrder(uid, mGid, "" + mQs, "" + mCurrentNumber);
            // Both callbacks close the wait dialog before reporting the outcome.
            getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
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
    }

    /**
     * Any response with a "message" field is shown in a dialog, whether the order succeeded or
     * not. The dialog's single button posts an UpdateEvent tagged "LotteryActivity" for
     * subscribers and finishes this screen. A body that is not valid JSON, or has no "message",
     * ends in the service-error toast instead.
     */
    private void dealResult(String response) {
        try {
            String json = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(json);
            MessageInfoDialog dialog = new MessageInfoDialog(mContext);
            dialog.setMessage(jsonObject.getString("message"));
            dialog.setTitle("提醒");
            dialog.setButtonTitle("确定", "");
            dialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
                @Override
                public void click(MessageInfoDialog messageInfoDialog) {
                    messageInfoDialog.dismiss();
                    EventBus.getDefault().post(new UpdateEvent("LotteryActivity"));
                    finish();
                }
            });
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clamps the typed count into the range 0 to mLeft. For example, with mLeft 5, typing 8
     * rewrites the field to 5 and sets the count to 5, and a negative value becomes 0. Rewriting
     * the field calls this method again with the clamped text, which then passes through unchanged
     * before compute runs.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int input = CommonUtils.stringToInteger("" + s);
        mCurrentNumber = input;
        if (input > mLeft) {
            mInvolveNumber.setText("" + mLeft);
            mCurrentNumber = mLeft;
        }
        // This is checked after the upper bound, so the last check wins when mLeft is negative.
        if (input < 0) {
            mCurrentNumber = 0;
            mInvolveNumber.setText(mCurrentNumber+"");
        }
        compute();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
