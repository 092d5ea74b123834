/*
 * Shows the signed-in user's shopping cart in a pull-to-refresh list with a styled total. initData
 * loads the cart, and changeUI either fills the adapter or shows the empty state. The public
 * methods deleteCartItem and setCartNumber send delete and quantity requests, and dealDelete and
 * dealCarNumber apply the replies. computerPrice recalculates the total from carLists after each
 * change. toPay opens the order screen, and a RESULT_OK result from it closes the cart.
 */
package com.solnonia.maidanmao.member.ui.home;

import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solnonia.commmon.adapter.BaseRecyclerAdapter;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.CommonUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.utils.stylestring.StyleString;
import com.solnonia.commmon.utils.stylestring.StyleStringBuilder;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.RecyclerSpace;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableRecyclerView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.home.CartAdapter;
import com.solnonia.maidanmao.member.net.home.CartRequest;
import com.solnonia.maidanmao.member.net.home.CheckCartRequest;
import com.solnonia.maidanmao.member.net.home.DelCartRequest;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class CartActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener {

    @Bind(R.id.car_list)
    PullableRecyclerView carList;
    @Bind(R.id.total_price)
    TextView totalPrice;
    @Bind(R.id.to_pay)
    TextView toPay;

    /**
     * Backing list handed to CartAdapter in initView. computerPrice and toPay cast its entries to
     * Carts, so it must hold only Carts entries.
     */
    private List<BaseRecyclerAdapter.BaseResponseItem> carLists;
    private CartAdapter cartAdapter;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;

    @Override
    protected int initLayout() {
        return R.layout.activity_cart;
    }

    @Override
    protected void initView() {
        setTitle("购物车");
        setBackEnable();

        carList.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        RecyclerSpace recyclerSpace = new RecyclerSpace(mContext);
        recyclerSpace.setSpace(0, 1, 0, 1);
        carList.addItemDecoration(recyclerSpace);

        carLists = new ArrayList<>();
        cartAdapter = new CartAdapter(mContext, carLists);

        carList.setAdapter(cartAdapter);
        // Pull-down triggers onRefresh, which reloads through initData. Pull-up is disabled
        // because onLoadMore does nothing and CartRequest carries no page.
        mRefresh.setOnRefreshListener(this);
        carList.setCanPullUp(false);
    }

    @Override
    protected void initData() {
        CartRequest cartRequest = new CartRequest(((CatApp) mApp).getUserID());
        getHttpClient().newCall(cartRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                isNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                changeUI(response);
            }
        });
    }

    private void changeUI(String response) {
        CartRequest.CartResponse cartResponse = JsonUtils.fromJson(response, CartRequest.CartResponse.class);
        // A null parse result is treated as a server error. An empty or missing carts list clears
        // the rows, and computerPrice then shows a total of 0.00 before the empty state appears.
        if (cartResponse == null) {
            isServiceError();
        } else if (cartResponse.data.carts == null || cartResponse.data.carts.size() == 0) {
            mRefresh.refreshFinish(0);
            carLists.clear();
            cartAdapter.notifyDataSetChanged();
            computerPrice();
            isRsultNull();
        } else {

            mRefresh.refreshFinish(0);
            isLoadingSuccess();

            cartAdapter.setIsScore(cartResponse.data.is_score);

            cartAdapter.setResponses(cartResponse.data.carts);
            computerPrice();
        }
    }

    /**
     * Asks for confirmation first. Only the dialog's click callback, which dismisses the dialog,
     * starts the delete request for this entry and its adapter position.
     */
    public void deleteCartItem(final CartRequest.CartResponse.Data.Carts carts, final int position) {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setMessage("确定删除该条数据?");
        messageInfoDialog.setButtonTitle("确定", "取消");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
                deleteRequest(carts, position);
            }
        });
        messageInfoDialog.show();
    }

    private void deleteRequest(final CartRequest.CartResponse.Data.Carts carts, final int position) {
        showWaitDialog("正在提交");

        // The request names the entry by carts.id. position is carried through only so the adapter
        // can remove the right row afterwards.
        DelCartRequest delCartRequest = new DelCartRequest(((CatApp) mApp).getUserID(), carts.id);
        getHttpClient().newCall(delCartRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                dealDelete(response, carts, position);
            }
        });
    }

    private void dealDelete(String response, CartRequest.CartResponse.Data.Carts carts, int position) {
        try {
            String result = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(result);
            toastMessage(jsonObject.getString("message"));
            // The server message is toasted whatever the code. Only code 400 counts as a
            // successful delete: it removes the row, recomputes the total and shows the empty
            // state once carLists is empty.
            if (jsonObject.getInt("code") == 400) {
                cartAdapter.removeResponses(carts, position);
                computerPrice();
                if(carLists.size()==0){
                    isRsultNull();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    /**
     * Sends the new quantity as a string for one cart entry. carts.number is not changed until the
     * server confirms, so until then the total still uses the old quantity.
     */
    public void setCartNumber(final CartRequest.CartResponse.Data.Carts carts, final String number, final int position) {

        showWaitDialog("正在提交");

        CheckCartRequest checkCartRequest = new CheckCartRequest(((CatApp) mApp).getUserID(), carts.id, number);
        getHttpClient().newCall(checkCartRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                closeDialog();
                toastNetError();
                // On network failure the adapter's changeResponses is called for that position.
                // This is the same call made when the server rejects the change.
                cartAdapter.changeResponses(position);
            }

            @Override
            public void onResponse(Call call, String response) {
                closeDialog();
                dealCarNumber(response, carts, number, position);
            }
        });
    }

    private void dealCarNumber(String response, CartRequest.CartResponse.Data.Carts carts, String number, int position) {
        try {
            String result = JsonUtils.dealJson(response);
            JSONObject jsonObject = new JSONObject(result);

            // Code 400 means the change was accepted: only then is number stored on the entry and
            // the total recomputed. Any other code calls changeResponses for the row and toasts
            // the server message.
            if (jsonObject.getInt("code") == 400) {
                carts.number = number;
                computerPrice();
            } else {
                cartAdapter.changeResponses(position);
                toastMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            toastServiceError();
        }
    }

    /**
     * Sums quantity times unit price over carLists, parsing both from strings through CommonUtils.
     * For example, number "2" at price "12.5" plus number "1" at price "3" gives 28.0, shown as
     * 合计: ¥28.00 with the 不含运费 note on a second line.
     */
    public void computerPrice() {

        double price = 0;
        for (int i = 0; i < carLists.size(); i++) {
            CartRequest.CartResponse.Data.Carts carts = (CartRequest.CartResponse.Data.Carts) carLists.get(i);
            price += CommonUtils.stringToInteger(carts.number) * CommonUtils.stringToDouble(carts.price);
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String pri = decimalFormat.format(price);//format 返回的是字符串

        StyleStringBuilder styleStringBuilder = new StyleStringBuilder();
        styleStringBuilder.append("合计: ");

        // Only the amount gets the title font size and the red color. The label and the note keep
        // the TextView's own style.
        StyleString styleString = new StyleString("¥" + pri);
        styleString.setFontSizePX((int) getResources().getDimension(R.dimen.text_size_title));
        styleString.setForegroundColor(getResources().getColor(R.color.cat_alpha_red_color));
        styleStringBuilder.append(styleString);
        styleStringBuilder.append("\n(不含运费)");

        totalPrice.setText(styleStringBuilder.build());
    }

    @OnClick(R.id.to_pay)
    void toPay() {
        String dealID;
        // Only the first entry's deal_id is passed, even when the cart holds several. An empty
        // cart passes an empty string.
        if (carLists.size() == 0) {
            dealID = "";
        } else {
            CartRequest.CartResponse.Data.Carts carts = (CartRequest.CartResponse.Data.Carts) carLists.get(0);
            dealID = carts.deal_id;
        }
        DoCarActivity.startToActivity(mContext, dealID, "", "", 100, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK returned here closes the cart; requestCode is not checked.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
