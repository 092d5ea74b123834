/*
 * Exercises the profile screen and its editors against the stub backend: avatar upload, sex,
 * birthday, location, name, mail, introduction and phone number, and the refusals of each. Every
 * edit goes through the real screens. Its result is checked in two places: the server's record for
 * user 1, read through me(), and the app's cached user from app().getUserData(). Screens the
 * profile starts are built from the Intent it started, and any result they return is handed back
 * to the profile with receiveResult, because Robolectric does not route results itself. The
 * refusal test also stops the server to show that a failed save leaves the cached location
 * unchanged.
 */
package com.solnonia.maidanmao.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.solnonia.commmon.widget.wheel.views.WheelView;
import com.solnonia.imagepacker.LocalImageActivity;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.useraddress.ChooseCityActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.ChangePhoneNumberActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.ChangeUserEmailActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.ChangeUserNameActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserInfoActivity;
import com.solnonia.maidanmao.member.ui.mine.userinfo.UserSelfInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.AccountRoutes;

import static com.solnonia.maidanmao.account.Screens.app;
import static com.solnonia.maidanmao.account.Screens.assertShows;
import static com.solnonia.maidanmao.account.Screens.assertStarted;
import static com.solnonia.maidanmao.account.Screens.click;
import static com.solnonia.maidanmao.account.Screens.sum;
import static com.solnonia.maidanmao.account.Screens.tap;
import static com.solnonia.maidanmao.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile and its editors. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The rule supplies backend.server, whose store holds the user records the tests inspect and
     * which the last refusal stops.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Reads user 1's record while holding the store's lock, since the store is shared with the
     * server. It returns a deep copy, so later writes do not change what the test holds.
     */
    private JsonObject me() {
        synchronized (backend.server.store) {
            return backend.server.store.find("users", "user_id", "1").deepCopy();
        }
    }

    /**
     * Gson's get returns null for an absent key, so a missing field throws here and fails the test
     * instead of comparing as null.
     */
    private static String field(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /** Taps a row of the profile and returns the screen it starts. */
    private static Intent row(Activity profile, String label) {
        // Returns null when the tap started no screen.
        tap(profile, label);
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void profileAvatarSexBirthdayAndLocation() throws IOException {
        Screens.logInWithProfile();
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            UserInfoActivity a = c.get();
            assertShows(a, "阳泉小王", "13800000001", "山西省 阳泉市 城区", "1990-5-12", "男");

            // avatar: the picker hands back one small picture
            Intent picker = row(a, "头像");
            assertStarted(LocalImageActivity.class, picker);
            // Writes a 40x30 PNG into the app's cache dir, far under the 2 MB limit that
            // profileEditRefusals tests.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(picture.getPath());
            // The picker never runs, so the result it would send back is delivered to the profile
            // by hand: a list of file paths under the "data" extra.
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
            BackendRule.idleUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
            // The avatar must differ from the seeded "/img/avatar1.png", which shows the upload
            // reached the server record.
            assertNotEquals("/img/avatar1.png", field(me(), "avatar"));

            // sex: 女
            tap(a, "性别");
            AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
            // List position 1 is 女, and the server stores it as "0"; memberDetailsScreen shows
            // that position 0 is stored as "-1".
            sex.getListView().performItemClick(null, 1, 1);
            BackendRule.idleUntil(() -> "0".equals(field(me(), "sex")));
            assertShows(a, "女");

            // birthday wheels: 1988-2-29
            tap(a, "出生日期");
            Dialog birth = ShadowDialog.getLatestDialog();
            ((WheelView) birth.findViewById(R.id.birth_year)).setCurrentItem(1988 - 1900);
            ((WheelView) birth.findViewById(R.id.birth_month)).setCurrentItem(1);
            ((WheelView) birth.findViewById(R.id.birth_day)).setCurrentItem(28);
            // The wheels are zero-based. Year index 1988 - 1900 = 88 gives 1988, month index 1
            // gives 2, and day index 28 gives 29, a leap day that 1988 has.
            click(birth.findViewById(R.id.birth_sure));
            // Waits on the year only; once the year is stored, month and day are asserted
            // directly.
            BackendRule.idleUntil(() -> "1988".equals(field(me(), "byear")));
            assertEquals("2", field(me(), "bmonth"));
            assertEquals("29", field(me(), "bday"));
            assertShows(a, "1988-2-29");

            // location: the region wheels, 上海 上海市 (first area)
            Intent choose = row(a, "用户所在地");
            assertStarted(ChooseCityActivity.class, choose);
            Intent result;
            try (ActivityController<ChooseCityActivity> cc = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup()) {
                ((WheelView) cc.get().findViewById(R.id.address_province)).setCurrentItem(1);
                // Only the province wheel moves, to index 1, with city and area left at their
                // first entries; the stored ids below are 3, 31 and 311.
                click(cc.get(), R.id.choose_sure);
                // The result and its code are read inside the block, before the controller closes
                // the chooser.
                result = shadowOf(cc.get()).getResultIntent();
                assertEquals(Activity.RESULT_OK, shadowOf(cc.get()).getResultCode());
            }
            // The chooser's result is forwarded to the profile by hand; the profile's handling
            // then saves the location to the server.
            shadowOf(a).receiveResult(choose, Activity.RESULT_OK, result);
            // Waits on the area id, then checks the province and city ids saved with it.
            BackendRule.idleUntil(() -> "311".equals(field(me(), "area_id")));
            assertEquals("3", field(me(), "province_id"));
            assertEquals("31", field(me(), "city_id"));
            assertShows(a, "上海 上海市 浦东新区");
        }
    }

    @Test
    public void editNameEmailAndIntroduction() {
        Screens.logInWithProfile();
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            UserInfoActivity a = c.get();

            Intent name = row(a, "用户名");
            assertStarted(ChangeUserNameActivity.class, name);
            try (ActivityController<ChangeUserNameActivity> e = Robolectric.buildActivity(ChangeUserNameActivity.class, name).setup()) {
                type(e.get(), R.id.user_name, "老王");
                click(e.get(), R.id.save_name);
                // The editor finishing is the sign that the save went through; the server record
                // is checked only after that.
                BackendRule.idleUntil(e.get()::isFinishing);
            }
            assertEquals("老王", field(me(), "user_name"));
            // Renaming must leave the mobile number in the record untouched.
            assertEquals("13800000001", field(me(), "mobile"));

            Intent email = row(a, "邮箱");
            assertStarted(ChangeUserEmailActivity.class, email);
            try (ActivityController<ChangeUserEmailActivity> e = Robolectric.buildActivity(ChangeUserEmailActivity.class, email).setup()) {
                type(e.get(), R.id.user_email, "laowang@example.com");
                click(e.get(), R.id.save_email);
                BackendRule.idleUntil(e.get()::isFinishing);
            }
            assertEquals("laowang@example.com", field(me(), "email"));

            Intent intro = row(a, "个人简介");
            assertStarted(UserSelfInfoActivity.class, intro);
            try (ActivityController<UserSelfInfoActivity> e = Robolectric.buildActivity(UserSelfInfoActivity.class, intro).setup()) {
                type(e.get(), R.id.myself_content, "爱吃火锅");
                click(e.get(), R.id.save_myself);
                BackendRule.idleUntil(e.get()::isFinishing);
            }
            assertEquals("爱吃火锅", field(me(), "my_intro"));

            // back on the profile, the rows show what the app now keeps
            c.pause().resume();
            assertShows(a, "老王", "laowang@example.com", "爱吃火锅");
        }
        // The app's cached user keeps the new name after the profile has closed.
        assertEquals("老王", app().getUserData().user_name);
    }

    @Test
    public void changePhoneNumberWithSmsCode() {
        Screens.logInWithProfile();
        Intent change;
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            // Only the Intent is kept; the profile is closed before the change screen is built.
            change = row(c.get(), "手机号");
        }
        assertStarted(ChangePhoneNumberActivity.class, change);
        try (ActivityController<ChangePhoneNumberActivity> c = Robolectric.buildActivity(ChangePhoneNumberActivity.class, change).setup()) {
            ChangePhoneNumberActivity a = c.get();
            BackendRule.idleUntil(() -> Screens.loaded(a));
            type(a, R.id.picture_code, sum(a, R.id.picture_pic));
            click(a, R.id.get_mail_code);
            // the code goes to the present number
            BackendRule.idleUntil(() -> !AccountRoutes.lastSms(backend.server, BackendRule.ACCOUNT).isEmpty());
            // the reply telling the user lands too, before the next step
            BackendRule.idleFor(500);
            type(a, R.id.new_phone_number, "13900000010");
            // The code came to the present number, ACCOUNT, and is used to confirm the move to the
            // new one.
            type(a, R.id.email_code, AccountRoutes.lastSms(backend.server, BackendRule.ACCOUNT));
            click(a, R.id.submit);
            BackendRule.idleUntil(a::isFinishing);
            assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("13900000010", field(me(), "mobile"));
        // The new number must be in both the server record and the app's cached user.
        assertEquals("13900000010", app().getUserData().mobile);
        // Logging in with the new number and the unchanged password shows the server now knows the
        // account by that number.
        Screens.logIn("13900000010", BackendRule.PASSWORD);
    }

    @Test
    public void memberDetailsScreen() {
        Screens.logInWithProfile();
        try (ActivityController<UserDetailActivity> c = Robolectric.buildActivity(UserDetailActivity.class).setup()) {
            UserDetailActivity a = c.get();
            // The details screen shows the location as province and city only, without the area.
            assertShows(a, "会员资料", "xiaowang@example.com", "阳泉小王", "山西省 阳泉市", "1990-5-12", "男");
            tap(a, "性别");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            BackendRule.idleUntil(() -> "-1".equals(field(me(), "sex")));
            assertShows(a, "保密");
            // Rows on this screen start the same editors that the profile does.
            assertStarted(ChangePhoneNumberActivity.class, row(a, "手机号"));
            assertStarted(UserSelfInfoActivity.class, row(a, "个人简介"));
        }
    }

    @Test
    public void profileEditRefusals() throws IOException {
        Screens.logInWithProfile();
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            // a picture over 2 MB is refused before any upload
            Intent picker = row(c.get(), "头像");
            File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
            try (FileOutputStream out = new FileOutputStream(big)) {
                // Writes 3 × 1024 × 1024 = 3,145,728 bytes of zeros, which is over the 2 MB limit.
                out.write(new byte[3 * 1024 * 1024]);
            }
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(big.getPath());
            shadowOf(c.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
            // This check has no wait, so the refusal comes on the screen before any upload.
            assertEquals("图片不能超过2M,请重新选择", ShadowToast.getTextOfLatestToast());
        }
        // The server still holds the seeded avatar.
        assertEquals("/img/avatar1.png", field(me(), "avatar"));

        // a name someone else has: refused, the app keeps the old one
        try (ActivityController<ChangeUserNameActivity> e = Robolectric.buildActivity(ChangeUserNameActivity.class).setup()) {
            // In the stub store this name belongs to another user.
            type(e.get(), R.id.user_name, "小李");
            click(e.get(), R.id.save_name);
            BackendRule.idleUntil(() -> "该用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
            // A refused name keeps the editor open.
            assertFalse(e.get().isFinishing());
        }
        // The cached name and number are unchanged.
        assertEquals("阳泉小王", app().getUserData().user_name);
        assertEquals("13800000001", app().getUserData().mobile);

        try (ActivityController<ChangeUserEmailActivity> e = Robolectric.buildActivity(ChangeUserEmailActivity.class).setup()) {
            // A value with no @ at all, so the mail format is refused.
            type(e.get(), R.id.user_email, "not-a-mail");
            click(e.get(), R.id.save_email);
            BackendRule.idleUntil(() -> "邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The cached mail is still the seeded one.
        assertEquals("xiaowang@example.com", app().getUserData().email);

        try (ActivityController<UserSelfInfoActivity> e = Robolectric.buildActivity(UserSelfInfoActivity.class).setup()) {
            // An empty introduction is refused at once, with no wait and no request.
            click(e.get(), R.id.save_myself);
            assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        }

        // a number in use, then a wrong code: the number stays
        try (ActivityController<ChangePhoneNumberActivity> e = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup()) {
            ChangePhoneNumberActivity a = e.get();
            // An empty form is refused on the screen itself, before any request.
            click(a, R.id.submit);
            assertEquals("请先将数据填写完整", ShadowToast.getTextOfLatestToast());
            // Another account already holds this number, and the server refuses it for that
            // reason.
            type(a, R.id.new_phone_number, "13800000002");
            type(a, R.id.email_code, "123456");
            click(a, R.id.submit);
            BackendRule.idleUntil(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));
            // A free number with the same made-up code is refused on the code instead.
            type(a, R.id.new_phone_number, "13900000010");
            click(a, R.id.submit);
            BackendRule.idleUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.isFinishing());
        }
        // Neither the server record nor the cached user took a new number.
        assertEquals("13800000001", field(me(), "mobile"));
        assertEquals("13800000001", app().getUserData().mobile);

        // no network while a new location is saved: the app keeps the old one
        try (ActivityController<UserInfoActivity> c = Robolectric.buildActivity(UserInfoActivity.class).setup()) {
            Intent choose = row(c.get(), "用户所在地");
            // The server is stopped after the chooser has been started and before its result
            // arrives, so the save request that the result triggers cannot reach it.
            backend.server.stop();
            // Instead of running the chooser, the result carries the province, city and area ids
            // under the chooser's own extra keys.
            shadowOf(c.get()).receiveResult(choose, Activity.RESULT_OK, new Intent()
                    .putExtra(ChooseCityActivity.INTENT_PROVINCEID, "3").putExtra(ChooseCityActivity.INTENT_CITYID, "31")
                    .putExtra(ChooseCityActivity.INTENT_AREAID, "311"));
            BackendRule.idleUntil(() -> "请检查当前网络".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The cached area id is still the user's seeded "411".
        assertEquals("411", app().getUserData().area_id);
    }
}
