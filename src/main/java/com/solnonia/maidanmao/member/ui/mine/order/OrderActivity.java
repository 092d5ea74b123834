/*
 * Order list screen with two PayFragment pages, for pay status "0" and "2", plus the handlers
 * their buttons call. An intent extra chooses the opening tab. Most actions build a request with
 * the current user ID from CatApp and pass it to commitRequest, which shows a wait dialog, sends
 * the request, closes the dialog either way and hands the reply to dealCommonResult. A success
 * code there posts an UpdateEvent tagged "PayFragment" so the lists can reload. The other buttons
 * open PayActivity, ComplaintActivity, AddDpActivity, CxOrderActivity or a note dialog instead of
 * calling the server.
 */
package com.solnonia.maidanmao.member.ui.mine.order;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.solnonia.commmon.adapter.ViewPagerAdapter;
import com.solnonia.commmon.base.BaseActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.constants.Constants;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.OrderRequest;
import com.solnonia.maidanmao.member.net.mine.orders.DeleteOderRequest;
import com.solnonia.maidanmao.member.net.mine.orders.DoUrgentOrderRequest;
import com.solnonia.maidanmao.member.net.mine.orders.HasReceiveRequest;
import com.solnonia.maidanmao.member.net.mine.orders.QXOderRequest;
import com.solnonia.maidanmao.member.net.mine.orders.RefundCouponRequest;
import com.solnonia.maidanmao.member.net.mine.orders.RefundNormalRequest;
import com.solnonia.maidanmao.member.net.mine.orders.RefundOrderRequest;
import com.solnonia.maidanmao.member.net.mine.orders.RefundReceivelRequest;
import com.solnonia.maidanmao.member.ui.ComplaintActivity;
import com.solnonia.maidanmao.member.ui.CxOrderActivity;
import com.solnonia.maidanmao.member.ui.PayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单: 按支付状态分页显示订单 (PayFragment), 并处理列表中订单和商品的各个按钮。
 */
public class OrderActivity extends BaseActivity {

    /**
     * "0" 待付款, "2" 待消费
     */
    private static final String INTENT_ORDER_STATUS = "intent_order_status";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int initLayout() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        setTitle("我的订单");
        setBackEnable();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PayFragment().setPayStatus("0"));
        fragments.add(new PayFragment().setPayStatus("2"));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.getTabAt(0).setText("待付款");
        mTabLayout.getTabAt(1).setText("待消费");

        // Only the exact string "2" switches to the second tab. Any other value, or a missing
        // extra (null), keeps the first tab.
        if ("2".equals(getIntent().getStringExtra(INTENT_ORDER_STATUS))) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 立即支付
     */
    public void payNow(OrderRequest.OrderResponse.Data.Orders orders) {
        // Passes the order's id and order_sn with the order pay type, and empty strings in the
        // remaining slots.
        PayActivity.startToActivity(mContext, PayActivity.INTENTN_PAY_TYPE_ORDER, orders.id, "", "", orders.order_sn, "", "");
    }

    /**
     * 催单
     */
    public void urgentOrder(String orderID) {
        // The user ID comes from the application object, which must be a CatApp or this cast
        // fails; the other request methods do the same.
        DoUrgentOrderRequest request = new DoUrgentOrderRequest(((CatApp) mApp).getUserID(), orderID);
        commitRequest("正在催单", request.buildRequest());
    }

    /**
     * 订单退款
     */
    public void refundOrder(String orderID) {
        RefundOrderRequest request = new RefundOrderRequest(((CatApp) mApp).getUserID(), orderID);
        commitRequest("退款申请正在提交", request.buildRequest());
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String orderID) {
        DeleteOderRequest request = new DeleteOderRequest(((CatApp) mApp).getUserID(), orderID);
        commitRequest("正在删除订单", request.buildRequest());
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderID) {
        QXOderRequest request = new QXOderRequest(((CatApp) mApp).getUserID(), orderID);
        commitRequest("正在取消订单", request.buildRequest());
    }

    /**
     * 拒绝收货
     */
    public void refuseReceive(String productID) {
        // The fixed text "无" goes in as the third request argument; refundNormalOrder and
        // refundCouponOrder pass it the same way.
        RefundReceivelRequest request = new RefundReceivelRequest(((CatApp) mApp).getUserID(), productID, "无");
        commitRequest("拒收申请正在提交", request.buildRequest());
    }

    /**
     * 投诉
     */
    public void complaint(String id) {
        ComplaintActivity.startToActivity(mContext, id);
    }

    /**
     * 我要点评
     */
    public void addDP(String productID, String productImage, String courierdID) {
        // Forwards the product and courier IDs together with the fixed tag "order_item".
        AddDpActivity.startActivity(mContext, productID, "order_item", courierdID);
    }

    /**
     * 确认收货
     */
    public void hasReceived(String productID) {
        HasReceiveRequest request = new HasReceiveRequest(((CatApp) mApp).getUserID(), productID);
        commitRequest("正在确认收货", request.buildRequest());
    }

    /**
     * 查看促销券
     */
    public void showCx(String orderID) {
        CxOrderActivity.startToActivity(mContext, orderID);
    }

    /**
     * 退款 (普通)
     */
    public void refundNormalOrder(String productID) {
        RefundNormalRequest request = new RefundNormalRequest(((CatApp) mApp).getUserID(), productID, "无");
        commitRequest("退款申请正在提交", request.buildRequest());
    }

    /**
     * 退款 (有优惠券)
     */
    public void refundCouponOrder(String couponID) {
        RefundCouponRequest request = new RefundCouponRequest(((CatApp) mApp).getUserID(), couponID, "无");
        commitRequest("退款申请正在提交", request.buildRequest());
    }

    /**
     * 显示备注
     */
    public void alertMessage(String message) {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setTitle("备注");
        messageInfoDialog.setMessage(message);
        // The second button title is empty, and the click handler below only dismisses the dialog.
        messageInfoDialog.setButtonTitle("确定", "");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
            }
        });
        messageInfoDialog.show();
    }

    /**
     * Shared by every server action in this class; only the wait message differs between them.
     */
    private void commitRequest(String waitMessage, Request request) {
        showWaitDialog(waitMessage);
        getHttpClient().newCall(request, new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the lists are not refreshed; only the generic error toast
                // appears.
                closeDialog();
                toastNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                closeDialog();
                dealCommonResult(result);
            }
        });
    }

    /**
     * 400 为成功, 通知订单列表刷新; 服务器的消息都会提示
     */
    private void dealCommonResult(String result) {
        String s = JsonUtils.JSONTokener(result);
        try {
            JSONObject jsonObject = new JSONObject(JsonUtils.dealJson(s));
            // Only the success code posts the refresh; the server message is toasted for success
            // and failure alike.
            if (jsonObject.getInt("code") == Constants.Rquest.REQUEST_SUCCESS_CODE) {
                EventBus.getDefault().post(new UpdateEvent("PayFragment"));
            }
            toastMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
