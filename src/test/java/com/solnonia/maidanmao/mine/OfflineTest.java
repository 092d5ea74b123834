/*
 * Robolectric tests for the offline-spending history and the offline-rebate screen. The history
 * test walks its two tabs, pending review and returned, through a local tab helper that selects a
 * tab and waits for its page. It then deletes the pending entry and checks both the stub store and
 * the empty state. The rebate test seeds badge counters and a notification and registers a
 * NewMessageEvent counter before opening the rebate list. It then follows a row into AddDpActivity
 * to rate the shop and checks the stored review.
 */
package com.solnonia.maidanmao.mine;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;
import com.solnonia.maidanmao.member.ui.mine.OfflineHistoryActivity;
import com.solnonia.maidanmao.member.ui.mine.OfflineRebackActivity;
import com.solnonia.maidanmao.member.ui.mine.order.AddDpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline spending awaiting review or returned, deleting one awaiting review; offline rebates and reviewing the shop. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        BackendRule.logIn();
    }

    /**
     * Selects the tab, then waits on the fragment the adapter returns for that index until its
     * list has rows or the empty text shows. Returns the list, which may be empty.
     */
    private static RecyclerView tab(OfflineHistoryActivity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        BackendRule.idleUntil(() -> page.getView() != null && (list(page).getAdapter().getItemCount() > 0
                || Rows.texts(page.getView()).contains("暂无数据")));
        return list(page);
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.refresh_recycer);
    }

    @Test
    public void spendingAwaitingReviewCanBeDeletedReturnedCannot() {
        try (ActivityController<OfflineHistoryActivity> c = Robolectric.buildActivity(OfflineHistoryActivity.class).setup()) {
            OfflineHistoryActivity screen = c.get();
            RecyclerView pending = tab(screen, 0);
            List<List<String>> rows = Rows.all(pending);
            assertEquals(1, rows.size());
            // The single pending row is the only kind that ends with a delete action.
            assertEquals(Arrays.asList("老院子火锅", "未审核", "线下买单", backend.seed("{day:-3} 19:45:00"), "消费 158.00 元", "+ 15 积分", "删除"),
                    rows.get(0));

            List<List<String>> returned = Rows.all(tab(screen, 1));
            assertEquals(2, returned.size());
            // Returned rows carry the same fields as pending ones but no delete action.
            assertEquals(Arrays.asList("阳光影城", "已返还", "线下买单", backend.seed("{day:-9} 20:10:00"), "消费 70.00 元", "+ 7 积分"), returned.get(0));

            // Tab 0 is selected again, so the delete button is taken from the page currently
            // showing.
            RecyclerView again = tab(screen, 0);
            Rows.at(again, 0).findViewById(R.id.delete_history).performClick();
            // Deletion is confirmed three ways: by the toast, by the store losing offline_spends
            // row 1, and by the screen showing the empty text.
            BackendRule.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(backend.server.store.find("offline_spends", "id", "1"));
            BackendRule.idleUntil(() -> Rows.texts(screen.getWindow().getDecorView()).contains("暂无数据"));
        }
    }

    /** Counts the NewMessageEvents posted (MinePage's badges listen for them). */
    public static class Badges {
        /**
         * Read by the test after setup() to count the events posted while the screen started.
         */
        int posted;

        @Subscribe
        public void onEvent(NewMessageEvent event) {
            posted++;
        }
    }

    @Test
    public void rebatesClearTheirBadgeAndTheShopGetsReviewed() {
        // The counters are set before the screen opens. Opening it should take the 2 rebate
        // notices off the total: 5 - 2 leaves 3 in new_message, and new_offline_back drops to 0.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putInt("new_message", 5);
        prefs.putInt("new_offline_back", 2);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = new NotificationCompat.Builder(RuntimeEnvironment.getApplication()).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("买单猫").setContentText("线下提示 返还已到账").build();
        notifications.notify(0, shown);
        Badges badges = new Badges();
        // Registered before setup() so an event posted while the activity starts is counted. It is
        // unregistered in finally because EventBus.getDefault() is one instance shared by every
        // test in the process.
        EventBus.getDefault().register(badges);
        try (ActivityController<OfflineRebackActivity> c = Robolectric.buildActivity(OfflineRebackActivity.class).setup()) {
            OfflineRebackActivity screen = c.get();
            assertEquals(3, prefs.getInt("new_message", -1));
            assertEquals(0, prefs.getInt("new_offline_back", -1));
            assertEquals(1, badges.posted);
            // Opening the screen also removes the notification posted above.
            assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

            RecyclerView list = (RecyclerView) screen.findViewById(R.id.refresh_recycer);
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
            View first = Rows.at(list, 0);
            List<String> row = Rows.texts(first);
            // Passing the row as the message prints every text of the row if the check fails.
            assertTrue(row.toString(), row.containsAll(Arrays.asList("阳泉小王", "老院子火锅", "158.00", "+15", "+7.9")));

            first.findViewById(R.id.discuss).performClick();
            Intent review = shadowOf(screen).getNextStartedActivity();
            assertEquals(AddDpActivity.class.getName(), review.getComponent().getClassName());
            assertEquals("1", review.getStringExtra("intent_id"));
            // The review screen is started with the rebate's id and the type xx.
            assertEquals("xx", review.getStringExtra("intent_type"));
            try (ActivityController<AddDpActivity> d = Robolectric.buildActivity(AddDpActivity.class, review).setup()) {
                // Built from the captured intent so AddDpActivity sees the same extras, and its
                // courier section stays hidden for this type.
                assertEquals(View.GONE, d.get().findViewById(R.id.courier_layer).getVisibility());
                ((AppCompatRatingBar) d.get().findViewById(R.id.score)).setRating(4);
                Rows.tap(d.get().findViewById(R.id.submit));
                BackendRule.idleUntil(() -> "点评成功".equals(ShadowToast.getTextOfLatestToast()));
            }
        } finally {
            EventBus.getDefault().unregister(badges);
        }
        // Shop reviews by user 1 for location 1 now number two, and the second one holds point 4
        // from the rating set above.
        List<JsonObject> shop = backend.server.store.where("reviews", r -> "supplier_location".equals(Store.str(r, "type"))
                && "1".equals(Store.str(r, "target_id")) && "1".equals(Store.str(r, "user_id")));
        assertEquals(2, shop.size());
        assertEquals("4", Store.str(shop.get(1), "point"));
    }
}
