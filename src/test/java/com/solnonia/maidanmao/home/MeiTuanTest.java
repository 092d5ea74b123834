/*
 * Drives the store menu screen under Robolectric against the test server that the BackendRule
 * field provides, on a screen tall enough for long lists to lay out. Each test opens the screen
 * for a store id through open and waits with Shown.waitFor until the server's data is shown. It
 * then taps views, tabs or texts and checks either the next started intent or the text on screen.
 * Some tests edit the server's store records first, such as the online status or extra deals, so
 * that the screen's first load already returns the changed data. Tabs are switched through tab,
 * which clicks a tab view by index and then lets queued work run.
 */
package com.solnonia.maidanmao.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDealsActivity;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;
import com.solnonia.maidanmao.member.ui.meituan.MeiTuanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.solnonia.maidanmao.home.Shown.has;
import static com.solnonia.maidanmao.home.Shown.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store menu page, its goods by category, its reviews and its store info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeiTuanTest {

    /**
     * Each test edits backend.server.store, the server's in-memory records, before it opens a
     * screen, so the screen's requests return the edited data.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Puts the store id in the "intent_store_id" extra and runs setup, which creates, starts and
     * resumes the activity; its loads may still be pending, which is why the tests wait on text
     * rather than asserting at once.
     */
    private static ActivityController<MeiTuanActivity> open(String storeId) {
        Intent intent = Shown.intent(MeiTuanActivity.class).putExtra("intent_store_id", storeId);
        return Robolectric.buildActivity(MeiTuanActivity.class, intent).setup();
    }

    /** Taps a tab of the page (0 分类, 1 评价, 2 商家). */
    private static void tab(MeiTuanActivity a, int index) {
        // TabLayout holds its tab views in a single strip child, so child 0 is that strip and
        // index picks a tab inside it; an index past the last tab gives null, and performClick
        // then throws NullPointerException.
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layer);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // Lets queued work run for 50 ms so the chosen tab's page is attached and its request is
        // sent before the caller starts waiting for text.
        BackendRule.idleFor(50);
    }

    @Test
    public void storeMenuShowsTheStoreAndOpensItsSearch() {
        // Store "1" in the server data is the one whose notice, points text and name are awaited
        // below, each waited for separately because they may arrive at different times.
        try (ActivityController<MeiTuanActivity> c = open("1")) {
            MeiTuanActivity a = c.get();
            waitFor(a, "公告: 本店新开业，全场9折");
            waitFor(a, "返5积分");
            waitFor(a, "老院子火锅");

            // The search button starts StoreDealsActivity instead of filtering in place; the
            // intent it started is read from the shadow and replayed into a real
            // StoreDealsActivity.
            a.findViewById(R.id.search).performClick();
            Intent search = shadowOf(a).getNextStartedActivity();
            assertEquals(StoreDealsActivity.class.getName(), search.getComponent().getClassName());
            // the search screen lists this store's goods
            try (ActivityController<StoreDealsActivity> s = Robolectric.buildActivity(StoreDealsActivity.class, search).setup()) {
                // Another of store 1's goods shows up only if the store id travelled in the search
                // intent and the second screen's own load finished.
                waitFor(s.get(), "锅底+14道菜");
            }
        }
    }

    @Test
    public void storeNotYetOnlineShowsItsTimeAndCloses() {
        // Edits the record in place before the screen opens, so the store request returns sxstatus
        // 1 together with an online time.
        JsonObject store = backend.server.store.find("stores", "id", "3");
        store.addProperty("sxstatus", 1);
        store.addProperty("sxtime", "2027-03-01 10:00");
        try (ActivityController<MeiTuanActivity> c = open("3")) {
            MeiTuanActivity a = c.get();
            // The dialog appears only after the store request returns, so the test polls the shown
            // dialogs until one contains the time text.
            BackendRule.idleUntil(() -> Shown.dialog("上线时间:2027-03-01 10:00") != null);
            // Tapping 退出 in that dialog must finish the screen, which isFinishing then confirms.
            ScreenText.click(Shown.dialog("上线时间:2027-03-01 10:00"), "退出");
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void goodsByCategoryFollowTheLeftList() {
        // enough hot-pot goods that the promo section starts below the screen
        for (int i = 0; i < 12; i++) {
            // deepCopy keeps deal 1 itself unchanged; for i = 0 the copy gets id "100" and name
            // 火锅套餐0, for i = 11 id "111", giving twelve extra goods in the first category.
            JsonObject deal = backend.server.store.find("deals", "id", "1").deepCopy();
            deal.addProperty("id", String.valueOf(100 + i));
            deal.addProperty("sub_name", "火锅套餐" + i);
            backend.server.store.list("deals").add(deal);
        }
        try (ActivityController<MeiTuanActivity> c = open("1")) {
            MeiTuanActivity a = c.get();
            waitFor(a, "锅底+8道菜");
            // Proves that the promo item is not yet laid out, so its appearance after the tap
            // below comes from choosing the category.
            assertFalse(has(a, "100元代金券"));

            // Tapping a category in the left list brings that category's goods into view on the
            // right.
            Shown.tap(a, "促销");
            waitFor(a, "100元代金券");
            Shown.tap(a, "100元代金券");
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Deal id "8" is the promo goods item in the server data, and it reaches the detail
            // screen through ProductDetailActivity.INTENT_ID.
            assertEquals("8", detail.getStringExtra(ProductDetailActivity.INTENT_ID));
        }
    }

    @Test
    public void reviewsTabShowsTheScoreAndFiltersByTag() {
        try (ActivityController<MeiTuanActivity> c = open("1")) {
            MeiTuanActivity a = c.get();
            // Tab index 1 is the reviews page.
            tab(a, 1);
            waitFor(a, "环境干净，价格实惠。");
            // The store's score is shown as the text 4.3, checked once the reviews have loaded.
            assertTrue(has(a, "4.3"));
            assertTrue(has(a, "味道不错，就是周末人有点多。"));

            // A tag chip's text holds the tag name and its count in brackets; it is awaited on its
            // own because the tags may load after the review list.
            waitFor(a, "环境好(1)");
            Shown.tap(a, "环境好(1)");
            // Choosing the tag reloads the list, so the test waits until the review without that
            // tag has gone, then checks that the tagged review stays.
            BackendRule.idleUntil(() -> !has(a, "味道不错，就是周末人有点多。"));
            assertTrue(has(a, "环境干净，价格实惠。"));
        }
    }

    @Test
    public void storeTabCallsAndShowsTheStoreOnTheMap() {
        try (ActivityController<MeiTuanActivity> c = open("1")) {
            MeiTuanActivity a = c.get();
            // Tab index 2 is the store-info page, whose opening hours text shows that it has
            // loaded.
            tab(a, 2);
            waitFor(a, "营业时间:10:00-22:00");
            assertTrue(has(a, "阳泉市城区桃北中街18号"));

            a.findViewById(R.id.call_phone_layer).performClick();
            // The call row starts an intent whose data is a tel: URI built from the store's phone
            // number.
            assertEquals("tel:0353-2011001", shadowOf(a).getNextStartedActivity().getDataString());
            BackendRule.idleFor(50); // the rows take one tap at a time

            a.findViewById(R.id.local_layer).performClick();
            Intent map = shadowOf(a).getNextStartedActivity();
            assertEquals(StoreLocationActivity.class.getName(), map.getComponent().getClassName());
            // Replays the started intent into a real map screen, which must show the store's name
            // and address from that intent's extras.
            try (ActivityController<StoreLocationActivity> m = Robolectric.buildActivity(StoreLocationActivity.class, map).setup()) {
                waitFor(m.get(), "老院子火锅");
                assertTrue(has(m.get(), "阳泉市城区桃北中街18号"));
            }
        }
    }
}
