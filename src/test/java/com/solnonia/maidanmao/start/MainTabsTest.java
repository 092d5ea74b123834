/*
 * Exercises MainActivity's tab shell. Tab clicks and setHomeSelect change getCurrentTag: 0 is
 * home, 1 goods, 2 promotions and 3 mine, as the assertions show. Each page's content is checked
 * by reading the window's visible text through ScreenText after BackendRule has let the backend's
 * replies arrive. Location preferences written before openMain decide which city the home page
 * works with. openMain keeps the controller in a field so that tearDown can close it even when an
 * assertion fails. EventPage is tested by adding it to MainActivity's fragment manager directly.
 */
package com.solnonia.maidanmao.start;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.widget.WaitProgressDialog;
import com.solnonia.commmon.widget.pullableview.PullableScrollView;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.discount.SearchActivity;
import com.solnonia.maidanmao.member.ui.event.EventPage;
import com.solnonia.maidanmao.member.ui.home.CartActivity;
import com.solnonia.maidanmao.member.ui.home.ProductListActivtiy;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tab shell and its four pages (and EventPage, which no tab hosts). */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set only by openMain; it stays null in a test that fails before the activity is opened,
     * which is why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.close();
    }

    private MainActivity openMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Every visible text in the activity's window. shows uses List.contains, so it matches one
     * whole string, not a substring.
     */
    private static List<String> screen(MainActivity main) {
        return ScreenText.of(main.getWindow().getDecorView());
    }

    private static boolean shows(MainActivity main, String text) {
        return screen(main).contains(text);
    }

    @Test
    public void tabsSwitchPagesAndTheMineTabAsksALoggedOutUserToLogIn() {
        MainActivity main = openMain();
        assertEquals(0, main.getCurrentTag());

        main.findViewById(R.id.tab_cx).performClick();
        assertEquals(2, main.getCurrentTag());
        main.findViewById(R.id.tab_discount).performClick();
        assertEquals(1, main.getCurrentTag());

        // While logged out, the mine tab does not switch pages: the tag stays at the goods page's
        // 1, and a UserLoginActivity start is queued instead.
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(1, main.getCurrentTag());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // setHomeSelect returns to tag 0 without any click.
        main.setHomeSelect();
        assertEquals(0, main.getCurrentTag());
    }

    @Test
    public void homePageShowsCategoriesNoticesAndStoresAndACategoryOpensItsList() {
        // the user is in 阳泉, where the six seeded stores are; the page scrolls to the last of them
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // These preferences are written before openMain, so the activity starts with 阳泉 and its
        // coordinates already in place.
        prefs.putString("location_city", "阳泉市");
        prefs.putString("location_longitude", "113.5868");
        prefs.putString("location_latitude", "37.8620");
        MainActivity main = openMain();
        BackendRule.idleUntil(() -> shows(main, "老院子火锅"));
        // the city check reloads the page ("正在切换城市"); its grid must show after that reply too
        ScreenText.waitClosed(WaitProgressDialog.class);
        // Waiting first for the progress dialog to close and only then for the category means the
        // check reads the grid built from the reload's reply.
        ScreenText.waitFor(main.getWindow().getDecorView(), "美食");
        List<String> texts = screen(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("美食", "积分商城", "附近商家", "推荐商家")));

        ScreenText.click(main.getWindow().getDecorView(), "美食");

        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivtiy.class.getName(), list.getComponent().getClassName());
        // The category id travels in a HashMap extra named data; 美食 must carry cid "1".
        assertEquals("1", ((HashMap<?, ?>) list.getSerializableExtra("data")).get("cid"));

        ((PullableScrollView) main.findViewById(R.id.pull_scroll)).fullScroll(View.FOCUS_DOWN);
        // Scrolling to the bottom before waiting means the store name must be reachable at the end
        // of the page.
        ScreenText.waitFor(main.getWindow().getDecorView(), "洁净洗衣");
    }

    @Test
    public void homePageInShanghaiListsNoStoresOfYangquan() {
        // the app's default location is in 上海; every seeded store is in 阳泉
        MainActivity main = openMain();
        BackendRule.idleUntil(() -> shows(main, "美食"));
        // The extra half second gives a store reply time to arrive; without it, the assertFalse
        // below could pass only because the list had not loaded yet.
        BackendRule.idleFor(500);
        assertFalse(shows(main, "老院子火锅"));
    }

    @Test
    public void cityNotOpenOffersTheDefaultCity() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("location_city", "北京市");
        MainActivity main = openMain();

        // A one-slot array lets the lambda hand the found dialog's view back, because a lambda
        // cannot assign to a local variable.
        View[] dialog = new View[1];
        BackendRule.idleUntil(() -> (dialog[0] = shownDialog("本地区尚未开通，将为您跳转默认城市!")) != null);
        ScreenText.click(dialog[0], "确认");

        // Confirming the dialog must replace the stored 北京市 with the default city 阳泉市.
        assertEquals("阳泉市", prefs.getString("location_city"));
    }

    /**
     * Scans every dialog Robolectric recorded as shown and returns the decor view of the first one
     * that is still showing and whose texts include the given string. It returns null otherwise,
     * which keeps the caller's idleUntil condition false.
     */
    private static View shownDialog(String text) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ScreenText.of(d.getWindow().getDecorView()).contains(text)) return d.getWindow().getDecorView();
        }
        return null;
    }

    @Test
    public void goodsTabListsGoodsAndSearchNarrowsThem() {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_discount).performClick();
        // the list shows each deal under its sub name
        BackendRule.idleUntil(() -> shows(main, "资深发型师"));

        // the search screen the page opens hands its text back to the page
        Intent search = new Intent(main, SearchActivity.class)
                .putExtra("intent_search_result", "DiscountPage");
        // The search screen is built on its own, with the extra naming DiscountPage. The text goes
        // into the action bar's EditText, and menu item 0 submits it before the controller is
        // closed.
        try (ActivityController<SearchActivity> searching = Robolectric.buildActivity(SearchActivity.class, search).setup()) {
            ((EditText) searching.get().getSupportActionBar().getCustomView()).setText("火锅");
            searching.get().onOptionsItemSelected(new RoboMenuItem(0));
        }

        // Waiting for the hair-salon deal to vanish shows that the list was replaced; the hot-pot
        // deal is checked only after that.
        BackendRule.idleUntil(() -> !shows(main, "资深发型师"));
        assertTrue(shows(main, "锅底+8道菜"));
    }

    @Test
    public void promotionTabListsThePromotionGoods() {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_cx).performClick();

        BackendRule.idleUntil(() -> shows(main, "火锅代金券"));
        assertTrue(shows(main, "观影套餐"));
        // The absence of 洗剪吹 separates this tab's list from the goods tab's.
        assertFalse(shows(main, "洗剪吹"));
    }

    @Test
    public void promotionTabFiltersByAStartDateAndTwoTags() {
        MainActivity main = openMain();
        // the home page's city switch ("正在切换城市") resets this page's filters and rebuilds its header row
        ScreenText.waitClosed(WaitProgressDialog.class);
        main.findViewById(R.id.tab_cx).performClick();
        BackendRule.idleUntil(() -> shows(main, "烫染特惠"));
        // a start day on or before the voucher's last day, in its month, that the picker writes unpadded (day 9 at most)
        LocalDate last;
        // The store is read while holding its monitor, the same lock every other store read in
        // these tests takes.
        synchronized (backend.server.store) {
            // The first ten characters of end_time are parsed as an ISO yyyy-MM-dd date to give
            // the voucher's last day.
            last = LocalDate.parse(Store.str(backend.server.store.find("deals", "id", "8"), "end_time").substring(0, 10));
        }
        // Example: a last day on the 23rd gives the 9th of that month, and a last day on the 5th
        // gives the 5th itself, so the start never passes the last day.
        LocalDate start = last.withDayOfMonth(Math.min(9, last.getDayOfMonth()));

        ScreenText.waitFor(main.getWindow().getDecorView(), "筛选");
        ScreenText.click(main.getWindow().getDecorView(), "筛选");
        BackendRule.idleUntil(() -> shows(main, "完成"));
        main.findViewById(R.id.start_time_set).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, hence getMonthValue() minus 1.
        picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.idleFor(50);
        ScreenText.click(main.getWindow().getDecorView(), "免预约");
        ScreenText.click(main.getWindow().getDecorView(), "随时退");
        ScreenText.click(main.getWindow().getDecorView(), "完成");

        // The hair deal disappearing marks the filtered reply; both remaining goods must pass the
        // start date and both tags.
        BackendRule.idleUntil(() -> !shows(main, "烫染特惠"));
        assertTrue(shows(main, "火锅代金券") && shows(main, "观影套餐"));
    }

    @Test
    public void eventPageListsThePromotionGoodsWhenAHostShowsIt() {
        MainActivity main = openMain();
        EventPage page = new EventPage();
        // commitNow runs each transaction at once. Adding the page hidden and then showing it in a
        // separate commit gives it a hidden-to-shown change.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, page).hide(page).commitNow();
        main.getSupportFragmentManager().beginTransaction().show(page).commitNow();

        BackendRule.idleUntil(() -> ScreenText.of(page.getView()).contains("100元代金券"));
        assertTrue(ScreenText.of(page.getView()).contains("已售: 80"));
    }

    @Test
    public void mineTabShowsTheAccountBadgesAndOpensItsRows() {
        // logIn comes before openMain, so the mine tab opens for a logged-in user instead of
        // starting UserLoginActivity.
        BackendRule.logIn();
        MainActivity main = openMain();
        main.findViewById(R.id.tab_mine).performClick();
        // Once logged in, the same click does switch pages, to tag 3.
        assertEquals(3, main.getCurrentTag());
        BackendRule.idleUntil(() -> shows(main, "阳泉小王(普通会员)"));
        assertTrue(shows(main, "200.00元"));

        // The preference flag set to 1 together with a NewMessageEvent on the default EventBus
        // must make the page show NEW.
        SharedPreferencesUtil.getInstance(main).putInt("new_offline_back", 1);
        EventBus.getDefault().post(new NewMessageEvent());
        BackendRule.idleUntil(() -> screen(main).contains("NEW"));

        // The row is found by its view tag rather than by an id; clicking it must start
        // CartActivity.
        main.getWindow().getDecorView().findViewWithTag(17).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutOnTheMineTabReturnsToHome() {
        BackendRule.logIn();
        MainActivity main = openMain();
        main.findViewById(R.id.tab_mine).performClick();
        ((CatApp) main.getApplication()).setUserID("");

        // The user id was emptied while the mine tab was showing; pausing and resuming must bring
        // the activity back to tag 0.
        controller.pause().resume();

        assertEquals(0, main.getCurrentTag());
    }
}
