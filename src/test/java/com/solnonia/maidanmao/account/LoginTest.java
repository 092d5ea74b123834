/*
 * Robolectric tests of the login flow against the stub backend, reading the outcome from CatApp's
 * logged-in user and from SharedPreferencesUtil. UserWasteActivity, opened with nobody logged in,
 * starts UserLoginActivity and finishes; after a successful login the login screen starts it
 * again, while a login no screen asked for returns RESULT_OK. The remember-password checkbox
 * decides whether the password is kept in preferences, and the next login screen fills itself from
 * them. Logging out from the profile screen clears the user and the saved password but keeps the
 * account name.
 */
package com.solnonia.maidanmao.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.widget.EditText;

import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.mine.PhoneLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserWasteActivity;
import com.solnonia.maidanmao.member.ui.mine.userinvite.UserPhoneLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static com.solnonia.maidanmao.account.Screens.assertStarted;
import static com.solnonia.maidanmao.account.Screens.click;
import static com.solnonia.maidanmao.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (remember-me) and back to the screen that asked, log out, the phone-login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * A fresh stub backend per test; BackendRule.ACCOUNT with PASSWORD logs in as user 1.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The application cast to CatApp exposes the logged-in user's id, name and password.
     */
    private final CatApp app = (CatApp) RuntimeEnvironment.getApplication();
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);

    @Test
    public void logInRemembersAndReturnsToTheScreenThatAsked() {
        Intent loginIntent;
        // With nobody logged in, opening this ledger sends the user to log in.
        try (ActivityController<UserWasteActivity> waste = Robolectric.buildActivity(UserWasteActivity.class).setup()) {
            // The login intent is captured before the controller closes.
            loginIntent = shadowOf(waste.get()).getNextStartedActivity();
            assertTrue(waste.get().isFinishing());
        }
        assertEquals(UserLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class, loginIntent).setup()) {
            UserLoginActivity login = c.get();
            // A fresh login screen starts with remember-password ticked.
            assertTrue(((AppCompatCheckBox) login.findViewById(R.id.remember_password)).isChecked());
            type(login, R.id.login_username, BackendRule.ACCOUNT);
            type(login, R.id.login_password, BackendRule.PASSWORD);
            click(login, R.id.btn_login);
            // The login reply is asynchronous; a finished screen marks success.
            BackendRule.idleUntil(login::isFinishing);

            // Success restarts the screen that asked for login.
            Intent back = shadowOf(login).getNextStartedActivity();
            assertEquals(UserWasteActivity.class.getName(), back.getComponent().getClassName());
        }
        assertEquals("1", app.getUserID());
        assertEquals("阳泉小王", app.getUserName());
        assertEquals(BackendRule.PASSWORD, app.getUserPassword());
        // With remember ticked both the account and the password are saved in preferences.
        assertEquals(BackendRule.ACCOUNT, prefs.getString("username"));
        assertEquals(BackendRule.PASSWORD, prefs.getString("password"));

        // the next login screen comes filled in
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            // The next login screen reads those saved values into its fields.
            assertEquals(BackendRule.ACCOUNT, ((EditText) c.get().findViewById(R.id.login_username)).getText().toString());
            assertEquals(BackendRule.PASSWORD, ((EditText) c.get().findViewById(R.id.login_password)).getText().toString());
        }
    }

    @Test
    public void logInRefusals() {
        // a login link (…?app=userlogin&zh=) brings the account, as Splash hands it over
        HashMap<String, String> scheme = new HashMap<>();
        // A map under the "scheme" extra carries the link's parameters; zh holds the account.
        scheme.put("app", "userlogin");
        scheme.put("zh", BackendRule.ACCOUNT);
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent().putExtra("scheme", scheme)).setup()) {
            UserLoginActivity login = c.get();
            // The account from the link is filled in.
            assertEquals(BackendRule.ACCOUNT, Screens.text(login, R.id.login_username));
            // A blank account is refused on the screen itself: the toast is checked with no wait.
            type(login, R.id.login_username, "");
            click(login, R.id.btn_login);
            assertEquals("账号或者密码不能为空", ShadowToast.getTextOfLatestToast());
            type(login, R.id.login_username, BackendRule.ACCOUNT);
            type(login, R.id.login_password, "wrong1");
            click(login, R.id.btn_login);
            // A wrong password is refused by the server, so its toast is waited on; the screen
            // stays open and no user is set.
            BackendRule.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
            assertEquals("", app.getUserID());
        }
    }

    @Test
    public void logInWithoutRememberKeepsNoPassword() {
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            UserLoginActivity login = c.get();
            type(login, R.id.login_username, BackendRule.ACCOUNT);
            type(login, R.id.login_password, BackendRule.PASSWORD);
            ((AppCompatCheckBox) login.findViewById(R.id.remember_password)).setChecked(false);
            // Remember is unticked before login, so only the account name should be kept.
            click(login, R.id.btn_login);
            BackendRule.idleUntil(login::isFinishing);
            // asked by no screen: the caller gets RESULT_OK
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        }
        assertEquals("1", app.getUserID());
        assertEquals(BackendRule.ACCOUNT, prefs.getString("username"));
        // The password key holds nothing after an unremembered login.
        assertEquals("", prefs.getString("password"));
        // The default of true means this passes only if remember was actually stored as false.
        assertFalse(prefs.getBoolean("remember", true));
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            // The unticked choice carries over to the next login screen.
            assertFalse(((AppCompatCheckBox) c.get().findViewById(R.id.remember_password)).isChecked());
        }
    }

    @Test
    public void logOutFromProfile() {
        try (ActivityController<MainActivity> main = Screens.mineTab()) {
            // The user_info_title view on the 我的 tab opens the profile screen.
            click(main.get(), R.id.user_info_title);
            Intent profile = shadowOf(main.get()).getNextStartedActivity();
            assertStarted(UserInfoActivity.class, profile);
            // Main is paused while the profile screen runs, so resume() below replays the return
            // to it.
            main.pause();
            try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class, profile).setup()) {
                // user_exit logs out and closes the profile.
                click(c.get(), R.id.user_exit);
                assertTrue(c.get().isFinishing());
            }
            // Logout clears the user, the u_data entry and the password, but keeps the account
            // name.
            assertEquals("", app.getUserID());
            assertEquals("", prefs.getString("u_data"));
            assertEquals("", prefs.getString("password"));
            assertEquals(BackendRule.ACCOUNT, prefs.getString("username"));
            // back on the main screen the 我的 tab gives way to the home page
            main.resume();
            assertEquals(0, main.get().getCurrentTag());
        }
    }

    @Test
    public void phoneLoginScreensOpen() {
        try (ActivityController<PhoneLoginActivity> c = Robolectric.buildActivity(PhoneLoginActivity.class).setup()) {
            Screens.assertShows(c.get(), "手机登录");
            // A RoboMenuItem with android.R.id.home stands in for the toolbar's up arrow; handling
            // it finishes the screen.
            c.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(c.get().isFinishing());
        }
        try (ActivityController<UserPhoneLoginActivity> c = Robolectric.buildActivity(UserPhoneLoginActivity.class).setup()) {
            Screens.assertShows(c.get(), "手机登录");
            c.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(c.get().isFinishing());
        }
    }
}
