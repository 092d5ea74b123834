/*
 * Robolectric tests that drive the member app's payment screens against the in-process backend
 * that BackendRule starts, then check both what the screens show and the rows the backend store
 * ends up holding. Most tests share one path: a helper captures the Intent that some earlier
 * screen would start, openPay builds PayActivity from it and waits for its pay rows, and taps then
 * go through the balance row, the pay password, and the confirm dialog. Money starts at 200.00 for
 * user 1, which most assertions subtract from. Because EventBus and dialogs are process-wide,
 * subscribers are unregistered in finally blocks, and dialogs are matched by their message.
 */
package com.solnonia.maidanmao.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.eventbus.UpdateEvent;
import com.solnonia.maidanmao.member.net.mine.OrderRequest;
import com.solnonia.maidanmao.member.ui.PayActivity;
import com.solnonia.maidanmao.member.ui.home.ChooseOfflineDiscountActivity;
import com.solnonia.maidanmao.member.ui.home.OfflineActivity;
import com.solnonia.maidanmao.member.ui.home.PayCodeActivity;
import com.solnonia.maidanmao.member.ui.home.PayStatusActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.OrderRoutes;
import stubserver.Store;

import static com.solnonia.maidanmao.shop.CheckoutTest.password;
import static com.solnonia.maidanmao.shop.CheckoutTest.text;
import static com.solnonia.maidanmao.shop.ProductDetailTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay an order / QR bill / offline bill, claim points, my payment QR, pick a coupon, the result page; the payment gateway. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A fresh backend for each test, so store edits such as a user's money or a deal's end time
     * never carry over between tests.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The pay screen OrderActivity's 付款 opens for the seeded unpaid order 1 (特色小吃拼盘 x2, 59.80). */
    static Intent payOrder(String orderId) {
        // OrderActivity is built only to obtain the Intent that its pay action starts. Closing the
        // controller afterwards does not lose that Intent.
        try (ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup()) {
            // The order is parsed from a JSON object that carries only an id, so payNow gets an
            // order with nothing but an id set.
            OrderRequest.OrderResponse.Data.Orders orders = new Gson().fromJson("{\"id\":\"" + orderId + "\"}", OrderRequest.OrderResponse.Data.Orders.class);
            c.get().payNow(orders);
            // The pay screen is not started here. The caller gets the captured Intent and hands it
            // to openPay.
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    static ActivityController<PayActivity> openPay(Intent intent) {
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup();
        // Pay rows are added to content_layer only after the backend answers, so waiting for a
        // first child keeps rows() and row() from reading an empty layer.
        BackendRule.idleUntil(() -> ((ViewGroup) c.get().findViewById(R.id.content_layer)).getChildCount() > 0);
        return c;
    }

    /** The names of the pay rows, top to bottom (a balance checkbox row reads "余额勾选"). */
    static List<String> rows(PayActivity a) {
        List<String> out = new ArrayList<>();
        ViewGroup layer = (ViewGroup) a.findViewById(R.id.content_layer);
        // A row without a pay_name TextView is the balance checkbox row, hence the fixed label in
        // its place. This lets tests compare the whole layout with a single list.
        for (int i = 0; i < layer.getChildCount(); i++) {
            TextView name = (TextView) layer.getChildAt(i).findViewById(R.id.pay_name);
            out.add(name == null ? "余额勾选" : name.getText().toString());
        }
        return out;
    }

    static View row(PayActivity a, String name) {
        ViewGroup layer = (ViewGroup) a.findViewById(R.id.content_layer);
        for (int i = 0; i < layer.getChildCount(); i++) {
            TextView n = (TextView) layer.getChildAt(i).findViewById(R.id.pay_name);
            // The search stops at the first row whose name matches. The checkbox row has no name,
            // so it can never be found here.
            if (n != null && n.getText().toString().equals(name)) return layer.getChildAt(i);
        }
        throw new AssertionError("no pay row " + name);
    }

    static String dialogMessage() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        // An empty string is returned when the latest dialog has no message view, so confirm's
        // polling condition compares strings instead of throwing while some other dialog is on
        // top.
        return message == null ? "" : message.getText().toString();
    }

    /** Waits for the MessageInfoDialog with this message and confirms it. */
    static void confirm(String message) {
        // The message check keeps the wait from clicking OK on an earlier dialog that is still the
        // latest one. An example is the password dialog before the result dialog appears.
        BackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(dialogMessage()));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
    }

    private JsonObject user() {
        // User 1 is the account that BackendRule.logIn signs in, so this row's money and score
        // show what each payment did.
        return backend.server.store.find("users", "user_id", "1");
    }

    /** Hears the refresh PayActivity asks of the order list. */
    public static class Updates {
        final List<String> who = new ArrayList<>();

        @Subscribe
        public void onEvent(UpdateEvent event) {
            // Events not meant for PayFragment are still recorded, as "other", so a test can tell
            // "no refresh" apart from "a refresh for someone else".
            who.add(event.isMine("PayFragment") ? "PayFragment" : "other");
        }
    }

    @Test
    public void paysAnOrderFromTheBalance() {
        BackendRule.logIn();
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        // Order 1 costs 59.80 and the balance is 200.00, which covers it, so the full balance row
        // "使用余额" is offered rather than the checkbox.
        try (ActivityController<PayActivity> c = openPay(payOrder("1"))) {
            PayActivity a = c.get();
            assertEquals("59.80元", text(a, R.id.current_money));
            assertEquals(Arrays.asList("支付宝", "微信支付", "使用余额"), rows(a));
            click(row(a, "使用余额"));
            password("123456");
            confirm("交易成功");
            assertTrue(a.isFinishing());
        } finally {
            // Unregistering in finally keeps this subscriber from receiving events in later tests,
            // even when an assertion above fails.
            EventBus.getDefault().unregister(updates);
        }
        assertTrue(updates.who.contains("PayFragment"));
        // 200.00 − 59.80 = 140.20, so the whole order was taken from the balance.
        assertEquals("140.20", Store.str(user(), "money"));
        JsonObject order = backend.server.store.find("orders", "id", "1");
        // A pay_status of 2 and a pay_amount equal to the price show that the backend marked the
        // order paid in full.
        assertEquals(2, (int) Store.num(order, "pay_status"));
        assertEquals("59.80", Store.str(order, "pay_amount"));
    }

    @Test
    public void orderBalancePaymentNeedsTheRightPasswordAndGatewaysAnswerUnpaid() {
        BackendRule.logIn();
        try (ActivityController<PayActivity> c = openPay(payOrder("1"))) {
            PayActivity a = c.get();
            click(row(a, "使用余额"));
            password("654321");
            // This waits for the error dialog directly rather than through confirm. The OK click
            // that follows leaves the pay screen open for a second attempt.
            BackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && "支付密码错误".equals(dialogMessage()));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
            assertFalse(a.isFinishing());
            // Alipay: the gateway stand-in answers unpaid and the screen says so
            click(row(a, "支付宝"));
            confirm("支付失败");
            assertFalse(a.isFinishing());
        }
        // Neither failed attempt moved money or changed pay_status from 0.
        assertEquals("200.00", Store.str(user(), "money"));
        assertEquals(0, (int) Store.num(backend.server.store.find("orders", "id", "1"), "pay_status"));
    }

    @Test
    public void aSmallBalanceIsTickedAndTheGatewayAsksForTheRest() {
        // The balance is lowered to 20.00, below the 59.80 price. The balance then appears as the
        // checkbox row instead of the full balance row.
        user().addProperty("money", "20.00");
        BackendRule.logIn();
        try (ActivityController<PayActivity> c = openPay(payOrder("1"))) {
            PayActivity a = c.get();
            assertEquals(Arrays.asList("支付宝", "微信支付", "余额勾选"), rows(a));
            // Ticking the balance takes its 20.00 off the amount to pay: 59.80 − 20.00 = 39.80.
            // The wait below checks that the screen shows this figure.
            click(a.findViewById(R.id.use_left_money));
            BackendRule.idleUntil(() -> "39.80元".equals(text(a, R.id.current_money)));
            click(row(a, "微信支付"));
            // With part of the balance in use, a gateway payment also asks for the pay password.
            password("123456");
            confirm("支付失败");
        }
        // nothing leaves the balance while the gateway has not paid the rest
        assertEquals("20.00", Store.str(user(), "money"));
        assertEquals(0, (int) Store.num(backend.server.store.find("orders", "id", "1"), "pay_status"));
    }

    @Test
    public void paidAnswerOfTheGatewayClosesThePayScreen() {
        BackendRule.logIn();
        try (ActivityController<PayActivity> c = openPay(payOrder("1"))) {
            PayActivity a = c.get();
            // the paid answer a real gateway would send (the stand-in never does)
            LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.solnonia.pay.success"));
            confirm("交易成功");
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void claimsPointsForAnOfflinePurchaseAndSubmitsItForAudit() {
        BackendRule.logIn();
        Intent offline;
        try (ActivityController<StoreDetailActivity> store = Robolectric.buildActivity(StoreDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreDetailActivity.class).putExtra(StoreDetailActivity.INTENT_STORE_ID, "3")).setup()) {
            // The right menu of store 3's detail page leads to the offline bill form. Its Intent
            // is reused at the end of the test to reopen that form.
            click(store.get().findViewById(R.id.right_menu));
            offline = shadowOf(store.get()).getNextStartedActivity();
        }
        assertEquals(OfflineActivity.class.getName(), offline.getComponent().getClassName());
        Intent pay;
        try (ActivityController<OfflineActivity> c = Robolectric.buildActivity(OfflineActivity.class, offline).setup()) {
            OfflineActivity a = c.get();
            BackendRule.idleUntil(() -> text(a, R.id.business_name).length() > 0);
            assertEquals("商家名称: 星光KTV", text(a, R.id.business_name));
            assertEquals("当前余额:200.00元", text(a, R.id.current_account));
            // The store's rate is 0.07 points per yuan, so 40 yuan gives 40 × 0.07 = 2.8, the
            // figure asserted two lines down. Submitting stays disabled until an amount is typed.
            assertEquals("0.07", text(a, R.id.cost_back));
            assertFalse(a.findViewById(R.id.submit_cost).isEnabled());
            ((EditText) a.findViewById(R.id.cost_price)).setText("40");
            assertEquals("2.8", text(a, R.id.cost_score));
            // one deal line: 欢唱三小时 x2 at 88.00
            click(a.findViewById(R.id.add_cost));
            // The deal line is built in code: the first child of product_content is the line, its
            // first child holds the cells, and the spinner sits inside the first cell. The
            // quantity field is the third cell.
            LinearLayout line = (LinearLayout) ((ViewGroup) a.findViewById(R.id.product_content)).getChildAt(0);
            LinearLayout cells = (LinearLayout) line.getChildAt(0);
            AppCompatSpinner spinner = (AppCompatSpinner) ((ViewGroup) cells.getChildAt(0)).getChildAt(0);
            spinner.setSelection(0);
            // The spinner's choice is handled after a frame, so the test idles before typing the
            // quantity.
            BackendRule.idleFor(50);
            ((EditText) cells.getChildAt(2)).setText("2");
            // 40 + 2 × 88.00 = 216.00, and 216 × 0.07 = 15.12, which is shown as 15.1.
            assertEquals("消费总金额: 216.00元 返回总积分: 15.1", text(a, R.id.cost_result));
            click(a.findViewById(R.id.submit_cost));
            pay = shadowOf(a).getNextStartedActivity();
        }
        // The pay Intent carries the total, the points and the store id as strings. PayActivity
        // reads them back from these extras.
        assertEquals("216.00", pay.getStringExtra("intent_pay_money"));
        assertEquals("15.1", pay.getStringExtra("intent_pay_score"));
        assertEquals("3", pay.getStringExtra("intent_pay_lid"));
        try (ActivityController<PayActivity> c = openPay(pay)) {
            PayActivity a = c.get();
            // more than the balance: no balance row for an offline bill; the audit row is there
            assertEquals(Arrays.asList("支付宝", "微信支付", "已在店内付款，提交审核"), rows(a));
            click(row(a, "已在店内付款，提交审核"));
            // The audit row sends the bill for review without taking any money. The balance check
            // below confirms that it stays at 200.00.
            confirm("提交成功，请等待审核");
            assertTrue(a.isFinishing());
        }
        // Status 0 marks the spend as still waiting for audit. Exactly one such spend for user 1
        // at store 3 is expected.
        List<JsonObject> spends = backend.server.store.where("offline_spends", f -> "1".equals(Store.str(f, "user_id"))
                && "3".equals(Store.str(f, "sid")) && Store.num(f, "status") == 0);
        assertEquals(1, spends.size());
        assertEquals("216.00", Store.str(spends.get(0), "money"));
        assertEquals("15.1", Store.str(spends.get(0), "score"));
        assertEquals("200.00", Store.str(user(), "money"));

        // while it waits for audit the form can't be filled again
        try (ActivityController<OfflineActivity> c = Robolectric.buildActivity(OfflineActivity.class, offline).setup()) {
            // With a spend pending for this store, the form closes itself as soon as it opens and
            // shows the toast asserted below.
            BackendRule.idleUntil(() -> c.get().isFinishing());
            assertEquals("您已经提交过，请等待审核...", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void paysAnOfflineBillWithTheBalance() {
        BackendRule.logIn();
        Intent pay;
        try (ActivityController<OfflineActivity> c = Robolectric.buildActivity(OfflineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class).putExtra(OfflineActivity.INTENT_STORE_ID, "2")).setup()) {
            OfflineActivity a = c.get();
            BackendRule.idleUntil(() -> text(a, R.id.business_name).length() > 0);
            ((EditText) a.findViewById(R.id.cost_price)).setText("50");
            click(a.findViewById(R.id.submit_cost));
            pay = shadowOf(a).getNextStartedActivity();
        }
        try (ActivityController<PayActivity> c = openPay(pay)) {
            PayActivity a = c.get();
            // A 50 yuan bill at store 2 fits in the 200.00 balance, so the full balance row is
            // listed after the audit row.
            assertEquals(Arrays.asList("支付宝", "微信支付", "已在店内付款，提交审核", "使用余额"), rows(a));
            click(row(a, "使用余额"));
            password("123456");
            confirm("交易成功");
        }
        assertEquals("150.00", Store.str(user(), "money"));
        // The spend is found by user, store and amount. Status 1 means it was settled at once
        // rather than sent for audit.
        List<JsonObject> spends = backend.server.store.where("offline_spends", f -> "1".equals(Store.str(f, "user_id"))
                && "2".equals(Store.str(f, "sid")) && "50.00".equals(Store.str(f, "money")));
        assertEquals(1, spends.size());
        assertEquals(1, (int) Store.num(spends.get(0), "status"));
        // store 2 gives 6 points per 100 yuan at once
        assertEquals("123", Store.str(user(), "score"));
    }

    @Test
    public void showsMyPayCodeAndPaysWhatTheMerchantScanned() {
        BackendRule.logIn();
        Intent amount;
        try (ActivityController<PayCodeActivity> c = Robolectric.buildActivity(PayCodeActivity.class).setup()) {
            PayCodeActivity a = c.get();
            // The code screen first registers a QR code with the backend. The fixed wait below
            // then checks that the screen stays open while nobody has scanned it.
            BackendRule.idleUntil(() -> !backend.server.store.list("pay_qrcodes").isEmpty());
            BackendRule.idleFor(1500);
            assertFalse(a.isFinishing());
            // the merchant 老院子火锅 scans it
            OrderRoutes.merchantScan(backend.server.store, "1", "1");
            BackendRule.idleUntil(a::isFinishing);
            amount = shadowOf(a).getNextStartedActivity();
        }
        // The scan opens the amount-entry PayActivity in the home package, which is a different
        // class from the imported member.ui PayActivity that takes the payment.
        assertEquals(com.solnonia.maidanmao.member.ui.home.PayActivity.class.getName(), amount.getComponent().getClassName());
        Intent pay;
        try (ActivityController<com.solnonia.maidanmao.member.ui.home.PayActivity> c =
                     Robolectric.buildActivity(com.solnonia.maidanmao.member.ui.home.PayActivity.class, amount).setup()) {
            ((EditText) c.get().findViewById(R.id.pay_money)).setText("50");
            click(c.get().findViewById(R.id.to_pay));
            pay = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<PayActivity> c = openPay(pay)) {
            PayActivity a = c.get();
            assertEquals("50.00元", text(a, R.id.current_money));
            assertEquals(Arrays.asList("支付宝", "微信支付", "使用余额"), rows(a));
            click(row(a, "使用余额"));
            password("123456");
            confirm("交易成功");
        }
        assertEquals("150.00", Store.str(user(), "money"));
        // The single QR code row records that it was paid, and which store scanned it.
        JsonObject code = backend.server.store.list("pay_qrcodes").get(0).getAsJsonObject();
        assertEquals(1, (int) Store.num(code, "paid"));
        assertEquals("1", Store.str(code, "sid"));
    }

    @Test
    public void picksAVoucherOrCouponForTheBill() {
        Store store = backend.server.store;
        // Voucher 1 is given an end time far ahead and voucher 2 one in the past, so the voucher
        // list should show only voucher 1.
        store.find("ecvs", "id", "1").addProperty("end_time", "2099-12-31 23:59:59");
        store.find("ecvs", "id", "2").addProperty("end_time", "2000-01-01 00:00:00");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", "1");
        coupon.addProperty("user_id", "1");
        coupon.addProperty("youhui_id", "1");
        coupon.addProperty("name", "满100减20");
        // The empty confirm and expire times leave the coupon unused and without an expiry, which
        // makes it selectable.
        coupon.addProperty("confirm_time", "");
        coupon.addProperty("expire_time", "");
        store.list("user_youhuis").add(coupon);
        BackendRule.logIn();
        // the amount screen of a scanned bill at 老院子火锅 (store 1)
        Intent amount;
        try (ActivityController<PayCodeActivity> c = Robolectric.buildActivity(PayCodeActivity.class).setup()) {
            // This opens the amount screen for store 1 directly, without going through a scan.
            com.solnonia.maidanmao.member.ui.home.PayActivity.startToActivity(c.get(), "1", "", 0);
            amount = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<com.solnonia.maidanmao.member.ui.home.PayActivity> c =
                     Robolectric.buildActivity(com.solnonia.maidanmao.member.ui.home.PayActivity.class, amount).setup()) {
            com.solnonia.maidanmao.member.ui.home.PayActivity amountScreen = c.get();
            ((EditText) amountScreen.findViewById(R.id.pay_money)).setText("120");

            // Each case lists the type passed to the chooser, its request code, the chooser title,
            // the name of the single item listed, and the amount line after the pick. For example,
            // 120 yuan with the new-user voucher is shown as 110.0, and with 满100减20 it is shown
            // as 100.0.
            String[][] cases = {{"1", "101", "选择代金券", "名称: 新人代金券", "应付110.0元(使用代金券)"},
                    {"0", "100", "选择优惠券", "名称: 满100减20", "应付100.0元(使用优惠券)"}};
            for (String[] x : cases) {
                ChooseOfflineDiscountActivity.startToActivityResult(amountScreen, Integer.parseInt(x[0]), "120", "1", Integer.parseInt(x[1]));
                Intent choose = shadowOf(amountScreen).getNextStartedActivity();
                try (ActivityController<ChooseOfflineDiscountActivity> cc = Robolectric.buildActivity(ChooseOfflineDiscountActivity.class, choose).setup()) {
                    ChooseOfflineDiscountActivity a = cc.get();
                    RecyclerView list = (RecyclerView) a.findViewById(R.id.refresh_recycer);
                    BackendRule.idleUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
                    assertTrue(ScreenText.of(a.getWindow().getDecorView()).contains(x[2]));
                    assertEquals(1, list.getAdapter().getItemCount());
                    View first = list.getLayoutManager().findViewByPosition(0);
                    assertTrue(CheckoutTest.find(first, x[3]) != null);
                    click(first);
                    assertTrue(a.isFinishing());
                    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
                    // Robolectric does not deliver results between separate controllers, so the
                    // chooser's result Intent is handed to the amount screen by hand.
                    shadowOf(amountScreen).receiveResult(choose, Activity.RESULT_OK, shadowOf(a).getResultIntent());
                }
                assertEquals(x[4], text(amountScreen, R.id.text_info));
            }
        }
    }

    @Test
    public void resultPageShowsSuccessFailureOrAudit() {
        // Each case gives INTENT_TYPE, INTENT_OPTION and the expected text: type 1 means failure,
        // and option 1 means the bill was submitted for audit.
        Object[][] cases = {{0, 0, "付款成功"}, {1, 0, "付款失败"}, {0, 1, "提交成功，请等待审核"}};
        for (Object[] x : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayStatusActivity.class)
                    .putExtra(PayStatusActivity.INTENT_TYPE, (int) x[0]).putExtra(PayStatusActivity.INTENT_OPTION, (int) x[1]);
            try (ActivityController<PayStatusActivity> c = Robolectric.buildActivity(PayStatusActivity.class, intent).setup()) {
                assertEquals(x[2], text(c.get(), R.id.result_text));
                click(c.get().findViewById(R.id.exit));
                assertTrue(c.get().isFinishing());
            }
        }
    }
}
