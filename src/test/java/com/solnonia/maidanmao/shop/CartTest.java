/*
 * Exercises the cart screen against the backend store. inCart seeds rows for user 1 straight into
 * the store's carts list; after BackendRule.logIn, openCart starts CartActivity and waits for its
 * total or its empty notice. row waits for a list position to be laid out before a test taps its
 * buttons. After each action the tests wait for the screen's total, then check the server's rows
 * through carts, so the display and the stored cart are held to the same result. Prices traced
 * below: deal 1 with these attributes is ¥128.00, deal 3 is ¥29.90 and deal 5 is ¥35.00.
 */
package com.solnonia.maidanmao.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.home.CartActivity;
import com.solnonia.maidanmao.member.ui.home.DoCarActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

import static com.solnonia.maidanmao.shop.CheckoutTest.text;
import static com.solnonia.maidanmao.shop.ProductDetailTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart's quantities and delete; its limits and the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Puts a row in the seeded user's cart, as add_cart leaves it. */
    static void inCart(Store store, String id, String dealId, String attrIds, int number) {
        // attr_ids goes in as a real JSON array parsed from the given text, such as [] or
        // ["101","104"], while number is stored as a string; every row belongs to user 1.
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("user_id", "1");
        row.addProperty("deal_id", dealId);
        row.add("attr_ids", JsonParser.parseString(attrIds));
        row.addProperty("number", String.valueOf(number));
        store.list("carts").add(row);
    }

    static ActivityController<CartActivity> openCart() {
        ActivityController<CartActivity> c = Robolectric.buildActivity(CartActivity.class).setup();
        // Either outcome ends the wait: a filled total for a cart with rows, or the loading status
        // showing 暂无数据 for an empty one.
        BackendRule.idleUntil(() -> text(c.get(), R.id.total_price).length() > 0 || emptyShown(c.get()));
        return c;
    }

    static boolean emptyShown(CartActivity a) {
        TextView status = (TextView) a.findViewById(R.id.tv_loading_status);
        // The text alone is not enough: the status view must also be shown, so a hidden view left
        // with that text does not count.
        return status != null && status.isShown() && "暂无数据".equals(status.getText().toString());
    }

    static View row(CartActivity a, int i) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.car_list);
        // The RecyclerView creates item views lazily, so findViewByPosition returns null until
        // position i has been laid out.
        BackendRule.idleUntil(() -> list.getLayoutManager().findViewByPosition(i) != null);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private List<JsonObject> carts() {
        // Rows of user 1 in store order, so index 0 is the first row seeded.
        return backend.server.store.where("carts", c -> "1".equals(Store.str(c, "user_id")));
    }

    @Test
    public void changesQuantitiesAndDeletesRows() {
        inCart(backend.server.store, "1", "1", "[\"101\",\"104\"]", 1);
        inCart(backend.server.store, "2", "3", "[]", 2);
        BackendRule.logIn();
        try (ActivityController<CartActivity> c = openCart()) {
            CartActivity a = c.get();
            // 128.00 for deal 1 plus 2 × 29.90 for deal 3 gives 187.80.
            assertEquals("合计: ¥187.80\n(不含运费)", text(a, R.id.total_price));
            View first = row(a, 0);
            assertEquals("双人火锅套餐", ((TextView) first.findViewById(R.id.name)).getText().toString());
            assertEquals("牛油麻辣,标准", ((TextView) first.findViewById(R.id.attr)).getText().toString());
            assertEquals("¥128.00", ((TextView) first.findViewById(R.id.price)).getText().toString());

            // one more of the first row
            click(first.findViewById(R.id.count_add));
            // With one more of deal 1, the total is 2 × 128.00 + 59.80 = 315.80, and the store's
            // number field becomes "2".
            BackendRule.idleUntil(() -> "合计: ¥315.80\n(不含运费)".equals(text(a, R.id.total_price)));
            assertEquals("2", Store.str(carts().get(0), "number"));

            // delete the second row after confirming
            click(row(a, 1).findViewById(R.id.delete_car));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
            BackendRule.idleUntil(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // With deal 3's row gone, only 2 × 128.00 = 256.00 remains.
            BackendRule.idleUntil(() -> "合计: ¥256.00\n(不含运费)".equals(text(a, R.id.total_price)));
            assertEquals(1, carts().size());
            assertEquals("1", Store.str(carts().get(0), "deal_id"));

            // deleting the last row leaves the empty cart
            click(row(a, 0).findViewById(R.id.delete_car));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
            // Removing the last row replaces the total with the empty-cart notice.
            BackendRule.idleUntil(() -> emptyShown(a));
            assertTrue(carts().isEmpty());
        }
    }

    @Test
    public void deletingTheRowThatMovedUpDeletesThatRow() {
        inCart(backend.server.store, "1", "1", "[\"101\",\"104\"]", 1);
        inCart(backend.server.store, "2", "3", "[]", 1);
        inCart(backend.server.store, "3", "5", "[]", 1);
        BackendRule.logIn();
        try (ActivityController<CartActivity> c = openCart()) {
            CartActivity a = c.get();
            RecyclerView list = (RecyclerView) a.findViewById(R.id.car_list);
            click(row(a, 0).findViewById(R.id.delete_car));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
            // 192.90 minus deal 1's 128.00 leaves 64.90; the child count check makes sure the
            // removed view is gone, not just that the total was updated.
            BackendRule.idleUntil(() -> "合计: ¥64.90\n(不含运费)".equals(text(a, R.id.total_price)) && list.getChildCount() == 2);
            // the platter moved up to the top: delete it too
            assertEquals("特色小吃拼盘", ((TextView) row(a, 0).findViewById(R.id.name)).getText().toString());
            // After the first delete, position 0 holds what was the second row, so deleting it
            // must remove deal 3 rather than whatever used to sit at that position.
            click(row(a, 0).findViewById(R.id.delete_car));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.action_ok));
            BackendRule.idleUntil(() -> "合计: ¥35.00\n(不含运费)".equals(text(a, R.id.total_price)) && list.getChildCount() == 1);
            // the film tickets are left, on screen and in the server's cart
            assertEquals("2D电影票", ((TextView) row(a, 0).findViewById(R.id.name)).getText().toString());
            assertEquals(1, carts().size());
            assertEquals("5", Store.str(carts().get(0), "deal_id"));
        }
    }

    @Test
    public void quantityStaysWithinTheLimitsAndTheStock() {
        inCart(backend.server.store, "1", "3", "[]", 10);
        inCart(backend.server.store, "2", "5", "[]", 1);
        // Deal 5 has one piece left in stock, so the server refuses any quantity over 1.
        backend.server.store.find("deals", "id", "5").addProperty("stock", 1);
        BackendRule.logIn();
        try (ActivityController<CartActivity> c = openCart()) {
            CartActivity a = c.get();
            // at the per-order maximum (10) "+" only warns
            View first = row(a, 0);
            click(first.findViewById(R.id.count_add));
            // The limit of 10 is enforced on the screen: the count stays at 10 and a toast warns.
            assertEquals("已经达到购买上限", ShadowToast.getTextOfLatestToast());
            assertEquals("10", ((TextView) first.findViewById(R.id.count_number)).getText().toString());
            // at the minimum (1) "-" does nothing
            View second = row(a, 1);
            // At 1 the count does not go lower.
            click(second.findViewById(R.id.count_reduce));
            assertEquals("1", ((TextView) second.findViewById(R.id.count_number)).getText().toString());
            // the last piece in stock: the server refuses a second one and the row goes back to 1
            ShadowToast.reset();
            click(second.findViewById(R.id.count_add));
            BackendRule.idleUntil(() -> "2D电影票 库存不足，仅剩1件".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // The row is looked up again by position before its count is read, and it has returned
            // to 1.
            BackendRule.idleUntil(() -> "1".equals(((TextView) row(a, 1).findViewById(R.id.count_number)).getText().toString()));
            assertEquals("1", Store.str(carts().get(1), "number"));
            // 10 × 29.90 + 1 × 35.00 = 334.00, unchanged by the refused step.
            assertEquals("合计: ¥334.00\n(不含运费)", text(a, R.id.total_price));
        }
    }

    @Test
    public void emptyCartShowsNothingAndCannotBeCheckedOut() {
        BackendRule.logIn();
        try (ActivityController<CartActivity> c = openCart()) {
            CartActivity a = c.get();
            BackendRule.idleUntil(() -> emptyShown(a));
            // Checking out an empty cart still opens DoCarActivity; that screen refuses by
            // finishing with a toast, while the cart itself stays open.
            click(a.findViewById(R.id.to_pay));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(DoCarActivity.class.getName(), next.getComponent().getClassName());
            try (ActivityController<DoCarActivity> checkout = Robolectric.buildActivity(DoCarActivity.class, next).setup()) {
                BackendRule.idleUntil(() -> checkout.get().isFinishing());
                assertEquals("购物车中没有商品", ShadowToast.getTextOfLatestToast());
            }
            assertFalse(a.isFinishing());
        }
    }
}
