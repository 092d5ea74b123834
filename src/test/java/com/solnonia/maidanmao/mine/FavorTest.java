/*
 * Drives the favourites screen under Robolectric against the backend held by BackendRule. setUp
 * logs in and writes seven collect records for user "1" straight into the server's store. Each
 * test opens FavorActivity, waits for the shown tab's list, then ticks, deletes or opens rows.
 * Assertions check both the screen and the store, through collected(), which counts the user's
 * remaining records of one type. page() and list() look the tab's fragment up on every call, so
 * they follow a tab switch, and confirm() accepts the delete prompt that each delete path raises.
 */
package com.solnonia.maidanmao.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.event.EventDetailActivity;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.favor.FavorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites of products, coupons and events, with single and multi delete. */
@RunWith(RobolectricTestRunner.class)
public class FavorTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Login comes before the store writes, and every record below is filed under user_id "1",
        // the id that collected() filters on.
        BackendRule.logIn();
        // what the user collected on the detail screens, oldest first
        collect("deal", "1");
        collect("deal", "3");
        collect("deal", "7");
        // That makes three deals, two youhui (the coupon tab) and two events, the counts the tests
        // start from: for example, three product rows, of which one is left after two are ticked
        // and deleted.
        collect("youhui", "1");
        collect("youhui", "2");
        collect("event", "1");
        collect("event", "2");
    }

    /**
     * Appends one raw record to the store's "collects" list without going through the app; a
     * repeated type/id pair would simply add a second record.
     */
    private void collect(String type, String id) {
        JsonObject c = new JsonObject();
        c.addProperty("user_id", "1");
        c.addProperty("type", type);
        c.addProperty("target_id", id);
        backend.server.store.list("collects").add(c);
    }

    /**
     * Reading the store rather than the screen tells a test that a delete reached the backend;
     * after two of the three deals are deleted it returns 1.
     */
    private int collected(String type) {
        return backend.server.store.where("collects", c -> "1".equals(Store.str(c, "user_id")) && type.equals(Store.str(c, "type"))).size();
    }

    /** The list of the shown tab, once loaded (or once it shows the empty state). */
    private static RecyclerView shownList(FavorActivity screen) {
        // The wait ends on rows or on the 暂无数据 text, so an empty tab cannot hold it forever;
        // page() and its view are checked first because either may still be null while the tab
        // loads.
        BackendRule.idleUntil(() -> page(screen) != null && page(screen).getView() != null
                && (list(screen).getAdapter().getItemCount() > 0 || Rows.texts(page(screen).getView()).contains("暂无数据")));
        return list(screen);
    }

    private static Fragment page(FavorActivity screen) {
        // Looked up fresh each time, so after a tab change it returns whichever fragment now fills
        // R.id.favor_content.
        return screen.getSupportFragmentManager().findFragmentById(R.id.favor_content);
    }

    private static RecyclerView list(FavorActivity screen) {
        // Needs page(screen) and its view to be non-null, which is why callers wait for both
        // before calling it.
        return (RecyclerView) page(screen).getView().findViewById(R.id.refresh_recycer);
    }

    /**
     * True once the page shows the empty text, as it does after the last coupon is deleted.
     */
    private static boolean empty(FavorActivity screen) {
        return Rows.texts(page(screen).getView()).contains("暂无数据");
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the most recent dialog is the 删除收藏记录? prompt, so each test calls this right
        // after the tap that should raise it.
        assertTrue(Rows.texts(dialog.getWindow().getDecorView()).contains("删除收藏记录?"));
        dialog.findViewById(R.id.action_ok).performClick();
    }

    /**
     * Ticks two of the three product rows by their visible text and deletes them together, then
     * checks the store, the list and where the remaining row leads.
     */
    @Test
    public void productsAreListedAndTheTickedOnesDeletedTogether() {
        try (ActivityController<FavorActivity> c = Robolectric.buildActivity(FavorActivity.class).setup()) {
            FavorActivity screen = c.get();
            RecyclerView list = shownList(screen);
            List<List<String>> rows = Rows.all(list);
            assertEquals(3, rows.size());
            // containsAll ignores the order of the texts and any extra ones in the row.
            assertTrue(rows.get(0).containsAll(java.util.Arrays.asList("上门取送", "45.00元", "原价75.00元", "已售70")));

            Rows.with(list, "上门取送").findViewById(R.id.select).performClick();
            Rows.with(list, "锅底+8道菜").findViewById(R.id.select).performClick();
            Rows.tap(screen.findViewById(R.id.delete_all));
            confirm();
            // Waiting for the success toast first means the backend has answered before the store
            // count is read.
            BackendRule.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, collected("deal"));
            // The list refreshes on its own schedule, separate from the toast, so it gets a wait
            // of its own.
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 1);
            assertTrue(Rows.texts(Rows.at(list, 0)).contains("6种本地小吃"));

            Rows.at(list, 0).performClick();
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The row that survives opens ProductDetailActivity with its target id, "3", under
            // INTENT_ID.
            assertEquals("3", detail.getStringExtra(ProductDetailActivity.INTENT_ID));
        }
    }

    /**
     * Covers the other two tabs: select-all and delete on coupons, and the per-row delete button
     * on events.
     */
    @Test
    public void couponsAndEventsTabsDeleteAllOrOne() {
        try (ActivityController<FavorActivity> c = Robolectric.buildActivity(FavorActivity.class).setup()) {
            FavorActivity screen = c.get();
            // Only waits for the first tab to finish loading; the list it returns is not used.
            shownList(screen);

            screen.findViewById(R.id.favor_discount).performClick();
            assertTrue(screen.findViewById(R.id.favor_discount).isSelected());
            // A row reading 满100减20 shows that the coupon fragment has replaced the product one.
            BackendRule.idleUntil(() -> page(screen).getView() != null && Rows.with(list(screen), "满100减20") != null);
            assertEquals(2, list(screen).getAdapter().getItemCount());
            Rows.tap(screen.findViewById(R.id.all_selected));
            Rows.tap(screen.findViewById(R.id.delete_all));
            confirm();
            // With both coupon records gone, the page falls back to the empty state that empty()
            // looks for.
            BackendRule.idleUntil(() -> empty(screen));
            assertEquals(0, collected("youhui"));

            screen.findViewById(R.id.favor_event).performClick();
            BackendRule.idleUntil(() -> page(screen).getView() != null && Rows.with(list(screen), "周末K歌大赛") != null);
            // The per-row delete_btn skips the ticking step but still goes through the same
            // confirm prompt.
            Rows.with(list(screen), "周末K歌大赛").findViewById(R.id.delete_btn).performClick();
            confirm();
            BackendRule.idleUntil(() -> list(screen).getAdapter().getItemCount() == 1);
            assertEquals(1, collected("event"));
            Rows.at(list(screen), 0).performClick();
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The event detail screen is checked with the literal extra key "intent_id" and the
            // remaining event's id, "1".
            assertEquals("1", detail.getStringExtra("intent_id"));
        }
    }

    /**
     * Two paths that must change nothing: delete_all with no row ticked only shows a toast, and
     * cancelling the row prompt keeps all three deals.
     */
    @Test
    public void nothingTickedOrCancelledDeletesNothing() {
        try (ActivityController<FavorActivity> c = Robolectric.buildActivity(FavorActivity.class).setup()) {
            FavorActivity screen = c.get();
            RecyclerView list = shownList(screen);
            Rows.tap(screen.findViewById(R.id.delete_all));
            assertEquals("请选择要删除的收藏", ShadowToast.getTextOfLatestToast());

            Rows.at(list, 0).findViewById(R.id.delete_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.action_cancel).performClick();
            // A fixed wait gives any stray request time to land, since there is no event to wait
            // for when nothing should happen.
            BackendRule.idleFor(300);
            assertEquals(3, collected("deal"));
        }
    }
}
