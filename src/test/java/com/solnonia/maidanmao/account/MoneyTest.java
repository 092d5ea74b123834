/*
 * Robolectric tests of the quota, conversion and withdrawal screens against the stub backend. Each
 * test reaches a screen through the 我的 tab or by logging in and building it directly, feeds input
 * through the Screens helpers, waits for the server's toast or dialog, then reads user and
 * withdrawal records back from backend.server.store under its lock. Checks made right after a
 * click, with no wait, cover refusals the screen makes by itself, while waited-on messages come
 * from the server. The account editor is reached through accountEditor(), which opens the
 * withdrawal screen and picks its first menu item.
 */
package com.solnonia.maidanmao.account;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.mine.ChangeUserTypeActivity;
import com.solnonia.maidanmao.member.ui.mine.EduChangeHistoryActivity;
import com.solnonia.maidanmao.member.ui.mine.ScoreExchaneActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.TakeMoneyAccountInfoActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.TakeMoneyActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.TakeMoneyChooseActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.money.TakeMoneyHistory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AccountRoutes;

import static com.solnonia.maidanmao.account.Screens.assertShows;
import static com.solnonia.maidanmao.account.Screens.assertStarted;
import static com.solnonia.maidanmao.account.Screens.click;
import static com.solnonia.maidanmao.account.Screens.dialogMessage;
import static com.solnonia.maidanmao.account.Screens.dialogOk;
import static com.solnonia.maidanmao.account.Screens.loaded;
import static com.solnonia.maidanmao.account.Screens.mineRow;
import static com.solnonia.maidanmao.account.Screens.shown;
import static com.solnonia.maidanmao.account.Screens.sum;
import static com.solnonia.maidanmao.account.Screens.text;
import static com.solnonia.maidanmao.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quota, conversion to balance, withdrawals and their account and history. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * A fresh stub backend per test; user 1's screens show a 200.00 balance and 120 points before
     * any change.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns a deep copy of a user record taken under the store's lock, so later changes to the
     * store do not alter it.
     */
    private JsonObject user(String id) {
        synchronized (backend.server.store) {
            return backend.server.store.find("users", "user_id", id).deepCopy();
        }
    }

    /**
     * All withdrawal records of one user, matched on user_id as a string.
     */
    private List<JsonObject> withdrawals(String uid) {
        synchronized (backend.server.store) {
            return backend.server.store.where("withdrawals", o -> o.get("user_id").getAsString().equals(uid));
        }
    }

    /**
     * Reads a field as a string; a missing key makes get return null and the call throw
     * NullPointerException.
     */
    private static String field(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /**
     * True if any shown text ends with the given phrase, for rows whose text carries something
     * before it.
     */
    private static boolean showsEnding(android.app.Activity a, String end) {
        return shown(a).stream().anyMatch(t -> t.endsWith(end));
    }

    @Test
    public void applyForQuotaThenSeeItsHistory() {
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            // This row shows while the user has no quota; it is gone once one is granted, as
            // checked below.
            Intent apply = mineRow(main, "会员转换");
            assertStarted(ChangeUserTypeActivity.class, apply);
            // Pausing main lets resume() below trigger the tab's reload.
            main.pause();
            try (ActivityController<ChangeUserTypeActivity> c = Robolectric.buildActivity(ChangeUserTypeActivity.class, apply).setup()) {
                ChangeUserTypeActivity a = c.get();
                // Waits until the screen has loaded before the spinner is set.
                BackendRule.idleUntil(() -> loaded(a));
                assertShows(a, "额度会员转换", "成为额度会员");
                ((AppCompatSpinner) a.findViewById(R.id.quota_number)).setSelection(2);
                // Spinner position 2 is submitted; the store then records a quota of 5000.
                click(a, R.id.submit);
                BackendRule.idleUntil(a::isFinishing);
                assertEquals("额度申请成功", ShadowToast.getTextOfLatestToast());
            }
            // is_edz becomes "1" and edu "5000" in the user record.
            assertEquals("1", field(user("1"), "is_edz"));
            assertEquals("5000", field(user("1"), "edu"));

            // the 我的 tab reloads: no more 会员转换, the quota history row instead
            main.resume();
            // The tab reloads asynchronously, so both the new row and the removal of the old one
            // are waited on.
            BackendRule.idleUntil(() -> Screens.has(main.get(), "额度变更记录") && !Screens.has(main.get(), "会员转换"));
            Intent history = mineRow(main, "额度变更记录");
            assertStarted(EduChangeHistoryActivity.class, history);
            main.pause();
            try (ActivityController<EduChangeHistoryActivity> c = Robolectric.buildActivity(EduChangeHistoryActivity.class, history).setup()) {
                EduChangeHistoryActivity a = c.get();
                BackendRule.idleUntil(() -> showsEnding(a, "额度变化了: 5000"));
                // The history also lists an earlier change of 1000 besides the new 5000.
                assertTrue(showsEnding(a, "额度变化了: 1000"));
            }
        }
    }

    @Test
    public void quotaHistoryLoadsTheNextPageOnPullUp() {
        // 12 quota changes: ten on the first page
        for (int i = 1; i <= 11; i++) {
            // Eleven deep copies of log 1 with ids 101 to 111, plus the stored one, make twelve
            // entries.
            JsonObject log = backend.server.store.find("edu_logs", "id", "1").deepCopy();
            log.addProperty("id", String.valueOf(100 + i));
            backend.server.store.list("edu_logs").add(log);
        }
        BackendRule.logIn();
        try (ActivityController<EduChangeHistoryActivity> c = Robolectric.buildActivity(EduChangeHistoryActivity.class).setup()) {
            // Ten rows per page leave 2 for the pull-up.
            assertEquals(2, ScreenText.rowsAddedByPullUp(c.get()));
        }
    }

    @Test
    public void convertPointsToBalance() {
        Screens.logInWithProfile();
        try (ActivityController<ScoreExchaneActivity> c = Robolectric.buildActivity(ScoreExchaneActivity.class).setup()) {
            ScoreExchaneActivity a = c.get();
            // User 1's screen shows 120 points and a 200.00 balance.
            assertShows(a, "分享金/积分转余额", "120", "200.00元");
            // a 消费会员 turns all points at once
            EditText amount = (EditText) a.findViewById(R.id.will_exchange_score);
            // The amount is fixed at the full 120 points.
            assertEquals("120", amount.getText().toString());
            // A null key listener means the field takes no typing.
            assertEquals(null, amount.getKeyListener());
            click(a, R.id.btn_exchange);
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("转换成功", ShadowToast.getTextOfLatestToast());
        }
        // All 120 points go and the balance rises by 120.00: 200.00 becomes 320.00.
        assertEquals("0", field(user("1"), "score"));
        assertEquals("320.00", field(user("1"), "money"));
    }

    @Test
    public void shareMoneyConversionRefusals() {
        Screens.logInWithProfile("13800000002", BackendRule.PASSWORD); // 额度会员 without share-money
        try (ActivityController<ScoreExchaneActivity> c = Robolectric.buildActivity(ScoreExchaneActivity.class).setup()) {
            ScoreExchaneActivity a = c.get();
            // An empty amount is refused on the screen itself, with no request sent.
            click(a, R.id.btn_exchange);
            assertEquals("转换的分享金不能为空", ShadowToast.getTextOfLatestToast());
            type(a, R.id.will_exchange_score, "5");
            click(a, R.id.btn_exchange);
            // An amount of 5 is refused by the server, so the toast is waited on.
            BackendRule.idleUntil(() -> "分享金不足".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
        }
        // User 2's balance stays 80.00.
        assertEquals("80.00", field(user("2"), "money"));
    }

    @Test
    public void withdrawToAlipayAboveTheMinimum() {
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            Intent take = mineRow(main, "资金提现");
            assertStarted(TakeMoneyChooseActivity.class, take);
            main.pause();
            try (ActivityController<TakeMoneyChooseActivity> c = Screens.openDrawn(backend.server, TakeMoneyChooseActivity.class, take)) {
                TakeMoneyChooseActivity a = c.get();
                // The tips line, holding the minimum of 50, is filled in after loading, so it is
                // waited on.
                BackendRule.idleUntil(() -> text(a, R.id.tips).contains("50"));
                assertShows(a, "¥200.00", "提示: 单笔提现金额不低于50元，1-3个工作日到账");

                // below the minimum: refused, the screen stays
                type(a, R.id.take_money_number, "20");
                // Submitting first shows the minimum-amount notice as a confirmation dialog.
                click(a, R.id.submit_require);
                assertEquals("单笔提现金额不低于50元，1-3个工作日到账", dialogMessage());
                dialogOk();
                // OK sends the request; 20 is below 50, so the reply dialog refuses it.
                BackendRule.idleUntil(() -> "提现金额不能低于50元".equals(dialogMessage()));
                dialogOk();
                assertFalse(a.isFinishing());

                // 60 passes the minimum of 50.
                type(a, R.id.take_money_number, "60");
                click(a, R.id.submit_require);
                dialogOk();
                // The acceptance comes as a dialog; dismissing it closes the screen.
                BackendRule.idleUntil(() -> "提现申请已提交，请等待审核".equals(dialogMessage()));
                dialogOk();
                assertTrue(a.isFinishing());
            }
        }
        // The 60 comes off the balance at once: 200.00 − 60 = 140.00.
        assertEquals("140.00", field(user("1"), "money"));
        List<JsonObject> mine = withdrawals("1");
        JsonObject last = mine.get(mine.size() - 1);
        // The withdrawal goes to user 1's stored alipay account and records the amount with two
        // decimals.
        assertEquals("13800000001", field(last, "alipay"));
        assertEquals("60.00", field(last, "money"));
    }

    @Test
    public void withdrawalAsksForTheAccountThenTheLocation() {
        // 小张 has neither a withdrawal account nor a location
        Screens.logInWithProfile("13800000003", BackendRule.PASSWORD);
        // Built with no intent, as if opened directly.
        try (ActivityController<TakeMoneyChooseActivity> c = Screens.openDrawn(backend.server, TakeMoneyChooseActivity.class, null)) {
            TakeMoneyChooseActivity a = c.get();
            BackendRule.idleUntil(() -> loaded(a));
            type(a, R.id.take_money_number, "60");
            click(a, R.id.submit_require);
            // The missing withdrawal account is caught on the screen, which offers to open the
            // editor.
            assertEquals("信息填写不完整,是否跳到编辑?", dialogMessage());
            dialogOk();
            Intent edit = shadowOf(a).getNextStartedActivity();
            assertStarted(TakeMoneyAccountInfoActivity.class, edit);
            try (ActivityController<TakeMoneyAccountInfoActivity> e = Robolectric.buildActivity(TakeMoneyAccountInfoActivity.class, edit).setup()) {
                TakeMoneyAccountInfoActivity info = e.get();
                BackendRule.idleUntil(() -> loaded(info));
                click(info, R.id.btn_alipy);
                type(info, R.id.alipy_account, "xiaozhang@example.com");
                type(info, R.id.alipy_account_user, "张三");
                // The captcha answer is worked out from the picture with Screens.sum before the
                // SMS code can be requested.
                type(info, R.id.picture_code, sum(info, R.id.picture_pic));
                click(info, R.id.get_mail_code);
                // The SMS code is read from the stub server once it has been sent.
                BackendRule.idleUntil(() -> !AccountRoutes.lastSms(backend.server, "13800000003").isEmpty());
                // the reply telling the user lands too, before the next step
                BackendRule.idleFor(500);
                type(info, R.id.email_code, AccountRoutes.lastSms(backend.server, "13800000003"));
                click(info, R.id.submit_require);
                BackendRule.idleUntil(info::isFinishing);
                assertEquals("提现账户保存成功", ShadowToast.getTextOfLatestToast());
            }
            // The new alipay account is saved on user 3's record.
            assertEquals("xiaozhang@example.com", field(user("3"), "alipay"));

            // the screen reloaded the account: now the server asks for the location
            BackendRule.idleUntil(() -> loaded(a));
            // The 60 typed earlier is still in the field, so submit is clicked straight away.
            click(a, R.id.submit_require);
            assertEquals("单笔提现金额不低于50元，1-3个工作日到账", dialogMessage());
            dialogOk();
            // With an account on file, the server's next refusal asks for the user's location.
            BackendRule.idleUntil(() -> "请先完善用户所在地".equals(dialogMessage()));
            dialogOk();
            // That dialog leads to the profile screen.
            assertStarted(UserInfoActivity.class, shadowOf(a).getNextStartedActivity());
        }
        // Neither attempt stored a withdrawal.
        assertTrue(withdrawals("3").isEmpty());
    }

    @Test
    public void editWithdrawalBankAccountWithSmsCode() {
        Screens.logInWithProfile();
        Intent edit = accountEditor();
        assertStarted(TakeMoneyAccountInfoActivity.class, edit);
        try (ActivityController<TakeMoneyAccountInfoActivity> c = Robolectric.buildActivity(TakeMoneyAccountInfoActivity.class, edit).setup()) {
            TakeMoneyAccountInfoActivity a = c.get();
            BackendRule.idleUntil(() -> loaded(a));
            // The editor opens with user 1's stored bank account filled in.
            assertEquals("6222020000000001", text(a, R.id.account_number));
            assertShows(a, "中国工商银行", "13800000001");
            ((AppCompatSpinner) a.findViewById(R.id.bank_name_array)).setSelection(2); // 中国银行
            type(a, R.id.account_zhname, "阳泉矿区支行");
            type(a, R.id.account_number, "6217000000000099");

            // no SMS code yet
            click(a, R.id.submit_require);
            // The SMS code is checked on the screen before anything is sent.
            assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

            type(a, R.id.picture_code, sum(a, R.id.picture_pic));
            click(a, R.id.get_mail_code);
            BackendRule.idleUntil(() -> !AccountRoutes.lastSms(backend.server, BackendRule.ACCOUNT).isEmpty());
            // the reply telling the user lands too, before the next step
            BackendRule.idleFor(500);
            type(a, R.id.email_code, AccountRoutes.lastSms(backend.server, BackendRule.ACCOUNT));
            click(a, R.id.submit_require);
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("提现账户保存成功", ShadowToast.getTextOfLatestToast());
        }
        JsonObject me = user("1");
        // Bank, branch and account number are replaced, while the alipay account is left as it
        // was.
        assertEquals("中国银行", field(me, "bank_name"));
        assertEquals("阳泉矿区支行", field(me, "bank_zh"));
        assertEquals("6217000000000099", field(me, "bank_account"));
        assertEquals("13800000001", field(me, "alipay"));
    }

    @Test
    public void accountEditorComesBackAfterTheProcessIsKilled() throws Exception {
        Screens.logInWithProfile();
        Intent edit = accountEditor();
        // The editor is rebuilt from the intent afterProcessDeath returns, and must still load the
        // stored bank account.
        Intent restored = BackendRule.afterProcessDeath(edit, TakeMoneyAccountInfoActivity.class, "data");
        try (ActivityController<TakeMoneyAccountInfoActivity> c = Robolectric.buildActivity(TakeMoneyAccountInfoActivity.class, restored).setup()) {
            BackendRule.idleUntil(() -> loaded(c.get()));
            assertEquals("6222020000000001", text(c.get(), R.id.account_number));
        }
    }

    @Test
    public void overlongCaptchaAnswerIsRefused() {
        Screens.logInWithProfile();
        Intent edit = accountEditor();
        try (ActivityController<TakeMoneyAccountInfoActivity> c = Robolectric.buildActivity(TakeMoneyAccountInfoActivity.class, edit).setup()) {
            TakeMoneyAccountInfoActivity a = c.get();
            BackendRule.idleUntil(() -> loaded(a));
            // An eleven-digit answer is refused before any SMS is requested.
            type(a, R.id.picture_code, "99999999999");
            click(a, R.id.get_mail_code);
            assertEquals("请输入正确的计算结果", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // No SMS went out for user 1.
        assertTrue(AccountRoutes.lastSms(backend.server, BackendRule.ACCOUNT).isEmpty());
    }

    /** The screen that 编辑账户 on the withdrawal screen starts. */
    private Intent accountEditor() {
        // Opens the withdrawal screen with no intent and waits for it to load before the menu item
        // is picked.
        try (ActivityController<TakeMoneyChooseActivity> c = Screens.openDrawn(backend.server, TakeMoneyChooseActivity.class, null)) {
            BackendRule.idleUntil(() -> loaded(c.get()));
            c.get().onOptionsItemSelected(new RoboMenuItem(0)); // 编辑账户
            // The editor's intent is returned after the withdrawal screen's controller closes.
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    @Test
    public void olderWithdrawalScreen() {
        Screens.logInWithProfile();
        try (ActivityController<TakeMoneyActivity> c = Robolectric.buildActivity(TakeMoneyActivity.class).setup()) {
            TakeMoneyActivity a = c.get();
            // The older screen is ready once the stored account number shows.
            BackendRule.idleUntil(() -> "6222020000000001".equals(text(a, R.id.account_number)));
            // The edit request is answered by the server, whose toast is waited on.
            a.onOptionsItemSelected(new RoboMenuItem(0)); // 申请编辑银行信息
            BackendRule.idleUntil(() -> "申请已通过，现在可以修改提现信息".equals(ShadowToast.getTextOfLatestToast()));
            a.onOptionsItemSelected(new RoboMenuItem(1)); // 提现记录
            // Menu item 1 opens the withdrawal history.
            assertStarted(TakeMoneyHistory.class, shadowOf(a).getNextStartedActivity());
            type(a, R.id.take_money_number, "55");
            click(a, R.id.submit_require);
            // Without a withdrawal type the request is refused on the screen.
            assertEquals("请选择提现类型", ShadowToast.getTextOfLatestToast());
            ((AppCompatSpinner) a.findViewById(R.id.choose_type)).setSelection(2); // 支付宝
            click(a, R.id.submit_require);
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        }
        // The 55 comes off the 200.00 balance, leaving 145.00.
        assertEquals("145.00", field(user("1"), "money"));
        List<JsonObject> mine = withdrawals("1");
        JsonObject last = mine.get(mine.size() - 1);
        assertEquals("13800000001", field(last, "alipay"));
        assertEquals("55.00", field(last, "money"));
    }

    @Test
    public void withdrawalHistoryHidesDelete() {
        Screens.logInWithProfile();
        Intent history;
        try (ActivityController<TakeMoneyChooseActivity> c = Screens.openDrawn(backend.server, TakeMoneyChooseActivity.class, null)) {
            // Menu item 1 starts the history without waiting for the screen to load.
            c.get().onOptionsItemSelected(new RoboMenuItem(1)); // 提现记录
            history = shadowOf(c.get()).getNextStartedActivity();
        }
        assertStarted(TakeMoneyHistory.class, history);
        try (ActivityController<TakeMoneyHistory> c = Robolectric.buildActivity(TakeMoneyHistory.class, history).setup()) {
            TakeMoneyHistory a = c.get();
            // Rows arrive after loading; an unaudited one is waited on, then the audited one and
            // both account kinds are checked.
            BackendRule.idleUntil(() -> shown(a).contains("未审核"));
            assertShows(a, "银行【中国工商银行 阳泉城区支行 6222020000000001 王晓】", "已审核", "支付宝【13800000001】");
            // the code hides every row's delete
            assertFalse(shown(a).contains("删除"));
        }
    }
}
