/*
 * Robolectric tests for the member's promo-coupon, discount-coupon, cash-voucher and event
 * screens. Each test first edits or adds rows in the stub server's store, mostly end times
 * relative to now, and only then calls setup() on the activity that fetches them. It then checks
 * what each of the four tabs lists. The tab helper selects a tab, waits for that pager page to
 * load or show the empty text, and flattens every row into its texts. column then picks entries by
 * prefix, so counts and serial numbers can be compared.
 */
package com.solnonia.maidanmao.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.event.JoinEventActivity;
import com.solnonia.maidanmao.member.ui.mine.cash.CashActivity;
import com.solnonia.maidanmao.member.ui.mine.coupon.CouponActivity;
import com.solnonia.maidanmao.member.ui.mine.discount.DiscountActivity;
import com.solnonia.maidanmao.member.ui.mine.event.MyEventActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My promo coupons, discount coupons, cash vouchers and events, by tab, with their QR codes. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every time string the tests write into store rows, such as end_time, create_time and
     * expire_time, goes through inDays with this layout.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Before
    public void logIn() {
        BackendRule.logIn();
    }

    /**
     * Takes the current local time, shifts it by whole days and formats it with TIME. A negative
     * count gives a past time, so inDays(-2) is two days ago and an end time built from it has
     * already passed.
     */
    private static String inDays(int days) {
        return LocalDateTime.now().plusDays(days).format(TIME);
    }

    /**
     * Looks up a row of the named store list by its id. Tests change the returned object in place
     * with addProperty, so they rely on find handing back the live row rather than a copy.
     */
    private JsonObject row(String list, String id) {
        return backend.server.store.find(list, "id", id);
    }

    /** Taps the tab and returns what its list shows (one entry per row), or an empty list for the empty state. */
    private static List<List<String>> tab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // The tab was just selected, and the adapter is asked for that index's fragment. The wait
        // below needs that fragment's view, so it ends only once the page exists and its list has
        // rows or the empty text 暂无数据 shows.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        BackendRule.idleUntil(() -> page.getView() != null && (list(page).getAdapter().getItemCount() > 0
                || Rows.texts(page.getView()).contains("暂无数据")));
        // The empty state returns an empty list, so column() on it yields size 0 instead of
        // whatever the list view might still hold.
        return Rows.texts(page.getView()).contains("暂无数据") ? new ArrayList<>() : Rows.all(list(page));
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.refresh_recycer);
    }

    /**
     * Flattens the rows and keeps each text that starts with prefix, row by row in order. With the
     * serial prefix 序列号: each coupon row gives one entry, so size() counts coupons. No match gives
     * an empty list.
     */
    private static List<String> column(List<List<String>> rows, String prefix) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows) {
            for (String text : row) if (text.startsWith(prefix)) out.add(text);
        }
        return out;
    }

    /**
     * Reads every tab's label in order, so the title assertions also pin down which index each
     * test passes to tab().
     */
    private static List<String> tabTitles(Activity screen) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    /**
     * Returns the state of the BottomSheetBehavior on the screen's bottom_sheet view, which holds
     * the QR code. It is compared with the BottomSheetBehavior STATE_ constants.
     */
    private static int sheet(Activity screen) {
        return BottomSheetBehavior.from(screen.findViewById(R.id.bottom_sheet)).getState();
    }

    private static void sheetOpens(Activity screen) {
        BackendRule.idleUntil(() -> sheet(screen) == BottomSheetBehavior.STATE_EXPANDED);
    }

    /** Taps the tab and returns its row showing the text. */
    private static View rowWith(Activity screen, int tab, String text) {
        // Selecting and waiting through tab() comes first, so the page's list is filled before
        // Rows.with searches it for the text.
        tab(screen, tab);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        return Rows.with(list(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab)), text);
    }

    @Test
    public void promoCouponsByTabAndTheQrSheet() {
        // Coupons 1 and 2 end in thirty days, 4 ended two days ago and 5 ends in three days. All
        // are written before setup(), so the first load sees them.
        row("deal_coupons", "1").addProperty("end_time", inDays(30));
        row("deal_coupons", "2").addProperty("end_time", inDays(30));
        row("deal_coupons", "4").addProperty("end_time", inDays(-2));
        row("deal_coupons", "5").addProperty("end_time", inDays(3));
        try (ActivityController<CouponActivity> c = Robolectric.buildActivity(CouponActivity.class).setup()) {
            CouponActivity screen = c.get();
            // The titles fix the tab indexes used below: 0 is all, 1 expiring soon, 2 unused and 3
            // invalid.
            assertEquals(java.util.Arrays.asList("全部", "即将过期", "未使用", "已失效"), tabTitles(screen));

            assertEquals(5, column(tab(screen, 0), "序列号: ").size());
            // Only coupon 5, three days from its end, is listed as expiring soon. Coupons 1 and 2,
            // thirty days out, are not, so the cutoff lies between three and thirty days.
            assertEquals(java.util.Arrays.asList("序列号: 880000000005"), column(tab(screen, 1), "序列号: "));
            List<String> unused = column(tab(screen, 2), "序列号: ");
            assertEquals(3, unused.size());
            assertTrue(unused.contains("序列号: 880000000001"));
            // Coupon 4, past its end time, is among the two coupons on the invalid tab.
            List<List<String>> invalid = tab(screen, 3);
            assertEquals(2, column(invalid, "序列号: ").size());
            assertTrue(column(invalid, "序列号: ").contains("序列号: 880000000004"));

            // The sheet starts collapsed, so the expanded state awaited after the tap can only
            // come from clicking the row.
            assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet(screen));
            rowWith(screen, 2, "序列号: 880000000001").performClick();
            sheetOpens(screen);
        }
    }

    @Test
    public void discountCouponsByTabAndTheQrSheet() {
        // Three claimed coupons are added: one expiring in 20 days, one in 2 days, and one in 5
        // days that already has a confirm time. The confirm time sends the last one to the invalid
        // tab despite its future end.
        claimYouhui("1", "YH202612170001", inDays(20), "");
        claimYouhui("2", "YH202612170002", inDays(2), "");
        claimYouhui("3", "YH202612010003", inDays(5), "2026-12-02 12:00:00");
        try (ActivityController<DiscountActivity> c = Robolectric.buildActivity(DiscountActivity.class).setup()) {
            DiscountActivity screen = c.get();
            assertEquals("优惠券二维码", ((TextView) screen.findViewById(R.id.sheet_title)).getText().toString());
            assertEquals(3, column(tab(screen, 0), "序列号: ").size());
            // Only the 2-day coupon is listed as expiring soon. The confirmed one is absent even
            // though its end is 5 days away.
            assertEquals(java.util.Arrays.asList("序列号: YH202612170002"), column(tab(screen, 1), "序列号: "));
            // Unused holds the two coupons without a confirm time.
            assertEquals(2, column(tab(screen, 2), "序列号: ").size());
            List<List<String>> invalid = tab(screen, 3);
            assertEquals(java.util.Arrays.asList("序列号: YH202612010003"), column(invalid, "序列号: "));
            // The invalid row still carries the name that claimYouhui copied from youhuis row 3.
            assertTrue(column(invalid, "名称: ").contains("名称: 新客立减10元"));

            rowWith(screen, 3, "序列号: YH202612010003").performClick();
            sheetOpens(screen);
        }
    }

    /**
     * Appends a user_youhuis row for user 1, built from youhuis row youhuiId. Name and icon are
     * copied, the id comes from nextId, and the QR path is derived from sn, so sn X gives
     * /img/qrcode_X.png. The creation time is one day back; a non-empty confirmed time marks the
     * coupon used, as the third coupon above shows.
     */
    private void claimYouhui(String youhuiId, String sn, String expire, String confirmed) {
        JsonObject y = row("youhuis", youhuiId);
        JsonObject copy = new JsonObject();
        copy.addProperty("id", backend.server.store.nextId("user_youhuis", "id"));
        copy.addProperty("user_id", "1");
        copy.addProperty("youhui_id", youhuiId);
        copy.addProperty("name", Store.str(y, "name"));
        copy.addProperty("icon", Store.str(y, "icon"));
        copy.addProperty("youhui_sn", sn);
        copy.addProperty("qrcode", "/img/qrcode_" + sn + ".png");
        copy.addProperty("create_time", inDays(-1));
        copy.addProperty("expire_time", expire);
        copy.addProperty("confirm_time", confirmed);
        backend.server.store.list("user_youhuis").add(copy);
    }

    @Test
    public void cashVouchersByTab() {
        // Voucher 1 ends in sixty days, 2 in three days, and 3 ended ten days ago.
        row("ecvs", "1").addProperty("end_time", inDays(60));
        row("ecvs", "2").addProperty("end_time", inDays(3));
        row("ecvs", "3").addProperty("end_time", inDays(-10));
        try (ActivityController<CashActivity> c = Robolectric.buildActivity(CashActivity.class).setup()) {
            CashActivity screen = c.get();
            List<List<String>> all = tab(screen, 0);
            assertEquals(3, column(all, "序列号: ").size());
            // The second row of the all tab shows name, type label, amount, password and quantity
            // as separate texts, so containsAll checks them regardless of order.
            assertTrue(all.get(1).containsAll(java.util.Arrays.asList("名称: 年终代金券", "代金券", "金额: 20.00元", "密码: 771934", "x1")));
            // Only the three-day voucher counts as expiring. The unused tab below holds two
            // vouchers and the invalid tab one, checked by name.
            assertEquals(java.util.Arrays.asList("序列号: DJ20261205002"), column(tab(screen, 1), "序列号: "));
            assertEquals(2, column(tab(screen, 2), "序列号: ").size());
            assertEquals(java.util.Arrays.asList("名称: 十一月代金券"), column(tab(screen, 3), "名称: "));
        }
    }

    @Test
    public void eventsByTabWithTheQrSheetAndTheSignUp() {
        // Event 1 is joined unverified and event 3 verified. Event 1 then ends in four days and
        // event 3 ended a week ago.
        join("1", "HD202612160001", "0");
        join("3", "HD202611050002", "1");
        row("events", "1").addProperty("end_time", inDays(4));
        row("events", "3").addProperty("end_time", inDays(-7));
        try (ActivityController<MyEventActivity> c = Robolectric.buildActivity(MyEventActivity.class).setup()) {
            MyEventActivity screen = c.get();
            // The event screen has its own tab titles: all, ending soon, not ended and ended.
            assertEquals(java.util.Arrays.asList("全部", "即将结束", "未结束", "已结束"), tabTitles(screen));
            assertEquals("活动二维码", ((TextView) screen.findViewById(R.id.sheet_title)).getText().toString());
            List<List<String>> all = tab(screen, 0);
            assertEquals(2, all.size());
            assertEquals(java.util.Arrays.asList("火锅新品试吃会"), column(tab(screen, 1), "火锅"));
            // Not ended counts one row. Ended holds event 3 with its serial and a link to view,
            // not edit, the sign-up details.
            assertEquals(1, tab(screen, 2).size());
            List<List<String>> over = tab(screen, 3);
            assertEquals(1, over.size());
            assertTrue(over.get(0).containsAll(java.util.Arrays.asList("会员观影日", "序列号: HD202611050002", "查看报名资料")));

            // An open event's row offers editing the sign-up details. Its code_layer opens the QR
            // sheet, and event_detail starts JoinEventActivity.
            View open = rowWith(screen, 1, "火锅新品试吃会");
            assertTrue(Rows.texts(open).contains("修改报名资料"));
            open.findViewById(R.id.code_layer).performClick();
            sheetOpens(screen);
            open.findViewById(R.id.event_detail).performClick();
            Intent signUp = shadowOf(screen).getNextStartedActivity();
            assertEquals(JoinEventActivity.class.getName(), signUp.getComponent().getClassName());
        }
    }

    /**
     * Appends an event_joins row for user 1. verified is stored as is_verify, the QR path is built
     * from sn the same way claimYouhui builds it, and confirm_time stays empty.
     */
    private void join(String eventId, String sn, String verified) {
        JsonObject join = new JsonObject();
        join.addProperty("id", backend.server.store.nextId("event_joins", "id"));
        join.addProperty("user_id", "1");
        join.addProperty("event_id", eventId);
        join.addProperty("is_verify", verified);
        join.addProperty("event_sn", sn);
        join.addProperty("qrcode", "/img/qrcode_" + sn + ".png");
        join.addProperty("create_time", inDays(-1));
        join.addProperty("confirm_time", "");
        backend.server.store.list("event_joins").add(join);
    }
}
