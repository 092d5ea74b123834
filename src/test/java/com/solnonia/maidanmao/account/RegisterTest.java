/*
 * Drives RegisterActivity under Robolectric against the backend that BackendRule starts, and fills
 * the form as a user would. The invite or card link arrives as intent extras. The captcha answer
 * is computed from the screen's own text. The SMS code is read back from what the server recorded
 * as sent. Each test waits on BackendRule.idleUntil for replies, then reads toasts from
 * ShadowToast and the stored user row from the server's store once the screen has closed. The
 * first test also logs the new account in; the refusal test checks that nothing reaches the store.
 */
package com.solnonia.maidanmao.account;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.RegisterActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.AccountRoutes;

import static com.solnonia.maidanmao.account.Screens.sum;
import static com.solnonia.maidanmao.account.Screens.text;
import static com.solnonia.maidanmao.account.Screens.type;
import static com.solnonia.maidanmao.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with the invite link, the local arithmetic captcha, an SMS code and a quota. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own BackendRule
     * and its own server whose store user() and AccountRoutes.lastSms read.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every test registers this number; the refusal test relies on it having no user row and no
     * SMS, while 13800000002 serves there as an already registered number.
     */
    private static final String NEW_TEL = "13900000009";

    /** The invite link's parameters, as Splash hands them over (…?app=register&r=1). */
    private static Intent inviteLink(String r, String k) {
        // r carries the invite code and k the card key, each as a String in a HashMap under the
        // extra "scheme"; the tests pass the unused one as an empty string.
        HashMap<String, String> scheme = new HashMap<>();
        scheme.put("app", "register");
        scheme.put("r", r);
        scheme.put("k", k);
        return new Intent().putExtra("scheme", scheme);
    }

    private JsonObject user(String tel) {
        // Holds the store's monitor, the one Screens.openDrawn treats as the server's state lock,
        // so the lookup does not interleave with the server's own use; the result is null when no
        // user has that mobile, as the refusal test asserts.
        synchronized (backend.server.store) {
            return backend.server.store.find("users", "mobile", tel);
        }
    }

    @Test
    public void registerWithInviteCodeSmsCodeAndQuota() {
        // Invite code "1" is the inviter whose number appears below and whose id lands in tjr_id.
        try (ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, inviteLink("1", "")).setup()) {
            RegisterActivity a = c.get();
            // the inviter's number comes from the invite code
            BackendRule.idleUntil(() -> text(a, R.id.recommond_person).equals("13800000001"));
            // An invite link without a card key keeps the card number field hidden; compare the
            // card test, where it is shown.
            assertEquals(View.GONE, a.findViewById(R.id.user_card_number).getVisibility());

            type(a, R.id.user_phone, NEW_TEL);
            // sum turns a captcha text such as "3 + 4 = ?" into "7".
            type(a, R.id.picture_code, sum(a, R.id.picture_pic));
            click(a, R.id.get_mail_code);
            BackendRule.idleUntil(() -> !AccountRoutes.lastSms(backend.server, NEW_TEL).isEmpty());
            // the reply telling the user lands too, before the next step
            BackendRule.idleFor(500);
            BackendRule.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            // After a successful send the button stays disabled, unlike the refused send in
            // registrationRefusals, where it is enabled again.
            assertFalse(a.findViewById(R.id.get_mail_code).isEnabled());

            type(a, R.id.email_code, AccountRoutes.lastSms(backend.server, NEW_TEL));
            type(a, R.id.user_password, "654321");
            type(a, R.id.re_password, "654321");
            ((AppCompatSpinner) a.findViewById(R.id.choose_type)).setSelection(1); // 额度会员
            // Spinner selection callbacks are posted, so the looper must run before edu_choose can
            // turn visible.
            BackendRule.idleFor(100);
            assertEquals(View.VISIBLE, a.findViewById(R.id.edu_choose).getVisibility());
            ((AppCompatSpinner) a.findViewById(R.id.quota_number)).setSelection(1); // 2000
            click(a, R.id.register_now);
            // Finishing is the sign that the server accepted the registration.
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("恭喜您注册成功", ShadowToast.getTextOfLatestToast());
        }
        JsonObject user = user(NEW_TEL);
        // Quota index 1 gave "2000", and the invite code "1" became tjr_id.
        assertEquals("2000", user.get("edu").getAsString());
        assertEquals("1", user.get("tjr_id").getAsString());

        // the new account logs in
        try (ActivityController<UserLoginActivity> c = Robolectric.buildActivity(UserLoginActivity.class).setup()) {
            type(c.get(), R.id.login_username, NEW_TEL);
            type(c.get(), R.id.login_password, "654321");
            click(c.get(), R.id.btn_login);
            BackendRule.idleUntil(c.get()::isFinishing);
        }
        // A successful login stores the id of the new row as the app's user id.
        assertEquals(user.get("user_id").getAsString(), Screens.app().getUserID());
    }

    @Test
    public void registrationRefusals() {
        // Opened without extras, so there is no invite or card prefill; loaded waits for the first
        // reply.
        try (ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup()) {
            RegisterActivity a = c.get();
            BackendRule.idleUntil(() -> Screens.loaded(a));
            // the SMS code is sent only for the right sum, and only to a new number
            type(a, R.id.user_phone, "13800000002");
            // A sum off by one is refused on the device: the toast is checked right after the
            // click, with no wait for the server.
            type(a, R.id.picture_code, String.valueOf(Integer.parseInt(sum(a, R.id.picture_pic)) + 1));
            click(a, R.id.get_mail_code);
            assertEquals("请输入正确的计算结果", ShadowToast.getTextOfLatestToast());
            type(a, R.id.picture_code, sum(a, R.id.picture_pic));
            click(a, R.id.get_mail_code);
            // The right sum reaches the server, which refuses a registered number; the button
            // comes back enabled with the resend label.
            BackendRule.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(a.findViewById(R.id.get_mail_code).isEnabled());
            assertEquals("重新发送验证码", text(a, R.id.get_mail_code));

            // An empty form is refused before any request.
            click(a, R.id.register_now);
            assertEquals("请将信息先填写完整", ShadowToast.getTextOfLatestToast());
            type(a, R.id.user_phone, NEW_TEL);
            type(a, R.id.user_password, "654321");
            type(a, R.id.re_password, "654322");
            type(a, R.id.email_code, "000000");
            click(a, R.id.register_now);
            // The password mismatch is also caught locally, even though a code has been typed.
            assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
            // no code was sent to this number
            type(a, R.id.re_password, "654321");
            // Only the server can refuse "000000", since no code was sent to NEW_TEL; the screen
            // stays open.
            click(a, R.id.register_now);
            BackendRule.idleUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
        }
        assertNull(user(NEW_TEL));
    }

    @Test
    public void registerWithCardLink() {
        // a card link: the card number comes filled in and is required
        try (ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, inviteLink("", "c8a1f0")).setup()) {
            RegisterActivity a = c.get();
            BackendRule.idleUntil(() -> text(a, R.id.user_card_number).equals("MD200001"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.user_card_number).getVisibility());
            type(a, R.id.user_phone, NEW_TEL);
            type(a, R.id.picture_code, sum(a, R.id.picture_pic));
            click(a, R.id.get_mail_code);
            BackendRule.idleUntil(() -> !AccountRoutes.lastSms(backend.server, NEW_TEL).isEmpty());
            // the reply telling the user lands too, before the next step
            BackendRule.idleFor(500);
            type(a, R.id.email_code, AccountRoutes.lastSms(backend.server, NEW_TEL));
            type(a, R.id.user_password, "654321");
            type(a, R.id.re_password, "654321");
            // The prefilled card number is cleared to show that it is required, then typed back.
            type(a, R.id.user_card_number, "");
            click(a, R.id.register_now);
            assertEquals("请将信息先填写完整", ShadowToast.getTextOfLatestToast());
            type(a, R.id.user_card_number, "MD200001");
            click(a, R.id.register_now);
            BackendRule.idleUntil(a::isFinishing);
        }
        // a 消费会员 with the card's number
        JsonObject user = user(NEW_TEL);
        assertEquals("MD200001", user.get("khao").getAsString());
        // No quota spinner was touched, so the stored edu is "0".
        assertEquals("0", user.get("edu").getAsString());
    }
}
