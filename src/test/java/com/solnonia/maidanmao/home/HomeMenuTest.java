/*
 * Robolectric tests for the screens reached from the home menu: the web page screen and its app
 * links, scan results passed back to MainActivity, the home page's ImageDialog, and recommending a
 * merchant through UserSuggestBusinessActivity. Flows that would leave the app, such as the
 * scanner, camera and map, are closed by capturing the started intent and handing a result back
 * with receiveResult. homeMenu keeps its MainActivity controller in the main field, and tearDown
 * closes it after each test. MediaStoreProvider and cameraTakes let the camera round trip finish
 * on the test device, and the tests read what reached the backend from the rule's server store
 * afterwards.
 */
package com.solnonia.maidanmao.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatSpinner;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.home.ChoosePointMap;
import com.solnonia.maidanmao.member.ui.home.CoreActivity;
import com.solnonia.maidanmao.member.ui.home.ImageDialog;
import com.solnonia.maidanmao.member.ui.home.ProductListActivtiy;
import com.solnonia.maidanmao.member.ui.home.UserSuggestBusinessActivity;
import com.solnonia.maidanmao.member.ui.home.WebActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryListActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.solnonia.maidanmao.home.Shown.has;
import static com.solnonia.maidanmao.home.Shown.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, recommending a merchant, the scan screen, the pop-up image. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule and
     * server store.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Starts the web screen with its URL under "intent_loadurl", the same key the scan and notice
     * flows fill in; the caller owns the returned controller and must close it.
     */
    private static ActivityController<WebActivity> openWeb(String url) {
        return Robolectric.buildActivity(WebActivity.class, Shown.intent(WebActivity.class).putExtra("intent_loadurl", url)).setup();
    }

    /** The page the web view goes to when a link is followed, as the web engine reports it. */
    private static void follow(WebActivity a, String url) {
        WebView web = (WebView) a.findViewById(R.id.webview);
        // Runs the page-load callbacks first, so the client sees a loaded page before it is asked
        // about the link.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // Asks the screen's WebViewClient about the link, then idles 50 ms so any activity it
        // starts is recorded before the caller checks.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        BackendRule.idleFor(50);
    }

    @Test
    public void webPageLoadsAndItsAppLinksOpenTheNativeScreens() {
        try (ActivityController<WebActivity> c = openWeb("http://shop.example/notice/1.html")) {
            WebActivity a = c.get();
            WebView web = (WebView) a.findViewById(R.id.webview);
            assertEquals("http://shop.example/notice/1.html", shadowOf(web).getLastLoadedUrl());
            waitFor(a, "正在加载");

            // An ordinary page link stays inside the web view, starts nothing, and leaves the
            // screen open.
            follow(a, "http://shop.example/notice/2.html");
            assertEquals("http://shop.example/notice/2.html", shadowOf(web).getLastLoadedUrl());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());

            // A jiekou link with app=goods is handed to the native goods list, and the web screen
            // finishes.
            follow(a, "http://shop.example/jiekou/index.php?app=goods&cid=1");
            assertEquals(ProductListActivtiy.class.getName(), Shown.started(a));
            assertTrue(a.isFinishing());
        }
        // A fresh web screen is needed because the first one has finished; an app=yungou link
        // opens the lottery list.
        try (ActivityController<WebActivity> c = openWeb("http://shop.example/notice/1.html")) {
            follow(c.get(), "http://shop.example/jiekou/index.php?app=yungou");
            assertEquals(LotteryListActivity.class.getName(), Shown.started(c.get()));
            assertTrue(c.get().isFinishing());
        }
    }

    /**
     * Set by homeMenu, which leaves its controller open for the test to use; it stays null in
     * tests that never call homeMenu, hence the check in tearDown.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.close();
    }

    /** Opens the home tab's "more" menu and taps one of its entries. */
    private MainActivity homeMenu(int entry) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        // The "more" button opens a popup, and the entry is found by id inside that popup rather
        // than in the activity's own views.
        a.findViewById(R.id.home_more).performClick();
        Shown.popup().findViewById(entry).performClick();
        return a;
    }

    @Test
    public void scanFromTheHomeMenuOpensTheScannedPage() {
        MainActivity a = homeMenu(R.id.code_scan);
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CoreActivity.class.getName(), scan.getComponent().getClassName());

        // An http scan result opens the web screen with the scanned text unchanged as its URL.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "http://shop.example/pay?sid=3"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example/pay?sid=3", web.getStringExtra("intent_loadurl"));

        // a code that is no address is shown as it reads; a cancelled scan does nothing
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "MD100009"));
        assertEquals("MD100009", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void scanFromTheMineTabOpensTheScannedPage() {
        // Logs in first, then idles after switching to the mine tab before it looks up the view
        // tagged 20.
        BackendRule.logIn();
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            a.findViewById(R.id.tab_mine).performClick();
            BackendRule.idleFor(50);
            // The tag is the boxed Integer 20, and findViewWithTag matches it by equals anywhere
            // under the decor view.
            a.getWindow().getDecorView().findViewWithTag(20).performClick();
            Intent scan = shadowOf(a).getNextStartedActivity();
            assertEquals(CoreActivity.class.getName(), scan.getComponent().getClassName());

            // The https scheme is handled like http, so the scanned page opens with the same URL.
            shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "https://shop.example/pay?sid=1"));
            assertEquals("https://shop.example/pay?sid=1", shadowOf(a).getNextStartedActivity().getStringExtra("intent_loadurl"));
        }
    }

    @Test
    public void popUpImageOfTheHomePageOpensItsPage() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            // the home page shows the ad its reply names, once the picture has loaded
            BackendRule.idleUntil(() -> ScreenText.showing(ImageDialog.class) != null);
            Dialog dialog = ScreenText.showing(ImageDialog.class);

            // Tapping the picture opens the page named in the reply and dismisses the dialog.
            dialog.findViewById(R.id.show_image).performClick();
            Intent web = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://shop.example/notice/3.html", web.getStringExtra("intent_loadurl"));
            assertFalse(dialog.isShowing());

            // closing it opens nothing
            ImageDialog other = new ImageDialog(a);
            // A second dialog is built directly with an image served by the test backend, to check
            // that the close button opens nothing.
            other.showImage(backend.server.baseUrl() + "/img/adv2.png", "http://shop.example/notice/2.html");
            BackendRule.idleUntil(other::isShowing);
            other.findViewById(R.id.iv_dialog_close).performClick();
            assertFalse(other.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    /**
     * The device's media store: on this Android a camera request naming a file:// output has it scanned there first
     * (Intent.migrateExtraStreamToClipData), which the test device otherwise answers with nothing.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the other overrides return null or 0
            // because nothing queries or changes it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** What the camera leaves at the path the screen gives it. */
    private static void cameraTakes(String name) throws IOException {
        // Writes a 64x48 JPEG at quality 90 to the external storage root under the given name, so
        // the screen finds a non-empty photo when the camera result arrives.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void recommendAMerchantWithPhotoMapPointAndCategory() throws IOException {
        BackendRule.logIn();
        // Stores a location in shared preferences and grants storage write, both ahead of the
        // screen's photo and map steps.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("location_latitude", "37.8651");
        prefs.putString("location_longitude", "113.5792");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the provider under the media store authority before the camera intent is
        // built.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent start = shadowOf(homeMenu(R.id.menu_suggest_business)).getNextStartedActivity();
        assertEquals(UserSuggestBusinessActivity.class.getName(), start.getComponent().getClassName());
        try (ActivityController<UserSuggestBusinessActivity> c = Robolectric.buildActivity(UserSuggestBusinessActivity.class, start).setup()) {
            UserSuggestBusinessActivity a = c.get();
            waitFor(a, "美食");
            ((AppCompatSpinner) a.findViewById(R.id.parent_spinner)).setSelection(1);
            waitFor(a, "KTV");
            ((AppCompatSpinner) a.findViewById(R.id.child_spinner)).setSelection(1);

            a.findViewById(R.id.take_photo).performClick();
            BackendRule.idleFor(50);
            Intent camera = shadowOf(a).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            cameraTakes("business.jpg");
            // The result carries no data, because the photo is read from the file that cameraTakes
            // wrote.
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

            a.findViewById(R.id.change_local).performClick();
            BackendRule.idleFor(50);
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(ChoosePointMap.class.getName(), pick.getComponent().getClassName());
            Intent point;
            try (ActivityController<ChoosePointMap> m = Robolectric.buildActivity(ChoosePointMap.class, pick).setup()) {
                // The map screen's menu item confirms the point, finishes it, and leaves its
                // result intent, which is handed back to the form.
                m.get().onOptionsItemSelected(new RoboMenuItem(0));
                assertTrue(m.get().isFinishing());
                point = shadowOf(m.get()).getResultIntent();
            }
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, point);
            // the point's address replaces the typed one
            EditText address = (EditText) a.findViewById(R.id.business_address);
            BackendRule.idleUntil(() -> address.getText().toString().contains("桃北西街66号"));

            ((EditText) a.findViewById(R.id.business_name)).setText("欢乐迪KTV");
            ((EditText) a.findViewById(R.id.business_phone)).setText("0353-2099999");
            ((EditText) a.findViewById(R.id.leave_message)).setText("新开的店");
            a.findViewById(R.id.submit).performClick();
            // The form finishes after a successful submit, so the test polls for that before
            // checking the toast.
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        }
        // The suggestion is read from the server store after the form closes; a positive
        // image_size shows the photo was uploaded.
        JsonObject sent = backend.server.store.find("suggestions", "name", "欢乐迪KTV");
        assertEquals("2", sent.get("cid").getAsString());
        assertEquals("22", sent.get("tid").getAsString());
        assertEquals("0353-2099999", sent.get("tel").getAsString());
        assertTrue(sent.get("address").getAsString().contains("桃北西街66号"));
        assertTrue(sent.get("image_size").getAsInt() > 0);
    }

    @Test
    public void recommendingNeedsALoginAndTheWholeForm() {
        try (ActivityController<UserSuggestBusinessActivity> c = Robolectric.buildActivity(UserSuggestBusinessActivity.class).setup()) {
            UserSuggestBusinessActivity a = c.get();
            waitFor(a, "美食");
            // Submitting while logged out shows a toast and opens the login screen.
            a.findViewById(R.id.submit).performClick();
            BackendRule.idleFor(50);
            assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
            assertEquals(UserLoginActivity.class.getName(), Shown.started(a));

            BackendRule.logIn();
            ((EditText) a.findViewById(R.id.business_name)).setText("欢乐迪KTV");
            ((EditText) a.findViewById(R.id.business_phone)).setText("0353-2099999");
            BackendRule.idleFor(50);
            // no photo yet
            a.findViewById(R.id.submit).performClick();
            assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        // Neither attempt reached the server, so the suggestions list is still empty.
        assertEquals(0, backend.server.store.list("suggestions").size());
    }
}
