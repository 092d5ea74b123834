/*
 * Drives the order list screen against the stub backend, checking which orders each status tab
 * shows and what the buttons on order footers and item rows do. Each test builds the screen once
 * through open(), which may pass a status extra, takes the pager's current page and waits until
 * its list has rows. rowOf, footerOf and status walk the list positions; a row containing "订单号: "
 * plus the order number starts an order, and the next row holding order_discribe is its footer.
 * Assertions read the stub store's JSON records, the latest toast, or the next intent the activity
 * started. The screen field links open() to close().
 */
package com.solnonia.maidanmao.mine;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.ComplaintActivity;
import com.solnonia.maidanmao.member.ui.CxOrderActivity;
import com.solnonia.maidanmao.member.ui.PayActivity;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderDetailsActivity;
import com.solnonia.maidanmao.member.ui.mine.order.PayFragment;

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

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders by payment status, with the order and item buttons, through OrderActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * backend.server.store holds the seeded records that the tests edit and then check through
     * order() and item().
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set only by open(). It stays null when a test fails before opening, and close() allows for
     * that.
     */
    private ActivityController<OrderActivity> screen;

    @Before
    public void logIn() {
        // Logs in before any screen is built, because every test builds its screen itself through
        // open().
        BackendRule.logIn();
        // the seeded promo coupons stay usable whatever day the tests run
        for (String id : new String[]{"1", "2", "5"}) {
            // The pattern gives end_time the "yyyy-MM-dd HH:mm:ss" text form, set 30 days after
            // the moment the test runs.
            backend.server.store.find("deal_coupons", "id", id).addProperty("end_time",
                    java.time.LocalDateTime.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
    }

    @org.junit.After
    public void close() {
        // Closing destroys the activity, so its list and pending work do not carry into the next
        // test.
        if (screen != null) screen.close();
    }

    /** Opens my orders as MinePage does (status "0" 待付款 or "2" 待消费) and waits for the shown tab's list. */
    private RecyclerView open(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
        // With no status extra, the screen chooses its own tab. The first test relies on that
        // default being the unpaid tab.
        if (status != null) intent.putExtra("intent_order_status", status);
        screen = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        ViewPager pager = (ViewPager) screen.get().findViewById(R.id.view_pager);
        // The list is read from the fragment at the pager's current position, so this is the tab
        // the status extra selected.
        PayFragment page = (PayFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        // The fragment's view exists only after the pager has attached the page, so the test idles
        // until it does.
        BackendRule.idleUntil(() -> page.getView() != null);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.refresh_recycer);
        // Waits for the first load to fill the adapter, so callers never read an empty list that
        // has not loaded yet.
        BackendRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The row of an order's goods showing the text, searched from the order's title row (订单号) to its footer. */
    private static View rowOf(RecyclerView list, String orderSn, String text) {
        // Becomes true at the order's title row. Rows before it, including other orders, are never
        // matched.
        boolean inOrder = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Rows.at(list, i);
            // Skips positions that Rows.at could not scroll into view after its retries.
            if (row == null) continue;
            if (Rows.texts(row).contains("订单号: " + orderSn)) {
                inOrder = true;
            } else if (inOrder && row.findViewById(R.id.order_discribe) != null) {
                return null;
            } else if (inOrder && Rows.texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The footer of an order (totals and the order's buttons). */
    private static View footerOf(RecyclerView list, String orderSn) {
        boolean inOrder = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Rows.at(list, i);
            if (row == null) continue;
            // A footer that belongs to an earlier order is ignored, because inOrder is still false
            // when that footer is reached.
            if (Rows.texts(row).contains("订单号: " + orderSn)) inOrder = true;
            else if (inOrder && row.findViewById(R.id.order_discribe) != null) return row;
        }
        return null;
    }

    /** The shown status of an order (its title row). */
    private static String status(RecyclerView list, String orderSn) {
        View title = Rows.with(list, "订单号: " + orderSn);
        // Takes the second visible text of the title row. After the order number, this is the
        // status label the tests compare, such as 待付款 or 已取消.
        return title == null ? null : Rows.texts(title).get(1);
    }

    private static void click(View row, int button) {
        row.findViewById(button).performClick();
    }

    private JsonObject order(String id) {
        return backend.server.store.find("orders", "id", id);
    }

    private JsonObject item(String orderId) {
        // Returns the order's first order_item entry. The item assertions target that entry.
        return order(orderId).getAsJsonArray("order_item").get(0).getAsJsonObject();
    }

    private Intent started() {
        // getNextStartedActivity consumes the intent, so each call returns the next activity
        // started after the previous call.
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void unpaidOrdersShowAndPayNowOpensThePaymentOfThatOrder() {
        RecyclerView list = open(null);

        assertEquals("待付款", status(list, "202612161905000001"));
        assertNotNull(Rows.with(list, "特色小吃拼盘"));
        // Order 2 appears on the paid tab in later tests, so its number must be absent from the
        // default tab.
        assertNull("paid orders are not on this tab", Rows.with(list, "订单号: 202612161120000002"));
        assertEquals(Arrays.asList("总额: 59.80元 已付: 0.00元", "立即支付", "取消订单"), Rows.texts(footerOf(list, "202612161905000001")));
        // On an unpaid order's footer, btn_left is the 立即支付 button, as the footer texts above
        // show.
        click(footerOf(list, "202612161905000001"), R.id.btn_left);

        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The intent carries the store id "1", not the long order number shown on screen.
        assertEquals("1", pay.getStringExtra("intent_order_id"));
        assertEquals(PayActivity.INTENTN_PAY_TYPE_ORDER, pay.getStringExtra("intent_pay_type"));
    }

    @Test
    public void cancellingAnUnpaidOrderKeepsItAsCancelledAndDeletingRemovesIt() {
        RecyclerView list = open("0");

        // On an unpaid order, btn_right is 取消订单. The order stays in the list and only its status
        // changes.
        click(footerOf(list, "202612161905000001"), R.id.btn_right);
        BackendRule.idleUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
        BackendRule.idleUntil(() -> "已取消".equals(status(list, "202612161905000001")));
        // Order 8 is seeded as cancelled and already appears on this tab. On a cancelled footer,
        // btn_right deletes the order.
        assertEquals("已取消", status(list, "202612012045000008"));
        click(footerOf(list, "202612012045000008"), R.id.btn_right);
        BackendRule.idleUntil(() -> "订单已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(order("8"));
        // Order 1 is cancelled by now, so the same btn_right deletes it instead of cancelling it
        // again.
        click(footerOf(list, "202612161905000001"), R.id.btn_right);
        BackendRule.idleUntil(() -> order("1") == null);
        // no order left: the empty state
        BackendRule.idleUntil(() -> ScreenText.of(screen.get().getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void paidTabUrgesAndRefundsWholeOrders() {
        RecyclerView list = open("2");

        assertEquals("配送中", status(list, "202612151002000003"));
        assertTrue(Rows.texts(footerOf(list, "202612151002000003")).contains("催单"));
        // On a 配送中 footer, btn_left is 催单. Success is shown by the toast and by urge_time being
        // written to order 3.
        click(footerOf(list, "202612151002000003"), R.id.btn_left);
        BackendRule.idleUntil(() -> "已催单，商家会尽快为您配送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order("3").has("urge_time"));

        assertEquals("待发货", status(list, "202612161120000002"));
        // On a 待发货 footer, btn_right refunds the whole order. The order record's refund_status
        // becomes 1.
        click(footerOf(list, "202612161120000002"), R.id.btn_right);
        BackendRule.idleUntil(() -> "退款审核中".equals(status(list, "202612161120000002")));
        assertEquals(1, (int) Store.num(order("2"), "refund_status"));
    }

    @Test
    public void itemButtonsConfirmRefuseRefundAndOpenTheirScreens() {
        RecyclerView list = open("2");

        // 配送中: 确认收货 / 拒绝收货
        click(rowOf(list, "202612151002000003", "确认收货"), R.id.btn_right);
        // The 确认收货 row's btn_right confirms receipt, and the store then sets the item's
        // delivery_status to 2.
        BackendRule.idleUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, (int) Store.num(item("3"), "delivery_status"));
        // 已收货 now: 投诉 and 我要点评
        BackendRule.idleUntil(() -> rowOf(list, "202612151002000003", "我要点评") != null);
        click(rowOf(list, "202612151002000003", "投诉"), R.id.btn_left);
        Intent complaint = started();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        // The complaint screen gets the order id as intent_oid, not the item or the order number.
        assertEquals("3", complaint.getStringExtra("intent_oid"));
        click(rowOf(list, "202612151002000003", "我要点评"), R.id.btn_right);
        Intent review = started();
        assertEquals(AddDpActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("3", review.getStringExtra("intent_id"));
        assertEquals("order_item", review.getStringExtra("intent_type"));
        // The courier id comes from the seeded order 3.
        assertEquals("1", review.getStringExtra("intent_courier_id"));

        // 促销 goods: 查看促销券 opens the order's coupons
        click(rowOf(list, "202612140930000010", "查看促销券"), R.id.btn_right);
        Intent coupons = started();
        assertEquals(CxOrderActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals("10", coupons.getStringExtra("intent_order_id"));

        // tapping an item opens its order
        rowOf(list, "202612151002000003", "衣物干洗5件").performClick();
        Intent detail = started();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the item row itself, not a button, opens the detail screen for order 3.
        assertEquals("3", detail.getStringExtra("intent_order_id"));
    }

    @Test
    public void anItemsRefundLeavesTheOrderProcessingAndTheMemoIsShown() {
        RecyclerView list = open("2");

        // The memo row's message view opens a dialog that shows the order's note.
        click(rowOf(list, "202612161120000002", "备注"), R.id.message);
        Dialog memo = ShadowDialog.getLatestDialog();
        assertTrue(Rows.texts(memo.getWindow().getDecorView()).containsAll(Arrays.asList("备注", "不要香菜")));
        // Dismisses the dialog before the refund click that follows.
        memo.dismiss();

        // 待发货: the item's own 退款
        click(rowOf(list, "202612161120000002", "退款"), R.id.btn_right);
        BackendRule.idleUntil(() -> "退款审核中".equals(status(list, "202612161120000002")));
        assertEquals(1, (int) Store.num(item("2"), "refund_status"));
        // A refund on one item sets refund_status on that item only. The order's own refund_status
        // stays 0, unlike the whole-order refund in paidTabUrgesAndRefundsWholeOrders.
        assertEquals(0, (int) Store.num(order("2"), "refund_status"));
        View footer = footerOf(list, "202612161120000002");
        assertEquals(Arrays.asList("总额: 128.00元 已付: 128.00元", "处理中"), Rows.texts(footer));
        // While the item refund is pending, the footer's right button shows 处理中 and is disabled.
        assertFalse(footer.findViewById(R.id.btn_right).isEnabled());
        // The item row no longer shows its own 退款 button.
        assertNull(rowOf(list, "202612161120000002", "退款"));
    }
}
