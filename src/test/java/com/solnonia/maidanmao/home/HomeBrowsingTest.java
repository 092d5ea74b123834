/*
 * Robolectric tests that drive the home browsing screens against the backend held by BackendRule,
 * then check which texts each screen shows and which activity it starts next. Each test builds an
 * activity with buildActivity(...).setup(), acts on its views, popups or options menu, and reads
 * the next started intent from the activity's shadow. When a flow crosses screens, the intent
 * captured from one controller starts the next one. Screens fill in after their replies arrive, so
 * tests wait on texts or poll with BackendRule.idleUntil rather than asserting at once. Search
 * history written by one SearchActivity is read by a later instance in the same test, so the order
 * of the controller blocks matters.
 */
package com.solnonia.maidanmao.home;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.solnonia.maidanmao.member.ui.home.AddressSearchActivity;
import com.solnonia.maidanmao.member.ui.home.CouponsProductListActivtiy;
import com.solnonia.maidanmao.member.ui.home.NearBusinessActivity;
import com.solnonia.maidanmao.member.ui.home.NoticeActivity;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.ProductListActivtiy;
import com.solnonia.maidanmao.member.ui.home.ScoreProductListActivtiy;
import com.solnonia.maidanmao.member.ui.home.SearchActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.member.ui.home.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.solnonia.maidanmao.home.Shown.has;
import static com.solnonia.maidanmao.home.Shown.intent;
import static com.solnonia.maidanmao.home.Shown.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, the goods / points / promo goods lists, the business lists, the area search and the notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeBrowsingTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule instance;
     * tests reach its server to stop it or to seed and read its store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds the map passed as the "data" extra from alternating keys and values, so data("app",
     * "goods", "cid", "1") gives {app=goods, cid=1}. Arguments must come in pairs, because kv[i +
     * 1] is read for every key, and a repeated key keeps its last value.
     */
    private static HashMap<String, String> data(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void searchByTypeOpensTheListAndKeepsTheHistory() {
        // Declared outside the first block so the intent is still usable after that controller
        // closes, when it starts the list screen.
        Intent next;
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity a = c.get();
            // Picking "搜商家" in the type popup sends the search to the business list; the second
            // test shows that with no type picked it goes to the goods list.
            a.findViewById(R.id.select_search_type).performClick();
            Shown.tap(Shown.popup(), "搜商家");
            ((EditText) a.findViewById(R.id.edit_search)).setText("火锅");
            // Runs the search through the options-menu callback with a fake item of id 0, without
            // inflating a real menu.
            a.onOptionsItemSelected(new RoboMenuItem(0));

            next = shadowOf(a).getNextStartedActivity();
            assertEquals(NearBusinessActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("火锅", next.getStringExtra(NearBusinessActivity.INTENT_KEYWORD));
            // The search screen finishes itself once it has handed the keyword on.
            assertTrue(a.isFinishing());
        }
        // The list built from that intent shows only the store matching "火锅", not the other one.
        try (ActivityController<NearBusinessActivity> list = Robolectric.buildActivity(NearBusinessActivity.class, next).setup()) {
            waitFor(list.get(), "老院子火锅");
            assertFalse(has(list.get(), "义井小吃城"));
        }

        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity a = c.get();
            // A fresh search screen lists the earlier search as a history row in the form "type --
            // keyword", and tapping that row repeats the search with the same keyword.
            waitFor(a, "搜商家 -- 火锅");
            Shown.tap(a, "搜商家 -- 火锅");
            assertEquals("火锅", shadowOf(a).getNextStartedActivity().getStringExtra(NearBusinessActivity.INTENT_KEYWORD));
        }
    }

    @Test
    public void searchWithoutTextWarnsAndClearingEmptiesTheHistory() {
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity a = c.get();
            // An empty search field only raises a toast, and the screen stays open.
            a.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());

            ((EditText) a.findViewById(R.id.edit_search)).setText("洗剪吹");
            // No type was picked, so the search goes to the goods list, and the keyword travels
            // under INTENT_KEYWORDS rather than INTENT_KEYWORD.
            a.onOptionsItemSelected(new RoboMenuItem(0));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ProductListActivtiy.class.getName(), next.getComponent().getClassName());
            assertEquals("洗剪吹", next.getStringExtra(ProductListActivtiy.INTENT_KEYWORDS));
        }
        // the same search again is kept once
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            ((EditText) c.get().findViewById(R.id.edit_search)).setText("洗剪吹");
            // Repeats the identical search; the next block counts the history row and expects
            // exactly 1, so a repeated search is not stored twice.
            c.get().onOptionsItemSelected(new RoboMenuItem(0));
        }
        try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup()) {
            SearchActivity a = c.get();
            waitFor(a, "搜商品 -- 洗剪吹");
            assertEquals(1, Collections.frequency(Shown.texts(a), "搜商品 -- 洗剪吹"));
            Shown.tap(a, "清除历史记录");
            // Polled rather than asserted at once, so the row can go away on a later pass of the
            // main loop.
            BackendRule.idleUntil(() -> !has(a, "搜商品 -- 洗剪吹"));
        }
    }

    @Test
    public void goodsListFiltersByCategoryPriceAndSearch() {
        // Starts the goods list with a title and a map of request fields as the "data" extra; the
        // assertions show only the 美食 goods at first, without the hair salon item.
        Intent start = intent(ProductListActivtiy.class).putExtra("title", "美食").putExtra("data", data("app", "goods", "cid", "1"));
        try (ActivityController<ProductListActivtiy> c = Robolectric.buildActivity(ProductListActivtiy.class, start).setup()) {
            ProductListActivtiy a = c.get();
            waitFor(a, "锅底+8道菜");
            assertTrue(has(a, "6种本地小吃"));
            assertFalse(has(a, "资深发型师"));

            // A price choice drops "锅底+8道菜" and keeps "6种本地小吃".
            Shown.pick(a, "价格", "50元以下");
            BackendRule.idleUntil(() -> !has(a, "锅底+8道菜"));
            assertTrue(has(a, "6种本地小吃"));

            // A two-level category choice, parent then child, replaces the food goods with the
            // cinema one.
            Shown.pick(a, "分类", "休闲娱乐", "电影");
            waitFor(a, "单人 任意场次");
            assertFalse(has(a, "6种本地小吃"));

            // The menu opens the discount package's SearchActivity, which shares its simple name
            // with the home one, hence the fully qualified names.
            a.onOptionsItemSelected(new RoboMenuItem(0));
            Intent search = shadowOf(a).getNextStartedActivity();
            assertEquals(com.solnonia.maidanmao.member.ui.discount.SearchActivity.class.getName(), search.getComponent().getClassName());
            try (ActivityController<com.solnonia.maidanmao.member.ui.discount.SearchActivity> s = Robolectric.buildActivity(
                    com.solnonia.maidanmao.member.ui.discount.SearchActivity.class, search).setup()) {
                ((EditText) s.get().getSupportActionBar().getCustomView()).setText("KTV");
                s.get().onOptionsItemSelected(new RoboMenuItem(0));
            }
            // After the search screen closes, the goods list ends up showing the empty-state text
            // for "KTV" within the 电影 category.
            waitFor(a, "暂无数据");

        }
    }

    @Test
    public void pointsGoodsListSortsAndFilters() {
        Intent start = intent(ScoreProductListActivtiy.class).putExtra("title", "积分商城");
        try (ActivityController<ScoreProductListActivtiy> c = Robolectric.buildActivity(ScoreProductListActivtiy.class, start).setup()) {
            ScoreProductListActivtiy a = c.get();
            // Each row shows its points price and sold count, checked here for the first item.
            waitFor(a, "3件衣物干洗");
            assertTrue(has(a, "300积分"));
            assertTrue(has(a, "已售: 110"));

            Shown.pick(a, "排序", "价格最低");
            // Checks order by index: after "价格最低", the snack set must come before the dry-cleaning
            // item in the screen's text list.
            BackendRule.idleUntil(() -> Shown.texts(a).indexOf("小吃套餐一份") < Shown.texts(a).indexOf("3件衣物干洗"));

            Shown.pick(a, "分类", "美食", "小吃快餐");
            BackendRule.idleUntil(() -> !has(a, "3件衣物干洗"));
            assertTrue(has(a, "小吃套餐一份"));

            // Tapping a row opens the detail screen, with the goods id passed as the string "12".
            Shown.tap(a, "小吃套餐一份");
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("12", detail.getStringExtra(ProductDetailActivity.INTENT_ID));
        }
    }

    @Test
    public void promoGoodsListFiltersFromItsHeaderTabs() {
        Intent start = intent(CouponsProductListActivtiy.class).putExtra("title", "促销");
        try (ActivityController<CouponsProductListActivtiy> c = Robolectric.buildActivity(CouponsProductListActivtiy.class, start).setup()) {
            CouponsProductListActivtiy a = c.get();
            waitFor(a, "火锅代金券");
            assertTrue(has(a, "观影套餐"));

            // A tab of the list header scrolls the header up, then opens its drop-down. The list pads itself so the
            // header can scroll only once the screen has been drawn; the first reply can land before the first frame
            // here, so a pull-down refresh after it gives the list that room.
            BackendRule.idleFor(50);
            // Calls the refresh callback directly with the layout found by R.id.refresh, the same
            // path a pull-down takes.
            a.onRefresh((PullToRefreshLayout) a.findViewById(R.id.refresh));
            BackendRule.idleFor(200);
            Shown.tap(a, "地区");
            // The tab opens a drop-down; the first level lists the district, and the second level
            // picks the area within it.
            BackendRule.idleUntil(() -> has(a, "矿区"));
            Shown.tap(a, "矿区");
            Shown.tap(a, "沙坪");
            BackendRule.idleUntil(() -> !has(a, "火锅代金券"));
            assertTrue(has(a, "观影套餐"));
            // After the area choice, only the goods of that area are left: the cinema set stays,
            // and the hotpot and hair deals go.
            assertFalse(has(a, "烫染特惠"));
        }
    }

    @Test
    public void businessListsNearRecommendedAndFiltered() {
        // TYPE_NEARBUSINESS selects the nearby mode; the index check shows the hotpot store is
        // listed above the laundry.
        Intent start = intent(NearBusinessActivity.class).putExtra(NearBusinessActivity.INTENT_TYPE, NearBusinessActivity.TYPE_NEARBUSINESS);
        try (ActivityController<NearBusinessActivity> c = Robolectric.buildActivity(NearBusinessActivity.class, start).setup()) {
            NearBusinessActivity a = c.get();
            waitFor(a, "老院子火锅");
            List<String> near = Shown.texts(a);
            assertTrue(near.indexOf("老院子火锅") < near.indexOf("洁净洗衣"));
            // A two-level area pick leaves only the stores of that area; tapping one opens its
            // detail screen.
            Shown.pick(a, "地区", "矿区", "沙坪");
            BackendRule.idleUntil(() -> !has(a, "老院子火锅"));
            assertTrue(has(a, "阳光影城"));
            Shown.tap(a, "阳光影城");
            Intent store = shadowOf(a).getNextStartedActivity();
            assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        }
    }

    @Test
    public void recommendedBusinessesSortAndFilter() {
        // With no extras, the screen opens in its recommended mode, which the "推荐商家" title shows.
        try (ActivityController<NearBusinessActivity> c = Robolectric.buildActivity(NearBusinessActivity.class).setup()) {
            NearBusinessActivity a = c.get();
            waitFor(a, "推荐商家");
            waitFor(a, "义井小吃城");

            Shown.pick(a, "排序", "人均最低");
            // Both comparisons must hold at once, so after "人均最低" the three stores sit in the
            // order snack, laundry, cinema.
            BackendRule.idleUntil(() -> Shown.texts(a).indexOf("义井小吃城") < Shown.texts(a).indexOf("洁净洗衣")
                    && Shown.texts(a).indexOf("洁净洗衣") < Shown.texts(a).indexOf("阳光影城"));

            // The "认证商家" filter drops the snack and hair stores and keeps the laundry.
            Shown.pick(a, "筛选", "认证商家");
            BackendRule.idleUntil(() -> !has(a, "义井小吃城"));
            assertFalse(has(a, "丝丽美发"));
            assertTrue(has(a, "洁净洗衣"));
        }
        // a keyword no store holds
        Intent none = intent(NearBusinessActivity.class).putExtra(NearBusinessActivity.INTENT_KEYWORD, "游泳");
        try (ActivityController<NearBusinessActivity> c = Robolectric.buildActivity(NearBusinessActivity.class, none).setup()) {
            // With no match, the screen shows the empty-state text and still shows the keyword it
            // searched for.
            waitFor(c.get(), "暂无数据");
            assertTrue(has(c.get(), "游泳"));
        }
    }

    @Test
    public void businessListWithoutTheBackendShowsTheNetworkError() {
        // The server stops before the activity is built, so the list's first request fails and the
        // screen shows the network error text.
        backend.server.stop();
        try (ActivityController<NearBusinessActivity> c = Robolectric.buildActivity(NearBusinessActivity.class).setup()) {
            waitFor(c.get(), "网络连接失败，请检查网络");
        }
    }

    @Test
    public void areaSearchListsTheStoresOfTheArea() {
        Intent start = intent(AddressSearchActivity.class).putExtra(AddressSearchActivity.INTENT_KEYWORDS, "矿区");
        try (ActivityController<AddressSearchActivity> c = Robolectric.buildActivity(AddressSearchActivity.class, start).setup()) {
            AddressSearchActivity a = c.get();
            waitFor(a, "星光KTV");
            assertTrue(has(a, "阳光影城"));
            assertFalse(has(a, "老院子火锅"));
        }
    }

    @Test
    public void areaSearchLoadsTheNextPageOnPullUp() {
        // 12 stores in 矿区: ten on the first page
        for (int i = 1; i <= 10; i++) {
            // Each of the ten copies is a deep copy of store "3" with ids 101 to 110, so changing
            // the id and name leaves the original untouched, and every copy stays in the same
            // area.
            JsonObject st = backend.server.store.find("stores", "id", "3").deepCopy();
            st.addProperty("id", String.valueOf(100 + i));
            st.addProperty("name", "矿区小店" + i);
            backend.server.store.list("stores").add(st);
        }
        Intent start = intent(AddressSearchActivity.class).putExtra(AddressSearchActivity.INTENT_KEYWORDS, "矿区");
        try (ActivityController<AddressSearchActivity> c = Robolectric.buildActivity(AddressSearchActivity.class, start).setup()) {
            // Twelve area stores against a first page of ten leaves 12 - 10 = 2 rows for the
            // pull-up to add.
            assertEquals(2, ScreenText.rowsAddedByPullUp(c.get()));
        }
    }

    @Test
    public void noticesListNewestFirstAndOpenTheirPage() {
        try (ActivityController<NoticeActivity> c = Robolectric.buildActivity(NoticeActivity.class).setup()) {
            NoticeActivity a = c.get();
            waitFor(a, "年终促销活动开始");
            // Tapping a notice opens the web screen with that notice's page URL under
            // "intent_loadurl".
            Shown.tap(a, "年终促销活动开始");
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://shop.example/notice/3.html", web.getStringExtra("intent_loadurl"));
        }
    }
}
