/*
 * Robolectric tests that drive the member screens for liked-post screenshot uploads, the universal
 * card and the share circle against a stub backend held by BackendRule. Each test either reaches a
 * screen through the 我的 tab (mineTab, then mineRow returns the intent the tapped row started) or
 * logs in and builds the activity directly, then waits for the server's replies to show on screen.
 * Server state is changed mid-test through AccountRoutes helpers, such as auditing an upload or
 * scanning a card, or by editing backend.server.store before a screen opens. What the screens sent
 * is read back from that store under its lock.
 */
package com.solnonia.maidanmao.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.solnonia.imagepacker.LocalImageActivity;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.WnCardSupportActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.MyWnCardActivity;
import com.solnonia.maidanmao.member.ui.mine.UserSupportActivity;
import com.solnonia.maidanmao.member.ui.mine.personcenter.DownMemberActivity;
import com.solnonia.maidanmao.member.ui.mine.personcenter.DownUsersFragment;
import com.solnonia.maidanmao.member.ui.mine.personcenter.PersonCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AccountRoutes;

import static com.solnonia.maidanmao.account.Screens.assertShows;
import static com.solnonia.maidanmao.account.Screens.assertStarted;
import static com.solnonia.maidanmao.account.Screens.click;
import static com.solnonia.maidanmao.account.Screens.dialogMessage;
import static com.solnonia.maidanmao.account.Screens.has;
import static com.solnonia.maidanmao.account.Screens.mineRow;
import static com.solnonia.maidanmao.account.Screens.shown;
import static com.solnonia.maidanmao.account.Screens.tap;
import static com.solnonia.maidanmao.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The liked-post upload, the universal card, the share circle. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    /**
     * A fresh stub backend per test; every screen below talks to backend.server, and its store is
     * both seeded and inspected directly.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns the stored liked-post submissions of one user, matched on user_id as a string, in
     * the order the store's where yields them.
     */
    private List<JsonObject> likes(String uid) {
        // Locks the store so this query does not interleave with other code that locks the same
        // object while changing it.
        synchronized (backend.server.store) {
            return backend.server.store.where("setlikes", o -> o.get("user_id").getAsString().equals(uid));
        }
    }

    /**
     * Selects a tab of the screen's tab_layout; getTabAt returns null for an index out of range,
     * so a bad index fails with a NullPointerException.
     */
    private static void selectTab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Runs the main looper 50 ms forward so the tab's selection callbacks and any page switch
        // happen before the caller reads views.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Finds the attached DownUsersFragment among the activity's fragments; the down-line page
     * lives in it, so its own view must be searched.
     */
    private static Fragment downUsers(PersonCenterActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownUsersFragment) return f;
        }
        // Fails the test when that page has not been added to the fragment manager.
        throw new AssertionError("no 下级成员 page");
    }

    /**
     * Follows one user's upload through pending, refused and approved states, rebuilding the
     * screen from the same intent after each audit so it loads the new status.
     */
    @Test
    public void likedPostUploadAndItsAuditStatus() throws IOException {
        Intent support;
        // 小李 (额度会员) sent a screenshot two days ago
        try (ActivityController<MainActivity> main = Screens.mineTab("13800000002", BackendRule.PASSWORD)) {
            // mineRow taps the row and returns the intent it started; the main screen is closed
            // before the support screen is built.
            support = mineRow(main, "会员集赞");
        }
        assertStarted(UserSupportActivity.class, support);
        try (ActivityController<UserSupportActivity> c = Robolectric.buildActivity(UserSupportActivity.class, support).setup()) {
            // The status line arrives after loading, so it is waited on before the submit button
            // is checked.
            BackendRule.idleUntil(() -> shown(c.get()).contains("审核状态: 审核中"));
            // While the audit is pending the user cannot send another screenshot.
            assertEquals(View.GONE, c.get().findViewById(R.id.submit).getVisibility());
        }

        // refused: the screen lets the user send another one
        assertTrue(AccountRoutes.auditSetLike(backend.server, "2", 2));
        try (ActivityController<UserSupportActivity> c = Robolectric.buildActivity(UserSupportActivity.class, support).setup()) {
            UserSupportActivity a = c.get();
            BackendRule.idleUntil(() -> shown(a).contains("审核状态: 审核未通过，请重新提交"));
            // add_picture starts the image picker, whose result is faked below instead of running
            // LocalImageActivity.
            click(a, R.id.add_picture);
            Intent picker = shadowOf(a).getNextStartedActivity();
            assertStarted(LocalImageActivity.class, picker);
            // A real 60x90 PNG is written to the cache dir so the upload has a readable file at
            // the path the picker hands back.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "likes.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(picture.getPath());
            // The picker's result carries the chosen paths as a string ArrayList under "data";
            // receiveResult delivers it to the screen's onActivityResult.
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
            type(a, R.id.write_content, "朋友圈集赞66个");
            click(a, R.id.submit);
            // A successful submit finishes the screen; the toast is read only after that.
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        }
        List<JsonObject> likes = likes("2");
        // The newest submission is taken as the last one the store returns.
        JsonObject last = likes.get(likes.size() - 1);
        // A new submission is stored with status 0, not the 2 or 1 that auditSetLike set for
        // refused and approved.
        assertEquals(0, last.get("status").getAsInt());
        assertEquals("朋友圈集赞66个", last.get("content").getAsString());

        // approved: shown, nothing more to send
        assertTrue(AccountRoutes.auditSetLike(backend.server, "2", 1));
        // Approved: the sent description is shown and submit stays hidden, as it was while
        // pending.
        try (ActivityController<UserSupportActivity> c = Robolectric.buildActivity(UserSupportActivity.class, support).setup()) {
            BackendRule.idleUntil(() -> shown(c.get()).contains("审核状态: 审核通过"));
            assertShows(c.get(), "朋友圈集赞66个");
            assertEquals(View.GONE, c.get().findViewById(R.id.submit).getVisibility());
        }
    }

    /**
     * Each toast is read right after the click with no wait, so these refusals are made by the
     * screen without a server round trip.
     */
    @Test
    public void likedPostFirstTimeAndRefusals() {
        Screens.logInWithProfile();
        try (ActivityController<UserSupportActivity> c = Robolectric.buildActivity(UserSupportActivity.class).setup()) {
            UserSupportActivity a = c.get();
            // With no upload on record the screen opens a dialog first; it must be dismissed
            // before the form can be used.
            BackendRule.idleUntil(() -> "您还未提交集赞截图，请上传朋友圈集赞截图".equals(dialogMessage()));
            Screens.dialogOk();
            // The description is checked before the picture: an empty form names the description
            // first.
            click(a, R.id.submit);
            assertEquals("请填写图片描述", ShadowToast.getTextOfLatestToast());
            type(a, R.id.write_content, "集赞");
            click(a, R.id.submit);
            assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // None of the refused attempts reached the store for user 1, the account
        // logInWithProfile() logs in.
        assertTrue(likes("1").isEmpty());
    }

    /**
     * Covers the card's QR layer, a merchant scan learned by polling, the history page and the
     * list of supporting merchants.
     */
    @Test
    public void universalCardQrHistoryAndSupportingMerchants() {
        Intent card;
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            card = mineRow(main, "我的万能卡");
        }
        assertStarted(MyWnCardActivity.class, card);
        try (ActivityController<MyWnCardActivity> c = Robolectric.buildActivity(MyWnCardActivity.class, card).setup()) {
            MyWnCardActivity a = c.get();
            // The count in the title: two cards before the scan.
            BackendRule.idleUntil(() -> shown(a).contains("万能卡(2)"));
            // With cards in hand the QR layer is visible; the no-card test checks the opposite.
            assertEquals(View.VISIBLE, a.findViewById(R.id.code_layer).getVisibility());

            // a merchant (星光KTV) scans the card: the next poll tells, the history comes up with it
            assertTrue(AccountRoutes.scanCard(backend.server, "1", "3"));
            // The screen learns of the scan by polling, so the looper is run three seconds forward
            // to let the next poll fire.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            BackendRule.idleUntil(() -> "扫描成功".equals(ShadowToast.getTextOfLatestToast()));
            // After the scan the pager moves to page 1, the history.
            assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
            // (pages slide by drawing, which Robolectric does not do: the page is read off the screen's views)
            BackendRule.idleUntil(() -> has(a, "万能卡在星光KTV使用"));
            // One card was used: the count drops from 2 to 1.
            assertShows(a, "万能卡(1)");
            // The history also keeps the earlier entry that gave two cards.
            assertTrue(has(a, "消费满额获得万能卡") && has(a, "+2"));

            // the merchants that take it
            selectTab(a, 0);
            // The 支持商家 entry sits on tab 0, which is why that tab is selected first.
            tap(a, "支持商家");
            Intent merchants = shadowOf(a).getNextStartedActivity();
            assertStarted(WnCardSupportActivity.class, merchants);
            try (ActivityController<WnCardSupportActivity> m = Robolectric.buildActivity(WnCardSupportActivity.class, merchants).setup()) {
                BackendRule.idleUntil(() -> shown(m.get()).contains("丝丽美发"));
                assertShows(m.get(), "老院子火锅", "星光KTV");
                tap(m.get(), "星光KTV");
                Intent store = shadowOf(m.get()).getNextStartedActivity();
                assertStarted(StoreDetailActivity.class, store);
                // The store id passed on is 3, the same id the scan used as the merchant.
                assertEquals("3", store.getStringExtra(StoreDetailActivity.INTENT_STORE_ID));
            }
        }
    }

    /**
     * Adds ten supporting merchants so the list needs a second page, then counts the rows a
     * pull-up adds.
     */
    @Test
    public void supportingMerchantsLoadTheNextPageOnPullUp() {
        // 13 merchants take the card: ten on the first page, three on the second
        for (int i = 1; i <= 10; i++) {
            // Each new store is a deep copy of store 1 with a fresh id, 101 to 110, so it carries
            // every field a store row has.
            JsonObject st = backend.server.store.find("stores", "id", "1").deepCopy();
            st.addProperty("id", String.valueOf(100 + i));
            st.addProperty("name", "支持商家" + i);
            backend.server.store.list("stores").add(st);
            // The id is also appended to wn_card_config's suppliers, the list of merchants that
            // take the card.
            backend.server.store.root().getAsJsonObject("wn_card_config").getAsJsonArray("suppliers").add(String.valueOf(100 + i));
        }
        try (ActivityController<WnCardSupportActivity> c = Robolectric.buildActivity(WnCardSupportActivity.class).setup()) {
            // With ten rows per page, 13 merchants leave 3 for the second page.
            assertEquals(3, ScreenText.rowsAddedByPullUp(c.get()));
        }
    }

    /**
     * Reads the share circle's this-month and all-time totals, then opens one down-line member's
     * spending.
     */
    @Test
    public void shareCircleConsumptionAndDownLine() {
        Intent circle;
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            circle = mineRow(main, "分享圈(好友消费明细)");
        }
        assertStarted(PersonCenterActivity.class, circle);
        Intent member;
        try (ActivityController<PersonCenterActivity> c = Robolectric.buildActivity(PersonCenterActivity.class, circle).setup()) {
            PersonCenterActivity a = c.get();
            // this month
            BackendRule.idleUntil(() -> shown(a).contains("余额: 68.00 积分: 6 分享金: 3.4"));
            assertShows(a, "小李", "小张", "余额: 25.00 积分: 2 分享金: 1.25");
            // all time
            selectTab(a, 1);
            BackendRule.idleUntil(() -> has(a, "余额: 100.00 积分: 9 分享金: 5"));
            // the down-line members, one opened
            selectTab(a, 2);
            // The down-line page is a fragment, so its own view is searched; it is taken once and
            // reused for the wait and the tap.
            View downLine = downUsers(a).getView();
            // The member's 100.00 here is the sum of the two spends, 68.00 and 32.00, that the
            // detail screen lists below.
            BackendRule.idleUntil(() -> has(downLine, "100.00"));
            tap(downLine, "小李");
            // The started intent is kept past the controller's close so the member screen can be
            // built from it.
            member = shadowOf(a).getNextStartedActivity();
        }
        assertStarted(DownMemberActivity.class, member);
        try (ActivityController<DownMemberActivity> c = Robolectric.buildActivity(DownMemberActivity.class, member).setup()) {
            // The detail lists the member's spends per store.
            BackendRule.idleUntil(() -> shown(c.get()).contains("店铺老院子火锅"));
            assertShows(c.get(), "小李", "68.00", "店铺义井小吃城", "32.00");
        }
    }

    /**
     * Checks the empty states of the card and share-circle screens for an account with neither.
     */
    @Test
    public void noCardAndNoDownLine() {
        // 小张 has no card and has invited nobody
        Screens.logInWithProfile("13800000003", BackendRule.PASSWORD);
        try (ActivityController<MyWnCardActivity> c = Robolectric.buildActivity(MyWnCardActivity.class).setup()) {
            MyWnCardActivity a = c.get();
            // The no-card notice shows and the QR layer is hidden.
            BackendRule.idleUntil(() -> shown(a).contains("注:您还没有万能卡，消费满额或邀请好友即可获得"));
            assertShows(a, "万能卡(0)");
            assertEquals(View.GONE, a.findViewById(R.id.code_layer).getVisibility());
            // The history page's empty text may show later than the notice, so it is waited on
            // too.
            BackendRule.idleUntil(() -> has(a, "暂无数据"));
        }
        try (ActivityController<PersonCenterActivity> c = Robolectric.buildActivity(PersonCenterActivity.class).setup()) {
            BackendRule.idleUntil(() -> shown(c.get()).contains("暂无数据"));
            // The empty text appears and no member row, such as the one user 1 sees, is listed.
            assertFalse(has(c.get(), "小李"));
        }
    }
}
