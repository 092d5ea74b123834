/*
 * Runs the cloud-purchase screens under Robolectric against the backend that BackendRule provides,
 * and checks both the texts the screens show and the rows the backend store ends up holding. Each
 * test builds an activity with an ActivityController and waits for asynchronous replies with
 * BackendRule.idleUntil or idleFor. It then reads what is visible through the Ui helpers and
 * follows navigation by taking the Intent the current screen started (Ui.started) and building the
 * next activity from it. Tests that need a user call BackendRule.logIn before opening any screen.
 * Every direct query of backend.server.store runs inside a synchronized block on that store.
 */
package com.solnonia.maidanmao.yungou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnonia.imagepacker.LocalImageActivity;
import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.home.event.CludInvolvedActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryBuyActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryListActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryResultAcivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouAddReviewActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouCenterActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouDiscussActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouGoodsItemsActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouHistoryActivity;
import com.solnonia.maidanmao.member.ui.home.event.YunGouTimeItemsActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Store;
import stubserver.YungouRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud purchase 云购 through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudPurchaseTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own BackendRule
     * and its own freshly seeded store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private static Intent detail(int qs, String gid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class);
        intent.putExtra("intent_qs", qs);
        intent.putExtra("intent_gid", gid);
        return intent;
    }

    /**
     * Finds the period of a good by scanning yungou_periods for a matching good_id, then comparing
     * qs after truncating it to int. It returns a deep copy, so the caller can read the result
     * after the lock is released and later server writes leave it unchanged. A missing period
     * fails the test with an AssertionError instead of returning null.
     */
    private JsonObject period(String gid, int qs) {
        synchronized (backend.server.store) {
            for (JsonObject p : backend.server.store.where("yungou_periods", p -> gid.equals(Store.str(p, "good_id")))) {
                if ((int) Store.num(p, "qs") == qs) return p.deepCopy();
            }
        }
        throw new AssertionError("no period " + gid + "/" + qs);
    }

    @Test
    public void homeShowsTimedGoodsGoodsResultsAndRecommendedStores() {
        // Closing the controller at the end of the try block tears the activity down before the
        // next test.
        try (ActivityController<LotteryListActivity> c = Robolectric.buildActivity(LotteryListActivity.class).setup()) {
            LotteryListActivity home = c.get();
            // Waits for the timed section, which arrives in its own reply; the list is read only
            // after that.
            BackendRule.idleUntil(() -> Ui.shows(home, "星光KTV欢唱3小时"));
            List<String> shown = Ui.texts(home);
            // the 限时 goods, the one ending first on top, its countdown at 1 h 29 min
            assertTrue(shown.toString(), shown.indexOf("星光KTV欢唱3小时") < shown.indexOf("阳光影城电影票两张"));
            // The countdown shows hours and minutes as separate texts, so "01" and "29" are
            // checked on their own and the ticking seconds are left out.
            assertTrue(shown.toString(), shown.contains("限时揭晓") && shown.contains("价值: ¥198.00") && shown.contains("01") && shown.contains("29"));

            RecyclerView list = (RecyclerView) home.findViewById(R.id.refresh_recycer);
            // the four sections arrive in any order: wait for the last one the checks read
            BackendRule.idleUntil(() -> Ui.rows(list).contains("7\n已累计") && Ui.rows(list).contains("(第1期) 小米手环2")
                    && Ui.rows(list).contains("老院子火锅"));
            // Takes one snapshot of the rows after the wait, so that the assertions below all read
            // the same state.
            List<String> rows = Ui.rows(list);
            // goods with their sold / needed / left shares (iPhone period 2: 7 of 20)
            assertTrue(rows.toString(), rows.contains("7\n已累计") && rows.contains("20\n需要人次") && rows.contains("13\n剩余"));
            // results announced, recommended stores
            assertTrue(rows.toString(), rows.contains("(第2期) 小米手环2") && rows.contains("(第1期) 小米手环2"));
            assertTrue(rows.toString(), rows.contains("老院子火锅") && rows.contains("星光KTV") && rows.contains("阳光影城"));
            // A store that is not among the recommended ones must not appear.
            assertFalse(rows.toString(), rows.contains("义井小吃城"));

            // Ui.row returns the row view that holds the text; clicking it should open the detail
            // page of that good's running period.
            Ui.row(list, "星光KTV欢唱3小时").performClick();
            Intent next = Ui.started(home);
            assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());
            // Good "5" in period 1 is the timed good the test just tapped, passed in the same
            // extras that detail() builds.
            assertEquals("5", next.getStringExtra("intent_gid"));
            assertEquals(1, next.getIntExtra("intent_qs", 0));
        }
    }

    @Test
    public void periodDetailShowsProgressRuleWinnersAndMyNumbers() {
        // Logging in first makes the page load this user's numbers, which is what shows the
        // my_number button waited for below.
        BackendRule.logIn();
        // Period 2 of good 2 is already drawn in the seed data; its prize_sn is what the footer
        // must show as the previous winner.
        String prevWinner = Store.str(period("2", 2), "prize_sn");
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(3, "2")).setup()) {
            LotteryActivity page = c.get();
            // Both conditions are needed because the good's info and the user's numbers come back
            // in separate replies.
            BackendRule.idleUntil(() -> page.findViewById(R.id.my_number).isShown() && Ui.shows(page, "小米手环2"));
            List<String> shown = Ui.texts(page);
            assertTrue(shown.toString(), shown.contains("小米手环2") && shown.contains("第3期") && shown.contains("第1期"));
            // The user has already bought 3 of the 10 shares, so 10 − 3 = 7 are left.
            assertEquals("3\n累计已参与", text(page, R.id.use_count));
            assertEquals("10\n需要人次", text(page, R.id.count));
            assertEquals("7\n剩余人次", text(page, R.id.left_count));
            assertTrue(text(page, R.id.event_rule).contains("计算方法"));
            // the winner of the period before
            assertTrue(Ui.contains(textsOf(page, R.id.footer_content), "幸运买单猫云购码: " + prevWinner));

            // The dialog lists this user's codes. Codes count up from 10000001, so the 3 shares
            // held are 10000001 to 10000003. 10000004 is still unsold, and it is the first code
            // the buying test receives.
            page.findViewById(R.id.my_number).performClick();
            List<String> mine = Ui.dialogTexts();
            assertTrue(mine.toString(), mine.contains("我的云购码") && mine.contains("10000001") && mine.contains("10000003"));
            assertFalse(mine.toString(), mine.contains("10000004"));
            ShadowDialog.getLatestDialog().dismiss();

            // an earlier, drawn period: its winner and the way to the computation
            ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(2).select();
            String sn = Store.str(period("2", 1), "prize_sn");
            BackendRule.idleUntil(() -> Ui.contains(textsOf(page, R.id.pre_content), "幸运买单猫云购码: " + sn));
            // A drawn period cannot be bought, so the buy button is hidden.
            assertFalse(page.findViewById(R.id.lottery_now).isShown());

            // sharing goes to the ShareSDK stand-in, which shows nothing
            page.findViewById(R.id.lottery_share).performClick();
            // ButterKnife's click debounce is re-armed by a posted runnable
            BackendRule.idleFor(50);
        }
    }

    @Test
    public void buyingSharesGivesNumbersAndSpendsPoints() {
        // Buying needs a logged-in user; the points are taken from user "1".
        BackendRule.logIn();
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(3, "2")).setup()) {
            LotteryActivity page = c.get();
            BackendRule.idleUntil(() -> Ui.shows(page, "小米手环2") && page.findViewById(R.id.my_number).isShown());
            // The click only starts an Intent; the buy activity is built from that Intent on the
            // next line.
            page.findViewById(R.id.lottery_now).performClick();
            try (ActivityController<LotteryBuyActivity> b = Robolectric.buildActivity(LotteryBuyActivity.class, Ui.started(page)).setup()) {
                LotteryBuyActivity buy = b.get();
                // Gives the buy screen's load reply time to arrive before the texts are read.
                BackendRule.idleFor(100);
                List<String> shown = Ui.texts(buy);
                // 5 per user, 3 bought already
                assertTrue(shown.toString(), shown.contains("(第3期)小米手环2") && shown.contains("剩余7人次,可参与2人次")
                        && shown.contains("商品单价: 1人次/5积分"));
                ((EditText) buy.findViewById(R.id.involve_input_number)).setText("2");
                // 2 shares at 5 points each make 10 points, shown as "合计10.00积分".
                assertEquals("合计10.00积分", text(buy, R.id.total_score));
                assertEquals("共2人次", text(buy, R.id.buy_count));
                // The reply arrives asynchronously as a dialog, hence the wait on the next line.
                buy.findViewById(R.id.to_buy).performClick();
                BackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                List<String> reply = Ui.dialogTexts();
                // The new codes follow on from the 3 already held, so the 2 shares get 10000004
                // and 10000005.
                assertTrue(reply.toString(), reply.contains("参与成功，共2人次，您的云购码: 10000004 至 10000005"));
                // Confirming the dialog closes the buy screen, which is what makes the detail page
                // reload.
                Ui.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
                assertTrue(buy.isFinishing());
            }
            // the detail reloads: 5 of 10 sold, and the two new numbers are mine
            BackendRule.idleUntil(() -> "5\n累计已参与".equals(text(page, R.id.use_count)));
            // my numbers come with a second reply
            BackendRule.idleFor(300);
            // The dialog now includes the code just bought.
            page.findViewById(R.id.my_number).performClick();
            assertTrue(Ui.dialogTexts().contains("10000005"));
            ShadowDialog.getLatestDialog().dismiss();
            // Lets the click debounce re-arm so that the next performClick is not swallowed.
            BackendRule.idleFor(50);
            // the 5 per user bought: nothing more to buy
            page.findViewById(R.id.lottery_now).performClick();
            // Reaching the 5-share limit leaves 5 shares unsold, but 0 that this user may buy, so
            // the submit button is disabled.
            try (ActivityController<LotteryBuyActivity> b = Robolectric.buildActivity(LotteryBuyActivity.class, Ui.started(page)).setup()) {
                BackendRule.idleFor(50);
                assertTrue(Ui.shows(b.get(), "剩余5人次,可参与0人次"));
                assertFalse(b.get().findViewById(R.id.to_buy).isEnabled());
            }
        }
        synchronized (backend.server.store) {
            assertEquals(110, Store.num(backend.server.store.find("users", "user_id", "1"), "score"), 0);
        }
    }

    @Test
    public void allRecordsOfAPeriod() {
        // No login is needed to read a period's records.
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(2, "1")).setup()) {
            LotteryActivity page = c.get();
            BackendRule.idleUntil(() -> Ui.shows(page, "Apple iPhone 7"));
            // lottery_history starts the all-records screen for this period.
            page.findViewById(R.id.lottery_history).performClick();
            try (ActivityController<CludInvolvedActivity> r = Robolectric.buildActivity(CludInvolvedActivity.class, Ui.started(page)).setup()) {
                CludInvolvedActivity records = r.get();
                BackendRule.idleUntil(() -> Ui.shows(records, "小张"));
                List<String> shown = Ui.texts(records);
                // newest first
                assertTrue(shown.toString(), shown.indexOf("小张") < shown.indexOf("小李"));
                // The expected text goes through backend.seed with the same relative-day template
                // the seed data uses, so the assertion does not depend on a fixed calendar date.
                assertTrue(shown.toString(), shown.contains(backend.seed("买单猫云购了3次 {day:-622} 21:17:45.089")) && shown.contains("(223.11.5.87)"));
                // A user with no record in this period must not be listed.
                assertFalse(shown.toString(), shown.contains("阳泉小王"));
            }
        }
    }

    @Test
    public void computationGivesTheWinningNumber() {
        // The drawn period is read before the page opens, so its jx_time and prize_sn are the
        // values being checked.
        JsonObject drawn = period("2", 1);
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(1, "2")).setup()) {
            LotteryActivity page = c.get();
            // The computation button may not be inflated until the reply arrives, so it is
            // null-checked before isShown.
            BackendRule.idleUntil(() -> page.findViewById(R.id.compuer_result) != null && page.findViewById(R.id.compuer_result).isShown());
            page.findViewById(R.id.compuer_result).performClick();
            try (ActivityController<LotteryResultAcivity> r = Robolectric.buildActivity(LotteryResultAcivity.class, Ui.started(page)).setup()) {
                LotteryResultAcivity result = r.get();
                RecyclerView list = (RecyclerView) result.findViewById(R.id.refresh_recycer);
                // Period 1 of good 2 has two records, and the computation uses both.
                BackendRule.idleUntil(() -> Ui.shows(result, "该期所有参与2条记录"));
                assertTrue(Ui.shows(result, "截止揭晓时间【" + Store.str(drawn, "jx_time") + "】"));
                // the two records' time values: 11:20:14.650 and 16:02:38.000
                assertTrue(Ui.shows(result, "112014650") && Ui.shows(result, "160238000"));
                // Scrolling to the end makes the RecyclerView bind the footer row that holds the
                // formula text.
                Ui.scrollToEnd(list);
                // Worked example: 112014650 + 160238000 = 272252650. 272252650 % 10 = 0, and 0 +
                // 10000001 = 10000001, which must equal the stored prize_sn.
                long sum = 112014650L + 160238000L;
                String formula = Ui.textView(list, "计算结果").getText().toString();
                assertTrue(formula, formula.contains("1、求和: " + sum));
                assertTrue(formula, formula.contains("2、取余: " + sum + " % 10(参与人次) = " + sum % 10));
                assertTrue(formula, formula.contains("3、计算结果: " + sum % 10 + "(余数) + 10000001(基数) = " + Store.str(drawn, "prize_sn")));
            }
        }
    }

    @Test
    public void allGoodsOpenTheirRunningPeriod() {
        try (ActivityController<LotteryListActivity> c = Robolectric.buildActivity(LotteryListActivity.class).setup()) {
            LotteryListActivity home = c.get();
            RecyclerView homeList = (RecyclerView) home.findViewById(R.id.refresh_recycer);
            // The section headers are rows of the same list, so the wait holds until enough rows
            // exist for the 热门 header to be present.
            BackendRule.idleUntil(() -> homeList.getAdapter().getItemCount() >= 10);
            // The header's more button opens the list of all goods.
            Ui.row(homeList, "热门").findViewById(R.id.hot_item_more).performClick();
            try (ActivityController<YunGouGoodsItemsActivity> g = Robolectric.buildActivity(YunGouGoodsItemsActivity.class, Ui.started(home)).setup()) {
                YunGouGoodsItemsActivity goods = g.get();
                BackendRule.idleUntil(() -> Ui.shows(goods, "老院子火锅双人套餐"));
                List<String> shown = Ui.texts(goods);
                // Each good shows its running period only: period 2 of good 1, period 3 of good 2
                // and period 1 of good 3.
                assertTrue(shown.toString(), shown.contains("(第2期) Apple iPhone 7 32G 玫瑰金") && shown.contains("(第3期) 小米手环2")
                        && shown.contains("(第1期) 老院子火锅双人套餐"));
                // Timed goods are kept out of this list.
                assertFalse(shown.toString(), Ui.contains(shown, "阳光影城电影票两张"));
                Ui.row((RecyclerView) goods.findViewById(R.id.refresh_recycer), "小米手环2").performClick();
                Intent next = Ui.started(goods);
                assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());
                // The good's row opens its running period, period 3.
                assertEquals("2", next.getStringExtra("intent_gid"));
                assertEquals(3, next.getIntExtra("intent_qs", 0));
            }
        }
    }

    @Test
    public void timedGoodsCountDownAndTheirAnnouncedResults() {
        try (ActivityController<LotteryListActivity> c = Robolectric.buildActivity(LotteryListActivity.class).setup()) {
            LotteryListActivity home = c.get();
            BackendRule.idleUntil(() -> Ui.shows(home, "星光KTV欢唱3小时"));
            // The timed section's more button opens the list of timed goods.
            home.findViewById(R.id.down_time_item_more).performClick();
            try (ActivityController<YunGouTimeItemsActivity> t = Robolectric.buildActivity(YunGouTimeItemsActivity.class, Ui.started(home)).setup()) {
                YunGouTimeItemsActivity timed = t.get();
                BackendRule.idleUntil(() -> Ui.shows(timed, "阳光影城电影票两张"));
                List<String> shown = Ui.texts(timed);
                // Only the hours and minutes are fixed, because the seconds keep ticking, so a
                // prefix is matched.
                assertTrue(shown.toString(), shown.contains("限时揭晓") && shown.contains("价格: ¥198.00") && Ui.contains(shown, "揭晓倒计时 01:29:"));
                // Good "4" is the second timed good and is in its period 2.
                Ui.row((RecyclerView) timed.findViewById(R.id.refresh_recycer), "阳光影城电影票两张").performClick();
                Intent next = Ui.started(timed);
                assertEquals("4", next.getStringExtra("intent_gid"));
                assertEquals(2, next.getIntExtra("intent_qs", 0));

                // The right_menu button leads to the timed goods' past results.
                assertTrue(shown.contains("往期限时") && timed.findViewById(R.id.right_menu).isShown());
                timed.findViewById(R.id.right_menu).performClick();
                Intent history = Ui.started(timed);
                // intent_type "1" selects the timed results on the history screen.
                assertEquals("1", history.getStringExtra("intent_type"));
                try (ActivityController<YunGouHistoryActivity> h = Robolectric.buildActivity(YunGouHistoryActivity.class, history).setup()) {
                    YunGouHistoryActivity results = h.get();
                    BackendRule.idleUntil(() -> Ui.shows(results, "阳光影城电影票两张"));
                    // Period 1 of good 4 is a drawn timed period; its code and draw time must
                    // appear.
                    JsonObject drawn = period("4", 1);
                    shown = Ui.texts(results);
                    assertTrue(shown.toString(), shown.contains("限时已揭晓记录") && shown.contains("(第1期) 阳光影城电影票两张")
                            && shown.contains("幸运云购码: " + Store.str(drawn, "prize_sn")) && shown.contains("揭晓时间: " + Store.str(drawn, "jx_time")));
                    // Goods that are not timed must not appear among timed results.
                    assertFalse(shown.toString(), Ui.contains(shown, "小米手环2"));
                }
            }
            // the home's 满额 results
            RecyclerView homeList = (RecyclerView) home.findViewById(R.id.refresh_recycer);
            // The home list has to be fully loaded again before the 已揭晓 header row can be found.
            BackendRule.idleUntil(() -> homeList.getAdapter().getItemCount() >= 10);
            // The 已揭晓 header's more button opens the results of goods sold by share count, not by
            // time.
            Ui.row(homeList, "已揭晓").findViewById(R.id.history_item_more).performClick();
            try (ActivityController<YunGouHistoryActivity> h = Robolectric.buildActivity(YunGouHistoryActivity.class, Ui.started(home)).setup()) {
                YunGouHistoryActivity results = h.get();
                BackendRule.idleUntil(() -> Ui.shows(results, "(第1期) Apple iPhone 7 32G 玫瑰金"));
                List<String> shown = Ui.texts(results);
                // Drawn periods of goods sold by share count show their winner.
                assertTrue(shown.toString(), shown.contains("满额已揭晓记录") && shown.contains("(第2期) 小米手环2") && shown.contains("中奖会员: 阳泉小王"));
                // Timed results are kept out of this list.
                assertFalse(shown.toString(), Ui.contains(shown, "阳光影城电影票两张"));
            }
        }
    }

    @Test
    public void countdownsRunOnAfterComingBackFromAGood() {
        try (ActivityController<LotteryListActivity> c = Robolectric.buildActivity(LotteryListActivity.class).setup()) {
            LotteryListActivity home = c.get();
            RecyclerView list = (RecyclerView) home.findViewById(R.id.refresh_recycer);
            // all four sections in (13 rows), so no late reply redraws the list
            BackendRule.idleUntil(() -> Ui.shows(home, "星光KTV欢唱3小时") && list.getAdapter().getItemCount() == 13);
            // the user opens the good and comes back
            Ui.row(list, "星光KTV欢唱3小时").performClick();
            // The detail activity is only started, not built; the home stays the activity under
            // test.
            assertEquals(LotteryActivity.class.getName(), Ui.started(home).getComponent().getClassName());
            // Pausing and resuming the home stands for leaving it and coming back.
            c.pause().resume();
            // The row is looked up again so that the read comes from the view currently bound.
            String before = text(Ui.row(list, "星光KTV欢唱3小时"), R.id.down_time_second);
            // the seconds tick on as the clock moves
            BackendRule.idleUntil(() -> !before.equals(text(Ui.row(list, "星光KTV欢唱3小时"), R.id.down_time_second)));
        }
    }

    @Test
    public void winnersReviewsOfAGood() {
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(3, "2")).setup()) {
            LotteryActivity page = c.get();
            BackendRule.idleUntil(() -> Ui.shows(page, "小米手环2"));
            // discuss_list opens the winners' reviews of this good.
            page.findViewById(R.id.discuss_list).performClick();
            try (ActivityController<YunGouDiscussActivity> d = Robolectric.buildActivity(YunGouDiscussActivity.class, Ui.started(page)).setup()) {
                YunGouDiscussActivity reviews = d.get();
                BackendRule.idleUntil(() -> Ui.shows(reviews, "手环很好用"));
                List<String> shown = Ui.texts(reviews);
                assertTrue(shown.toString(), shown.contains("云购中奖晒单") && shown.contains("用户 阳泉小王 的点评")
                        && shown.contains(backend.seed("{day:-623} 10:00:00")));
                // a photo of the review opens the viewer
                RecyclerView list = (RecyclerView) reviews.findViewById(R.id.recycler);
                ((ViewGroup) list.getLayoutManager().findViewByPosition(1)).getChildAt(2).performClick();
                Intent viewer = Ui.started(reviews);
                assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
                // Both photos of the review are passed to the viewer.
                assertEquals(2, viewer.getStringArrayListExtra("intent_images").size());
            }
        }
    }

    @Test
    public void myCloudPurchaseShowsWonGoodsRecordsReviewsAndThePickupCodeUntilVerified() {
        // The center screen shows the logged-in user's won goods, records and reviews.
        BackendRule.logIn();
        try (ActivityController<YunGouCenterActivity> c = Robolectric.buildActivity(YunGouCenterActivity.class).setup()) {
            YunGouCenterActivity center = c.get();
            // 120 points is the starting balance that the buying tests spend from.
            BackendRule.idleUntil(() -> Ui.shows(center, "剩余积分\n120") && Ui.shows(center, "(第1期) Apple iPhone 7 32G 玫瑰金"));
            assertTrue(Ui.shows(center, "阳泉小王\n山西省阳泉市"));
            // Each row is found by the good's name, so the two checks below do not depend on the
            // order of the list.
            View iphone = wonRow(center, "Apple iPhone 7");
            View band = wonRow(center, "小米手环2");
            // Good 1, period 1 was won with code 10000007.
            assertTrue(Ui.textsIn(iphone).contains("幸运云购码: 10000007"));
            // the good not yet picked up shows its code; the one picked up and reviewed shows neither code nor 去点评
            assertTrue(iphone.findViewById(R.id.code).isShown());
            assertFalse(iphone.findViewById(R.id.to_dp).isShown());
            assertFalse(band.findViewById(R.id.code).isShown() || band.findViewById(R.id.to_dp).isShown());

            // Clicking the code opens a dialog that shows a code image for the merchant to scan.
            iphone.findViewById(R.id.code).performClick();
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.code_image).isShown());
            // Before verification the dialog must not claim the good was picked up.
            assertFalse(Ui.dialogTexts().contains("验证成功，商品已领取"));
            // the merchant scans the code
            assertTrue(YungouRoutes.verifyYungou(backend.server, "1", "1"));
            // The open dialog changes to the success text without any further tap.
            BackendRule.idleUntil(() -> Ui.dialogTexts().contains("验证成功，商品已领取"));
            ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
            // The row is found afresh because the list redraws after the dialog closes.
            BackendRule.idleUntil(() -> !wonRow(center, "Apple iPhone 7").findViewById(R.id.code).isShown());
            View toReview = wonRow(center, "Apple iPhone 7").findViewById(R.id.to_dp);
            assertTrue(toReview.isShown());
            toReview.performClick();
            Intent review = Ui.started(center);
            assertEquals(YunGouAddReviewActivity.class.getName(), review.getComponent().getClassName());
            // Here both extras are Strings, whereas the detail Intent carries qs as an int.
            assertEquals("1", review.getStringExtra("intent_gid"));
            assertEquals("1", review.getStringExtra("intent_qs"));

            TabLayout tabs = (TabLayout) center.findViewById(R.id.tab_layout);
            ViewPager pager = (ViewPager) center.findViewById(R.id.view_pager);
            // Tab 1 lists the purchase records, both running and drawn.
            Ui.selectPage(tabs, pager, 1);
            BackendRule.idleUntil(() -> Ui.shows(center, "(第1期) 阳光影城电影票两张"));
            assertTrue(Ui.shows(center, "已揭晓") && Ui.shows(center, "(第1期) 老院子火锅双人套餐"));
            // Tab 2 lists this user's reviews.
            Ui.selectPage(tabs, pager, 2);
            BackendRule.idleUntil(() -> Ui.shows(center, "手环很好用，第一次中奖，谢谢买单猫！"));
            assertTrue(Ui.shows(center, "(第1期) 小米手环2"));
        }
    }

    /** The pages of 我的云购 survive going to the last tab and back to the first. */
    @Test
    public void myCloudPurchaseGoesToItsLastTabAndBackToTheFirst() {
        // Logging in gives the center screen data in all three tabs.
        BackendRule.logIn();
        try (ActivityController<YunGouCenterActivity> c = Robolectric.buildActivity(YunGouCenterActivity.class).setup()) {
            YunGouCenterActivity center = c.get();
            TabLayout tabs = (TabLayout) center.findViewById(R.id.tab_layout);
            ViewPager pager = (ViewPager) center.findViewById(R.id.view_pager);
            BackendRule.idleUntil(() -> Ui.shows(center, "(第1期) Apple iPhone 7 32G 玫瑰金"));
            // Jumping to the last tab and then back to the first must still show the first page's
            // list.
            Ui.selectPage(tabs, pager, 2);
            BackendRule.idleUntil(() -> Ui.shows(center, "手环很好用，第一次中奖，谢谢买单猫！"));
            Ui.selectPage(tabs, pager, 0);
            BackendRule.idleUntil(() -> Ui.shows(center, "(第1期) Apple iPhone 7 32G 玫瑰金"));
        }
    }

    /** The row of the shown 获得的商品 list about the good. */
    private static View wonRow(YunGouCenterActivity center, String good) {
        // Finds the TextView by its text inside the pager, then climbs until its parent is the
        // RecyclerView, so the row's whole item view is returned. Callers look rows up again after
        // a redraw because the returned view can be rebound.
        View name = Ui.textView(center.findViewById(R.id.view_pager), good);
        while (!(name.getParent() instanceof RecyclerView)) name = (View) name.getParent();
        return name;
    }

    @Test
    public void postingAReviewWithPhotos() throws Exception {
        // The user must be logged in, and the good verified as picked up, for 去点评 to appear.
        BackendRule.logIn();
        // Verifying the pickup before the screen opens puts good 1 into the to-be-reviewed state.
        YungouRoutes.verifyYungou(backend.server, "1", "1");
        // Writes a small 8×8 PNG to the cache dir so that the picker result points to a real file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dp1.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (ActivityController<YunGouCenterActivity> c = Robolectric.buildActivity(YunGouCenterActivity.class).setup()) {
            YunGouCenterActivity center = c.get();
            // Waits until the reviewable row is shown before clicking into it.
            BackendRule.idleUntil(() -> Ui.shows(center, "去点评"));
            wonRow(center, "Apple iPhone 7").findViewById(R.id.to_dp).performClick();
            try (ActivityController<YunGouAddReviewActivity> r = Robolectric.buildActivity(YunGouAddReviewActivity.class, Ui.started(center)).setup()) {
                YunGouAddReviewActivity add = r.get();
                RecyclerView images = (RecyclerView) add.findViewById(R.id.images);
                BackendRule.idleFor(100);
                // no photo yet
                add.findViewById(R.id.submit).performClick();
                // Submitting without a photo is refused with a toast, and the screen stays open.
                assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

                // The first cell of the images list opens the photo picker.
                images.getChildAt(0).performClick();
                Intent picker = Ui.started(add);
                assertEquals(LocalImageActivity.class.getName(), picker.getComponent().getClassName());
                Intent picked = new Intent();
                // The picker's result carries the chosen paths as a string list under "data".
                picked.putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getAbsolutePath())));
                // Delivers the picker result to the activity as if the picker had returned
                // RESULT_OK.
                shadowOf(add).receiveResult(picker, Activity.RESULT_OK, picked);
                BackendRule.idleFor(100);
                // After one photo is added, the adapter holds 2 items.
                assertEquals(2, images.getAdapter().getItemCount());

                ((EditText) add.findViewById(R.id.discuss_content)).setText("手机已领到，很满意");
                ((RatingBar) add.findViewById(R.id.score)).setRating(4);
                // A rating of 4 stars is shown as "4.0 分".
                assertEquals("4.0 分", text(add, R.id.score_describe));
                add.findViewById(R.id.submit).performClick();
                // Submitting succeeds only if the activity finishes; the toast is checked
                // afterwards.
                BackendRule.idleUntil(add::isFinishing);
                assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
            }
            // the good leaves 去点评, and my reviews list the new one
            BackendRule.idleUntil(() -> !Ui.shows(center, "去点评"));
            Ui.selectPage((TabLayout) center.findViewById(R.id.tab_layout), (ViewPager) center.findViewById(R.id.view_pager), 2);
            BackendRule.idleUntil(() -> Ui.shows(center, "手机已领到，很满意"));
        }
        synchronized (backend.server.store) {
            JsonObject review = backend.server.store.find("yungou_reviews", "content", "手机已领到，很满意");
            // The stored review keeps the rating as "4.0", has one image, and marks period 1 of
            // good 1 as reviewed (is_dp "1").
            assertEquals("4.0", Store.str(review, "point"));
            assertEquals(1, review.getAsJsonArray("images").size());
            assertEquals("1", Store.str(period("1", 1), "is_dp"));
        }
    }

    /** Opens the buy screen from the period's detail page, as 立即云购 does. */
    private ActivityController<LotteryBuyActivity> buyScreen(ActivityController<LotteryActivity> detail, String name) {
        LotteryActivity page = detail.get();
        // The buy button appears only once the page has loaded a running period, so the wait holds
        // until then.
        BackendRule.idleUntil(() -> Ui.shows(page, name) && page.findViewById(R.id.lottery_now).isShown());
        page.findViewById(R.id.lottery_now).performClick();
        // The caller owns the returned controller and must close it; in a try-with-resources it is
        // closed before the detail page's controller.
        ActivityController<LotteryBuyActivity> buy = Robolectric.buildActivity(LotteryBuyActivity.class, Ui.started(page)).setup();
        // Gives the buy screen time to load its share counts.
        BackendRule.idleFor(50);
        return buy;
    }

    /** Presses 立即云购 on the buy screen and returns the reply the dialog shows. */
    private static List<String> submit(LotteryBuyActivity buy) {
        // Remembering the previous dialog makes the wait pass only for a dialog opened by this
        // click.
        Dialog before = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.to_buy).performClick();
        // The reply dialog is identified by its 提醒 text, so the wait does not pass on some other
        // dialog.
        BackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && Ui.dialogTexts().contains("提醒"));
        return Ui.dialogTexts();
    }

    @Test
    public void buyScreenKeepsTheCountWithinTheSharesLeftAndThePerUserLimit() {
        BackendRule.logIn();
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(1, "3")).setup();
             ActivityController<LotteryBuyActivity> b = buyScreen(c, "老院子火锅双人套餐")) {
            // no limit per user: at most the 3 shares left
            EditText count = (EditText) b.get().findViewById(R.id.involve_input_number);
            // Good 3 has no per-user limit, so the cap is the 3 shares left.
            assertTrue(Ui.shows(b.get(), "剩余3人次"));
            // Typing 5 is clamped in place to 3.
            count.setText("5");
            assertEquals("3", count.getText().toString());
            // 3 shares × 2 points = 6 points, shown as "合计6.00积分".
            assertEquals("合计6.00积分", text(b.get(), R.id.total_score));
        }
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(3, "2")).setup();
             ActivityController<LotteryBuyActivity> b = buyScreen(c, "小米手环2")) {
            // 5 per user, 3 bought: at most 2
            EditText count = (EditText) b.get().findViewById(R.id.involve_input_number);
            // Good 2 allows 5 per user and 3 are held, so typing 3 is clamped to 2.
            count.setText("3");
            assertEquals("2", count.getText().toString());
            // The clamped value, not the typed one, is what the count shows.
            assertEquals("共2人次", text(b.get(), R.id.buy_count));
        }
    }

    @Test
    public void purchaseIsRefusedWithoutEnoughPointsAndAfterThePeriodEnded() {
        BackendRule.logIn();
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(2, "1")).setup();
             ActivityController<LotteryBuyActivity> b = buyScreen(c, "Apple iPhone 7")) {
            // 13 shares at 10 points, 120 points held
            ((EditText) b.get().findViewById(R.id.involve_input_number)).setText("13");
            // 13 shares × 10 points = 130 points, more than the 120 held.
            assertTrue(submit(b.get()).contains("积分不足，本次需要130积分"));
        }
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(1, "5")).setup();
             ActivityController<LotteryBuyActivity> b = buyScreen(c, "星光KTV欢唱3小时")) {
            // the 限时 period ends while the user is on the buy screen
            assertTrue(YungouRoutes.closeTimed(backend.server, "5"));
            // The submit is refused because the period has ended.
            assertTrue(submit(b.get()).contains("本期已结束，请参与最新一期"));
        }
        synchronized (backend.server.store) {
            // Neither refusal spent any points.
            assertEquals(120, Store.num(backend.server.store.find("users", "user_id", "1"), "score"), 0);
            // && binds tighter than ||, so this matches this user's records of good 5 in any
            // period, or of good 1 in period 2; there must be none.
            assertTrue(backend.server.store.where("yungou_records", r -> "1".equals(Store.str(r, "user_id"))
                    && ("5".equals(Store.str(r, "good_id")) || "2".equals(Store.str(r, "qs")) && "1".equals(Store.str(r, "good_id")))).isEmpty());
        }
    }

    @Test
    public void buyingTheLastSharesDrawsTheWinnerAndOpensTheNextPeriod() {
        BackendRule.logIn();
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(1, "3")).setup()) {
            LotteryActivity page = c.get();
            try (ActivityController<LotteryBuyActivity> b = buyScreen(c, "老院子火锅双人套餐")) {
                ((EditText) b.get().findViewById(R.id.involve_input_number)).setText("3");
                // Codes count up from 10000001 in sale order, so 10000006 means 5 shares were sold
                // before. With the 3 left, the period sells out.
                assertTrue(submit(b.get()).contains("参与成功，共3人次，您的云购码: 10000006 至 10000008"));
                // Closing the buy screen returns to the detail page, which then shows the draw.
                Ui.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
                BackendRule.idleFor(50);
            }
            // The period is read after the sale; selling out must set its prize_sn.
            JsonObject sold = period("3", 1);
            String sn = Store.str(sold, "prize_sn");
            assertFalse(sn.isEmpty());
            // the page shows the draw of the sold-out period, and the new period's tab
            BackendRule.idleUntil(() -> Ui.contains(textsOf(page, R.id.pre_content), "幸运买单猫云购码: " + sn));
            // The sold-out period can no longer be bought.
            assertFalse(page.findViewById(R.id.lottery_now).isShown());
            TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_layout);
            BackendRule.idleFor(50);
            // The new period is added as tab 0, and the selected tab stays on period 1.
            assertEquals("第2期", tabs.getTabAt(0).getText().toString());
            assertEquals("第1期", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
            synchronized (backend.server.store) {
                String winner = Store.str(sold, "winner_id");
                // Exactly one record of good 3, period 1 belongs to the winner and holds the
                // winning code among its codes.
                assertTrue(backend.server.store.where("yungou_records", r -> "3".equals(Store.str(r, "good_id")) && "1".equals(Store.str(r, "qs"))
                        && winner.equals(Store.str(r, "user_id")) && r.getAsJsonArray("sns").toString().contains(sn)).size() == 1);
            }
            // The new period 2 has not been drawn, so its jx_time is empty.
            assertTrue(Store.str(period("3", 2), "jx_time").isEmpty());
        }
    }

    @Test
    public void withoutLoginBuyingAndMyCloudPurchaseLeadToTheLoginScreen() {
        // No login, so the buy attempt and the menu below are refused.
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, detail(3, "2")).setup()) {
            LotteryActivity page = c.get();
            try (ActivityController<LotteryBuyActivity> b = buyScreen(c, "小米手环2")) {
                // nobody's numbers to show
                assertFalse(page.findViewById(R.id.my_number).isShown());
                // Submitting while logged out shows a toast and opens the login screen instead of
                // buying.
                b.get().findViewById(R.id.to_buy).performClick();
                BackendRule.idleFor(50);
                assertEquals("您尚未登录，请登录后继续", ShadowToast.getTextOfLatestToast());
                assertEquals(UserLoginActivity.class.getName(), Ui.started(b.get()).getComponent().getClassName());
            }
            // Calls the page's menu handler directly with an item whose id is Menu.NONE.
            page.onOptionsItemSelected(new RoboMenuItem(Menu.NONE));
            assertEquals("尚未登录，请先登录", ShadowToast.getTextOfLatestToast());
            Intent login = Ui.started(page);
            assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
            // The login Intent names the center screen as the one to open after login.
            assertEquals(YunGouCenterActivity.class.getName(), login.getStringExtra("intent_to_class"));
        }
        synchronized (backend.server.store) {
            // Good 2, period 3 still has only the single record that was there before.
            assertEquals(1, backend.server.store.where("yungou_records", r -> "2".equals(Store.str(r, "good_id")) && "3".equals(Store.str(r, "qs"))).size());
        }
    }

    /**
     * Reads the text of a TextView found by id in the activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the text of a TextView found by id inside a row view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Collects all texts under the view with this id in the activity.
     */
    private static List<String> textsOf(android.app.Activity a, int id) {
        return Ui.textsIn(a.findViewById(id));
    }
}
