/*
 * Robolectric tests of OrderDetailsActivity and ComplaintActivity on orders from the stub server.
 * open builds the detail screen for an order id, keeps its controller in a field for the @After
 * close, and waits for the list. goods finds an item row by a text on it. Each action is confirmed
 * by its toast through waitToast, by the store row it changed and by the row's new status. Tests
 * that open several orders close the current screen first, because open replaces the field.
 */
package com.solnonia.maidanmao.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.ComplaintActivity;
import com.solnonia.maidanmao.member.ui.CxOrderActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail and its item actions; complaining about an item. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Holds the controller of the last opened detail screen. open() overwrites it and close()
     * shuts it after each test.
     */
    private ActivityController<OrderDetailsActivity> screen;

    @Before
    public void logIn() {
        BackendRule.logIn();
        // the seeded promo coupons stay usable whatever day the tests run
        for (String id : new String[]{"1", "2", "5"}) {
            backend.server.store.find("deal_coupons", "id", id).addProperty("end_time",
                    java.time.LocalDateTime.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        // where Splash leaves the user's location
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // Fixed coordinates are stored under the location keys before any screen opens.
        prefs.putString("location_longitude", "113.583285");
        prefs.putString("location_latitude", "37.862333712526244");
    }

    @After
    public void close() {
        // The field is null when a test never opened a detail screen, as in the complaint test.
        if (screen != null) screen.close();
    }

    /** Opens an order's detail as the order list does. */
    private RecyclerView open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        intent.putExtra("intent_order_id", orderId);
        screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.recycler_view);
        // Waits for more than one list item, then idles 100 ms more before the caller reads the
        // screen.
        BackendRule.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        BackendRule.idleFor(100);
        return list;
    }

    private List<String> shown() {
        // Collects every text in the window, header fields and list rows alike.
        return Rows.texts(screen.get().getWindow().getDecorView());
    }

    private Intent started() {
        // Each call consumes the next started activity, so call it once per expected start.
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    private JsonObject item(String orderId) {
        // Returns the order's first order_item in the store, where item actions such as delivery
        // and refund status are recorded.
        return backend.server.store.find("orders", "id", orderId).getAsJsonArray("order_item").get(0).getAsJsonObject();
    }

    /** The goods row showing the text (the row's own status stands where its name would). */
    private static View goods(RecyclerView list, String text) {
        // Returns null while no row shows the text, which the idleUntil waits on goods(...) !=
        // null depend on.
        return Rows.with(list, text);
    }

    /** Waits for the toast, then forgets it so the next wait needs a new one. */
    private static void waitToast(String text) {
        BackendRule.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Without the reset, an earlier toast with the same text would satisfy the next wait at
        // once; the refund test waits for one message twice.
        ShadowToast.reset();
    }

    @Test
    public void orderOnItsWayShowsCourierAndConsigneeAndRefusingItAllowsAComplaint() {
        // Order 3 is on its way with a courier assigned.
        RecyclerView list = open("3");

        List<String> shown = shown();
        assertTrue(shown.toString(), shown.contains("张师傅 正在派送"));
        assertTrue(shown.contains("13900000001"));
        assertTrue(shown.contains("收货人: 王先生"));
        assertTrue(shown.contains("订单状态: 配送中"));
        assertTrue(shown.contains("订单编号: 202612151002000003"));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.map_layer).getVisibility());
        // The item row shows price, quantity and both receipt actions.
        assertTrue(Rows.texts(Rows.with(list, "上门取送")).containsAll(java.util.Arrays.asList("¥45.00", "x1", "拒绝收货", "确认收货")));

        goods(list, "拒绝收货").findViewById(R.id.btn_left).performClick();
        waitToast("已拒绝收货");
        // Refusing sets delivery_status 3 on the stored item, and the row's status then changes to
        // 已拒收.
        assertEquals(3, (int) Store.num(item("3"), "delivery_status"));
        BackendRule.idleUntil(() -> goods(list, "已拒收") != null);
        // On a refused item, the left button starts a complaint carrying 3 as intent_oid.
        goods(list, "已拒收").findViewById(R.id.btn_left).performClick();

        Intent complaint = started();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("3", complaint.getStringExtra("intent_oid"));
    }

    /** Without a courier neither the map nor the courier row shows. */
    @Test
    public void orderWithoutCourierShowsNoCourierRow() {
        open("2");
        List<String> shown = shown();
        // Neither the courier's status line nor its phone label appears anywhere in the window.
        assertFalse(shown.toString(), shown.contains("正在派送") || shown.contains("联系电话:"));
    }

    @Test
    public void confirmingReceiptOffersAReviewWithTheCourier() {
        RecyclerView list = open("3");

        // Confirming receipt turns the right button of the same row into a review offer.
        goods(list, "确认收货").findViewById(R.id.btn_right).performClick();
        waitToast("确认收货成功");
        BackendRule.idleUntil(() -> goods(list, "我要点评") != null);
        goods(list, "我要点评").findViewById(R.id.btn_right).performClick();

        Intent review = started();
        assertEquals(AddDpActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("3", review.getStringExtra("intent_id"));
        assertEquals("order_item", review.getStringExtra("intent_type"));
        // The review intent carries item id 3, type order_item and courier id 1.
        assertEquals("1", review.getStringExtra("intent_courier_id"));
    }

    @Test
    public void refundsOfGoodsAndOfExpiredCouponsGoToReview() {
        RecyclerView list = open("2");
        assertEquals(View.GONE, screen.get().findViewById(R.id.map_layer).getVisibility());
        // Asking for a refund on order 2's goods sets refund_status 1, and the row then shows
        // 退款审核中.
        goods(list, "退款").findViewById(R.id.btn_right).performClick();
        waitToast("退款申请已提交，请等待审核");
        assertEquals(1, (int) Store.num(item("2"), "refund_status"));
        BackendRule.idleUntil(() -> goods(list, "退款审核中") != null);
        // Closed here because open() replaces the screen field.
        screen.close();

        // order 7's coupon ran out unused
        backend.server.store.find("deal_coupons", "id", "4").addProperty("end_time", "2026-01-01 23:59:59");
        RecyclerView coupons = open("7");
        // The expired coupon row offers a refund on its right button. Afterwards the stored coupon
        // gains a refunded property.
        goods(coupons, "已过期").findViewById(R.id.btn_right).performClick();
        waitToast("退款申请已提交，请等待审核");
        assertTrue(backend.server.store.find("deal_coupons", "id", "4").has("refunded"));
    }

    @Test
    public void couponsStoreMemoAndCourierCallOpenTheirScreens() {
        RecyclerView list = open("2");
        // The memo button opens a dialog showing the order's note, which is dismissed before the
        // next tap.
        goods(list, "备注").findViewById(R.id.message).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        assertTrue(Rows.texts(memo.getWindow().getDecorView()).contains("不要香菜"));
        memo.dismiss();
        // The first row's title opens the shop detail for store 1.
        Rows.at(list, 0).findViewById(R.id.item_title).performClick();
        Intent store = started();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra(StoreDetailActivity.INTENT_STORE_ID));
        screen.close();

        RecyclerView coupons = open("5");
        // A promo-coupon order links to CxOrderActivity with the same order id.
        goods(coupons, "查看促销券").findViewById(R.id.btn_right).performClick();
        Intent cx = started();
        assertEquals(CxOrderActivity.class.getName(), cx.getComponent().getClassName());
        assertEquals("5", cx.getStringExtra("intent_order_id"));
        screen.close();

        open("3");
        // Tapping the courier's phone starts ACTION_DIAL with a tel: URI.
        screen.get().findViewById(R.id.courier_mobile).performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void complaintAboutAReceivedItemIsStoredOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class);
        intent.putExtra("intent_oid", "4");
        try (ActivityController<ComplaintActivity> c = Robolectric.buildActivity(ComplaintActivity.class, intent).setup()) {
            ComplaintActivity complaint = c.get();
            // An empty submission only shows the toast, which is read at once without waiting.
            Rows.tap(complaint.findViewById(R.id.submit));
            assertEquals("输入的内容不能为空", ShadowToast.getTextOfLatestToast());

            ((EditText) complaint.findViewById(R.id.complaints_content)).setText("送到时锅底已经凉了");
            Rows.tap(complaint.findViewById(R.id.submit));
            waitToast("投诉已提交，我们会尽快处理");
            // A successful complaint finishes the screen and stores the content under
            // order_item_id 4.
            assertTrue(complaint.isFinishing());
            JsonObject stored = backend.server.store.find("complaints", "order_item_id", "4");
            assertEquals("送到时锅底已经凉了", Store.str(stored, "content"));
        }
        // A second screen with the same intent is refused: the toast says the item was already
        // complained about, and the screen stays open.
        try (ActivityController<ComplaintActivity> c = Robolectric.buildActivity(ComplaintActivity.class, intent).setup()) {
            ((EditText) c.get().findViewById(R.id.complaints_content)).setText("再投诉一次");
            Rows.tap(c.get().findViewById(R.id.submit));
            waitToast("您已投诉过该商品，请等待处理");
            assertFalse(c.get().isFinishing());
        }
    }
}
