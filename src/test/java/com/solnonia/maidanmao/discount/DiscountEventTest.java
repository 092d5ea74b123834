/*
 * Robolectric tests that drive the coupon and event lists, their detail screens, the event sign-up
 * form and the goods search against the per-test backend held in the backend rule. Each test seeds
 * or shifts records in that backend's JSON store, opens screens through ActivityController, waits
 * for the asynchronous loads with waitFor or idleUntil, then checks both the screen texts and the
 * records the app wrote back. openClaim and openSignUp move the date windows relative to the
 * current time, so the seeded data is open or closed at run time. Actions that need an account
 * call BackendRule.logIn first, and activities started for a result are rebuilt by hand from the
 * captured intent.
 */
package com.solnonia.maidanmao.discount;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnonia.commmon.widget.WaitProgressDialog;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.discount.DiscountDetailActivity;
import com.solnonia.maidanmao.member.ui.discount.DiscountListActivity;
import com.solnonia.maidanmao.member.ui.discount.SearchActivity;
import com.solnonia.maidanmao.member.ui.event.EventDetailActivity;
import com.solnonia.maidanmao.member.ui.event.EventListActivity;
import com.solnonia.maidanmao.member.ui.event.JoinEventActivity;
import com.solnonia.maidanmao.member.ui.home.CustomerDiscussActivity;
import com.solnonia.maidanmao.member.ui.home.ProductListActivtiy;
import com.solnonia.maidanmao.member.ui.home.StoreLocationActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static com.solnonia.maidanmao.ScreenText.click;
import static com.solnonia.maidanmao.ScreenText.tap;
import static com.solnonia.maidanmao.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons and events by filter, their detail screens, the event sign-up form, the goods search term. */
@RunWith(RobolectricTestRunner.class)
public class DiscountEventTest {

    /**
     * Pattern of the time strings in the store; the helpers and the ended-coupon step format
     * offsets from LocalDateTime.now() with it, so windows always sit relative to the run and not
     * to fixed dates.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * JUnit builds a fresh rule for each test method, so store changes made by one test do not
     * carry into the next; the tests read and mutate backend.server.store directly.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The coupon list from the home category entry, narrowed by sort, area and category; a keyword from the search screen. */
    @Test
    public void browseCouponsBySortAreaCategoryAndKeyword() {
        // The map with app=youhuis mirrors the intent the home category entry sends; the same name
        // is the coupon collection that openClaim looks up.
        HashMap<String, String> data = new HashMap<>();
        data.put("app", "youhuis");
        Intent intent = new Intent().putExtra("title", "优惠券").putExtra("data", data);
        // try-with-resources closes the controller at the end of the block, even when an assertion
        // inside fails.
        try (ActivityController<DiscountListActivity> c = Robolectric.buildActivity(DiscountListActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            // The list loads asynchronously, so the test waits for the first coupon text before
            // comparing order; asserting earlier would see an empty screen.
            waitFor(root, "新客立减10元");
            // Default order puts 满100减20 above 小吃8折券; choosing 人气最高 must reverse them, which
            // idleUntil keeps running the app to see.
            assertTrue(before(root, "满100减20", "小吃8折券"));

            tap(root, "排序");
            tap(root, "人气最高");
            BackendRule.idleUntil(() -> before(root, "小吃8折券", "满100减20"));

            // Area is picked in two levels, district 城区 then sub-area 桃北; only 满100减20 of the
            // three coupons stays.
            tap(root, "区域");
            tap(root, "城区");
            tap(root, "桃北");
            BackendRule.idleUntil(() -> !ScreenText.of(root).contains("小吃8折券"));
            assertTrue(ScreenText.of(root).contains("满100减20"));
            assertFalse(ScreenText.of(root).contains("新客立减10元"));

            // 城区/桃北 holds no 丽人 coupon
            tap(root, "分类");
            tap(root, "丽人");
            tap(root, "美发");
            // The empty-result text is read from the library module's string resource, so the
            // check follows whatever that resource says.
            String none = c.get().getString(com.solnonia.library.R.string.result_none);
            waitFor(root, none);

            // The area tab now shows the last chosen name, so tapping 桃北 reopens the area picker;
            // moving to 郊区/荫营 brings back coupon 3.
            tap(root, "桃北");
            tap(root, "郊区");
            tap(root, "荫营");
            waitFor(root, "新客立减10元");
            tap(root, "新客立减10元");
            // getNextStartedActivity pops the intent the tap started; its id extra "3" is the
            // store id of 新客立减10元, the same coupon couponRulesLoginDailyLimitAndStock opens by
            // that id.
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(DiscountDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("3", detail.getStringExtra(DiscountDetailActivity.INTENT_ID));
        }

        // 首页搜索 "优惠" sends the words as the keyword; they are also the title
        Intent search = new Intent().putExtra(DiscountListActivity.INTENT_KEYWORD, "小吃");
        // Only the keyword extra is passed, with no title or data map, and the keyword must still
        // filter and title the list.
        try (ActivityController<DiscountListActivity> c = Robolectric.buildActivity(DiscountListActivity.class, search).setup()) {
            View root = c.get().getWindow().getDecorView();
            waitFor(root, "小吃8折券");
            List<String> texts = ScreenText.of(root);
            // ScreenText.of lists texts in on-screen order, so index 0 is the title; 满100减20 does
            // not match 小吃 and must be absent.
            assertEquals("小吃", texts.get(0));
            assertFalse(texts.contains("满100减20"));
        }
    }

    /** Coupon detail: claim it, favourite it and back, other stores, the store map, reviews. */
    @Test
    public void couponDetailClaimFavouriteStoresAndReviews() {
        // Logging in before the screen opens lets the claim and collect calls below go through
        // without the login redirect.
        BackendRule.logIn();
        openClaim("1");
        // This user record is read again after the claim, so the score check relies on find
        // returning the live stored object.
        JsonObject user = backend.server.store.find("users", "user_id", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountDetailActivity.class)
                .putExtra(DiscountDetailActivity.INTENT_ID, "1");
        try (ActivityController<DiscountDetailActivity> c = Robolectric.buildActivity(DiscountDetailActivity.class, intent).setup()) {
            DiscountDetailActivity activity = c.get();
            View root = activity.getWindow().getDecorView();
            waitFor(root, "满100减20");
            List<String> texts = ScreenText.of(root);
            // texts.toString() as the message prints every screen text when the line is missing.
            assertTrue(texts.toString(), texts.contains("还剩 50 张"));
            assertTrue(texts.contains("已有 12 下载, 消耗 10 积分, 需要 0 分享金"));
            assertTrue(texts.contains("其它门店"));
            assertTrue(texts.contains("义井小吃城"));
            assertTrue(texts.contains("商家信息"));
            assertTrue(texts.contains("满减券很实用。"));

            // 领取
            click(activity.findViewById(R.id.take_it));
            BackendRule.idleUntil(() -> "领取成功，请到我的优惠券中查看".equals(ShadowToast.getTextOfLatestToast()));
            // where filters the claim records by coupon id; exactly one claim of coupon 1 must
            // exist after the toast.
            assertEquals(1, backend.server.store.where("user_youhuis", o -> "1".equals(o.get("youhui_id").getAsString())).size());
            // The user's stored score reads 110 once the claim is done.
            assertEquals("110", user.get("score").getAsString());

            // 收藏, then 取消收藏
            View collect = activity.findViewById(R.id.collect);
            click(collect);
            BackendRule.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            // The collect button's selected state and the collects list change together: one
            // record after the first click, none after the second.
            assertTrue(collect.isSelected());
            assertEquals(1, backend.server.store.list("collects").size());
            click(collect);
            BackendRule.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(collect.isSelected());
            assertEquals(0, backend.server.store.list("collects").size());

            // another store of the coupon opens on the map
            tap(root, "义井小吃城");
            // The other store's coordinates travel as the x and y extras; the 1e-6 tolerance
            // allows for double rounding.
            Intent map = shadowOf(activity).getNextStartedActivity();
            assertEquals(StoreLocationActivity.class.getName(), map.getComponent().getClassName());
            assertEquals(113.5652, map.getDoubleExtra(StoreLocationActivity.INTENT_XPOINT, 0), 1e-6);
            assertEquals(37.8703, map.getDoubleExtra(StoreLocationActivity.INTENT_YPOINT, 0), 1e-6);

            // all_list opens the reviews screen, whose intent_type tells it the reviews belong to
            // a coupon.
            click(activity.findViewById(R.id.all_list));
            Intent reviews = shadowOf(activity).getNextStartedActivity();
            assertEquals(CustomerDiscussActivity.class.getName(), reviews.getComponent().getClassName());
            assertEquals(CustomerDiscussActivity.TYPE_YOUHUI, reviews.getStringExtra("intent_type"));
        }
    }

    /** The event list from the home category entry, narrowed by area, category and sort; a keyword. */
    @Test
    public void browseEventsByAreaCategorySortAndKeyword() {
        HashMap<String, String> data = new HashMap<>();
        data.put("app", "events");
        Intent intent = new Intent().putExtra("title", "活动").putExtra("data", data);
        try (ActivityController<EventListActivity> c = Robolectric.buildActivity(EventListActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            waitFor(root, "会员观影日");
            // Default order lists 火锅新品试吃会 first; 即将结束 must put 会员观影日 first.
            assertTrue(before(root, "火锅新品试吃会", "会员观影日"));

            tap(root, "排序");
            tap(root, "即将结束");
            BackendRule.idleUntil(() -> before(root, "会员观影日", "火锅新品试吃会"));

            // Category 休闲娱乐 drops 火锅新品试吃会 and keeps 周末K歌大赛; the later area pick 矿区/沙坪 then leaves
            // 会员观影日, event id 3.
            tap(root, "分类");
            tap(root, "休闲娱乐");
            BackendRule.idleUntil(() -> !ScreenText.of(root).contains("火锅新品试吃会"));
            assertTrue(ScreenText.of(root).contains("周末K歌大赛"));

            tap(root, "区域");
            tap(root, "矿区");
            tap(root, "沙坪");
            BackendRule.idleUntil(() -> !ScreenText.of(root).contains("周末K歌大赛"));
            assertTrue(ScreenText.of(root).contains("会员观影日"));
            tap(root, "会员观影日");
            Intent detail = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("3", detail.getStringExtra(EventDetailActivity.INTENT_ID));
        }

        // Keyword-only intent, as from the home search; K歌 becomes the title and filters out
        // 会员观影日.
        Intent search = new Intent().putExtra(EventListActivity.INTENT_KEYWORD, "K歌");
        try (ActivityController<EventListActivity> c = Robolectric.buildActivity(EventListActivity.class, search).setup()) {
            View root = c.get().getWindow().getDecorView();
            waitFor(root, "周末K歌大赛");
            assertEquals("K歌", ScreenText.of(root).get(0));
            assertFalse(ScreenText.of(root).contains("会员观影日"));
        }
    }

    /** Event detail: favourite, sign up through the form, then the button offers the change; reviews and the store map. */
    @Test
    public void eventDetailFavouriteSignUpAndReviews() {
        BackendRule.logIn();
        // Window from now until a day ahead, so a sign-up made during the test falls inside it.
        openSignUp("1", 0, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra(EventDetailActivity.INTENT_ID, "1");
        try (ActivityController<EventDetailActivity> c = Robolectric.buildActivity(EventDetailActivity.class, intent).setup()) {
            EventDetailActivity activity = c.get();
            View root = activity.getWindow().getDecorView();
            // The same submit view changes label with sign-up state: 我要报名 before, 我要修改 after, 查看资料
            // once verified.
            TextView submit = (TextView) activity.findViewById(R.id.submit);
            waitFor(root, "火锅新品试吃会");
            assertEquals("我要报名", submit.getText().toString());
            assertTrue(ScreenText.of(root).contains("报名人数: 0"));
            assertTrue(ScreenText.of(root).contains("试吃活动很用心，新锅底好吃。"));

            View collect = activity.findViewById(R.id.collect);
            click(collect);
            BackendRule.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(collect.isSelected());
            // Collect records carry a type; this one must be typed as an event.
            assertEquals(1, backend.server.store.where("collects", o -> "event".equals(o.get("type").getAsString())).size());

            // 我要报名 -> the sign-up form
            click(submit);
            // The form is started for a result; Robolectric does not run it, so it is built from
            // the captured intent and its result is later handed back with receiveResult.
            Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(JoinEventActivity.class.getName(), form.getComponent().getClassName());
            try (ActivityController<JoinEventActivity> f = Robolectric.buildActivity(JoinEventActivity.class, form).setup()) {
                JoinEventActivity join = f.get();
                LinearLayout fields = (LinearLayout) join.findViewById(R.id.join_event_form);
                // Form fields are built after the field list loads, so the test waits until the
                // form has children.
                BackendRule.idleUntil(() -> fields.getChildCount() > 0);
                assertEquals("提交报名", ((TextView) join.findViewById(R.id.submit)).getText().toString());
                // inputs counts only direct EditText children: name and phone; the choice field
                // sits inside a row and is read through spinners.
                List<EditText> inputs = inputs(fields);
                assertEquals(2, inputs.size());
                assertEquals("请输入姓名", inputs.get(0).getHint().toString());
                inputs.get(0).setText("王小明");
                inputs.get(1).setText("13800000001");
                AppCompatSpinner taste = spinners(fields).get(0);
                taste.setSelection(2);
                // Gives the spinner's selection callback time to run, so the submit reads the new
                // choice.
                BackendRule.idleFor(100);
                click(join.findViewById(R.id.submit));
                // On success the form finishes itself, and the assertions below need that before
                // they read the toast and result code.
                BackendRule.idleUntil(join::isFinishing);
                assertEquals("报名成功，请等待审核", ShadowToast.getTextOfLatestToast());
                assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
            }
            JsonObject joined = backend.server.store.list("event_joins").get(0).getAsJsonObject();
            // Answers are stored as a JSON array in field order: the two inputs, then the text of
            // the spinner item at index 2, 特辣.
            assertEquals("[\"王小明\",\"13800000001\",\"特辣\"]", joined.get("result").toString());
            assertEquals("115", backend.server.store.find("users", "user_id", "1").get("score").getAsString());

            // Returning RESULT_OK makes the detail screen reload, which switches the button to
            // 我要修改 and the count from 0 to 1.
            shadowOf(activity).receiveResult(form, Activity.RESULT_OK, null);
            BackendRule.idleUntil(() -> "我要修改".equals(submit.getText().toString()));
            assertTrue(ScreenText.of(root).contains("报名人数: 1"));
            // the reload shows the store section once
            BackendRule.idleFor(100);
            assertEquals(1, Collections.frequency(ScreenText.of(root), "商家信息"));

            // the store of the event opens on the map
            tap(root, "老院子火锅");
            // Tapping the event's store opens the map with that store's coordinates.
            Intent map = shadowOf(activity).getNextStartedActivity();
            assertEquals(StoreLocationActivity.class.getName(), map.getComponent().getClassName());
            assertEquals(113.5801, map.getDoubleExtra(StoreLocationActivity.INTENT_XPOINT, 0), 1e-6);
            assertEquals(37.8571, map.getDoubleExtra(StoreLocationActivity.INTENT_YPOINT, 0), 1e-6);

            click(activity.findViewById(R.id.all_list));
            Intent reviews = shadowOf(activity).getNextStartedActivity();
            assertEquals(CustomerDiscussActivity.class.getName(), reviews.getComponent().getClassName());
            assertEquals(CustomerDiscussActivity.TYPE_EVENT, reviews.getStringExtra("intent_type"));
        }
    }

    /** A signed-up user changes the answers (from 我的活动); once verified, the event shows them read-only. */
    @Test
    public void signUpFormEditThenViewOnlyWhenVerified() {
        BackendRule.logIn();
        openSignUp("1", 0, 1);
        // Seeds an existing, unverified sign-up directly in the store: three field ids and the
        // answers in the same order.
        JsonObject join = new JsonObject();
        join.addProperty("id", "1");
        join.addProperty("user_id", "1");
        join.addProperty("event_id", "1");
        join.add("field_id", JsonParser.parseString("[\"1\",\"2\",\"3\"]"));
        join.add("result", JsonParser.parseString("[\"王小明\",\"13800000001\",\"中辣\"]"));
        join.addProperty("is_verify", "0");
        // Adding to the list returned by list relies on it being the store's own list, so the app
        // sees the record.
        backend.server.store.list("event_joins").add(join);

        JoinEventActivity.startToActivity(RuntimeEnvironment.getApplication(), "1", 0);
        try (ActivityController<JoinEventActivity> f = Robolectric.buildActivity(JoinEventActivity.class).setup()) {
            LinearLayout fields = (LinearLayout) f.get().findViewById(R.id.join_event_form);
            BackendRule.idleUntil(() -> fields.getChildCount() > 0);
            // With a record present the form opens in edit mode: button 修改报名, name and spinner
            // prefilled from the stored answers.
            assertEquals("修改报名", ((TextView) f.get().findViewById(R.id.submit)).getText().toString());
            assertEquals("王小明", inputs(fields).get(0).getText().toString());
            assertEquals("中辣", spinners(fields).get(0).getSelectedItem());
            inputs(fields).get(0).setText("王大明");
            click(f.get().findViewById(R.id.submit));
            BackendRule.idleUntil(f.get()::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        }
        // The edit writes back into the seeded object; only the first answer changes.
        assertEquals("[\"王大明\",\"13800000001\",\"中辣\"]", join.get("result").toString());

        // once verified, the detail screen offers only a look at the answers
        join.addProperty("is_verify", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra(EventDetailActivity.INTENT_ID, "1");
        try (ActivityController<EventDetailActivity> c = Robolectric.buildActivity(EventDetailActivity.class, intent).setup()) {
            TextView view = (TextView) c.get().findViewById(R.id.submit);
            BackendRule.idleUntil(() -> "查看资料".equals(view.getText().toString()));
            click(view);
            Intent form = shadowOf(c.get()).getNextStartedActivityForResult().intent;
            try (ActivityController<JoinEventActivity> f = Robolectric.buildActivity(JoinEventActivity.class, form).setup()) {
                LinearLayout fields = (LinearLayout) f.get().findViewById(R.id.join_event_form);
                BackendRule.idleUntil(() -> fields.getChildCount() > 0);
                // The verified form is read-only: title 查看报名资料, button 已审核 and disabled, inputs
                // without a key listener, spinner disabled.
                waitFor(f.get().getWindow().getDecorView(), "查看报名资料");
                View submit = f.get().findViewById(R.id.submit);
                assertEquals("已审核", ((TextView) submit).getText().toString());
                assertFalse(submit.isEnabled());
                assertEquals("王大明", inputs(fields).get(0).getText().toString());
                assertNull(inputs(fields).get(0).getKeyListener());
                assertFalse(spinners(fields).get(0).isEnabled());
            }
        }
    }

    /** Rules: a missing field is refused on the phone; the server refuses a sign-up outside its dates. */
    @Test
    public void signUpRefusedWhenFieldMissingOrOutsideItsDates() {
        BackendRule.logIn();
        // Event 2's window opens now and ends tomorrow, so the first refusal can only come from
        // the empty field.
        openSignUp("2", 0, 1);
        JoinEventActivity.startToActivity(RuntimeEnvironment.getApplication(), "2", 0);
        try (ActivityController<JoinEventActivity> f = Robolectric.buildActivity(JoinEventActivity.class).setup()) {
            JoinEventActivity join = f.get();
            LinearLayout fields = (LinearLayout) join.findViewById(R.id.join_event_form);
            BackendRule.idleUntil(() -> fields.getChildCount() > 0);
            List<EditText> inputs = inputs(fields);
            inputs.get(0).setText("李四");
            inputs.get(1).setText("13800000002");
            click(join.findViewById(R.id.submit));
            // No idle is needed here: the missing-field check runs on the phone and its toast is
            // there right after the click.
            assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

            inputs.get(2).setText("青花瓷");
            // the sign-up closed yesterday
            openSignUp("2", -10, -1);
            click(join.findViewById(R.id.submit));
            BackendRule.idleUntil(() -> "报名已经结束".equals(ShadowToast.getTextOfLatestToast()));
            // A refused sign-up keeps the form open.
            assertFalse(join.isFinishing());
            // ... or opens tomorrow
            openSignUp("2", 1, 10);
            click(join.findViewById(R.id.submit));
            BackendRule.idleUntil(() -> "报名尚未开始".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(join.isFinishing());
        }
        // Neither refused attempt left a record.
        assertEquals(0, backend.server.store.list("event_joins").size());

        // the detail screen tells the user the window has not opened yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra(EventDetailActivity.INTENT_ID, "2");
        try (ActivityController<EventDetailActivity> c = Robolectric.buildActivity(EventDetailActivity.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            // With the window still in the future, the detail screen says so in place of the
            // deadline.
            waitFor(root, "截止时间: 报名尚未开始");
        }
    }

    /** Rules: claiming and collecting need a login; the claim limits and stock are enforced. */
    @Test
    public void couponRulesLoginDailyLimitAndStock() {
        // No login yet: claim and collect must both send the user to the login screen.
        openClaim("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountDetailActivity.class)
                .putExtra(DiscountDetailActivity.INTENT_ID, "3");
        try (ActivityController<DiscountDetailActivity> c = Robolectric.buildActivity(DiscountDetailActivity.class, intent).setup()) {
            DiscountDetailActivity activity = c.get();
            View root = activity.getWindow().getDecorView();
            waitFor(root, "新客立减10元");
            click(activity.findViewById(R.id.take_it));
            // The login check happens before any request, so its toast and the started login
            // screen are there at once.
            assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
            assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            click(activity.findViewById(R.id.collect));
            assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // Logging in while the screen stays open; the same button now claims.
            BackendRule.logIn();
            click(activity.findViewById(R.id.take_it));
            BackendRule.idleUntil(() -> "领取成功，请到我的优惠券中查看".equals(ShadowToast.getTextOfLatestToast()));
            // 每个会员每天只能下载 1 张
            ShadowToast.reset();
            click(activity.findViewById(R.id.take_it));
            BackendRule.idleUntil(() -> "每个会员每天只能下载 1 张".equals(ShadowToast.getTextOfLatestToast()));
            // the last one is gone: 还剩 0 张
            backend.server.store.find("youhuis", "id", "3").addProperty("total_num", "0");
            ShadowToast.reset();
            click(activity.findViewById(R.id.take_it));
            BackendRule.idleUntil(() -> "优惠券已被领完".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Only the first claim was stored; the daily-limit and stock refusals wrote nothing.
        assertEquals(1, backend.server.store.list("user_youhuis").size());

        // a coupon whose claiming has ended cannot be taken from the screen
        openClaim("2");
        // Coupon 2's end moves to yesterday after openClaim, so its window begins and ends a day
        // ago.
        JsonObject ended = backend.server.store.find("youhuis", "id", "2");
        ended.addProperty("end_time", LocalDateTime.now().minusDays(1).format(TIME));
        intent.putExtra(DiscountDetailActivity.INTENT_ID, "2");
        try (ActivityController<DiscountDetailActivity> c = Robolectric.buildActivity(DiscountDetailActivity.class, intent).setup()) {
            TextView take = (TextView) c.get().findViewById(R.id.take_it);
            // A closed coupon is refused by the screen itself: label 领取已经结束 and the button
            // disabled.
            BackendRule.idleUntil(() -> "领取已经结束".equals(take.getText().toString()));
            assertFalse(take.isEnabled());
        }
    }

    /** The search term typed on the search screen feeds the goods tab and the product list. */
    @Test
    public void searchTermFeedsGoodsTab() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity main = c.get();
            View root = main.getWindow().getDecorView();
            // the home page first settles its city ("正在切换城市"), which reloads the goods tab once
            ScreenText.waitClosed(WaitProgressDialog.class);
            click(main.findViewById(R.id.tab_discount));
            waitFor(root, "6种本地小吃");
            assertTrue(ScreenText.of(root).contains("锅底+8道菜"));

            // Menu item 0 starts the search screen; its intent is taken and built by hand.
            shadowOf(main).clickMenuItem(0);
            Intent search = shadowOf(main).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            try (ActivityController<SearchActivity> s = Robolectric.buildActivity(SearchActivity.class, search).setup()) {
                // The search box is the action bar's custom view.
                EditText text = (EditText) s.get().getSupportActionBar().getCustomView();
                assertEquals("请输入搜索的内容", text.getHint().toString());
                text.setText("火锅");
                // Menu item id 0 submits the term; the search screen finishes and the goods tab
                // reloads with 火锅.
                s.get().onOptionsItemSelected(new RoboMenuItem(0));
                assertTrue(s.get().isFinishing());
            }
            // 双人 / 四人火锅套餐 stay, the rest go
            waitGone(root, "6种本地小吃");
            assertTrue(ScreenText.of(root).contains("锅底+8道菜"));
            assertTrue(ScreenText.of(root).contains("锅底+14道菜"));
        }

        // the product list of a home category takes its term the same way
        HashMap<String, String> data = new HashMap<>();
        data.put("app", "goods");
        Intent intent = new Intent().putExtra("title", "商品").putExtra("data", data);
        try (ActivityController<ProductListActivtiy> c = Robolectric.buildActivity(ProductListActivtiy.class, intent).setup()) {
            View root = c.get().getWindow().getDecorView();
            waitFor(root, "6种本地小吃");
            c.get().onOptionsItemSelected(new RoboMenuItem(0));
            Intent search = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<SearchActivity> s = Robolectric.buildActivity(SearchActivity.class, search).setup()) {
                ((EditText) s.get().getSupportActionBar().getCustomView()).setText("洗");
                s.get().onOptionsItemSelected(new RoboMenuItem(0));
            }
            waitGone(root, "6种本地小吃");
            assertTrue(ScreenText.of(root).contains("资深发型师"));
            assertTrue(ScreenText.of(root).contains("上门取送"));
        }
    }

    /** Moves a coupon's claiming window around now. */
    private void openClaim(String youhuiId) {
        // Begins a day ago and ends 30 days ahead, so a claim made now falls inside; the record is
        // changed in place.
        JsonObject youhui = backend.server.store.find("youhuis", "id", youhuiId);
        youhui.addProperty("begin_time", LocalDateTime.now().minusDays(1).format(TIME));
        youhui.addProperty("end_time", LocalDateTime.now().plusDays(30).format(TIME));
    }

    /** Moves an event's sign-up window to the given days from now. */
    private void openSignUp(String eventId, int beginDays, int endDays) {
        // Negative days move into the past: openSignUp("2", -10, -1) gives a window that closed
        // yesterday.
        JsonObject event = backend.server.store.find("events", "id", eventId);
        event.addProperty("submit_begin_time", LocalDateTime.now().plusDays(beginDays).format(TIME));
        event.addProperty("submit_end_time", LocalDateTime.now().plusDays(endDays).format(TIME));
    }

    /**
     * Collects only direct EditText children, in screen order; inputs nested inside rows are not
     * counted.
     */
    private static List<EditText> inputs(ViewGroup form) {
        List<EditText> out = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText) out.add((EditText) form.getChildAt(i));
        }
        return out;
    }

    /**
     * A spinner is taken only when it is the first child of a LinearLayout row; other rows are
     * skipped.
     */
    private static List<AppCompatSpinner> spinners(ViewGroup form) {
        List<AppCompatSpinner> out = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof LinearLayout && ((LinearLayout) child).getChildAt(0) instanceof AppCompatSpinner) {
                out.add((AppCompatSpinner) ((LinearLayout) child).getChildAt(0));
            }
        }
        return out;
    }

    /** Runs the app until the text is off the screen. */
    private static void waitGone(View root, String text) {
        // idleUntil throws AssertionError when the text never leaves; the rethrow adds the texts
        // still on screen.
        try {
            BackendRule.idleUntil(() -> !ScreenText.of(root).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("still \"" + text + "\" on " + ScreenText.of(root));
        }
    }

    /** True when both texts show and the first comes before the second. */
    private static boolean before(View root, String first, String second) {
        // Uses the first occurrence of each text; a missing text gives false, so ["满100减20",
        // "小吃8折券"] with first 满100减20 gives 0 < 1, true.
        List<String> texts = ScreenText.of(root);
        return texts.contains(first) && texts.contains(second) && texts.indexOf(first) < texts.indexOf(second);
    }
}
