/*
 * Robolectric tests of CxOrderActivity, the list of one order's promo coupons. Tapping an unused
 * coupon shows a QR dialog that waits for a merchant verification on the stub server. When the
 * verification arrives, the dialog shows the success layer and the list marks the row used. A used
 * coupon opens no dialog, and a dialog closed early ignores a later verification. Before each
 * test, coupons 1, 2 and 5 get end times thirty days ahead.
 */
package com.solnonia.maidanmao.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.CxOrderActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's promo coupons, with the QR code shown until the merchant verifies it. */
@RunWith(RobolectricTestRunner.class)
public class OrderCouponsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        BackendRule.logIn();
        // the seeded promo coupons stay usable whatever day the tests run
        for (String id : new String[]{"1", "2", "5"}) {
            backend.server.store.find("deal_coupons", "id", id).addProperty("end_time",
                    java.time.LocalDateTime.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
    }

    /**
     * Starts the screen with the order id in intent_order_id and returns the controller for the
     * caller to close.
     */
    private static ActivityController<CxOrderActivity> open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CxOrderActivity.class);
        intent.putExtra("intent_order_id", orderId);
        return Robolectric.buildActivity(CxOrderActivity.class, intent).setup();
    }

    /**
     * Returns the drawable resource id of the visible status icon, or -1 when the icon is hidden,
     * so an unused coupon reads -1.
     */
    private static int statusIcon(View row) {
        ImageView status = (ImageView) row.findViewById(R.id.coupon_status);
        return status.getVisibility() == View.VISIBLE ? shadowOf(status.getDrawable()).getCreatedFromResId() : -1;
    }

    @Test
    public void qrCodeWaitsUntilTheMerchantVerifiesTheCoupon() {
        try (ActivityController<CxOrderActivity> screen = open("5")) {
            RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.refresh_recycer);
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 2);
            View coupon = Rows.with(list, "序列号: 880000000001");
            assertTrue(Rows.texts(coupon).containsAll(java.util.Arrays.asList("密码: 279747", "名称: 双人票+爆米花", "x1")));
            assertEquals(-1, statusIcon(coupon));

            coupon.performClick();
            Dialog code = ShadowDialog.getLatestDialog();
            assertTrue(code.isShowing());
            assertTrue(Rows.texts(code.getWindow().getDecorView()).contains("扫一扫,使用促销券"));
            // After 3.5 s with no verification, the success layer is still hidden.
            BackendRule.idleFor(3500);
            assertEquals(View.GONE, code.findViewById(R.id.success_layer).getVisibility());

            // Verifies through the stub merchant call, without touching the UI, so the dialog must
            // pick up the change by itself.
            Merchant.call(backend.server, "stub_verify_coupon", "sn", "279747");
            BackendRule.idleUntil(() -> code.findViewById(R.id.success_layer).getVisibility() == View.VISIBLE);
            String confirmed = Store.str(backend.server.store.find("deal_coupons", "id", "1"), "confirm_time");
            // The success text embeds the confirm_time the server stored, which is read back
            // rather than predicted.
            assertTrue(Rows.texts(code.getWindow().getDecorView()).contains("验证成功，消费时间 " + confirmed));
            // the list shows the coupon used
            BackendRule.idleUntil(() -> statusIcon(Rows.with(list, "序列号: 880000000001")) == R.mipmap.ic_coupon_can_not_use);
            assertTrue(Rows.texts(Rows.with(list, "序列号: 880000000001")).contains(confirmed));
        }
    }

    @Test
    public void closingTheCodeStopsPollingAndUsedCouponsShowNoCode() {
        try (ActivityController<CxOrderActivity> screen = open("6")) {
            RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.refresh_recycer);
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 1);
            View used = Rows.with(list, "序列号: 880000000003");
            assertEquals(R.mipmap.ic_coupon_can_not_use, statusIcon(used));
            // Comparing the latest dialog before and after the tap shows that no new dialog opened
            // for the used coupon.
            Dialog before = ShadowDialog.getLatestDialog();
            used.performClick();
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
        try (ActivityController<CxOrderActivity> screen = open("10")) {
            RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.refresh_recycer);
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 1);
            Rows.with(list, "序列号: 880000000005").performClick();
            Dialog code = ShadowDialog.getLatestDialog();
            // The dialog is closed before verifying. 4 s later it still has not switched to
            // success, so it no longer checks the server.
            code.findViewById(R.id.close).performClick();
            assertFalse(code.isShowing());
            Merchant.call(backend.server, "stub_verify_coupon", "sn", "880000000005");
            BackendRule.idleFor(4000);
            assertEquals(View.GONE, code.findViewById(R.id.success_layer).getVisibility());
        }
        // an order without coupons
        try (ActivityController<CxOrderActivity> screen = open("2")) {
            // Order 2 has no coupons, so the list shows the empty text.
            BackendRule.idleUntil(() -> ScreenText.of(screen.get().getWindow().getDecorView()).contains("暂无数据"));
        }
    }
}
