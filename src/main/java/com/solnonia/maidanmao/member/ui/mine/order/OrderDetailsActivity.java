/*
 * Shows one order: a list of its items with a footer summary, consignee and courier details, and,
 * when a courier phone is present, a map with the receiver and courier markers. `initView` binds
 * the list and its footer, builds the map with two markers, and registers for events. `initData`
 * fetches the order, and `changeUi` refills the shared item list and every text view from the
 * parsed response. Item rows call back into the public refund, refuse, confirm-receipt, review, cx
 * and complaint methods. Each of these posts through `dealCommonResult`, which reloads the order
 * when the server answers with code 400.
 */
package com.solnonia.maidanmao.member.ui.mine.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.solnonia.commmon.base.BaseLoadingActivity;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.AppUtils;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.utils.RecyclerUtils;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.commmon.widget.pullableview.PullableScrollView;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.TJZPullRefresh;
import com.solnonia.maidanmao.member.adapter.mine.order.OrderDetailAdapter;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.orders.HasReceiveRequest;
import com.solnonia.maidanmao.member.net.mine.orders.OrderDetailsRequest;
import com.solnonia.maidanmao.member.net.mine.orders.RefundCouponRequest;
import com.solnonia.maidanmao.member.net.mine.orders.RefundNormalRequest;
import com.solnonia.maidanmao.member.net.mine.orders.RefundReceivelRequest;
import com.solnonia.maidanmao.member.ui.ComplaintActivity;
import com.solnonia.maidanmao.member.ui.CxOrderActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the screen, the class acts as the pull-refresh listener, the map-loaded callback
 * and the click handler for the courier phone number.
 */
public class OrderDetailsActivity extends BaseLoadingActivity implements PullToRefreshLayout.OnRefreshListener, BaiduMap.OnMapLoadedCallback, View.OnClickListener {

    /**
     * Intent extra key shared by `startToActivity` and `initView`, so the order id travels between
     * them under this name.
     */
    private static final String INTENT_ORDER_ID = "intent_order_id";
    private BaiduMap mMap;
    /**
     * Marks the receiver's address once data arrives. Until then it sits at the stored device
     * location.
     */
    private Marker mLocalMarker;
    /**
     * Marks the courier's position. It is hidden whenever the response lacks usable courier
     * coordinates.
     */
    private Marker mDeliveryLocalMarker;
    private OrderDetailAdapter mOderDetailAdapter;
    /**
     * Stored device location read from preferences in `initMap`. `onMapLoaded` later centers the
     * map on it at zoom 16.
     */
    private LatLng mLocal;
    @Bind(R.id.local_icon)
    ImageView mLocalIcon;
    @Bind(R.id.consignee)
    TextView mConsignee;
    @Bind(R.id.consignee_mobile)
    TextView mConsigneeMobile;
    @Bind(R.id.consignee_address)
    TextView mConsigneeAddress;
    @Bind(R.id.courier_name)
    TextView mCourierName;
    @Bind(R.id.courier_phone_des)
    TextView mCourierPhoneDes;
    @Bind(R.id.courier_mobile)
    TextView mCourierMobile;
    @Bind(R.id.map)
    TextureMapView mMapView;
    @Bind(R.id.map_layer)
    RelativeLayout mMapLayer;
    @Bind(R.id.refresh)
    TJZPullRefresh mRefresh;
    @Bind(R.id.map_notice)
    TextView mMapNotice;
    @Bind(R.id.recycler_view)
    RecyclerView mRefreshRecycer;
    @Bind(R.id.pull_scroll)
    PullableScrollView mPullScroll;
    /**
     * These footer views live in a separately inflated layout added to the adapter, not in the
     * activity layout, so they are looked up by hand in `findFooterView` rather than bound.
     */
    private TextView mTotalPrice;
    private TextView mPayment;
    private TextView mPayAmount;
    private TextView mStatus;
    private TextView mOrderSn;
    private TextView mCreateTime;

    private String orderID;

    /**
     * Backing list handed to the adapter. `changeUi` clears and refills this same instance, so the
     * adapter keeps seeing current rows without being rebuilt.
     */
    private List<OrderDetailsRequest.OrderDetailsResponse.Data.OrderItemSup> mOrders;
    /**
     * Last parsed response, kept so `onClick` can read the courier phone after `changeUi` has run.
     */
    private OrderDetailsRequest.OrderDetailsResponse mOrderDetailsResponse;

    public static void startToActivity(Context context, String orderID) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(INTENT_ORDER_ID, orderID);
        context.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_orderdetail;
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        setBackEnable();
        // The order id must be read before the adapter is built, because the adapter receives it
        // as a constructor argument.
        orderID = getIntent().getStringExtra(INTENT_ORDER_ID);
        // Only pull-down refresh is allowed, so `onLoadMore` never needs to do anything.
        mPullScroll.setCanPullUp(false);
        mRefresh.setOnRefreshListener(this);
        mRefreshRecycer.setLayoutManager(RecyclerUtils.createVerLinearLayoutManager(mContext));
        mOrders = new ArrayList<>();
        mOderDetailAdapter = new OrderDetailAdapter(mContext, mOrders, orderID);
        mRefreshRecycer.setAdapter(mOderDetailAdapter);
        // The footer is inflated with no parent and appended to the adapter, so the summary
        // scrolls along with the item rows.
        View footer = View.inflate(mContext, R.layout.view_order_detail_bottom, null);
        findFooterView(footer);
        mOderDetailAdapter.addFooter(footer);

        // The map must be fetched before `initMap`, which configures it and adds the markers.
        mMap = mMapView.getMap();
        initMap();

        // Registration is paired with the unregister in `onDestroy`.
        EventBus.getDefault().register(this);
    }


    @Subscribe
    public void onEvent(UpdateEvent updateEvent) {
        // Reloads only when the event reports it is meant for this class's simple name, so updates
        // aimed at other screens are ignored.
        if (updateEvent.isMine(getClass().getSimpleName())) {
            initData();
        }
    }

    private void initMap() {
        // Rotation and tilt gestures, the scale control and the zoom controls are switched off,
        // leaving pan and pinch as the map's interactions.
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        String longitude = sharedPreferencesUtil.getString("location_longitude");
        String latitude = sharedPreferencesUtil.getString("location_latitude");

        BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.mipmap.ic_icon_gcoding);
        // Latitude comes first in `LatLng`, so the stored latitude string is the first argument.
        mLocal = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        // The z-index of 5 for this marker and 6 for the courier marker keeps the courier drawn on
        // top where the two overlap.
        MarkerOptions businessLocal = new MarkerOptions().position(mLocal).icon(bdB).zIndex(5);
        mLocalMarker = (Marker) mMap.addOverlay(businessLocal);

        BitmapDescriptor courierIcon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_delivery_person_icon);
        // The courier marker starts at the same spot as the local marker and is moved or hidden
        // only after `changeUi` runs.
        MarkerOptions courierLocal = new MarkerOptions().position(mLocal).icon(courierIcon).zIndex(6);
        mDeliveryLocalMarker = (Marker) mMap.addOverlay(courierLocal);

        // The camera is moved in `onMapLoaded`, not here, because the callback fires only once the
        // map is ready.
        mMap.setOnMapLoadedCallback(this);
    }

    private void findFooterView(View footer) {
        mTotalPrice = (TextView) ButterKnife.findById(footer, R.id.total_price);
        mPayment = (TextView) ButterKnife.findById(footer, R.id.payment);
        mPayAmount = (TextView) ButterKnife.findById(footer, R.id.pay_amount);
        mStatus = (TextView) ButterKnife.findById(footer, R.id.status);
        mOrderSn = (TextView) ButterKnife.findById(footer, R.id.order_sn);
        mCreateTime = (TextView) ButterKnife.findById(footer, R.id.create_time);
    }

    @Override
    protected void initData() {
        // The request carries the current user id from the app object together with the order id
        // taken from the intent.
        OrderDetailsRequest request = new OrderDetailsRequest(((CatApp) mApp).getUserID(), orderID);
        getHttpClient().newCall(request.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure switches the base screen into its network-error state. A
                // response that arrives but cannot be parsed is handled in `changeUi` instead.
                isNetError();
            }

            @Override
            public void onResponse(Call call, String result) {
                isLoadingSuccess();
                changeUi(result);
            }
        });
    }

    private void changeUi(String result) {
        // `changeUi` treats a null result from the parser as a server error and, apart from the
        // shared response field, leaves the list and views unchanged.
        mOrderDetailsResponse = JsonUtils.fromJson(result, OrderDetailsRequest.OrderDetailsResponse.class);

        if (mOrderDetailsResponse == null) {
            isServiceError();
        } else {
            // Ends the pull-refresh animation whenever a response parses, whether the load came
            // from a pull or from another path.
            mRefresh.refreshFinish(0);

            mOrders.clear();
            mOrders.addAll(mOrderDetailsResponse.data.order_item_sup);
            mOderDetailAdapter.notifyDataSetChanged();

            // The map section shows only when the first supplier entry has a courier phone. All
            // the courier fields come from that first entry alone.
            if (!TextUtils.isEmpty(mOrderDetailsResponse.data.order_item_sup.get(0).courier_mobile)) {
                mMapLayer.setVisibility(View.VISIBLE);

                // The `ypoint` fields are used as latitude and the `xpoint` fields as longitude,
                // here and for the courier below.
                LatLng receiverLatLng = new LatLng(Double.parseDouble(mOrderDetailsResponse.data.consignee_ypoint), Double.parseDouble(mOrderDetailsResponse.data.consignee_xpoint));

                // The courier counts as unlocated when either coordinate is empty or exactly the
                // string "0". In that case the courier marker is hidden and the notice shown, and
                // the camera is not refitted.
                if (TextUtils.isEmpty(mOrderDetailsResponse.data.order_item_sup.get(0).courier_ypoint)
                        || TextUtils.isEmpty(mOrderDetailsResponse.data.order_item_sup.get(0).courier_xpoint)
                        || mOrderDetailsResponse.data.order_item_sup.get(0).courier_xpoint.equals("0")
                        || mOrderDetailsResponse.data.order_item_sup.get(0).courier_ypoint.equals("0")) {
                    mDeliveryLocalMarker.setVisible(false);
                    mMapNotice.setVisibility(View.VISIBLE);
                } else {
                    mMapNotice.setVisibility(View.GONE);
                    mDeliveryLocalMarker.setVisible(true);

                    // For example, `courier_xpoint` "120.1" and `courier_ypoint` "30.2" give
                    // `LatLng(30.2, 120.1)`. The camera then animates to bounds holding both this
                    // point and the receiver.
                    LatLng latLng = new LatLng(Double.parseDouble(mOrderDetailsResponse.data.order_item_sup.get(0).courier_ypoint), Double.parseDouble(mOrderDetailsResponse.data.order_item_sup.get(0).courier_xpoint));
                    mDeliveryLocalMarker.setPosition(latLng);

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    LatLngBounds bounds = builder.include(latLng).include(receiverLatLng).build();
                    mMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                }

                // The receiver marker moves in both branches, so it tracks the consignee position
                // even when the courier is unlocated.
                mLocalMarker.setPosition(receiverLatLng);
            } else {
                mMapLayer.setVisibility(View.GONE);

            }


            // The courier name and phone are set even when the map is hidden. The phone text gets
            // this activity as its click listener, which dials the number.
            mCourierName.setText(mOrderDetailsResponse.data.order_item_sup.get(0).courier_name + " 正在派送");
            mCourierMobile.setText(mOrderDetailsResponse.data.order_item_sup.get(0).courier_mobile);
            mCourierMobile.setOnClickListener(this);
            mPayment.setText(mOrderDetailsResponse.data.payment);
            mStatus.setText("订单状态: " + mOrderDetailsResponse.data.status);
            mOrderSn.setText("订单编号: " + mOrderDetailsResponse.data.order_sn);
            mTotalPrice.setText(mOrderDetailsResponse.data.total_price);
            mPayAmount.setText(mOrderDetailsResponse.data.pay_amount);
            mCreateTime.setText("创建时间: " + mOrderDetailsResponse.data.create_time);


            mConsignee.setText("收货人: " + mOrderDetailsResponse.data.consignee);
            mConsigneeMobile.setText(mOrderDetailsResponse.data.consignee_mobile);
            mConsigneeAddress.setText("收货地址: " + mOrderDetailsResponse.data.consignee_address);
        }
    }

    /**
     * The product image argument is not forwarded. Only the product id, the fixed type
     * "order_item" and the courier id reach the review screen.
     */
    public void addDP(String productID, String productImage, String courierdID) {
        AddDpActivity.startActivity(mContext, productID, "order_item", courierdID);
    }

    /**
     * Refund, refuse and confirm-receipt share one flow: show a wait dialog, post the request,
     * close the dialog on either outcome, then toast a network error or pass the body to
     * `dealCommonResult`.
     */
    public void refundNormalOrder(String productID) {
        showWaitDialog("退款申请正在提交");

        // "无" is sent as the reason text. The refuse-receipt request below sends it too.
        RefundNormalRequest refundNormalRequest = new RefundNormalRequest(((CatApp) mApp).getUserID(), productID, "无");
        getHttpClient().newCall(refundNormalRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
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

    public void refundCouponOrder(String couponID) {
        showWaitDialog("退款申请正在提交");

        RefundCouponRequest refundCouponRequest = new RefundCouponRequest(((CatApp) mApp).getUserID(), couponID, "无");
        getHttpClient().newCall(refundCouponRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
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

    public void alertMessage(String message) {
        MessageInfoDialog messageInfoDialog = new MessageInfoDialog(mContext);
        messageInfoDialog.setTitle("备注");
        messageInfoDialog.setMessage(message);
        // Only the first button gets a title, and its handler just dismisses the dialog.
        messageInfoDialog.setButtonTitle("确定", "");
        messageInfoDialog.setDialogButtonClick(new MessageInfoDialog.DialogButtonClick() {
            @Override
            public void click(MessageInfoDialog dialog) {
                dialog.dismiss();
            }
        });
        messageInfoDialog.show();
    }

    public void refuseReceive(String productID) {
        showWaitDialog("拒收申请正在提交");

        RefundReceivelRequest refundReceivelRequest = new RefundReceivelRequest(((CatApp) mApp).getUserID(), productID, "无");
        getHttpClient().newCall(refundReceivelRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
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

    public void hasReceived(String productID) {
        showWaitDialog("正在确认收货");
        HasReceiveRequest hasReceiveRequest = new HasReceiveRequest(((CatApp) mApp).getUserID(), productID);
        getHttpClient().newCall(hasReceiveRequest.buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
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
     * The raw body passes through two `JsonUtils` steps before parsing, and the server message is
     * toasted whatever the code is.
     */
    private void dealCommonResult(String result) {
        String s = JsonUtils.JSONTokener(result);
        JSONObject jsonObject;
        try {
            String jsonStr = JsonUtils.dealJson(s);
            jsonObject = new JSONObject(jsonStr);

            // Code 400 posts an update event for "PayFragment" and reloads this order, so both
            // screens show the changed state.
            if (jsonObject.getInt("code") == 400) {
                EventBus.getDefault().post(new UpdateEvent("PayFragment"));
                initData();
            }

            toastMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println(e);
        }
    }

    public void showCx(String orderID) {
        CxOrderActivity.startToActivity(mContext, orderID);
    }

    public void complaint(String id) {
        ComplaintActivity.startToActivity(mContext, id);
    }

    /**
     * A pull-down simply reruns the full load, and `changeUi` then ends the refresh indicator.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * The map view is told about each resume, pause and destroy so it follows the activity's
     * lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Unregistering here stops the event bus from delivering `UpdateEvent`s to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapLoaded() {
        // This centers on the stored device location at zoom 16. If it runs after `changeUi` has
        // fitted the courier bounds, it replaces that view.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(mLocal).zoom(16.0f);
        mMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onClick(View v) {
        // Dials the courier phone from the first supplier entry of the last response. The listener
        // is attached only inside `changeUi`, so a response exists whenever this runs.
        AppUtils.makeCall(mContext, mOrderDetailsResponse.data.order_item_sup.get(0).courier_mobile);
    }

}
