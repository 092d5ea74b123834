/*
 * Feeds PushReceiver the broadcast bundle of a pass-through push message and checks the effects:
 * unread counters in SharedPreferencesUtil, the single notification in NotificationManager, the
 * activity started on a locked screen, and events on the default EventBus. setUp registers this
 * test object on the bus, and its @Subscribe methods record each NewMessageEvent,
 * NotificationEvent and NotificationCloseEvent into events in posting order. tearDown unregisters
 * it so later posts do not reach a finished test. push() builds the bundle and calls onReceive
 * directly, with no system broadcast involved.
 */
package com.solnonia.maidanmao.mine;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.eventbus.NewMessageEvent;
import com.solnonia.maidanmao.member.eventbus.NotificationCloseEvent;
import com.solnonia.maidanmao.member.eventbus.NotificationEvent;
import com.solnonia.maidanmao.member.push.NotificationReceiver;
import com.solnonia.maidanmao.member.push.PushReceiver;
import com.solnonia.maidanmao.member.ui.NotificationActivity;
import com.solnonia.maidanmao.member.ui.home.MessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message as the Getui service delivers it; the notification-dismiss receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private SharedPreferencesUtil prefs;
    private NotificationManager notifications;
    /**
     * JUnit creates a new test object for each test, so this list starts empty in every test.
     */
    private final List<Object> events = new ArrayList<>();

    /** What the app's bus carries (MinePage's badges and the in-app notice listen for these). */
    @Subscribe
    public void onEvent(NewMessageEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(NotificationEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(NotificationCloseEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferencesUtil.getInstance(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must run before any push, or the events it posts are not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The Getui service's broadcast for a pass-through message (action 10001). */
    private void push(String text) {
        Bundle bundle = new Bundle();
        // The receiver treats action 10001 as a message. otherBroadcastsChangeNothing sends 10009
        // to show that other actions have no effect.
        bundle.putInt("action", 10001);
        // A null text leaves the payload out entirely, which is how the test sends a message
        // without content.
        if (text != null) bundle.putByteArray("payload", text.getBytes(StandardCharsets.UTF_8));
        bundle.putString("taskid", "TASK1");
        bundle.putString("messageid", "MSG1");
        new PushReceiver().onReceive(app, new Intent().putExtras(bundle));
    }

    private Uri sound(int raw) {
        // Builds an android.resource URI from the raw resource id, the same form the
        // notification's sound field is compared against.
        return Uri.parse("android.resource://" + app.getPackageName() + "/" + raw);
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void messagesSetTheirBadgesAndShowANotificationThatOpensTheMessageBox() {
        push("线上提示 您的订单已送达，获得积分12");

        assertEquals(1, prefs.getInt("new_message", 0));
        // The same message also increments new_user_score, while new_message counts every message.
        assertEquals(1, prefs.getInt("new_user_score", 0));
        // Each notification is posted under id 0. That is why a later message replaces this one
        // instead of adding another.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("买单猫", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("线上提示 您的订单已送达，获得积分12", text(shown));
        assertEquals("the first message rings", sound(R.raw.push_important), shown.sound);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        // One message posts two events. Only the second is checked, as the NotificationEvent
        // carrying the text.
        assertEquals(2, events.size());
        assertEquals("线上提示 您的订单已送达，获得积分12", ((NotificationEvent) events.get(1)).getMessage());

        push("好友消费，您获得分享金0.5");
        push("您有1.2浪费分享金即将过期");
        push("线下提示 老院子火锅的返还已到账");
        // Four messages give new_message 4. Each of the other three messages raises only its own
        // counter by 1, and new_user_score stays at 1.
        assertEquals(4, prefs.getInt("new_message", 0));
        assertEquals(1, prefs.getInt("new_share", 0));
        assertEquals(1, prefs.getInt("new_waste_share", 0));
        assertEquals(1, prefs.getInt("new_offline_back", 0));
        assertEquals(1, prefs.getInt("new_user_score", 0));
        Notification last = shadowOf(notifications).getNotification(0);
        assertEquals("线下提示 老院子火锅的返还已到账", text(last));
        // Only the first message rings. Later ones update the notification without a sound.
        assertNull("later messages only light up", last.sound);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aMessageOnTheLockedScreenOpensNotificationActivity() {
        // Restricted input mode makes the keyguard report a locked screen, which switches the
        // receiver to starting NotificationActivity.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        push("您有1.2浪费分享金即将过期");

        assertNotNull(shadowOf(notifications).getNotification(0));
        assertEquals(sound(R.raw.push_waste), shadowOf(notifications).getNotification(0).sound);
        // The start comes from the application context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        Intent locked = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), locked.getComponent().getClassName());
        assertTrue((locked.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // On the locked screen, one event is posted instead of the two seen in the first test.
        assertEquals(1, events.size());
        try (ActivityController<NotificationActivity> c = Robolectric.buildActivity(NotificationActivity.class, locked).setup()) {
            TextView content = (TextView) c.get().findViewById(R.id.notification_content);
            assertEquals("您有1.2浪费分享金即将过期", content.getText().toString());
            // Tapping the text opens the message box and finishes the notice screen.
            content.performClick();
            assertEquals(MessageActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void otherBroadcastsChangeNothing() {
        push(null);
        Bundle tagResult = new Bundle();
        // Action 10009 with sn and code is a broadcast that is not a message, so no counter,
        // notification or event results.
        tagResult.putInt("action", 10009);
        tagResult.putString("sn", "1");
        tagResult.putString("code", "20001");
        new PushReceiver().onReceive(app, new Intent().putExtras(tagResult));

        assertEquals(0, prefs.getInt("new_message", 0));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(events.isEmpty());
    }

    @Test
    public void dismissingTheNotificationPostsTheCloseEvent() {
        // An empty intent is enough for the dismiss receiver to post the close event.
        new NotificationReceiver().onReceive(app, new Intent());
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof NotificationCloseEvent);
    }
}
