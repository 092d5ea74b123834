/*
 * Drives checkout through DoCarActivity. buyNow takes the intent the product page's buy button
 * starts, or CartTest's cart produces one; checkout opens the screen with it and waits until it is
 * ready or finishing, and password answers the pay password dialog. Tests assert both on screen
 * text and on the store's orders, user balance, carts and delivery addresses, so a payment that
 * looks right but changes the wrong data fails. The address tests run UserAddressActivity as a
 * separate controller from the intent the checkout started, then come back to the still-open
 * checkout to see what it shows. find locates rows by their visible text.
 */
package com.solnonia.maidanmao.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.net.AddressListRequest;
import com.solnonia.maidanmao.member.ui.address.CarAddAddressActivity;
import com.solnonia.maidanmao.member.ui.address.UserAddressActivity;
import com.solnonia.maidanmao.member.ui.home.CartActivity;
import com.solnonia.maidanmao.member.ui.home.DoCarActivity;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.order.OrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

import static com.solnonia.maidanmao.shop.ProductDetailTest.click;
import static com.solnonia.maidanmao.shop.ProductDetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy now / cart checkout, the delivery address at checkout; the pay password and the limits. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Rule
    public BackendRule backend = new BackendRule();

    static String text(Activity a, int id) {
        // Shared with CartTest; it throws ClassCastException if the view is not a TextView, and
        // NullPointerException if the id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The checkout ProductDetail's 立即购买 opens, with the current choice. */
    static Intent buyNow(String dealId) {
        try (ActivityController<ProductDetailActivity> c = open(dealId)) {
            click(c.get().findViewById(R.id.buy_now));
            // The product page is closed before returning, and only the started intent is kept,
            // which for example carries the chosen count as intent_num.
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    /** Opens the checkout and waits for its address and prices. */
    static ActivityController<DoCarActivity> checkout(Intent intent) {
        ActivityController<DoCarActivity> c = Robolectric.buildActivity(DoCarActivity.class, intent).setup();
        // Ready means the pay type and address are filled and the balance switch has a click
        // listener. A screen that finishes by itself, such as one refusing the stock, also ends
        // the wait.
        BackendRule.idleUntil(() -> c.get().findViewById(R.id.pay_type) != null && text(c.get(), R.id.pay_type).length() > 0
                && text(c.get(), R.id.address).length() > 0 && c.get().findViewById(R.id.use_account).hasOnClickListeners()
                || c.get().isFinishing());
        // the list settles (its footer with the balance box is laid out) before the user taps
        BackendRule.idleFor(200);
        return c;
    }

    /** Types into the pay password dialog and confirms it (with nothing typed OK is off: the dialog is closed). */
    static void password(String pwd) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_content)).setText(pwd);
        // Checks that OK is enabled only when text was typed; for empty input the close button is
        // used instead, since OK cannot be pressed.
        assertEquals(!pwd.isEmpty(), dialog.findViewById(R.id.ok).isEnabled());
        click(dialog.findViewById(pwd.isEmpty() ? R.id.close : R.id.ok));
        // Waits for the dialog to close, whichever button was used, before the caller looks at
        // toasts or the screen.
        BackendRule.idleUntil(() -> !dialog.isShowing());
    }

    private JsonObject user() {
        return backend.server.store.find("users", "user_id", "1");
    }

    /**
     * Orders of user 1 in store order, so the last one is the newest.
     */
    private List<JsonObject> orders() {
        return backend.server.store.where("orders", o -> "1".equals(Store.str(o, "user_id")));
    }

    @Test
    public void buysNowPayingWithTheBalance() {
        BackendRule.logIn();
        // Counted first, so the later check can tell that exactly one order was added, whatever
        // the seed holds.
        int before = orders().size();
        try (ActivityController<DoCarActivity> c = checkout(buyNow("3"))) {
            DoCarActivity a = c.get();
            assertEquals("阳泉市城区义井街 义井小区5号楼", text(a, R.id.address));
            assertEquals("支付宝", text(a, R.id.pay_type));
            assertTrue(text(a, R.id.pay_money), text(a, R.id.pay_money).startsWith("待付 ¥29.90"));
            click(a.findViewById(R.id.use_account));
            // The balance covers all ¥29.90 of deal 3, leaving ¥0.00 to pay, so submitting goes
            // through the pay password.
            BackendRule.idleUntil(() -> text(a, R.id.pay_money).startsWith("待付 ¥0.00"));
            assertEquals("待付 ¥0.00 ( 使用余额 ¥29.90 )", text(a, R.id.pay_money));
            click(a.findViewById(R.id.submit));
            // 123456 is accepted as the seeded user's pay password.
            password("123456");
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        }
        // The seeded 200.00 less 29.90 leaves 170.10 in the user's balance.
        assertEquals("170.10", Store.str(user(), "money"));
        assertEquals(before + 1, orders().size());
        JsonObject order = orders().get(orders().size() - 1);
        // A fully paid order is stored with pay_status 2, and the order list opened with status
        // "2" lists it with the full total paid.
        assertEquals(2, (int) Store.num(order, "pay_status"));
        assertEquals("29.90", Store.str(order, "total_price"));
        // The order takes the consignee of the address the checkout showed.
        assertEquals("李女士", Store.str(order, "consignee"));
        // the order list's 待消费 tab shows it
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("intent_order_status", "2");
        try (ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, paid).setup()) {
            BackendRule.idleUntil(() -> ScreenText.of(c.get().getWindow().getDecorView()).contains("订单号: " + Store.str(order, "order_sn")));
            assertTrue(ScreenText.of(c.get().getWindow().getDecorView()).contains("总额: 29.90元 已付: 29.90元"));
        }
    }

    /** The shown, clickable TextView with exactly this text under root (pop-up rows, list rows). */
    static TextView find(View root, String label) {
        // Searches depth first: the root is checked before its children, children in order, and
        // the first shown TextView whose whole text equals label wins; null when none matches.
        if (root instanceof TextView && root.isShown() && label.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void checksOutTheCartByWeChatWhichAnswersUnpaid() {
        CartTest.inCart(backend.server.store, "1", "3", "[]", 2);
        CartTest.inCart(backend.server.store, "2", "6", "[]", 1);
        BackendRule.logIn();
        int before = orders().size();
        Intent next, orderList;
        try (ActivityController<CartActivity> cart = CartTest.openCart()) {
            click(cart.get().findViewById(R.id.to_pay));
            next = shadowOf(cart.get()).getNextStartedActivity();
        }
        try (ActivityController<DoCarActivity> c = checkout(next)) {
            DoCarActivity a = c.get();
            // 2 × 29.90 for deal 3 plus one of deal 6 makes 97.80, so deal 6 costs 38.00.
            assertEquals("待付 ¥97.80", text(a, R.id.pay_money));
            click(a.findViewById(R.id.pay_type_layer));
            // Tapping the pay type row opens a list of choices, and the WeChat row is found by its
            // text anywhere under the window.
            click(find(a.getWindow().getDecorView(), "微信支付"));
            assertEquals("微信支付", text(a, R.id.pay_type));
            ((EditText) a.findViewById(R.id.memo)).setText("放门口");
            click(a.findViewById(R.id.submit));
            // the gateway stand-in answers unpaid: the screen hands over to the order list
            BackendRule.idleUntil(a::isFinishing);
            // peek leaves the intent in place, so it can be taken below and used to open the order
            // list.
            assertEquals(OrderActivity.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            orderList = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(before + 1, orders().size());
        JsonObject order = orders().get(orders().size() - 1);
        // the order list opens on 待付款, the new order unpaid there
        try (ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class, orderList).setup()) {
            BackendRule.idleUntil(() -> ScreenText.of(c.get().getWindow().getDecorView()).contains("订单号: " + Store.str(order, "order_sn")));
            assertTrue(ScreenText.of(c.get().getWindow().getDecorView()).contains("总额: 97.80元 已付: 0.00元"));
        }
        // The unpaid order keeps pay_status 0 and payment "2" for WeChat; the memo and both items
        // are stored, the user's cart is emptied and the balance stays 200.00.
        assertEquals(0, (int) Store.num(order, "pay_status"));
        assertEquals("97.80", Store.str(order, "total_price"));
        assertEquals("2", Store.str(order, "payment"));
        assertEquals("放门口", Store.str(order, "memo"));
        assertEquals(2, order.getAsJsonArray("order_item").size());
        assertTrue(backend.server.store.where("carts", x -> "1".equals(Store.str(x, "user_id"))).isEmpty());
        assertEquals("200.00", Store.str(user(), "money"));
    }

    @Test
    public void picksEditsAndDeletesTheDeliveryAddress() {
        // a third address, beyond the stores' delivery radius
        JsonObject far = new JsonObject();
        far.addProperty("id", "3");
        far.addProperty("user_id", "1");
        far.addProperty("consignee", "赵先生");
        far.addProperty("mobile", "13800000003");
        far.addProperty("address", "太原市小店区");
        far.addProperty("building", "1号楼");
        // These coordinates are what place it out of range; the other fields follow a seeded
        // address row, user 1 included.
        far.addProperty("xpoint", "112.55");
        far.addProperty("ypoint", "37.80");
        far.addProperty("province", "山西省");
        far.addProperty("city", "太原市");
        far.addProperty("sex", 0);
        backend.server.store.list("delivery_addresses").add(far);
        BackendRule.logIn();
        try (ActivityController<DoCarActivity> c = checkout(buyNow("3"))) {
            DoCarActivity a = c.get();
            assertEquals("阳泉市城区义井街 义井小区5号楼", text(a, R.id.address));
            click(a.findViewById(R.id.address_detail_layer));
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(UserAddressActivity.class.getName(), pick.getComponent().getClassName());
            // The picker is given the deal id of the purchase, here deal 3.
            assertEquals("3", pick.getStringExtra("intent_deal_id"));

            try (ActivityController<UserAddressActivity> picker = Robolectric.buildActivity(UserAddressActivity.class, pick).setup()) {
                UserAddressActivity addresses = picker.get();
                BackendRule.idleUntil(() -> find(addresses.getWindow().getDecorView(), "阳泉市城区桃北中街 12号楼3单元401") != null);
                // the far one can't be chosen
                TextView farRow = find(addresses.getWindow().getDecorView(), "太原市小店区 1号楼");
                // The matched text sits three levels under the list item, so three getParent calls
                // reach the row whose state and buttons are checked.
                View farItem = (View) farRow.getParent().getParent().getParent();
                assertEquals(View.VISIBLE, farItem.findViewById(R.id.not_include).getVisibility());
                assertFalse(farItem.isEnabled());
                // 王先生's address is chosen and the checkout shows it
                click((View) find(addresses.getWindow().getDecorView(), "阳泉市城区桃北中街 12号楼3单元401").getParent().getParent().getParent());
                // Tapping the row closes the picker and hands the address back to the checkout,
                // which shows it with its contact line.
                assertTrue(addresses.isFinishing());
            }
            assertEquals("阳泉市城区桃北中街 12号楼3单元401", text(a, R.id.address));
            assertEquals("王先生 先生 13800000001", text(a, R.id.user_detail));

            // A second picker is opened from the same intent, as the checkout would start it
            // again.
            try (ActivityController<UserAddressActivity> picker = Robolectric.buildActivity(UserAddressActivity.class, pick).setup()) {
                UserAddressActivity addresses = picker.get();
                BackendRule.idleUntil(() -> find(addresses.getWindow().getDecorView(), "阳泉市城区义井街 义井小区5号楼") != null);
                // Menu item 0 is sent directly; after it, the rows' edit and delete buttons are
                // used, and the next test waits for the delete button to be shown.
                addresses.onOptionsItemSelected(new RoboMenuItem(0));
                BackendRule.idleFor(50);
                View liRow = (View) find(addresses.getWindow().getDecorView(), "阳泉市城区义井街 义井小区5号楼").getParent().getParent().getParent();
                // edit opens the address form with the row
                click(liRow.findViewById(R.id.edit_address));
                Intent edit = shadowOf(addresses).getNextStartedActivity();
                assertEquals(CarAddAddressActivity.class.getName(), edit.getComponent().getClassName());
                // The form receives the row as a parcelable extra, so the consignee can be read
                // back from the intent.
                assertEquals("李女士", ((AddressListRequest.AddressListResponse.Data.ListData) edit.getParcelableExtra("intent_data_address")).consignee);
                // delete after confirming
                click(liRow.findViewById(R.id.delete_address));
                click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
                BackendRule.idleUntil(() -> find(addresses.getWindow().getDecorView(), "阳泉市城区义井街 义井小区5号楼") == null);
                // The deleted row is address id 2, the one shown for 李女士, and it is gone from the
                // store.
                assertEquals(null, backend.server.store.find("delivery_addresses", "id", "2"));
            }
            // another address was deleted: the checkout keeps its own
            assertEquals("阳泉市城区桃北中街 12号楼3单元401", text(a, R.id.address));
        }
    }

    @Test
    public void deletingTheOnlyAddressInUseLeavesNoAddressToSubmit() {
        // 李女士's is the user's only address
        backend.server.store.list("delivery_addresses").remove(backend.server.store.find("delivery_addresses", "id", "1"));
        BackendRule.logIn();
        int before = orders().size();
        try (ActivityController<DoCarActivity> c = checkout(buyNow("3"))) {
            DoCarActivity a = c.get();
            assertEquals("阳泉市城区义井街 义井小区5号楼", text(a, R.id.address));
            click(a.findViewById(R.id.address_detail_layer));
            Intent pick = shadowOf(a).getNextStartedActivity();
            try (ActivityController<UserAddressActivity> picker = Robolectric.buildActivity(UserAddressActivity.class, pick).setup()) {
                UserAddressActivity addresses = picker.get();
                BackendRule.idleUntil(() -> find(addresses.getWindow().getDecorView(), "阳泉市城区义井街 义井小区5号楼") != null);
                addresses.onOptionsItemSelected(new RoboMenuItem(0));
                View row = (View) find(addresses.getWindow().getDecorView(), "阳泉市城区义井街 义井小区5号楼").getParent().getParent().getParent();
                BackendRule.idleUntil(() -> row.findViewById(R.id.delete_address).isShown());
                click(row.findViewById(R.id.delete_address));
                click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
                BackendRule.idleUntil(() -> find(addresses.getWindow().getDecorView(), "阳泉市城区义井街 义井小区5号楼") == null);
            }
            // the checkout asks for a new address; submit sends nothing
            BackendRule.idleUntil(() -> a.findViewById(R.id.add_new_address).isShown());
            click(a.findViewById(R.id.submit));
            // Submit is refused on the screen with a toast, and the order count afterwards shows
            // that nothing reached the server.
            assertEquals("请选择收货地址信息", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        assertEquals(before, orders().size());
    }

    @Test
    public void balanceNeedsTheRightPayPassword() {
        BackendRule.logIn();
        int before = orders().size();
        try (ActivityController<DoCarActivity> c = checkout(buyNow("3"))) {
            DoCarActivity a = c.get();
            click(a.findViewById(R.id.use_account));
            BackendRule.idleUntil(() -> text(a, R.id.pay_money).startsWith("待付 ¥0.00"));
            click(a.findViewById(R.id.submit));
            // An empty entry closes the dialog by its close button, and the checkout toasts asking
            // for a password.
            password("");
            assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
            click(a.findViewById(R.id.submit));
            password("654321");
            // The server rejects the wrong password, which is checked through the toast, the
            // unchanged balance and the unchanged order count.
            BackendRule.idleUntil(() -> "支付密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(a.isFinishing());
        }
        assertEquals("200.00", Store.str(user(), "money"));
        assertEquals(before, orders().size());
    }

    @Test
    public void checkoutRefusesMoreThanTheStock() {
        BackendRule.logIn();
        Intent next;
        try (ActivityController<ProductDetailActivity> c = open("3")) {
            // Two taps from the starting count of 1 make 3, as the intent's intent_num confirms.
            click(c.get().findViewById(R.id.will_buy_count).findViewById(R.id.count_add));
            click(c.get().findViewById(R.id.will_buy_count).findViewById(R.id.count_add));
            click(c.get().findViewById(R.id.buy_now));
            next = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals("3", next.getStringExtra("intent_num"));
        // Stock is cut to 2 only after the intent is taken, so the product page allowed 3 and the
        // refusal comes from the checkout, which finishes with the stock toast.
        backend.server.store.find("deals", "id", "3").addProperty("stock", 2);
        try (ActivityController<DoCarActivity> c = checkout(next)) {
            BackendRule.idleUntil(() -> c.get().isFinishing());
            assertEquals("特色小吃拼盘 库存不足，仅剩2件", ShadowToast.getTextOfLatestToast());
        }
    }
}
