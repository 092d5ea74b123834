/*
 * Robolectric tests for the product detail screen, run against the in-process backend from
 * BackendRule. They cover what the screen shows, favourites, adding to the cart, attribute and
 * stock rules, quantity limits, sale windows, and the login gate. Each test opens the screen
 * through open(), which waits until the product name is loaded, then taps through click() and
 * reads results both from views and from the backend store's rows for user 1. Several static
 * helpers here, among them click and text, are also imported by the payment and checkout tests.
 */
package com.solnonia.maidanmao.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.home.CartActivity;
import com.solnonia.maidanmao.member.ui.home.CustomerDiscussActivity;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View a product, favourite, add to cart; the attribute, limit and sale-time rules. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * A fresh backend for each test, so changes to a deal's stock, attributes or times stay inside
     * one test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    static ActivityController<ProductDetailActivity> open(String dealId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.INTENT_ID, dealId);
        ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        // The name is filled in only after the detail request answers, so an empty name means the
        // screen is not loaded yet.
        BackendRule.idleUntil(() -> text(c.get(), R.id.name).length() > 0);
        return c;
    }

    /** A tap; ButterKnife takes the next tap only after the next frame. */
    static void click(View v) {
        v.performClick();
        // The 50 ms idle after each tap makes calls back to back act as separate taps.
        BackendRule.idleFor(50);
    }

    static String text(View root, int id) {
        // This throws if the id is missing or is not a TextView, which makes a layout change fail
        // loudly.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(ProductDetailActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The attribute value button with this label in the choose panel. */
    static TextView value(ProductDetailActivity a, String label) {
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.type_content);
        // type_content alternates a label view with a row of value buttons, so only the odd
        // children are searched. The 4 children of a two-attribute deal are two such pairs.
        for (int i = 1; i < rows.getChildCount(); i += 2) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                TextView v = (TextView) row.getChildAt(j);
                if (v.getText().toString().equals(label)) return v;
            }
        }
        throw new AssertionError("no attribute value " + label);
    }

    /** The quantity CountView's "+" button. */
    static View plus(ProductDetailActivity a) {
        return a.findViewById(R.id.will_buy_count).findViewById(R.id.count_add);
    }

    private JsonObject deal(String id) {
        return backend.server.store.find("deals", "id", id);
    }

    private List<JsonObject> carts() {
        // Only user 1's cart rows count here, since that is the user BackendRule.logIn signs in.
        return backend.server.store.where("carts", c -> "1".equals(Store.str(c, "user_id")));
    }

    @Test
    public void showsTheProductWithSliderPriceStockCountdownStoreAndReviews() {
        try (ActivityController<ProductDetailActivity> c = open("1")) {
            ProductDetailActivity a = c.get();
            assertEquals("双人火锅套餐", text(a, R.id.name));
            assertEquals("¥128.00", text(a, R.id.current_price));
            assertEquals("¥168.00", text(a, R.id.origin_price));
            // 128 / 168 ≈ 0.762, which is shown as 7.6折.
            assertEquals("7.6折", text(a, R.id.discount));
            assertEquals("返12积分", text(a, R.id.fanli));
            assertEquals("已售10件", text(a, R.id.buy_count));
            assertTrue(((com.daimajia.slider.library.SliderLayout) a.findViewById(R.id.home_slider)).getCurrentSlider().getUrl().contains("/img/"));
            assertEquals("老院子火锅", text(a, R.id.store_name));
            assertEquals("2人点评", text(a, R.id.dp_count));
            assertTrue(((android.support.v7.widget.RecyclerView) a.findViewById(R.id.dp_recycler)).getAdapter().getItemCount() > 0);
            // the attributes: two rows, 锅底 and 份量, the first value of the first row picked
            assertEquals(View.VISIBLE, a.findViewById(R.id.choose_type_layer).getVisibility());
            assertEquals(4, ((ViewGroup) a.findViewById(R.id.type_content)).getChildCount());
            assertTrue(value(a, "牛油麻辣").isSelected());
            assertEquals("立即购买", text(a, R.id.buy_now));
            assertTrue(a.findViewById(R.id.buy_now).isEnabled());

            // the sale ends in more than a year: the countdown shows the days left and ticks down
            assertEquals(View.VISIBLE, a.findViewById(R.id.down_time_layer).getVisibility());
            String first = text(a, R.id.end_time);
            // The three-digit day count in the pattern depends on the seeded end time being more
            // than a year ahead. The wait below checks that the countdown ticks.
            assertTrue(first, first.matches("距离结束: \\d{3}天\\d+时\\d+分\\d+秒"));
            BackendRule.idleUntil(() -> !first.equals(text(a, R.id.end_time)));
            assertEquals(View.VISIBLE, a.findViewById(R.id.down_time_layer).getVisibility());

            // reviews, the store map and the cart (logged out: the login screen)
            click(a.findViewById(R.id.discuss_list));
            assertEquals(CustomerDiscussActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            click(a.findViewById(R.id.store_local));
            Intent map = shadowOf(a).getNextStartedActivity();
            assertEquals(StoreLocationActivity.class.getName(), map.getComponent().getClassName());
            assertEquals("老院子火锅", map.getStringExtra(StoreLocationActivity.INTENT_TITLE));
            // The options item with id 0 leads to the login screen while logged out. After logIn
            // the same item opens the cart, as the second block shows.
            a.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        BackendRule.logIn();
        try (ActivityController<ProductDetailActivity> c = open("1")) {
            c.get().onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals(CartActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addsAndRemovesTheFavourite() {
        BackendRule.logIn();
        try (ActivityController<ProductDetailActivity> c = open("2")) {
            ProductDetailActivity a = c.get();
            assertEquals("收藏", text(a, R.id.collect_text));
            click(a.findViewById(R.id.collect));
            BackendRule.idleUntil(() -> "已收藏".equals(text(a, R.id.collect_text)));
            assertEquals(1, backend.server.store.where("collects", x -> "1".equals(Store.str(x, "user_id"))
                    && "deal".equals(Store.str(x, "type")) && "2".equals(Store.str(x, "target_id"))).size());
        }
        // a new visit shows it collected; a click removes it
        try (ActivityController<ProductDetailActivity> c = open("2")) {
            ProductDetailActivity a = c.get();
            assertEquals("已收藏", text(a, R.id.collect_text));
            click(a.findViewById(R.id.collect));
            BackendRule.idleUntil(() -> "收藏".equals(text(a, R.id.collect_text)));
            assertTrue(backend.server.store.where("collects", x -> "1".equals(Store.str(x, "user_id"))
                    && "deal".equals(Store.str(x, "type")) && "2".equals(Store.str(x, "target_id"))).isEmpty());
        }
    }

    @Test
    public void addsToTheCartWithQuantityAndAttributes() {
        BackendRule.logIn();
        try (ActivityController<ProductDetailActivity> c = open("1")) {
            ProductDetailActivity a = c.get();
            click(a.findViewById(R.id.choose_type));
            click(value(a, "清汤"));
            click(value(a, "加量"));
            // With two rows, the title joins the chosen values with a comma. This choice prices
            // the deal at 148.00 instead of 128.00.
            assertEquals("清汤,加量", text(a, R.id.type_title));
            assertEquals("¥148.00", text(a, R.id.choose_price));
            click(a.findViewById(R.id.type_sure));
            click(plus(a));
            // The quantity is read inside the CountView, because count_number is also an id in
            // other views.
            assertEquals("2", text(a.findViewById(R.id.will_buy_count), R.id.count_number));

            click(a.findViewById(R.id.add_shop_car));
            BackendRule.idleUntil(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
        List<JsonObject> rows = carts();
        assertEquals(1, rows.size());
        assertEquals("1", Store.str(rows.get(0), "deal_id"));
        assertEquals("2", Store.str(rows.get(0), "number"));
        // The cart stores the chosen value ids as a JSON array of strings, in row order.
        assertEquals(JsonParser.parseString("[\"102\",\"105\"]"), rows.get(0).get("attr_ids"));
    }

    /** The text of the dialog shown last (MessageInfoDialog, InputDialog). */
    static String dialogMessage() {
        // This reads through the dialog's decor view, which throws if no dialog has been shown
        // yet.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message);
    }

    @Test
    public void attributeChoiceFollowsTheRowsAndTheStockOfEachCombination() {
        // 四人火锅套餐 gets one attribute row (the seed's attribute deals all have two)
        JsonObject deal = deal("2");
        // The deal gets one attribute row with two values. 清汤 adds 5, so the shown price of 223.00
        // implies a base price of 218.00.
        deal.add("deal_attr", JsonParser.parseString("[{\"id\":\"1\",\"name\":\"锅底\",\"attr_list\":["
                + "{\"id\":\"201\",\"name\":\"麻辣\",\"price\":\"0\"},{\"id\":\"202\",\"name\":\"清汤\",\"price\":\"5\"}]}]"));
        // Each single value gets its own stock entry, so both one-value choices can be bought.
        deal.add("attr_stock", JsonParser.parseString("[{\"ids\":[\"201\"],\"stock\":5,\"buy_count\":0},{\"ids\":[\"202\"],\"stock\":5,\"buy_count\":0}]"));
        BackendRule.logIn();
        try (ActivityController<ProductDetailActivity> c = open("2")) {
            ProductDetailActivity a = c.get();
            // one row: the first value already makes a full choice
            assertEquals("麻辣", text(a, R.id.type_title));
            click(a.findViewById(R.id.choose_type));
            click(value(a, "清汤"));
            assertEquals("¥223.00", text(a, R.id.current_price));
            click(a.findViewById(R.id.type_sure));
            click(a.findViewById(R.id.add_shop_car));
            BackendRule.idleUntil(() -> "加入购物车成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
        // Only the chosen value's id is stored, since the deal has one row.
        assertEquals(JsonParser.parseString("[\"202\"]"), carts().get(0).get("attr_ids"));

        try (ActivityController<ProductDetailActivity> c = open("1")) {
            ProductDetailActivity a = c.get();
            // two rows, only the first chosen: adding asks for the attributes and opens the panel
            click(a.findViewById(R.id.add_shop_car));
            assertEquals("请选择商品属性", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a.findViewById(R.id.choose_layer).getVisibility());
            assertEquals(1, carts().size());
            // 鸳鸯锅 + 加量 is sold out: once 鸳鸯锅 is picked, 加量 can't be chosen
            click(value(a, "鸳鸯锅"));
            assertFalse(value(a, "加量").isEnabled());
            assertTrue(value(a, "标准").isEnabled());
            click(value(a, "清汤"));
            assertTrue(value(a, "加量").isEnabled());
        }
    }

    @Test
    public void quantityKeepsToTheLimitsAndTheServerToTheStock() {
        BackendRule.logIn();
        try (ActivityController<ProductDetailActivity> c = open("1")) {
            ProductDetailActivity a = c.get();
            View count = a.findViewById(R.id.will_buy_count);
            // typed over the per-order maximum (10): cut to 10
            click(count.findViewById(R.id.count_number));
            android.app.Dialog input = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) input.findViewById(R.id.jump_page)).setText("50");
            click(input.findViewById(R.id.action_ok));
            assertEquals("超出购买上限", ShadowToast.getTextOfLatestToast());
            // A typed 50 is cut to the maximum of 10, with a toast. The "+" button at the maximum
            // warns through a dialog instead, which is dismissed so that later dialog reads do not
            // see it.
            assertEquals("10", text(count, R.id.count_number));
            // "+" at the maximum warns
            click(count.findViewById(R.id.count_add));
            assertEquals("超出购买上限", dialogMessage());
            assertEquals("10", text(count, R.id.count_number));
            ShadowDialog.getLatestDialog().dismiss();

            // 清汤 + 加量 has 10 left; 3 are sold meanwhile elsewhere
            JsonArray stock = deal("1").getAsJsonArray("attr_stock");
            // The fourth stock entry is the 清汤 + 加量 combination. Lowering it on the backend after
            // the page loaded shows that the add is checked on the server, which rejects it with
            // the remaining count and writes no cart row.
            stock.get(3).getAsJsonObject().addProperty("stock", 7);
            click(a.findViewById(R.id.choose_type));
            click(value(a, "清汤"));
            click(value(a, "加量"));
            click(a.findViewById(R.id.type_sure));
            click(a.findViewById(R.id.add_shop_car));
            BackendRule.idleUntil(() -> "双人火锅套餐 库存不足，仅剩7件".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertTrue(carts().isEmpty());
        }
    }

    @Test
    public void cannotBuyBeforeOrAfterTheSaleOrWhenSoldOut() {
        // Deal 2 is given an end time in the past, deal 3 a start time in the future, and deal 5 a
        // stock of 0. Each case pairs a deal with the label its buy button shows.
        deal("2").addProperty("end_time", "2020-01-01 00:00:00");
        deal("3").addProperty("begin_time", "2099-01-01 00:00:00");
        deal("5").addProperty("stock", 0);
        String[][] cases = {{"2", "已结束"}, {"3", "未开始"}, {"5", "已售完"}};
        for (String[] x : cases) {
            try (ActivityController<ProductDetailActivity> c = open(x[0])) {
                ProductDetailActivity a = c.get();
                assertEquals(x[1], text(a, R.id.buy_now));
                assertFalse(a.findViewById(R.id.buy_now).isEnabled());
                assertFalse(a.findViewById(R.id.add_shop_car).isEnabled());
            }
        }
        try (ActivityController<ProductDetailActivity> c = open("2")) {
            // An ended sale also hides the countdown.
            assertEquals(View.GONE, c.get().findViewById(R.id.down_time_layer).getVisibility());
        }
    }

    @Test
    public void loggedOutBuyingAsksForTheLogin() {
        try (ActivityController<ProductDetailActivity> c = open("2")) {
            ProductDetailActivity a = c.get();
            // Each pass takes the started Intent, so the next button's check sees only the login
            // screen that it opened itself.
            for (int id : new int[]{R.id.add_shop_car, R.id.buy_now, R.id.collect}) {
                click(a.findViewById(id));
                assertEquals("请尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
                assertEquals(UserLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // None of the three taps wrote a cart row while logged out.
        assertTrue(carts().isEmpty());
    }
}
