/*
 * Drives the password screens in Robolectric against the stub backend that BackendRule provides:
 * recovery by SMS, recovery by mail with an image captcha, a change from the profile, and the
 * refusals of each. Robolectric records started activities without launching them, so each flow
 * takes the Intent the previous screen started and builds the next activity from it. Codes,
 * captchas and mails are read back from backend.server through AccountRoutes. Each flow ends with
 * a fresh login through logsIn to show what the server now accepts.
 */
package com.solnonia.maidanmao.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.ChangePasswordActivity;
import com.solnonia.maidanmao.member.ui.mine.FindPasswordActivity;
import com.solnonia.maidanmao.member.ui.mine.ResetPasswordActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.stream.IntStream;

import stubserver.AccountRoutes;

import static com.solnonia.maidanmao.account.Screens.assertStarted;
import static com.solnonia.maidanmao.account.Screens.sum;
import static com.solnonia.maidanmao.account.Screens.type;
import static com.solnonia.maidanmao.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recover the password by SMS or by e-mail, change it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Logs in through the login screen; true when the server took the password. */
    private static boolean logsIn(String account, String pwd) {
        // Each call builds and closes its own login screen, so two logins in a row share no screen
        // state.
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            type(c.get(), R.id.login_username, account);
            type(c.get(), R.id.login_password, pwd);
            // The toast record is cleared first; otherwise a toast left by an earlier step would
            // end the wait below at once.
            ShadowToast.reset();
            click(c.get(), R.id.btn_login);
            // Either outcome ends the wait: the screen finishing means the login was accepted, and
            // a new toast means it was refused.
            BackendRule.idleUntil(() -> c.get().isFinishing() || ShadowToast.getTextOfLatestToast() != null);
            return c.get().isFinishing();
        }
    }

    /**
     * Clicks the given link on a fresh login screen and returns the Intent it started, or null if
     * it started none; the target screen itself is not launched.
     */
    private static Intent fromLoginScreen(int link) {
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            click(c.get(), link);
            return shadowOf(c.get()).getNextStartedActivity();
        }
    }

    @Test
    public void recoverPasswordBySms() {
        Intent find = fromLoginScreen(R.id.reset_password);
        assertStarted(FindPasswordActivity.class, find);
        try (ActivityController<FindPasswordActivity> c = Robolectric.buildActivity(FindPasswordActivity.class, find).setup()) {
            FindPasswordActivity a = c.get();
            // The picture code typed next is computed from picture_pic, so the screen must have
            // finished loading first.
            BackendRule.idleUntil(() -> Screens.loaded(a)); // the token u arrived
            type(a, R.id.user_phone, BackendRule.ACCOUNT);
            type(a, R.id.picture_code, sum(a, R.id.picture_pic));
            click(a, R.id.get_mail_code);
            // The SMS the stub server recorded for the account is the signal to go on, and below
            // it is also the code typed into the form.
            BackendRule.idleUntil(() -> !AccountRoutes.lastSms(backend.server, BackendRule.ACCOUNT).isEmpty());
            // the reply telling the user lands too, before the next step
            BackendRule.idleFor(500);
            type(a, R.id.email_code, AccountRoutes.lastSms(backend.server, BackendRule.ACCOUNT));
            type(a, R.id.new_password, "abcdef");
            type(a, R.id.re_new_pwd, "abcdef");
            click(a, R.id.submit);
            BackendRule.idleUntil(a::isFinishing);
            // The toast is read only after the screen has finished, so it is the success message.
            assertEquals("密码重置成功，请用新密码登录", ShadowToast.getTextOfLatestToast());
        }
        // Both logins are needed: the first shows the old password no longer works, and the second
        // shows the new one does.
        assertFalse(logsIn(BackendRule.ACCOUNT, BackendRule.PASSWORD));
        assertTrue(logsIn(BackendRule.ACCOUNT, "abcdef"));
    }

    @Test
    public void recoverPasswordByMailWithImageCaptcha() throws Exception {
        Intent mail;
        try (ActivityController<FindPasswordActivity> c = Robolectric.buildActivity(FindPasswordActivity.class).setup()) {
            // Selecting the menu item with id 0 on the SMS screen leads to the mail flow; the
            // Intent is taken before the controller closes the screen.
            c.get().onOptionsItemSelected(new RoboMenuItem(0)); // 邮箱找回
            mail = shadowOf(c.get()).getNextStartedActivity();
        }
        assertStarted(ResetPasswordActivity.class, mail);
        try (ActivityController<ResetPasswordActivity> c = Robolectric.buildActivity(ResetPasswordActivity.class, mail).setup()) {
            ResetPasswordActivity a = c.get();
            ImageView captcha = (ImageView) a.findViewById(R.id.number_core);
            // The captcha arrives asynchronously, and until the drawable is a BitmapDrawable the
            // cast below would fail.
            BackendRule.idleUntil(() -> captcha.getDrawable() instanceof BitmapDrawable);
            // the picture shows its code, drawn on the plain ground
            Bitmap shown = ((BitmapDrawable) captcha.getDrawable()).getBitmap();
            // Walks every pixel by a flat index with x = i % width and y = i / width (for width
            // 100, i = 250 is pixel 50,2), and requires more than one distinct colour, so a blank
            // image fails.
            assertTrue(IntStream.range(0, shown.getWidth() * shown.getHeight())
                    .map(i -> shown.getPixel(i % shown.getWidth(), i / shown.getWidth())).distinct().count() > 1);
            // The code is captured before the second request below, so the later submit checks
            // that the server still honours the code issued to this screen.
            String code = AccountRoutes.lastCaptcha(backend.server);
            // another phone asks for a captcha meanwhile: ours stays
            new URL(backend.server.baseUrl() + "/jiekou/index.php?app=findpwdjm").openStream().close();
            type(a, R.id.user_email, "xiaowang@example.com");
            type(a, R.id.random_code, code);
            click(a, R.id.submit);
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("新密码已发送到您的邮箱", ShadowToast.getTextOfLatestToast());
        }
        // The new password exists only in the mail the stub server recorded, so this login shows
        // the mailed password is the one in force.
        String mailed = AccountRoutes.lastMail(backend.server, "xiaowang@example.com");
        assertTrue(logsIn(BackendRule.ACCOUNT, mailed));
    }

    @Test
    public void changePasswordFromProfile() {
        // Opening the profile screens needs a logged-in user.
        Screens.logInWithProfile();
        Intent change;
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            Screens.tap(c.get(), "修改密码");
            change = shadowOf(c.get()).getNextStartedActivity();
        }
        assertStarted(ChangePasswordActivity.class, change);
        try (ActivityController<ChangePasswordActivity> c = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup()) {
            ChangePasswordActivity a = c.get();
            // The old password is the account's current one, so only the change itself is tested
            // here.
            type(a, R.id.old_pwd, BackendRule.PASSWORD);
            type(a, R.id.new_pwd, "newpass1");
            type(a, R.id.re_new_pwd, "newpass1");
            click(a, R.id.btn_change_password);
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(logsIn(BackendRule.ACCOUNT, "newpass1"));
    }

    @Test
    public void passwordRefusals() {
        try (ActivityController<FindPasswordActivity> c = Robolectric.buildActivity(FindPasswordActivity.class).setup()) {
            FindPasswordActivity a = c.get();
            BackendRule.idleUntil(() -> Screens.loaded(a));
            // The server has no account for this number, so the request for a code is refused.
            type(a, R.id.user_phone, "13900000077");
            type(a, R.id.picture_code, sum(a, R.id.picture_pic));
            click(a, R.id.get_mail_code);
            BackendRule.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
            // The code button stays enabled after the refusal, so the user can try again.
            assertTrue(a.findViewById(R.id.get_mail_code).isEnabled());
            type(a, R.id.email_code, "123456");
            type(a, R.id.new_password, "abcdef");
            type(a, R.id.re_new_pwd, "abcdeg");
            click(a, R.id.submit);
            // No wait comes before this check, so the mismatch is caught on the screen before any
            // request is sent.
            assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        }
        try (ActivityController<ResetPasswordActivity> c = Robolectric.buildActivity(ResetPasswordActivity.class).setup()) {
            ResetPasswordActivity a = c.get();
            // No action starts the captcha here, so the screen requests one on opening; the test
            // waits until the server has issued it.
            BackendRule.idleUntil(() -> !AccountRoutes.lastCaptcha(backend.server).isEmpty());
            // the reply telling the user lands too, before the next step
            BackendRule.idleFor(500);
            String first = AccountRoutes.lastCaptcha(backend.server);
            type(a, R.id.user_email, "xiaowang@example.com");
            // Picks a code certain to differ from the issued one: "1111" when the issued code is
            // "0000", and "0000" otherwise.
            type(a, R.id.random_code, first.equals("0000") ? "1111" : "0000");
            click(a, R.id.submit);
            BackendRule.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
            // a mail address no account has
            type(a, R.id.user_email, "nobody@example.com");
            // The right captcha this time, so the refusal that follows can only come from the
            // unknown address.
            type(a, R.id.random_code, first);
            click(a, R.id.submit);
            BackendRule.idleUntil(() -> "该邮箱未绑定账号".equals(ShadowToast.getTextOfLatestToast()));
        }
        Screens.logInWithProfile();
        try (ActivityController<ChangePasswordActivity> c = Robolectric.buildActivity(ChangePasswordActivity.class).setup()) {
            ChangePasswordActivity a = c.get();
            type(a, R.id.old_pwd, "nottheone");
            type(a, R.id.new_pwd, "newpass1");
            type(a, R.id.re_new_pwd, "newpass2");
            click(a, R.id.btn_change_password);
            // The mismatch is checked before the wrong old password is ever sent.
            assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
            type(a, R.id.re_new_pwd, "newpass1");
            click(a, R.id.btn_change_password);
            // With the new passwords now matching, only the wrong old password is left for the
            // server to refuse.
            BackendRule.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
        }
        // After all the refusals the original password still logs in, so none of them changed it.
        assertTrue(logsIn(BackendRule.ACCOUNT, BackendRule.PASSWORD));
    }
}
