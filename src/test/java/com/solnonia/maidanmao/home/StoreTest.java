/*
 * Exercises the store detail screen and the screens that come after it: goods, promo goods,
 * events, coupons, the map hand-off and reviews, all against the test server from BackendRule.
 * Screens reached from the detail page are checked through the intent it starts. Screens normally
 * opened by a static startToActivity helper get the intent that helper builds, through startedBy,
 * and are then built and driven directly. Several tests log in through BackendRule partway
 * through, so one tap is checked both logged out and logged in. Text checks go through Shown,
 * which polls until the server's data is laid out.
 */
package com.solnonia.maidanmao.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.solnonia.commmon.widget.pullableview.PullToRefreshLayout;
import com.daimajia.slider.library.SliderLayout;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.discount.DiscountDetailActivity;
import com.solnonia.maidanmao.member.ui.event.EventDetailActivity;
import com.solnonia.maidanmao.member.ui.home.CustomerDiscussActivity;
import com.solnonia.maidanmao.member.ui.home.OfflineActivity;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.StoreCxdealsActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDealsActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.member.ui.home.StoreEventActivity;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;
import com.solnonia.maidanmao.member.ui.home.StoreYouhuisActivity;
import com.solnonia.maidanmao.member.ui.meituan.MeiTuanActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.solnonia.maidanmao.home.Shown.has;
import static com.solnonia.maidanmao.home.Shown.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's page, its goods / promo goods / events / coupons lists, its map and the reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class StoreTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Passes the id under StoreDetailActivity.INTENT_STORE_ID; each test closes the returned
     * controller with try-with-resources.
     */
    private static ActivityController<StoreDetailActivity> openStore(String id) {
        Intent intent = Shown.intent(StoreDetailActivity.class).putExtra(StoreDetailActivity.INTENT_STORE_ID, id);
        return Robolectric.buildActivity(StoreDetailActivity.class, intent).setup();
    }

    /** The screen a host's static startToActivity(context, id) opens. */
    private static Intent startedBy(java.util.function.Consumer<Activity> start) {
        // startToActivity needs a context to start from, so a bare Activity hosts the call; the
        // host is closed once its started intent has been read, and only that intent is used
        // afterwards.
        try (ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup()) {
            start.accept(host.get());
            // Returns the intent exactly as the helper built it, extras included, so each test
            // checks the helper's extras along with the screen; if the helper starts nothing, this
            // returns null.
            return shadowOf(host.get()).getNextStartedActivity();
        }
    }

    @Test
    public void storePageShowsGalleryNotesGoodsPromoGoodsAndReviewsAndItsActions() {
        try (ActivityController<StoreDetailActivity> c = openStore("1")) {
            StoreDetailActivity a = c.get();
            // Waits on one goods title only; the other sections are asserted right afterwards, so
            // they must have arrived by then too.
            waitFor(a, "锅底+8道菜");
            assertTrue(has(a, "老院子火锅"));
            assertTrue(has(a, "10:00-22:00"));
            assertTrue(has(a, "锅底+8道菜"));
            assertTrue(has(a, "100元代金券"));
            assertTrue(has(a, "3人评论"));
            assertTrue(has(a, "环境干净，价格实惠。"));

            // the gallery pages through the store's pictures
            SliderLayout gallery = (SliderLayout) a.findViewById(R.id.home_slider);
            // A set keeps the check independent of which slide comes first, since three steps over
            // two pictures repeat one of them.
            Set<String> pictures = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                // Removing the server's base URL leaves only the image path, so the expected
                // values do not depend on where the test server runs.
                pictures.add(gallery.getCurrentSlider().getUrl().replace(backend.server.baseUrl(), ""));
                gallery.moveNextPosition(false);
            }
            assertEquals(new HashSet<>(Arrays.asList("/img/store1_1.png", "/img/store1_2.png")), pictures);

            a.findViewById(R.id.call_phone).performClick();
            Intent call = shadowOf(a).getNextStartedActivity();
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            assertEquals(Intent.ACTION_DIAL, call.getAction());
            assertEquals("tel:0353-2011001", call.getDataString());

            a.findViewById(R.id.store_local).performClick();
            Intent map = shadowOf(a).getNextStartedActivity();
            assertEquals(StoreLocationActivity.class.getName(), map.getComponent().getClassName());
            // The longitude is compared to within 1e-9; a missing extra would yield the default 0
            // and fail.
            assertEquals(113.5801, map.getDoubleExtra(StoreLocationActivity.INTENT_XPOINT, 0), 1e-9);

            Shown.tap(a, "全部评论");
            Intent reviews = shadowOf(a).getNextStartedActivity();
            assertEquals(CustomerDiscussActivity.class.getName(), reviews.getComponent().getClassName());
            // The reviews screen is told through "intent_type" which kind of target it lists.
            assertEquals(CustomerDiscussActivity.TYPE_SUPPLIER_LOCATION, reviews.getStringExtra("intent_type"));

            Shown.tap(a, "锅底+8道菜");
            // Tapping a goods row passes that deal's id, here "1", to the product detail screen.
            assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra(ProductDetailActivity.INTENT_ID));

            Shown.tap(a, "查看更多");
            Intent menu = shadowOf(a).getNextStartedActivity();
            assertEquals(MeiTuanActivity.class.getName(), menu.getComponent().getClassName());
            // 查看更多 leads to the menu screen for the same store, carrying the id in
            // "intent_store_id".
            assertEquals("1", menu.getStringExtra("intent_store_id"));
        }
    }

    @Test
    public void offlinePointsNeedALogin() {
        try (ActivityController<StoreDetailActivity> c = openStore("1")) {
            StoreDetailActivity a = c.get();
            waitFor(a, "老院子火锅");
            // Logged out, the right menu sends the user to the login screen with a toast instead
            // of opening the points screen.
            a.findViewById(R.id.right_menu).performClick();
            assertEquals(UserLoginActivity.class.getName(), Shown.started(a));
            assertEquals("请先登录后使用", ShadowToast.getTextOfLatestToast());

            // After logIn the same click goes through, and the store id is passed under
            // OfflineActivity.INTENT_STORE_ID.
            BackendRule.logIn();
            a.findViewById(R.id.right_menu).performClick();
            Intent offline = shadowOf(a).getNextStartedActivity();
            assertEquals(OfflineActivity.class.getName(), offline.getComponent().getClassName());
            assertEquals("1", offline.getStringExtra(OfflineActivity.INTENT_STORE_ID));
        }
    }

    @Test
    public void storeNotYetOnlineShowsItsTimeAndCloses() {
        // Runs the same online-time check as the menu screen, but on the detail page, with store 2
        // and an online time that has no clock part.
        JsonObject store = backend.server.store.find("stores", "id", "2");
        store.addProperty("sxstatus", 1);
        store.addProperty("sxtime", "2027-02-01");
        try (ActivityController<StoreDetailActivity> c = openStore("2")) {
            StoreDetailActivity a = c.get();
            BackendRule.idleUntil(() -> Shown.dialog("上线时间:2027-02-01") != null);
            ScreenText.click(Shown.dialog("上线时间:2027-02-01"), "退出");
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void storeGoodsByCategoryAndKeyword() {
        // The goods list for store 1 excludes the promo item, which belongs to the promo list.
        Intent start = startedBy(host -> StoreDealsActivity.startToActivity(host, "1"));
        try (ActivityController<StoreDealsActivity> c = Robolectric.buildActivity(StoreDealsActivity.class, start).setup()) {
            StoreDealsActivity a = c.get();
            waitFor(a, "锅底+8道菜");
            assertTrue(has(a, "锅底+14道菜"));
            assertFalse(has(a, "100元代金券"));

            // the search box comes with the categories
            waitFor(a, "分类");
            // The keyword is set in the box first, and the options item below then runs the search
            // with it.
            EditText search = (EditText) a.findViewById(R.id.edit_search);
            search.setText("四人");
            // An options item with id 0 sent to the screen runs the keyword search, as the
            // following wait shows.
            a.onOptionsItemSelected(new RoboMenuItem(0));
            // The keyword 四人 removes 锅底+8道菜 and keeps 锅底+14道菜; the wait ends only once the
            // filtered list is laid out.
            BackendRule.idleUntil(() -> !has(a, "锅底+8道菜"));
            assertTrue(has(a, "锅底+14道菜"));

            // Clearing the box brings back the full list with no further menu action.
            search.setText("");
            waitFor(a, "锅底+8道菜");

            // Choosing the 小吃快餐 category, in which store 1 has no goods, gives the empty-list text
            // 暂无数据.
            Shown.tap(a, "分类");
            Shown.tap(a, "小吃快餐");
            waitFor(a, "暂无数据");

        }
    }

    @Test
    public void storePromoGoodsEventsAndCouponsWhenAHostStartsThem() {
        // The three list screens are each built from their helper's intent for store 1 and closed
        // before the next one opens.
        Intent cx = startedBy(host -> StoreCxdealsActivity.startToActivity(host, "1"));
        try (ActivityController<StoreCxdealsActivity> c = Robolectric.buildActivity(StoreCxdealsActivity.class, cx).setup()) {
            StoreCxdealsActivity a = c.get();
            waitFor(a, "100元代金券");
            // Ordinary goods stay out of the promo list.
            assertFalse(has(a, "锅底+8道菜"));
            Shown.tap(a, "100元代金券");
            // The promo item carries deal id "8" to the product detail screen, the same id the
            // menu screen passes.
            assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra(ProductDetailActivity.INTENT_ID));
        }
        Intent events = startedBy(host -> StoreEventActivity.startToActivity(host, "1"));
        try (ActivityController<StoreEventActivity> c = Robolectric.buildActivity(StoreEventActivity.class, events).setup()) {
            StoreEventActivity a = c.get();
            waitFor(a, "火锅新品试吃会");
            Shown.tap(a, "火锅新品试吃会");
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Tapping an event passes its id, "1", under EventDetailActivity.INTENT_ID.
            assertEquals("1", detail.getStringExtra(EventDetailActivity.INTENT_ID));
        }
        Intent youhuis = startedBy(host -> StoreYouhuisActivity.startToActivity(host, "1"));
        try (ActivityController<StoreYouhuisActivity> c = Robolectric.buildActivity(StoreYouhuisActivity.class, youhuis).setup()) {
            StoreYouhuisActivity a = c.get();
            waitFor(a, "满100减20");
            Shown.tap(a, "满100减20");
            Intent detail = shadowOf(a).getNextStartedActivity();
            assertEquals(DiscountDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Tapping a coupon passes its id, "1", under DiscountDetailActivity.INTENT_ID.
            assertEquals("1", detail.getStringExtra(DiscountDetailActivity.INTENT_ID));
        }
    }

    @Test
    public void storeOnTheMapHandsOffToAMapApp() {
        // XPOINT holds the longitude (113.5801) and YPOINT the latitude (37.8571), as the route
        // check at the end shows.
        Intent start = Shown.intent(StoreLocationActivity.class)
                .putExtra(StoreLocationActivity.INTENT_XPOINT, 113.5801).putExtra(StoreLocationActivity.INTENT_YPOINT, 37.8571)
                .putExtra(StoreLocationActivity.INTENT_TITLE, "老院子火锅").putExtra(StoreLocationActivity.INTENT_LOCATION, "阳泉市城区桃北中街18号");
        try (ActivityController<StoreLocationActivity> c = Robolectric.buildActivity(StoreLocationActivity.class, start).setup()) {
            StoreLocationActivity a = c.get();
            waitFor(a, "老院子火锅");

            // no map app installed: only the download of Baidu's is offered
            a.findViewById(R.id.guide).performClick();
            // With no map app installed, the dialog offers only the download entry and cancel;
            // dialogView polls until the latest dialog shows any text.
            assertEquals(Arrays.asList("下载百度地图", "取消"), ScreenText.of(Shown.dialogView()));
            // A new dialogView call fetches the dialog's window again before the tap.
            Shown.tap(Shown.dialogView(), "下载百度地图");
            Intent download = shadowOf(a).getNextStartedActivity();
            // The download entry opens a web page with ACTION_VIEW.
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.baidu.BaiduMap", download.getDataString());

            // Installing this package in the shadow package manager makes the screen find the map
            // app on the next tap, so the dialog now offers its name.
            PackageInfo baidu = new PackageInfo();
            baidu.packageName = "com.baidu.BaiduMap";
            shadowOf(a.getPackageManager()).installPackage(baidu);
            a.findViewById(R.id.guide).performClick();
            Shown.tap(Shown.dialogView(), "百度地图");
            Intent route = shadowOf(a).getNextStartedActivity();
            // The route intent is aimed at the installed package.
            assertEquals("com.baidu.BaiduMap", route.getPackage());
            // The destination lists latitude before longitude: YPOINT 37.8571, then XPOINT
            // 113.5801.
            assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:37.8571,113.5801"));
        }
    }

    @Test
    public void reviewsFilterByTagAndAWrittenReviewIsListed() {
        // Lists store 1's reviews as TYPE_SUPPLIER_LOCATION, the same type the store page passes.
        Intent start = startedBy(host -> CustomerDiscussActivity.startToActivity(host, CustomerDiscussActivity.TYPE_SUPPLIER_LOCATION, "1"));
        try (ActivityController<CustomerDiscussActivity> c = Robolectric.buildActivity(CustomerDiscussActivity.class, start).setup()) {
            CustomerDiscussActivity a = c.get();
            waitFor(a, "环境干净，价格实惠。");
            waitFor(a, "味道赞(2)");
            // Choosing the 味道赞 tag with count 2 drops the untagged review and keeps the tagged
            // one.
            Shown.tap(a, "味道赞(2)");
            BackendRule.idleUntil(() -> !has(a, "环境干净，价格实惠。"));
            assertTrue(has(a, "锅底很香，毛肚新鲜，服务员很热情。"));

            // Logged out, the write-review menu item goes to login with a toast.
            a.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals(UserLoginActivity.class.getName(), Shown.started(a));
            assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());

            BackendRule.logIn();
            // A one-element array gives the anonymous observer a counter it can increment, since a
            // captured local must be effectively final.
            int[] changes = {0};
            ((RecyclerView) a.findViewById(R.id.refresh_recycer)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    changes[0]++;
                }
            });
            // Once logged in, the same item opens the write-review screen.
            a.onOptionsItemSelected(new RoboMenuItem(0));
            Intent write = shadowOf(a).getNextStartedActivity();
            assertEquals(AddDpActivity.class.getName(), write.getComponent().getClassName());
            try (ActivityController<AddDpActivity> w = Robolectric.buildActivity(AddDpActivity.class, write).setup()) {
                ((RatingBar) w.get().findViewById(R.id.score)).setRating(3);
                ((EditText) w.get().findViewById(R.id.discuss_content)).setText("上菜有点慢。");
                // Submitting with 3 stars and text; the screen finishing shows the server accepted
                // the review.
                w.get().findViewById(R.id.submit).performClick();
                BackendRule.idleUntil(() -> w.get().isFinishing());
            }
            // the reload sends the counts and the list (still 味道赞's): both are in before the tap
            BackendRule.idleUntil(() -> changes[0] > 0);
            // The 全部 count rises to 4 with the new review; tapping it leaves the 味道赞 filter so the
            // new review, which has no tag, can show.
            waitFor(a, "全部(4)");
            Shown.tap(a, "全部(4)");
            waitFor(a, "上菜有点慢。");
        }
    }

    @Test
    public void reviewsComeTenAPageAndLoadingMoreAddsTheRest() {
        // Copies review 4 twelve times, with ids 101 to 112, aimed at deal 2; %02d pads the day,
        // for example i = 3 gives "03", so the creation times order by i and 第12条点评 is the newest.
        for (int i = 1; i <= 12; i++) {
            JsonObject r = backend.server.store.find("reviews", "id", "4").deepCopy();
            r.addProperty("id", String.valueOf(100 + i));
            r.addProperty("target_id", "2");
            r.addProperty("content", "第" + i + "条点评");
            r.addProperty("create_time", String.format("2026-11-%02d 12:00", i));
            backend.server.store.list("reviews").add(r);
        }
        // TYPE_DEAL with id "2" lists the reviews of deal 2, where the copies went.
        Intent start = startedBy(host -> CustomerDiscussActivity.startToActivity(host, CustomerDiscussActivity.TYPE_DEAL, "2"));
        try (ActivityController<CustomerDiscussActivity> c = Robolectric.buildActivity(CustomerDiscussActivity.class, start).setup()) {
            CustomerDiscussActivity a = c.get();
            waitFor(a, "第12条点评");
            RecyclerView list = (RecyclerView) a.findViewById(R.id.refresh_recycer);
            // Scrolling to the last row lays out the rest of the first page.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The first page holds ten reviews, newest first: 第12条 down to 第3条; 第2条 and 第1条 are
            // left for the next page.
            waitFor(a, "第3条点评");
            assertFalse(has(a, "第2条点评"));

            // Keeps the first page's size so the wait below can tell when the next page has been
            // appended.
            int firstPage = list.getAdapter().getItemCount();
            // Calls onLoadMore directly with the pull layout, the same way a pull-up would.
            a.onLoadMore((PullToRefreshLayout) a.findViewById(R.id.refresh));
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() > firstPage);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(a, "第1条点评");
        }
    }
}
