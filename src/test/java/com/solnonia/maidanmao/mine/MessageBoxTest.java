/*
 * Tests the message box against the BackendRule backend. open() starts MessageActivity, waits for
 * three rows and settles the rows, and read() returns a message's is_read flag from the "xxmsgs"
 * store, so assertions can see what reached the backend. A red dot marks an unread row, and
 * clicking a row marks it read and starts MessageDetailsActivity, whose content links on to
 * LotteryActivity. Edit mode, toggled by menu item 0, marks everything read only if the all-read
 * box is ticked when edit mode is closed. A user who is not logged in is sent to login.
 */
package com.solnonia.maidanmao.mine;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.home.MessageActivity;
import com.solnonia.maidanmao.member.ui.home.MessageDetailsActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message box: system messages, read one, mark all read, open the linked 云购 item. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private int read(String id) {
        // Store.num gives a number that is cast to int; in the assertions below 0 means unread and
        // 1 means read.
        return (int) Store.num(backend.server.store.find("xxmsgs", "id", id), "is_read");
    }

    private static boolean dot(View row) {
        // Only VISIBLE counts as showing a dot; INVISIBLE and GONE both count as no dot.
        return row.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE;
    }

    private static ActivityController<MessageActivity> open() {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = (RecyclerView) c.get().findViewById(R.id.refresh_recycer);
        // Three rows are expected from the seeded backend, and Rows.settle runs once they are
        // there, before any test looks rows up.
        BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        Rows.settle();
        return c;
    }

    @Test
    public void readingAMessageMarksItAndOpensItsLink() {
        BackendRule.logIn();
        // Storing an unread count of 4 beforehand lets the test see that opening the screen resets
        // "new_message" to 0.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putInt("new_message", 4);
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity screen = c.get();
            assertEquals(0, SharedPreferencesUtil.getInstance(screen).getInt("new_message", -1));
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.refresh_recycer);
            View draw = Rows.at(list, 0);
            assertEquals(Arrays.asList("云购开奖提醒", "您参与的云购商品即将开奖，点击查看详情。"), Rows.texts(draw));
            assertTrue(dot(draw));
            assertTrue(!dot(Rows.at(list, 2)));

            draw.performClick();
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(MessageDetailsActivity.class.getName(), detail.getComponent().getClassName());
            // Clicking row 0 marks message "3" as read, while message "2" stays unread, so only
            // the clicked message is touched.
            BackendRule.idleUntil(() -> read("3") == 1);
            assertTrue(!dot(Rows.at(list, 0)));
            assertEquals(0, read("2"));

            try (ActivityController<MessageDetailsActivity> d = Robolectric.buildActivity(MessageDetailsActivity.class, detail).setup()) {
                MessageDetailsActivity details = d.get();
                assertTrue(Rows.texts(details.getWindow().getDecorView()).containsAll(
                        Arrays.asList(backend.seed("{day:-1} 18:00:00"), "云购开奖提醒", "您参与的云购商品即将开奖，点击查看详情。")));
                assertEquals(View.VISIBLE, details.findViewById(R.id.more).getVisibility());
                details.findViewById(R.id.content_rooter).performClick();
                Intent lottery = shadowOf(details).getNextStartedActivity();
                assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
                // gid is passed as a String and qs as an int, so each one is read with the
                // matching getter.
                assertEquals("1", lottery.getStringExtra("intent_gid"));
                assertEquals(1, lottery.getIntExtra("intent_qs", 0));
            }
        }
    }

    @Test
    public void editModeMarksAllReadOnlyWhenTicked() {
        BackendRule.logIn();
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity screen = c.get();
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.refresh_recycer);
            assertEquals(View.GONE, screen.findViewById(R.id.all_read_layer).getVisibility());
            assertTrue(Rows.texts(screen.getWindow().getDecorView()).contains("编辑"));
            // 编辑 then 完成 without ticking: nothing is marked
            screen.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.all_read_layer).getVisibility());
            screen.onOptionsItemSelected(new RoboMenuItem(0));
            // A fixed wait before checking that message "2" is still unread after the untouched
            // round.
            BackendRule.idleFor(300);
            assertEquals(0, read("2"));

            screen.onOptionsItemSelected(new RoboMenuItem(0));
            ((AppCompatCheckBox) screen.findViewById(R.id.all_read_check)).setChecked(true);
            screen.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals(View.GONE, screen.findViewById(R.id.all_read_layer).getVisibility());
            // Both unread messages become read, and the dots on the first two rows disappear.
            BackendRule.idleUntil(() -> read("2") == 1 && read("3") == 1);
            assertTrue(!dot(Rows.at(list, 0)) && !dot(Rows.at(list, 1)));
        }
    }

    @Test
    public void loggedOutUsersAreSentToLogin() {
        // No logIn here: the screen shows a toast, starts UserLoginActivity with its own class
        // name under intent_to_class, and finishes itself.
        try (ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup()) {
            assertTrue(ShadowToast.showedToast("尚未登录，请先登录"));
            Intent login = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(MessageActivity.class.getName(), login.getStringExtra("intent_to_class"));
            assertTrue(c.get().isFinishing());
        }
    }
}
