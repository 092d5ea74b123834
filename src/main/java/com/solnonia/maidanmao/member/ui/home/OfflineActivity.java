/*
 * Lets a logged-in user record an offline purchase at a store, then sends the totals to the
 * payment screen. initView requires a store id in the intent and a user id. If the user id is
 * missing it starts login, and onActivityResult finishes the setup once login succeeds. initData
 * fetches the store's category, rebate rate, deals and the user's balance; changeUI shows them and
 * keeps the response for later use. The user can type a free-form price and add deal rows. Every
 * edit goes through conputePriceAndScore, which recomputes each row's score and the running totals
 * in priceAndScore, which submit then passes to PayActivity.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.net.home.XianxiaRequest;
import com.solnonia.maidanmao.member.ui.PayActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

public class OfflineActivity extends BaseLoadingActivity {
    /**
     * Intent extra key for the store id; without it the screen shows a message and closes.
     */
    public static final String INTENT_STORE_ID = "intent_store_id";
    @Bind(R.id.current_account)
    TextView currentAccount;
    @Bind(R.id.left_score)
    TextView leftScore;
    @Bind(R.id.cost_type)
    EditText costType;
    @Bind(R.id.cost_price)
    EditText costPrice;
    @Bind(R.id.cost_back)
    TextView costBack;
    @Bind(R.id.business_name)
    TextView businessName;
    @Bind(R.id.cost_score)
    TextView costScore;
    @Bind(R.id.add_cost)
    TextView addCost;
    @Bind(R.id.submit_cost)
    TextView submitCost;
    @Bind(R.id.product_content)
    LinearLayout productContent;
    @Bind(R.id.cost_result)
    TextView costResult;
    @Bind(R.id.discount_info)
    TextView discount_info;


    /**
     * Scores use one decimal place and prices two, both rounding half up, so 2.45 becomes "2.5"
     * and 12.345 becomes "12.35".
     */
    private DecimalFormat mScoreDecimalFormat;
    private DecimalFormat mPriceDecimalFormat;
    /**
     * Holds the running totals as strings: index 0 is the total price and index 1 is the total
     * score, both reset to "0".
     */
    private String[] priceAndScore;
    private String userID;
    private String storeID = "";

    /**
     * Kept after the fetch because deal rows, the spinner adapter and submit all read its data.
     */
    private XianxiaRequest.XianxiaResponse xianxiaResponse;

    @Override
    protected int initLayout() {
        return R.layout.activity_offline_cost;
    }

    @Override
    protected void initView() {
        setTitle("去拿积分");
        storeID = getIntent().getStringExtra(INTENT_STORE_ID);
        if (TextUtils.isEmpty(storeID)) {
            toastMessage("非法操作");
            finish();
        } else {
            // Request code 102 must match the check in onActivityResult so the setup resumes after
            // login.
            userID = ((CatApp) mApp).getUserID();
            if (TextUtils.isEmpty(userID)) {
                toastMessage("请先登录后使用");
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                startActivityForResult(intent, 102);
            } else {
                // This setup is repeated in onActivityResult because the formats, totals and
                // listener are skipped here when login is still needed.
                mScoreDecimalFormat = new DecimalFormat("0.0");
                mScoreDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                mPriceDecimalFormat = new DecimalFormat("0.00");
                mPriceDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                priceAndScore = new String[]{"0", "0"};
                // Submit stays disabled until conputePriceAndScore sees a nonzero total price.
                submitCost.setEnabled(false);
                initEvent();
            }
        }

    }

    private void initEvent() {
        costPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    costScore.setText("0");
                } else {
                    try {
                        // The free-form score is rebate rate times price; with rate "0.1" and
                        // price "25" it shows "2.5".
                        double score = CommonUtils.stringToDouble(costBack.getText().toString()) * CommonUtils.stringToDouble(costPrice.getText().toString());
                        costScore.setText(mScoreDecimalFormat.format(score));
                    } catch (NumberFormatException e) {
                        toastMessage("价格格式不正确");
                        costPrice.setText("0");
                        e.printStackTrace();
                    }
                }
                // Runs on every edit, including clearing the field, so the summary line always
                // matches the current inputs.
                conputePriceAndScore();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        XianxiaRequest xianxiaRequest = new XianxiaRequest(userID, storeID);
        getHttpClient().newCall(xianxiaRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                changeUI(result);
            }
        });
    }

    private void changeUI(String result) {
        // The response is stored in a field before the null check, so a failed parse leaves it
        // null.
        xianxiaResponse = JsonUtils.fromJson(result, XianxiaRequest.XianxiaResponse.class);
        if (xianxiaResponse == null) {
            isServiceError();
        } else {
            isLoadingSuccess();
            // A positive status means an earlier submission is pending, so the user is told to
            // wait and the screen is closed.
            if (xianxiaResponse.data.status > 0) {
                toastMessage("您已经提交过，请等待审核...");
                finish();
            }
            costType.setText(xianxiaResponse.data.cate);
            costBack.setText(xianxiaResponse.data.fanli);
            leftScore.setText("当前剩余积分:" + xianxiaResponse.data.score);
            currentAccount.setText("当前余额:" + xianxiaResponse.data.money + "元");
            businessName.setText("商家名称: " + xianxiaResponse.data.supplier);
            costScore.setText("0");
        }

    }

    @OnClick(R.id.add_cost)
    void addCost() {
        createProduct();

    }


    private void createProduct() {
        // Each product row is inflated from a layout whose first child holds the spinner container
        // at index 0, then price, quantity, rebate and score at indexes 1 to 4.
        // conputePriceAndScore reads rows by these same indexes.
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.view_business_offline_create_product, null);

        TextView price = (TextView) ((LinearLayout) view.getChildAt(0)).getChildAt(1);
        EditText number = (EditText) ((LinearLayout) view.getChildAt(0)).getChildAt(2);
        TextView back = (TextView) ((LinearLayout) view.getChildAt(0)).getChildAt(3);
        TextView score = (TextView) ((LinearLayout) view.getChildAt(0)).getChildAt(4);
        AppCompatSpinner appCompatSpinner = (AppCompatSpinner) ((LinearLayout) ((LinearLayout) view.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Fills the spinner from xianxiaResponse, so rows can only be built after changeUI has
        // stored a response.
        setAdapter(appCompatSpinner);
        appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes deals directly, because setAdapter adds the deal names in
                // list order.
                price.setText(xianxiaResponse.data.deals.get(position).price);
                back.setText(xianxiaResponse.data.deals.get(position).fanli);
                conputePriceAndScore();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        score.setText("0");
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied quantity resets this row's score at once; the totals are then
                // recomputed.
                if (TextUtils.isEmpty(s)) {
                    score.setText("0");
                }

                conputePriceAndScore();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each row fills the container's width, and its height fits its content.
        productContent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void conputePriceAndScore() {
        // The totals are rebuilt from zero over every row on each call, so removed or edited
        // values never linger.
        priceAndScore = new String[]{"0", "0"};
        for (int i = 0; i < productContent.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) productContent.getChildAt(i);
            TextView score = (TextView) ((LinearLayout) child.getChildAt(0)).getChildAt(4);
            TextView price = (TextView) ((LinearLayout) child.getChildAt(0)).getChildAt(1);
            EditText number = (EditText) ((LinearLayout) child.getChildAt(0)).getChildAt(2);
            TextView back = (TextView) ((LinearLayout) child.getChildAt(0)).getChildAt(3);
            if (TextUtils.isEmpty(number.getText())) {
                score.setText("0");
            } else {
                // Row score is price times quantity times rebate; price 20, quantity 3 and rebate
                // 0.5 give 30.0.
                double scoreNumber = CommonUtils.stringToDouble(price.getText().toString()) * CommonUtils.stringToDouble(number.getText().toString()) * CommonUtils.stringToDouble(back.getText().toString());
                score.setText(mScoreDecimalFormat.format(scoreNumber));
                // The score total adds the rounded value shown in the row, not the unrounded
                // product.
                priceAndScore[1] = "" + (CommonUtils.stringToDouble(priceAndScore[1]) +
                        CommonUtils.stringToDouble(score.getText().toString()));
                priceAndScore[0] = "" + (CommonUtils.stringToDouble(priceAndScore[0]) +
                        CommonUtils.stringToDouble(price.getText().toString()) * CommonUtils.stringToDouble(number.getText().toString())
                );
            }
        }
        // The free-form purchase adds its displayed score from costScore, and it adds its price
        // only when the price field is not empty.
        priceAndScore[1] = "" + (CommonUtils.stringToDouble(priceAndScore[1]) + CommonUtils.stringToDouble(costScore.getText().toString()));
        if (!TextUtils.isEmpty(costPrice.getText().toString())) {
            priceAndScore[0] = "" + (CommonUtils.stringToDouble(priceAndScore[0]) + CommonUtils.stringToDouble(costPrice.getText().toString()));
        }

        // For total price 60 and total score 30 the summary reads "60.00" yuan and "30.0" points.
        costResult.setText("消费总金额: " + mPriceDecimalFormat.format(CommonUtils.stringToDouble(priceAndScore[0])) + "元 返回总积分: " + mScoreDecimalFormat.format(CommonUtils.stringToDouble(priceAndScore[1])));
        discount_info.setVisibility(View.GONE);
        // Submission is possible only when the total price is nonzero.
        if(CommonUtils.stringToDouble(priceAndScore[0])==0){
            submitCost.setEnabled(false);
        }else{
            submitCost.setEnabled(true);

        }

    }

    private void setAdapter(AppCompatSpinner appCompatSpinner) {
        ArrayList<String> mItems = new ArrayList<>();
        for (XianxiaRequest.XianxiaResponse.Data.Deals deal : xianxiaResponse.data.deals) {
            mItems.add(deal.name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.view_spinner_item, R.id.spinner_item, mItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Resetting the minimum height lets each spinner entry shrink to the height of its
                // content.
                view.setMinimumHeight(0);
                return view;
            }
        };
        appCompatSpinner.setAdapter(adapter);
    }

    @OnClick(R.id.submit_cost)
    void submit() {
        // Sends the formatted totals, the trade number from the fetched response and the store id;
        // the screen closes right after starting the payment screen.
        PayActivity.startToActivity(mContext, "intentn_pay_type_offline", "", mPriceDecimalFormat.format(CommonUtils.stringToDouble(priceAndScore[0])), "", xianxiaResponse.data.trade_no, storeID,
                mScoreDecimalFormat.format(CommonUtils.stringToDouble(priceAndScore[1]))
        );
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login runs the setup that initView skipped; cancelling login closes the
        // screen.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                userID = ((CatApp) mApp).getUserID();
                mScoreDecimalFormat = new DecimalFormat("0.0");
                mScoreDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                mPriceDecimalFormat = new DecimalFormat("0.00");
                mPriceDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                priceAndScore = new String[]{"0", "0"};
                submitCost.setEnabled(false);
                initEvent();
            } else {
                finish();
            }
        }
    }
}
