/*
 * Drives the app's update flow against the backend that BackendRule serves. checkVersion sends the
 * app's version request through the app's HTTP client and parses the reply. The tests then feed
 * that data into UpdateUtil's dialog, let MainActivity show the dialog on its own, or hand the
 * download link to DownService through download. The store's app_version row sets what is offered,
 * and raising its status to 1 turns the offer into a must update. failures reads the service's log
 * tag, so a test can tell a failed download from a file that arrived but was refused.
 */
package com.solnonia.maidanmao.mine;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.solnonia.commmon.UpdateUtil;
import com.solnonia.commmon.net.okhttp.TagOkHttpClient;
import com.solnonia.commmon.utils.JsonUtils;
import com.solnonia.commmon.widget.UpDateInfoDialog;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.download.DownService;
import com.solnonia.maidanmao.member.net.home.VersionRequest;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.TestActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check MainActivity runs, the update dialog and the download service (nothing starts it: started here as the code offers it). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The version check: the app's request through the app's client. */
    private static VersionRequest.VersionResponse.Data checkVersion() {
        // Filled from the client's callback, which may run off the test thread, so an atomic
        // reference makes the string visible to the wait below. A failure leaves it null, so the
        // wait's condition never becomes true through a reply.
        AtomicReference<String> reply = new AtomicReference<>();
        new TagOkHttpClient(RuntimeEnvironment.getApplication()).newCall(new VersionRequest().buildRequest(), new TagOkHttpClient.HttpCallBack() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, String result) {
                reply.set(result);
            }
        });
        // The call is asynchronous, so the method returns only after onResponse has stored the
        // body; the parse then keeps just the data object of the response.
        BackendRule.idleUntil(() -> reply.get() != null);
        return JsonUtils.fromJson(reply.get(), VersionRequest.VersionResponse.class).data;
    }

    @Test
    public void newVersionIsOfferedAndUpdatingOpensItsDownload() {
        VersionRequest.VersionResponse.Data version = checkVersion();
        assertEquals("1.1", version.version);
        assertEquals(backend.server.baseUrl() + "/files/maidanmao1.1.apk", version.path);

        try (ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup()) {
            UpdateUtil update = new UpdateUtil(c.get(), version.content, version.path);
            // Status 1 marks a must update; the seeded row is not 1, since this dialog shows the
            // optional wording with a postpone button.
            update.setMust(version.status == 1);
            update.show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(java.util.Arrays.asList("版本更新", "更新内容:1. 新增云购频道\n2. 修复订单列表显示问题", "暂不升级", "立即更新"),
                    Rows.texts(dialog.getWindow().getDecorView()));

            // Accepting hides the dialog and starts a view intent on the apk link, so the download
            // is left to whatever handles that URL.
            dialog.findViewById(R.id.action_ok).performClick();
            assertFalse(dialog.isShowing());
            Intent download = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(version.path, download.getDataString());
        }
    }

    @Test
    public void mainScreenOffersAMustUpdateAndQuittingLeavesTheApp() {
        // The store is changed while holding its lock; after this, the version check MainActivity
        // makes on start reports status 1.
        synchronized (backend.server.store) {
            backend.server.store.root().getAsJsonObject("app_version").addProperty("status", 1);
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            // MainActivity checks the version by itself after setup, so the test waits until a
            // dialog of that class is on screen.
            BackendRule.idleUntil(() -> ScreenText.showing(UpDateInfoDialog.class) != null);
            Dialog shown = ScreenText.showing(UpDateInfoDialog.class);
            assertEquals(java.util.Arrays.asList("版本更新(必要更新)", "更新内容:1. 新增云购频道\n2. 修复订单列表显示问题", "退出应用", "立即更新"),
                    Rows.texts(shown.getWindow().getDecorView()));

            // On a must update the cancel button reads as quitting, and pressing it finishes the
            // activity rather than only closing the dialog.
            shown.findViewById(R.id.action_cancel).performClick();
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void postponingTellsTheListenerAndAMandatoryUpdateOffersToQuit() {
        try (ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup()) {
            AtomicBoolean postponed = new AtomicBoolean();
            UpdateUtil update = new UpdateUtil(c.get(), "修复问题", "http://127.0.0.1/files/a.apk");
            // The listener is called on postponing, which the flag records.
            update.setUpdateListener(() -> postponed.set(true));
            update.show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.action_cancel).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(postponed.get());

            UpdateUtil must = new UpdateUtil(c.get(), "安全更新", "http://127.0.0.1/files/a.apk");
            must.setMust(true);
            must.show();
            assertEquals(java.util.Arrays.asList("版本更新(必要更新)", "更新内容:安全更新", "退出应用", "立即更新"),
                    Rows.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }

    /** What the service logged as a failed download. */
    private static java.util.List<String> failures() {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Only entries under this exact tag count; the service writes its failure messages there,
        // so an empty list means the fetch itself succeeded.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LOSG_LOG")) out.add(item.msg);
        return out;
    }

    private static ServiceController<DownService> download(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownService.class);
        intent.putExtra("intent_down_url", url);
        intent.putExtra("intent_apk_version", "1.1");
        // Creates the service and delivers one start command carrying the url and version extras,
        // as if it were started once with start id 1.
        return Robolectric.buildService(DownService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadServiceFetchesTheFileAndRefusesOneThatIsNotThisAppsPackage() {
        VersionRequest.VersionResponse.Data version = checkVersion();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        File apk = new File(Environment.getExternalStorageDirectory(), "catpay/买单猫/apk/买单猫1.1.apk");

        ServiceController<DownService> service = download(version.path);
        // The service posts its progress under notification id 0 while the fetch runs.
        Notification progress = shadowOf(notifications).getNotification(0);
        assertNotNull(progress);
        assertEquals("买单猫正在下载", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        BackendRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // the stand-in's file is no package signed as this app: it is not offered for installing
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue("the download itself went through", failures().isEmpty());
        // A refused file is not kept in the target folder, although the folder itself is created,
        // as checked below.
        assertFalse(apk.exists());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(apk.getParentFile().isDirectory());
        service.destroy();

        // Reset so that the next wait cannot be satisfied by the toast left over from the first
        // download.
        ShadowToast.reset();
        // Port 1 on the loopback address has nothing listening, so the connection fails and the
        // service reports it both by toast and once in its log.
        ServiceController<DownService> unreachable = download("http://127.0.0.1:1/files/maidanmao1.1.apk");
        BackendRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("连接服务器失败，请检查当前网络", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Arrays.asList("连接服务器失败，请检查当前网络"), failures());
        assertTrue(shadowOf(unreachable.get()).isStoppedBySelf());
        unreachable.destroy();
    }
}
