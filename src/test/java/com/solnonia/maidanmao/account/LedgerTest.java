/*
 * Robolectric tests that open each account ledger screen, either from a figure on the 我的 tab
 * through tile() or directly after logging in, and wait for the stub backend's entries to appear.
 * Two tests seed unread counters in SharedPreferences before opening a ledger and check that
 * opening it takes that ledger's count off the overall new_message count and zeroes its own. The
 * last test uses an account with no entries to check the empty-list text.
 */
package com.solnonia.maidanmao.account;

import android.content.Intent;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserExperienceActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserScoreActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserWasteActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.UserCostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.solnonia.maidanmao.account.Screens.app;
import static com.solnonia.maidanmao.account.Screens.assertShows;
import static com.solnonia.maidanmao.account.Screens.assertStarted;
import static com.solnonia.maidanmao.account.Screens.click;
import static com.solnonia.maidanmao.account.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The points, share-money, balance and wasted share-money ledgers. */
@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    /**
     * A fresh stub backend per test, serving the ledger entries.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The app's preferences, where the unread counters are seeded and read back.
     */
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app());

    /** Taps a figure of the 我的 tab and returns the ledger it opens. */
    private static Intent tile(ActivityController<MainActivity> main, int id) {
        // Clicking the figure starts the ledger; getNextStartedActivity returns that intent, or
        // null if the click started nothing.
        click(main.get(), id);
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void pointsLedger() {
        Intent ledger;
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            // The current-points figure opens the points ledger.
            ledger = tile(main, R.id.edu_current_score_layer);
        }
        assertStarted(UserScoreActivity.class, ledger);
        try (ActivityController<UserScoreActivity> c = Robolectric.buildActivity(UserScoreActivity.class, ledger).setup()) {
            // Entries come after loading, so the first one is waited on before the rest are
            // asserted.
            BackendRule.idleUntil(() -> shown(c.get()).contains("会员积分提醒 +20"));
            assertShows(c.get(), "积分明细", "消费获得积分", "会员积分提醒 +100", "注册赠送积分");
        }
    }

    @Test
    public void shareMoneyLedger() {
        // the 分享金 figure of the 我的 tab shows for 额度会员 only
        Screens.logInWithProfile();
        // a push told of new share-money
        prefs.putInt("new_message", 4);
        // One share-money notice among four unread messages.
        prefs.putInt("new_share", 1);
        try (ActivityController<UserExperienceActivity> c = Robolectric.buildActivity(UserExperienceActivity.class).setup()) {
            BackendRule.idleUntil(() -> shown(c.get()).contains("会员分享金提醒 -5"));
            assertShows(c.get(), "分享金明细", "分享金转余额", "会员分享金提醒 +40.5", "下级消费获得分享金");
        }
        // Opening the ledger takes its 1 off the total: 4 − 1 = 3. The -1 default makes a missing
        // key fail rather than pass.
        assertEquals(3, prefs.getInt("new_message", -1));
        // Its own counter is reset to 0.
        assertEquals(0, prefs.getInt("new_share", -1));
    }

    @Test
    public void balanceLedger() {
        Intent ledger;
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            // The can_use_score_layer figure opens the balance ledger, UserCostActivity.
            ledger = tile(main, R.id.can_use_score_layer);
        }
        assertStarted(UserCostActivity.class, ledger);
        try (ActivityController<UserCostActivity> c = Robolectric.buildActivity(UserCostActivity.class, ledger).setup()) {
            // Balance entries show with two decimals, such as -100.00 and +345.00.
            BackendRule.idleUntil(() -> shown(c.get()).contains("会员消费提醒 -100.00"));
            assertShows(c.get(), "余额明细", "老院子火锅消费", "会员消费提醒 +345.00", "账户充值");
        }
    }

    @Test
    public void wastedShareMoneyLedgerClearsItsBadge() {
        Intent ledger;
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            // pushes told of wasted share-money
            prefs.putInt("new_message", 5);
            prefs.putInt("new_waste_share", 2);
            // The tile is tapped after the counters are set, so the ledger sees them when it
            // opens.
            ledger = tile(main, R.id.waste_experience_layer);
        }
        assertStarted(UserWasteActivity.class, ledger);
        try (ActivityController<UserWasteActivity> c = Robolectric.buildActivity(UserWasteActivity.class, ledger).setup()) {
            BackendRule.idleUntil(() -> shown(c.get()).contains("分享金过期未使用"));
            assertShows(c.get(), "浪费分享金明细", "会员浪费提醒  +2");
        }
        // The two wasted-share notices come off the total of five: 5 − 2 = 3.
        assertEquals(3, prefs.getInt("new_message", -1));
        assertEquals(0, prefs.getInt("new_waste_share", -1));
    }

    @Test
    public void emptyLedgersSayNoData() {
        // 小张 has no entries yet
        Screens.logInWithProfile("13800000003", BackendRule.PASSWORD);
        try (ActivityController<UserScoreActivity> c = Robolectric.buildActivity(UserScoreActivity.class).setup()) {
            // The points ledger of an account with no entries shows the empty text.
            BackendRule.idleUntil(() -> shown(c.get()).contains("暂无数据"));
        }
        try (ActivityController<UserWasteActivity> c = Robolectric.buildActivity(UserWasteActivity.class).setup()) {
            BackendRule.idleUntil(() -> shown(c.get()).contains("暂无数据"));
            // No entry row, each of which starts with 会员浪费提醒, is shown.
            assertFalse(shown(c.get()).stream().anyMatch(t -> t.startsWith("会员浪费提醒")));
        }
    }
}
