package com.solnonia.maidanmao.start;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.SplashActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;
import com.solnonia.maidanmao.member.ui.mine.RegisterActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private CatApp app;
    private SharedPreferencesUtil prefs;

    @Before
    public void setUp() {
        app = (CatApp) RuntimeEnvironment.getApplication();
        prefs = SharedPreferencesUtil.getInstance(app);
        // The grant happens before any activity is built, so the splash finds the permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Launches Splash with the intent and returns the screens it starts, in the order they stack, once it is done. */
    private List<Intent> start(Intent intent) {
        List<Intent> started = new ArrayList<>();
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup()) {
            // Intents are read only after isFinishing turns true. Inserting each one at index 0
            // restores start order: starts of MainActivity and then UserLoginActivity come out as
            // Login, Main and are stored as [Main, Login]. The loop ends at the first null.
            BackendRule.idleUntil(() -> splash.get().isFinishing());
            // the shadow hands out the most recent start first
            for (Intent next; (next = shadowOf(splash.get()).getNextStartedActivity()) != null; ) started.add(0, next);
        }
        return started;
    }

    private int storedRegions() {
        // Counts every region row the app has written locally, to compare with the server's
        // regions list.
        return new CityDao(app).queryAll().size();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void startWithStoredAccountLogsInSyncsRegionsLocatesAndOpensMain() {
        prefs.putString("username", BackendRule.ACCOUNT);
        prefs.putString("password", BackendRule.PASSWORD);

        List<Intent> started = start(new Intent(app, SplashActivity.class));

        // Exactly one start: no login or other screen is stacked over MainActivity.
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
        assertEquals("1", app.getUserID());
        assertEquals("阳泉小王", app.getUserName());
        // The region count may be reached after the splash has finished, so the test waits for the
        // local count to equal the server's instead of asserting it at once.
        int regions = backend.server.store.list("regions").size();
        BackendRule.idleUntil(() -> storedRegions() == regions);
        assertEquals("阳泉市", prefs.getString("location_city"));
        // The latitude is compared as the exact string that the locating step stored.
        assertEquals("37.862333712526244", prefs.getString("location_latitude"));
    }

    @Test
    public void startWithoutStoredAccountOpensMainLoggedOut() {
        prefs.putString("username", BackendRule.ACCOUNT);
        // With an empty stored password, no user id is set and MainActivity still opens.
        prefs.putString("password", "");

        List<Intent> started = start(new Intent(app, SplashActivity.class));

        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
        assertEquals("", app.getUserID());
    }

    @Test
    public void storedAccountWithWrongPasswordStartsLoggedOut() {
        prefs.putString("username", BackendRule.ACCOUNT);
        // The server refuses this password; the splash still opens MainActivity, logged out.
        prefs.putString("password", "wrong");

        List<Intent> started = start(new Intent(app, SplashActivity.class));

        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
        assertEquals("", app.getUserID());
    }

    @Test
    public void regionsAlreadyCurrentAreNotStoredAgain() {
        int regions = backend.server.store.list("regions").size();
        start(new Intent(app, SplashActivity.class));
        BackendRule.idleUntil(() -> storedRegions() == regions);

        start(new Intent(app, SplashActivity.class));
        // Half a second gives a second sync time to store anything it would; the count must still
        // equal the server's, so regions are not written twice.
        BackendRule.idleFor(500);

        assertEquals(regions, storedRegions());
    }

    private static Intent link(String query) {
        // Builds an ACTION_VIEW intent for the app's scheme with the given query, the way a link
        // from outside would arrive.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("maidanmao://open?" + query));
    }

    @Test
    public void loginDeepLinkOpensLoginOverMainWithTheAccountFilledIn() {
        // zh carries the account that must appear in the login field.
        List<Intent> started = start(link("app=userlogin&zh=13800000002"));

        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
        assertEquals(UserLoginActivity.class.getName(), screen(started.get(1)));
        // The login intent is replayed into a real UserLoginActivity so its username field can be
        // read.
        try (ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class, started.get(1)).setup()) {
            assertEquals("13800000002", ((EditText) login.get().findViewById(R.id.login_username)).getText().toString());
        }
    }

    @Test
    public void detailsDeepLinkOpensThatPeriodOverMain() {
        List<Intent> started = start(link("app=details&gid=1&qs=2"));

        assertEquals(LotteryActivity.class.getName(), screen(started.get(1)));
        assertEquals("1", started.get(1).getStringExtra("intent_gid"));
        // gid arrives as a string extra but qs as an int, so the link's text "2" must be
        // converted; 0 is only getIntExtra's default when the extra is missing.
        assertEquals(2, started.get(1).getIntExtra("intent_qs", 0));
    }

    @Test
    public void detailsDeepLinkWithoutPeriodOpensMain() {
        List<Intent> started = start(link("app=details&gid=1"));

        // Without qs, the details link stacks nothing over MainActivity.
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), screen(started.get(0)));
    }

    @Test
    public void inviteDeepLinkOpensRegisterWithTheInviteParameters() {
        List<Intent> started = start(link("r=1&k=MD100009"));

        // An r and k pair stacks three screens, with UserLoginActivity directly below
        // RegisterActivity.
        assertEquals(3, started.size());
        assertEquals(UserLoginActivity.class.getName(), screen(started.get(1)));
        assertEquals(RegisterActivity.class.getName(), screen(started.get(2)));
        // Register receives the link's query values as a HashMap extra named scheme, keyed by the
        // query names.
        HashMap<?, ?> scheme = (HashMap<?, ?>) started.get(2).getSerializableExtra("scheme");
        assertEquals("1", scheme.get("r"));
        assertEquals("MD100009", scheme.get("k"));
    }

    @Test
    public void noLocationFixKeepsTheSplash() {
        // The property is set only for this test and cleared in finally, so even a failing
        // assertion here does not leave it set for later tests.
        System.setProperty("stub.location.fail", "true");
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // After 1.5 s of idling, the splash must still be open and must have started nothing.
            BackendRule.idleFor(1500);
            assertTrue(!splash.get().isFinishing());
            assertTrue(shadowOf(splash.get()).getNextStartedActivity() == null);
        } finally {
            System.clearProperty("stub.location.fail");
        }
    }
}
