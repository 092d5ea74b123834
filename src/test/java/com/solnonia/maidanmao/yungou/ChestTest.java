/*
 * Drives the chest event screens against BackendRule's backend and checks both what the screens
 * show and what the backend's store holds afterwards. The screens are the event centre, the three
 * chest tiers, winner and prize lists, prize detail, my prizes and my tickets. chest builds the
 * intent for one tier in one prize area. Types 1, 2 and 3 are opened as the wooden, silver and
 * gold chests, and areas "0" and "1" match the centre's first and second tabs. Ticket counts are
 * read from the screen through badge. Store values are read through user and count while holding
 * the store's lock.
 */
package com.solnonia.maidanmao.yungou;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;
import com.solnonia.maidanmao.member.ui.home.event.ChestActivity;
import com.solnonia.maidanmao.member.ui.home.event.ChestGoodsActivity;
import com.solnonia.maidanmao.member.ui.home.event.DetailActivity;
import com.solnonia.maidanmao.member.ui.home.event.EventIndexActivity;
import com.solnonia.maidanmao.member.ui.home.event.InvolovePersionActivity;
import com.solnonia.maidanmao.member.ui.mine.MyPrizeActivity;
import com.solnonia.maidanmao.member.ui.mine.MyTicketActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;
import stubserver.YungouRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chest event 大寻宝 and the prizes, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChestTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static Intent chest(int type, String area) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("prize_area", area);
        return intent;
    }

    /**
     * Returns a deep copy taken under the store's lock, so the caller can read it after the lock
     * is released without seeing later writes.
     */
    private JsonObject user() {
        synchronized (backend.server.store) {
            return backend.server.store.find("users", "user_id", "1").deepCopy();
        }
    }

    /**
     * Counts the rows of the named list whose field, read as a string, equals value; calling
     * value.equals keeps a null field from throwing.
     */
    private int count(String list, String key, String value) {
        synchronized (backend.server.store) {
            return backend.server.store.where(list, o -> value.equals(Store.str(o, key))).size();
        }
    }

    /** The 抽奖券 count the chest screen shows. */
    private static String badge(ChestActivity chest) {
        return ((TextView) chest.findViewById(R.id.badge)).getText().toString();
    }

    @Test
    public void eventCentreShowsCardsRuleTiersAndWinnersPerArea() {
        BackendRule.logIn();
        try (ActivityController<EventIndexActivity> c = Robolectric.buildActivity(EventIndexActivity.class).setup()) {
            EventIndexActivity centre = c.get();
            // the centre's own reply (not the winners list, which names 阳泉小王 and 木宝箱 too)
            BackendRule.idleUntil(() -> Ui.shows(centre, "剩余: ") && Ui.shows(centre, "木宝箱"));
            List<String> shown = Ui.texts(centre);
            // 抽奖券 3, 万能卡 2
            assertTrue(shown.toString(), shown.contains("剩余: 3") && shown.contains("剩余: 2"));
            RecyclerView list = (RecyclerView) centre.findViewById(R.id.involve_list);
            // The list fills after the reply, so its item count is awaited before any rows are
            // read.
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 4);
            List<String> rows = Ui.rows(list);
            assertTrue(rows.toString(), Ui.contains(rows, "木宝箱每次需要1张抽奖券"));
            assertTrue(rows.toString(), rows.contains("奖品: 饮料一瓶、洗衣代金券5元") && rows.contains("抽奖券x2")
                    && rows.contains("游戏规则: 每次开箱需要3张抽奖券") && rows.contains("黄金宝箱"));
            // the winners of the area, newest first
            assertTrue(rows.toString(), rows.indexOf(" 在白银宝箱 获得电影票一张") < rows.indexOf(" 在黄金宝箱 获得火锅代金券100元"));
            // Coffee belongs to the second area (see the tab switch below), so it must not show in
            // the first.
            assertFalse(rows.toString(), Ui.contains(rows, "咖啡"));

            TabLayout areas = (TabLayout) centre.findViewById(R.id.tab_layout);
            // Tab index 1 is the second area; its tiers and winners replace the first area's in
            // the list.
            areas.getTabAt(1).select();
            BackendRule.idleUntil(() -> Ui.shows(centre, "奖品: 咖啡一杯"));
            RecyclerView pudong = (RecyclerView) centre.findViewById(R.id.involve_list);
            BackendRule.idleUntil(() -> pudong.getAdapter().getItemCount() == 2);
            assertTrue(Ui.rows(pudong).contains(" 在木宝箱 获得咖啡一杯"));

            // a tier's 开启 and its 奖品 list, tapped on their words
            Ui.tap(Ui.row(pudong, "白银宝箱").findViewById(R.id.second_item), "开启");
            Intent open = Ui.started(centre);
            assertEquals(ChestActivity.class.getName(), open.getComponent().getClassName());
            // The second area's 白银宝箱 opens ChestActivity with type 2 and prize_area "1", the same
            // values chest(2, "1") would set.
            assertEquals(2, open.getIntExtra("type", 0));
            assertEquals("1", open.getStringExtra("prize_area"));
            Ui.tap(Ui.row(pudong, "黄金宝箱").findViewById(R.id.third_item), "奖品");
            assertEquals(ChestGoodsActivity.class.getName(), Ui.started(centre).getComponent().getClassName());
        }
    }

    @Test
    public void openingAChestGivesAPrizeOfTheTierWithTicketsOrTheUniversalCard() {
        BackendRule.logIn();
        try (ActivityController<EventIndexActivity> c = Robolectric.buildActivity(EventIndexActivity.class).setup()) {
            EventIndexActivity centre = c.get();
            // The centre's count of 3 is awaited first, so the test can later watch it change to 2
            // after the chest opens.
            BackendRule.idleUntil(() -> Ui.shows(centre, "剩余: 3"));
            try (ActivityController<ChestActivity> w = Robolectric.buildActivity(ChestActivity.class, chest(1, "0")).setup()) {
                ChestActivity wood = w.get();
                // The wooden chest costs one ticket, so after one opening the badge goes from 3 to
                // 2.
                BackendRule.idleUntil(() -> "3".equals(badge(wood)));
                wood.findViewById(R.id.left_chest).performClick();
                BackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && Ui.contains(Ui.dialogTexts(), "恭喜您获得"));
                // The prize name is whatever follows the congratulation prefix in the dialog's
                // first text.
                String prize = Ui.dialogTexts().get(0).substring("恭喜您获得".length());
                assertTrue(prize, prize.equals("饮料一瓶") || prize.equals("洗衣代金券5元"));
                assertTrue("2".equals(badge(wood)));
                // 我的奖品 in the dialog
                ShadowDialog.getLatestDialog().findViewById(R.id.my_prize).performClick();
                assertEquals(MyPrizeActivity.class.getName(), Ui.started(wood).getComponent().getClassName());
                // One win adds one prize row for user 1, giving the 3 counted here.
                assertEquals(3, count("user_prizes", "user_id", "1"));
                synchronized (backend.server.store) {
                    JsonObject won = backend.server.store.find("chest_prizes", "name", prize);
                    // The expected stock is chosen by which of the two prizes the draw gave.
                    assertEquals(prize.equals("饮料一瓶") ? "49" : "29", Store.str(won, "stock"));
                }
            }
            // the centre is told and shows the tickets left
            BackendRule.idleUntil(() -> Ui.shows(centre, "剩余: 2") && !Ui.shows(centre, "剩余: 3"));

            try (ActivityController<ChestActivity> s = Robolectric.buildActivity(ChestActivity.class, chest(2, "0")).setup()) {
                ChestActivity silver = s.get();
                BackendRule.idleUntil(() -> "2".equals(badge(silver)));
                // 2 tickets and 2 cards, 2 needed: the user picks
                silver.findViewById(R.id.right_chest).performClick();
                List<String> choice = Ui.dialogTexts();
                // Each option shows its own remaining count: 2 cards and 2 tickets.
                assertTrue(choice.toString(), choice.contains("请选择") && choice.contains("使用万能卡( 剩余2 )") && choice.contains("使用抽奖券( 剩余2 )"));
                Ui.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "使用万能卡").performClick();
                BackendRule.idleUntil(() -> Ui.contains(Ui.dialogTexts(), "恭喜您获得"));
                String prize = Ui.dialogTexts().get(0);
                assertTrue(prize, prize.equals("恭喜您获得电影票一张") || prize.equals("恭喜您获得美发代金券30元"));
                // the tickets stay
                assertTrue("2".equals(badge(silver)));
                ShadowDialog.getLatestDialog().findViewById(R.id.play_again).performClick();
            }
            // Silver needs 2, so paying with cards leaves 2 − 2 = 0 cards while the 2 tickets
            // stay; the delta of 0 makes the double comparison exact.
            assertEquals(0, Store.num(user(), "wn_card"), 0);
            assertEquals(2, Store.num(user(), "badge"), 0);
        }
    }

    @Test
    public void withoutCardsLeftTheChestStaysShut() {
        BackendRule.logIn();
        try (ActivityController<ChestActivity> g = Robolectric.buildActivity(ChestActivity.class, chest(3, "0")).setup()) {
            ChestActivity gold = g.get();
            // Gold starts at 3 tickets and needs exactly 3, so one opening leaves 0.
            BackendRule.idleUntil(() -> "3".equals(badge(gold)));
            gold.findViewById(R.id.bottom_chest).performClick();
            BackendRule.idleUntil(() -> Ui.contains(Ui.dialogTexts(), "恭喜您获得"));
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_close).performClick();
            assertTrue("0".equals(badge(gold)));
            // no tickets left, and 万能卡 open only 白银宝箱
            gold.findViewById(R.id.bottom_chest).performClick();
            // The second attempt is refused with a toast, and the badge stays at 0.
            BackendRule.idleUntil(() -> "抽奖券不足，开启黄金宝箱需要3张抽奖券".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue("0".equals(badge(gold)));
        }
        try (ActivityController<ChestActivity> s = Robolectric.buildActivity(ChestActivity.class, chest(2, "0")).setup()) {
            ChestActivity silver = s.get();
            // The silver screen, opened after the gold one, sees 0 tickets from the start.
            BackendRule.idleUntil(() -> "0".equals(badge(silver)));
            // tickets gone: the 2 万能卡 are spent without asking, then none are left either
            silver.findViewById(R.id.left_chest).performClick();
            BackendRule.idleUntil(() -> Ui.contains(Ui.dialogTexts(), "恭喜您获得"));
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_close).performClick();
            silver.findViewById(R.id.left_chest).performClick();
            // With 0 tickets and 0 cards left, the refusal names silver's cost of 2 tickets.
            BackendRule.idleUntil(() -> "抽奖券不足，开启白银宝箱需要2张抽奖券".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The store agrees with the screens: neither tickets nor cards are left.
        assertEquals(0, Store.num(user(), "badge"), 0);
        assertEquals(0, Store.num(user(), "wn_card"), 0);
        // two prizes won, the refused openings recorded nothing
        assertEquals(4, count("user_prizes", "user_id", "1"));
    }

    @Test
    public void aTiersPrizesWinnersAndPrizeDetail() {
        BackendRule.logIn();
        try (ActivityController<ChestActivity> s = Robolectric.buildActivity(ChestActivity.class, chest(2, "0")).setup()) {
            ChestActivity silver = s.get();
            // A fresh silver screen shows all 3 tickets, since nothing has been spent in this
            // test.
            BackendRule.idleUntil(() -> "3".equals(badge(silver)));

            // chest_list starts the winners screen, and its intent is replayed into
            // InvolovePersionActivity.
            silver.findViewById(R.id.chest_list).performClick();
            try (ActivityController<InvolovePersionActivity> p = Robolectric.buildActivity(InvolovePersionActivity.class, Ui.started(silver)).setup()) {
                InvolovePersionActivity winners = p.get();
                BackendRule.idleUntil(() -> Ui.shows(winners, "获得电影票一张"));
                List<String> shown = Ui.texts(winners);
                assertTrue(shown.toString(), shown.contains("获奖列表") && shown.contains("阳泉小王") && shown.contains("在白银宝箱 获得电影票一张"));
                // only this tier's winners
                assertFalse(shown.toString(), Ui.contains(shown, "饮料一瓶") || Ui.contains(shown, "火锅代金券"));
            }

            // The prize list is opened through its label text rather than a view id.
            Ui.textView(silver.getWindow().getDecorView(), "奖品列表").performClick();
            try (ActivityController<ChestGoodsActivity> g = Robolectric.buildActivity(ChestGoodsActivity.class, Ui.started(silver)).setup()) {
                ChestGoodsActivity prizes = g.get();
                BackendRule.idleUntil(() -> Ui.shows(prizes, "美发代金券30元"));
                List<String> shown = Ui.texts(prizes);
                // The expected expiry line comes from backend.seed applied to a template, not from
                // a literal date.
                assertTrue(shown.toString(), shown.contains("奖品列表") && shown.contains("电影票一张") && shown.contains("阳光影城2D电影票一张")
                        && shown.contains("阳光影城") && shown.contains(backend.seed("有效期至{day:+379}")));
                assertFalse(shown.toString(), shown.contains("饮料一瓶"));

                Ui.row((RecyclerView) prizes.findViewById(R.id.refresh_recycer), "电影票一张").performClick();
                Intent detail = Ui.started(prizes);
                // Opened from the tier's prize list, the detail gets the prize id as a string and
                // intent_type "0"; from my prizes it gets "1".
                assertEquals("3", detail.getStringExtra("intent_id"));
                assertEquals("0", detail.getStringExtra("intent_type"));
                try (ActivityController<DetailActivity> d = Robolectric.buildActivity(DetailActivity.class, detail).setup()) {
                    DetailActivity page = d.get();
                    BackendRule.idleUntil(() -> Ui.shows(page, "阳光影城2D电影票一张"));
                    shown = Ui.textsIn(page.getWindow().getDecorView());
                    assertTrue(shown.toString(), shown.contains("奖品详情") && shown.contains("电影票一张") && shown.contains("阳光影城")
                            && shown.contains("阳泉市矿区沙坪街3号") && shown.contains(backend.seed("有效期至{day:+379}")));
                    page.findViewById(R.id.local_layer).performClick();
                    Intent map = Ui.started(page);
                    assertEquals(StoreLocationActivity.class.getName(), map.getComponent().getClassName());
                    assertEquals("阳光影城", map.getStringExtra(StoreLocationActivity.INTENT_TITLE));
                    BackendRule.idleFor(50);
                    page.findViewById(R.id.call_phone).performClick();
                    Intent call = Ui.started(page);
                    // The phone row opens the dialer with ACTION_DIAL and a tel: URI, not a direct
                    // call.
                    assertEquals(Intent.ACTION_DIAL, call.getAction());
                    assertEquals("tel:0353-2011004", call.getDataString());
                    BackendRule.idleFor(50);
                }
            }
        }
    }

    @Test
    public void myPrizesShowTheRedeemCodeUntilTheMerchantVerifies() {
        BackendRule.logIn();
        try (ActivityController<MyPrizeActivity> c = Robolectric.buildActivity(MyPrizeActivity.class).setup()) {
            MyPrizeActivity mine = c.get();
            RecyclerView list = (RecyclerView) mine.findViewById(R.id.refresh_recycer);
            BackendRule.idleUntil(() -> Ui.shows(mine, "饮料一瓶"));
            View ticket = Ui.row(list, "电影票一张");
            View drink = Ui.row(list, "饮料一瓶");
            assertTrue(Ui.textsIn(ticket).contains("阳泉市矿区沙坪街3号"));
            // isShown is true only when the view and all its ancestors are visible, so the icon
            // must really be on screen.
            assertTrue(ticket.findViewById(R.id.code_icon).isShown());
            assertFalse(drink.findViewById(R.id.code_icon).isShown());

            ticket.findViewById(R.id.code_icon).performClick();
            // 1.5 s without the success text shows that the code dialog waits for verification
            // rather than succeeding by itself.
            BackendRule.idleFor(1500);
            assertFalse(Ui.dialogTexts().contains("兑奖成功"));
            // the merchant scans the code
            assertTrue(YungouRoutes.verifyPrize(backend.server, "1"));
            BackendRule.idleUntil(() -> Ui.dialogTexts().contains("兑奖成功"));
            // The row is looked up again after verification, because the list may rebuild its
            // rows, and the code icon must then be hidden.
            BackendRule.idleUntil(() -> !Ui.row(list, "电影票一张").findViewById(R.id.code_icon).isShown());
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

            Ui.row(list, "电影票一张").performClick();
            Intent detail = Ui.started(mine);
            assertEquals("1", detail.getStringExtra("intent_type"));
            try (ActivityController<DetailActivity> d = Robolectric.buildActivity(DetailActivity.class, detail).setup()) {
                BackendRule.idleUntil(() -> Ui.shows(d.get(), "阳光影城2D电影票一张"));
            }
        }
        synchronized (backend.server.store) {
            // After the activity is closed, the store must hold is_verify "1" for prize row 1.
            assertEquals("1", Store.str(backend.server.store.find("user_prizes", "id", "1"), "is_verify"));
        }
    }

    @Test
    public void myLotteryTicketsOpens() {
        // Without logIn, the tickets screen still opens and shows its title.
        try (ActivityController<MyTicketActivity> c = Robolectric.buildActivity(MyTicketActivity.class).setup()) {
            BackendRule.idleFor(50);
            assertTrue(Ui.shows(c.get(), "我的抽奖券"));
        }
    }
}
