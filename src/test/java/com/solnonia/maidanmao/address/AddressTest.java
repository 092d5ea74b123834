/*
 * Exercises the location, city and address screens end to end under Robolectric with the
 * BackendRule server. Most tests begin with startApp, which runs Splash with a stored account so
 * the user is logged in, the region table is filled and the preferences hold a location. Screens
 * are built with ActivityController and driven with ScreenText's click, tap and waitFor. Results
 * are read from the location_* preference keys, from activity result intents and from the server
 * store. Chained screens are linked by hand: the next started intent is taken from the shadow and
 * built into the next controller, and results go back through receiveResult. Fixes are steered by
 * the stub.location.lat and stub.location.lng system properties.
 */
package com.solnonia.maidanmao.address;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.solnonia.commmon.utils.SharedPreferencesUtil;
import com.solnonia.commmon.widget.MessageInfoDialog;
import com.solnonia.commmon.widget.wheel.views.WheelView;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.CatApp;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.db.city.CityDao;
import com.solnonia.maidanmao.member.eventbus.SearchAddressEvent;
import com.solnonia.maidanmao.member.ui.ChangeLocalActivity;
import com.solnonia.maidanmao.member.ui.MainActivity;
import com.solnonia.maidanmao.member.ui.SplashActivity;
import com.solnonia.maidanmao.member.ui.address.AddressMapActivity;
import com.solnonia.maidanmao.member.ui.address.CarAddAddressActivity;
import com.solnonia.maidanmao.member.ui.address.ChangeAddressActivity;
import com.solnonia.maidanmao.member.ui.address.SearchAddressActivity;
import com.solnonia.maidanmao.member.ui.address.UserAddressActivity;
import com.solnonia.maidanmao.member.ui.home.ChooseCityActivity;
import com.solnonia.maidanmao.member.ui.home.ChoosePointMap;
import com.solnonia.maidanmao.member.ui.home.UserSuggestBusinessActivity;
import com.solnonia.maidanmao.member.ui.mine.UserLoginActivity;
import com.solnonia.maidanmao.member.ui.mine.useraddress.AddAddressActivity;
import com.solnonia.maidanmao.member.ui.mine.useraddress.AddressActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.solnonia.maidanmao.ScreenText.click;
import static com.solnonia.maidanmao.ScreenText.tap;
import static com.solnonia.maidanmao.ScreenText.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home location, city choice, delivery addresses on the map, consignees with the region wheels. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * System properties are JVM-wide, so a fix set by one test would otherwise still be returned
     * to the next test.
     */
    @After
    public void clearLocation() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
    }

    /** From the home page's location label: a nearby place, a saved address, a city of the list with a keyword. */
    @Test
    public void changeHomeLocationFromNearbySavedCityAndSearch() {
        // The returned preferences are where each chosen location is checked; startApp's fix puts
        // the home label on 桃北中街.
        SharedPreferencesUtil prefs = startApp();
        try (ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup()) {
            TextView label = (TextView) main.get().findViewById(R.id.choose_city);
            // The label fills in only after the first location reply, hence the wait.
            BackendRule.idleUntil(() -> "桃北中街".equals(label.getText().toString()));

            // The screen lists saved addresses above nearby places; the waits let both lists load
            // before tapping.
            try (ActivityController<ChangeAddressActivity> c = openFromHome(main.get(), label)) {
                View root = c.get().getWindow().getDecorView();
                waitFor(root, "我的收货地址");
                waitFor(root, "阳泉市城区义井街 义井小区5号楼");
                waitFor(root, "附近地址");
                tap(root, "桃河公园");
                // Tapping a nearby place closes the screen at once and writes its point to the
                // preferences.
                assertTrue(c.get().isFinishing());
            }
            // The stored string is parsed and compared within 1e-6, so only the number matters and
            // not how it was written.
            assertEquals(113.5830, Double.parseDouble(prefs.getString("location_longitude")), 1e-6);
            assertEquals(37.8604, Double.parseDouble(prefs.getString("location_latitude")), 1e-6);
            BackendRule.idleUntil(() -> "桃河公园".equals(label.getText().toString()));

            try (ActivityController<ChangeAddressActivity> c = openFromHome(main.get(), label)) {
                // A saved address works like a nearby place, but the label then shows 阳泉市城区 rather
                // than the street.
                tap(c.get().getWindow().getDecorView(), "阳泉市城区义井街 义井小区5号楼");
                assertTrue(c.get().isFinishing());
            }
            // Here the stored strings themselves are checked, four decimals each.
            assertEquals("113.5660", prefs.getString("location_longitude"));
            assertEquals("37.8710", prefs.getString("location_latitude"));
            BackendRule.idleUntil(() -> "阳泉市城区".equals(label.getText().toString()));

            try (ActivityController<ChangeAddressActivity> c = openFromHome(main.get(), label)) {
                ChangeAddressActivity activity = c.get();
                View root = activity.getWindow().getDecorView();
                TextView city = (TextView) activity.findViewById(R.id.choose_city);
                // The screen's city field starts on the current city; changing it through the
                // chooser reloads the nearby list for 上海市.
                assertEquals("阳泉市", city.getText().toString());
                click(city);
                waitFor(root, "当前城市：");
                tap(root, "上海市");
                assertEquals("上海市", city.getText().toString());
                waitFor(root, "附近地址");

                // The keyword search runs within the city just chosen, so 世纪 finds a place in 上海.
                click(activity.findViewById(R.id.to_search_address));
                ((EditText) activity.findViewById(R.id.search_content)).setText("世纪");
                tap(root, "世纪公园");
                assertTrue(activity.isFinishing());
            }
            // Picking a searched place stores the city, the point and a detail address made of
            // city, district and place name.
            assertEquals("上海市", prefs.getString("location_city"));
            assertEquals(121.5575, Double.parseDouble(prefs.getString("location_longitude")), 1e-6);
            assertEquals("上海市 浦东新区 世纪公园", prefs.getString("location_detail_address"));
            BackendRule.idleUntil(() -> "世纪公园".equals(label.getText().toString()));
        }
    }

    /** "Locate me" takes a fix and makes it the home location. */
    @Test
    public void locateMeFromNearbyListAndCityScreen() {
        // startApp takes the default fix first; the properties set next move the device to 太原
        // before the screen asks for a new fix.
        SharedPreferencesUtil prefs = startApp();
        // the user has travelled to 太原
        System.setProperty("stub.location.lat", "37.8460");
        System.setProperty("stub.location.lng", "112.5870");
        try (ActivityController<ChangeAddressActivity> c = Robolectric.buildActivity(ChangeAddressActivity.class).setup()) {
            View root = c.get().getWindow().getDecorView();
            waitFor(root, "附近地址");
            // find_current_local requests a new fix, names its street in a toast and closes the
            // screen.
            click(c.get().findViewById(R.id.find_current_local));
            BackendRule.idleUntil(c.get()::isFinishing);
            assertEquals("已定位到 迎泽大街", ShadowToast.getTextOfLatestToast());
        }
        // The fix replaces the city, the province and the point in the preferences.
        assertEquals("太原市", prefs.getString("location_city"));
        assertEquals("山西省", prefs.getString("location_province"));
        assertEquals(112.5870, Double.parseDouble(prefs.getString("location_longitude")), 1e-6);

        System.setProperty("stub.location.lat", "31.2227");
        System.setProperty("stub.location.lng", "121.5575");
        // ChangeLocalActivity has its own locate button, current_local, with the same effect; here
        // the fix is in 上海.
        try (ActivityController<ChangeLocalActivity> c = Robolectric.buildActivity(ChangeLocalActivity.class).setup()) {
            click(c.get().findViewById(R.id.current_local));
            BackendRule.idleUntil(c.get()::isFinishing);
            assertEquals("已定位到 锦绣路", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("上海市", prefs.getString("location_city"));
        assertEquals("上海市浦东新区锦绣路1001号", prefs.getString("location_detail_address"));
    }

    /** The city screen: current, hot and all cities with the letter bar; a city then a place searched in it. */
    @Test
    public void changeCityWithIndexHotCitiesLetterBarAndSearch() {
        SharedPreferencesUtil prefs = startApp();
        try (ActivityController<ChangeLocalActivity> c = Robolectric.buildActivity(ChangeLocalActivity.class).setup()) {
            ChangeLocalActivity activity = c.get();
            View root = activity.getWindow().getDecorView();
            // 太原市 appears only after the city list has loaded.
            waitFor(root, "太原市");
            List<String> texts = ScreenText.of(root);
            // 当前定位, hot cities (the open ones), the letter grid, every city under its letter
            assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("当前定位", "阳泉市", "上海市", "B", "S", "T", "Y", "北京市")));

            View letters = activity.findViewById(R.id.letter_view);
            // Index 5 of 7 bands; with a bar 700 px tall, touch puts the finger at y = 700 × 5.5 /
            // 7 = 550, the middle of the sixth band, which the bar maps to T.
            touch(letters, 5, 7);
            TextView bubble = (TextView) activity.findViewById(R.id.letter_choose);
            assertEquals("T", bubble.getText().toString());
            assertEquals(View.VISIBLE, bubble.getVisibility());

            // Choosing a city here sets choose_city; the keyword 科技 is then searched in that city.
            tap(root, "上海市");
            assertEquals("上海市", ((TextView) activity.findViewById(R.id.choose_city)).getText().toString());
            ((EditText) activity.findViewById(R.id.search_key)).setText("科技");
            tap(root, "上海科技馆");
            assertTrue(activity.isFinishing());
        }
        // The searched place's point and street name become the home location.
        assertEquals("上海市", prefs.getString("location_city"));
        assertEquals(121.5493, Double.parseDouble(prefs.getString("location_longitude")), 1e-6);
        assertEquals(31.2238, Double.parseDouble(prefs.getString("location_latitude")), 1e-6);
        assertEquals("上海科技馆", prefs.getString("location_detail_street"));
    }

    /** A new delivery address from the home location screen: a point picked by moving the map, building and sex. */
    @Test
    public void addDeliveryAddressByMapPoint() {
        SharedPreferencesUtil prefs = startApp();
        // Not in a try block: the test needs this screen alive until the form saves, and asserts
        // at the end that it finished.
        ActivityController<ChangeAddressActivity> location = Robolectric.buildActivity(ChangeAddressActivity.class).setup();
        click(location.get().findViewById(R.id.new_address));
        Intent intent = shadowOf(location.get()).getNextStartedActivity();
        // Started from the home location screen, the form gets deal id "-1".
        assertEquals("-1", intent.getStringExtra("intent_deal_id"));
        try (ActivityController<CarAddAddressActivity> c = Robolectric.buildActivity(CarAddAddressActivity.class, intent).setup()) {
            CarAddAddressActivity form = c.get();
            ((EditText) form.findViewById(R.id.user_name)).setText("赵女士");
            ((EditText) form.findViewById(R.id.user_mobile)).setText("13900000009");
            // check_woman is stored as sex 1, as asserted below.
            click(form.findViewById(R.id.check_woman));

            // The address field opens the map picker; its intent is taken from the form's shadow.
            click(form.findViewById(R.id.address));
            Intent mapIntent = shadowOf(form).getNextStartedActivity();
            try (ActivityController<AddressMapActivity> m = Robolectric.buildActivity(AddressMapActivity.class, mapIntent).setup()) {
                View root = m.get().getWindow().getDecorView();
                // The map first shows the current place and the nearby points of interest.
                waitFor(root, "当前位置");
                waitFor(root, "阳泉市人民政府");
                // 定位 centres the map on the user, here by the station
                System.setProperty("stub.location.lat", "37.8715");
                System.setProperty("stub.location.lng", "113.5952");
                // current_position takes a new fix, here the one just set by the properties, and
                // the address list follows it.
                click(m.get().findViewById(R.id.current_position));
                waitFor(root, "山西省阳泉市矿区站北路1号");
                // the user drags the map to 义井
                ((MapView) m.get().findViewById(R.id.map_view)).getMap()
                        .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(37.8557, 113.5741)));
                waitFor(root, "山西省阳泉市城区义井街12号");
                // Tapping a point of interest returns it to the form through the map screen's
                // finish.
                tap(root, "义井广场");
                BackendRule.idleUntil(m.get()::isFinishing);
            }
            assertEquals("义井广场", ((TextView) form.findViewById(R.id.address)).getText().toString());
            ((EditText) form.findViewById(R.id.address_detail)).setText("3号楼2单元");
            // Menu item 0 is the form's save action.
            form.onOptionsItemSelected(new RoboMenuItem(0));
            BackendRule.idleUntil(form::isFinishing);
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        }
        // The store's two delivery addresses (the count the refusal test asserts) make the new row
        // id 3.
        JsonObject saved = backend.server.store.find("delivery_addresses", "id", "3");
        assertEquals("赵女士", saved.get("consignee").getAsString());
        assertEquals("义井广场", saved.get("address").getAsString());
        assertEquals("3号楼2单元", saved.get("building").getAsString());
        // xpoint holds the longitude of the dragged-to point.
        assertEquals(113.5741, saved.get("xpoint").getAsDouble(), 1e-6);
        assertEquals("阳泉市", saved.get("city").getAsString());
        assertEquals("山西省", saved.get("province").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        // a new address from the home location screen becomes the home location, and that screen closes
        assertEquals(37.8557, Double.parseDouble(prefs.getString("location_latitude")), 1e-6);
        assertEquals("义井广场", prefs.getString("location_detail_street"));
        assertTrue(location.get().isFinishing());
        location.close();
    }

    /** Rules: a new address needs a login; the form needs the contact, a point and the building. */
    @Test
    public void deliveryAddressNeedsLoginContactPointAndBuilding() {
        // No startApp here, so no one is logged in yet.
        try (ActivityController<ChangeAddressActivity> c = Robolectric.buildActivity(ChangeAddressActivity.class).setup()) {
            click(c.get().findViewById(R.id.new_address));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            Intent login = shadowOf(c.get()).getNextStartedActivity();
            assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
            // The login intent names the form in intent_to_class, so the form can be opened once
            // the login has succeeded.
            assertEquals(CarAddAddressActivity.class.getName(), login.getStringExtra("intent_to_class"));
        }
        // The rule logs in directly, skipping Splash; the form needs only the login.
        BackendRule.logIn();
        try (ActivityController<CarAddAddressActivity> c = Robolectric.buildActivity(CarAddAddressActivity.class).setup()) {
            CarAddAddressActivity form = c.get();
            // With nothing filled in, saving is refused for the contact first.
            form.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals("请将联系人信息填写完整", ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(R.id.user_name)).setText("赵女士");
            ((EditText) form.findViewById(R.id.user_mobile)).setText("13900000009");
            form.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
            // the point as the map screen hands it back
            EventBus.getDefault().post(new SearchAddressEvent("113.5741", "37.8557", "义井广场", "山西省阳泉市城区义井街12号", "阳泉市", "山西省"));
            form.onOptionsItemSelected(new RoboMenuItem(0));
            assertEquals("请填写详细地址信息", ShadowToast.getTextOfLatestToast());
            // The 200 ms idle gives any late request time to close the form; it must stay open.
            BackendRule.idleFor(200);
            assertFalse(form.isFinishing());
        }
        // Refused saves leave the two seeded delivery addresses untouched.
        assertEquals(2, backend.server.store.list("delivery_addresses").size());
    }

    /** Edit a saved delivery address, its point found by keyword search; an address out of a shop's reach is named so. */
    @Test
    public void editDeliveryAddressBySearchAndOutOfReach() {
        startApp();
        // startToActivity takes a deal id "1" and starts from the application context, so its
        // intent is read from the application's shadow.
        UserAddressActivity.startToActivity(RuntimeEnvironment.getApplication(), "1");
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try (ActivityController<UserAddressActivity> u = Robolectric.buildActivity(UserAddressActivity.class, list).setup()) {
            UserAddressActivity addresses = u.get();
            View listRoot = addresses.getWindow().getDecorView();
            waitFor(listRoot, "阳泉市城区桃北中街 12号楼3单元401");
            // Menu item 0 of the list is selected, and the looper runs, before the row's 编辑 is
            // tapped.
            addresses.onOptionsItemSelected(new RoboMenuItem(0));
            BackendRule.idleFor(100);
            tap(listRoot, "编辑");
            Intent edit = shadowOf(addresses).getNextStartedActivity();
            try (ActivityController<CarAddAddressActivity> c = Robolectric.buildActivity(CarAddAddressActivity.class, edit).setup()) {
                CarAddAddressActivity form = c.get();
                assertEquals("王先生", ((EditText) form.findViewById(R.id.user_name)).getText().toString());
                click(form.findViewById(R.id.address));
                Intent mapIntent = shadowOf(form).getNextStartedActivity();
                // The map intent carries the saved point as a string, so the map opens where the
                // address is.
                assertEquals("113.5812", mapIntent.getStringExtra("intent_ori_pointx"));
                try (ActivityController<AddressMapActivity> m = Robolectric.buildActivity(AddressMapActivity.class, mapIntent).setup()) {
                    // The map's search opens SearchAddressActivity; picking a result there also
                    // finishes the map.
                    click(m.get().findViewById(R.id.search));
                    Intent searchIntent = shadowOf(m.get()).getNextStartedActivity();
                    try (ActivityController<SearchAddressActivity> s = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent).setup()) {
                        View root = s.get().getWindow().getDecorView();
                        ((EditText) s.get().findViewById(R.id.search_edit)).setText("图书馆");
                        tap(root, "阳泉市图书馆");
                        BackendRule.idleUntil(s.get()::isFinishing);
                    }
                    assertTrue(m.get().isFinishing());
                }
                assertEquals("阳泉市图书馆", ((TextView) form.findViewById(R.id.address)).getText().toString());
                form.onOptionsItemSelected(new RoboMenuItem(0));
                BackendRule.idleUntil(form::isFinishing);
            }
            JsonObject edited = backend.server.store.find("delivery_addresses", "id", "1");
            assertEquals("阳泉市图书馆", edited.get("address").getAsString());
            // The edit keeps the building and the contact but takes the searched place's point and
            // name.
            assertEquals(113.5912, edited.get("xpoint").getAsDouble(), 1e-6);
            // Back on the list, the row shows the new place with the old building.
            waitFor(listRoot, "阳泉市图书馆 12号楼3单元401");

            // a point in 上海 is saved, but the deal's shop in 阳泉 does not deliver there
            tap(listRoot, "新增收货地址");
            Intent add = shadowOf(addresses).getNextStartedActivity();
            // This list was opened for deal "1", and a new address from it carries that deal id.
            assertEquals("1", add.getStringExtra("intent_deal_id"));
            try (ActivityController<CarAddAddressActivity> c = Robolectric.buildActivity(CarAddAddressActivity.class, add).setup()) {
                CarAddAddressActivity form = c.get();
                ((EditText) form.findViewById(R.id.user_name)).setText("钱先生");
                ((EditText) form.findViewById(R.id.user_mobile)).setText("13900000008");
                ((EditText) form.findViewById(R.id.address_detail)).setText("1号门");
                click(form.findViewById(R.id.address));
                try (ActivityController<AddressMapActivity> m =
                             Robolectric.buildActivity(AddressMapActivity.class, shadowOf(form).getNextStartedActivity()).setup()) {
                    View root = m.get().getWindow().getDecorView();
                    waitFor(root, "当前位置");
                    ((MapView) m.get().findViewById(R.id.map_view)).getMap()
                            .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2227, 121.5575)));
                    tap(root, "世纪公园");
                    BackendRule.idleUntil(m.get()::isFinishing);
                }
                form.onOptionsItemSelected(new RoboMenuItem(0));
                // The save succeeds, but a MessageInfoDialog appears instead of the form closing
                // right away.
                BackendRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageInfoDialog);
                View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                waitFor(dialog, "地址已保存，但不在该商家的配送范围内");
                tap(dialog, "确定");
                // Confirming the dialog is what finishes the form.
                assertTrue(form.isFinishing());
            }
            // Row 3 is the address just added; the server stored it with is_delivery 0.
            assertEquals(0, backend.server.store.find("delivery_addresses", "id", "3").get("is_delivery").getAsInt());
            // The list marks that row as out of reach.
            waitFor(listRoot, "超出配送范围");
        }
    }

    /** Pick a point on the map for a suggested shop and hand it back. */
    @Test
    public void pickPointOnMap() {
        startApp();
        try (ActivityController<UserSuggestBusinessActivity> b = Robolectric.buildActivity(UserSuggestBusinessActivity.class).setup()) {
            click(b.get().findViewById(R.id.change_local));
            // The shop form asks for a point with request code 101.
            ShadowActivity.IntentForResult pick = shadowOf(b.get()).getNextStartedActivityForResult();
            assertEquals(101, pick.requestCode);
            try (ActivityController<ChoosePointMap> m = Robolectric.buildActivity(ChoosePointMap.class, pick.intent).setup()) {
                ChoosePointMap map = m.get();
                BackendRule.idleFor(50); // the map loads after its first frame
                // the user taps the map near 南山公园
                map.onMapClick(new LatLng(37.8522, 113.5895));
                // Menu item 0 confirms the point and sets RESULT_OK with latitude and longitude
                // extras.
                map.onOptionsItemSelected(new RoboMenuItem(0));
                assertTrue(map.isFinishing());
                Intent result = shadowOf(map).getResultIntent();
                assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
                assertEquals(37.8522, result.getDoubleExtra("latitude", 0), 1e-9);
                assertEquals(113.5895, result.getDoubleExtra("longitude", 0), 1e-9);
                // Feeding the result back by hand makes the shop form look up the address of that
                // point.
                shadowOf(b.get()).receiveResult(pick.intent, Activity.RESULT_OK, result);
            }
            waitFor(b.get().getWindow().getDecorView(), "山西省阳泉市城区南大街20号");
        }
    }

    @Test
    public void pointPickerComesBackAfterTheProcessIsKilled() throws Exception {
        startApp();
        try (ActivityController<UserSuggestBusinessActivity> b = Robolectric.buildActivity(UserSuggestBusinessActivity.class).setup()) {
            click(b.get().findViewById(R.id.change_local));
            // afterProcessDeath is given the picker's intent, the ChoosePointMap class and the key
            // "latLng", and its result is the intent the picker is rebuilt from.
            Intent pick = BackendRule.afterProcessDeath(shadowOf(b.get()).getNextStartedActivityForResult().intent, ChoosePointMap.class, "latLng");
            try (ActivityController<ChoosePointMap> m = Robolectric.buildActivity(ChoosePointMap.class, pick).setup()) {
                m.get().onOptionsItemSelected(new RoboMenuItem(0)); // 选定, the start point
                Intent result = shadowOf(m.get()).getResultIntent();
                // where the location stand-in puts the user
                assertEquals(37.8623, result.getDoubleExtra("latitude", 0), 1e-4);
                assertEquals(113.5871, result.getDoubleExtra("longitude", 0), 1e-4);
            }
        }
    }

    /** Consignee addresses: listed, chosen, deleted. */
    @Test
    public void manageConsigneesChooseAndDelete() {
        // A login is enough here: the consignee screens need no region table or location.
        BackendRule.logIn();
        // INTENT_CHOOSE opens the list for picking: a row tap returns it as the result.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra(AddressActivity.INTENT_CHOOSE, true);
        try (ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class, choose).setup()) {
            AddressActivity activity = c.get();
            View root = activity.getWindow().getDecorView();
            waitFor(root, "收件人: 王小明");
            // The default consignee is shown with the 【默认地址】 prefix before its address.
            assertTrue(ScreenText.of(root).contains("【默认地址】山西省 阳泉市 城区 桃北中街12号楼3单元401"));
            // leaving without a choice is refused
            activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertEquals("您尚未选择收货地址，请选择", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            tap(root, "收件人: 王小明");
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            // The result carries the consignee's id, name and address line.
            assertEquals("1", result.getStringExtra(AddressActivity.INTENT_ADDRESS_ID));
            assertEquals("王小明", result.getStringExtra(AddressActivity.INTENT_ADDRESS_USER));
            assertEquals("山西省 阳泉市 城区 桃北中街12号楼3单元401", result.getStringExtra(AddressActivity.INTENT_ADDRESS_DETAIL));
        }

        // Without INTENT_CHOOSE, rows are managed rather than picked.
        try (ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup()) {
            AddressActivity activity = c.get();
            View root = activity.getWindow().getDecorView();
            waitFor(root, "收件人: 王小明");
            click(activity.findViewById(R.id.add_address));
            assertEquals(AddAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            tap(root, "删除");
            // The confirm dialog's button has the same label as the row's, so it is tapped inside
            // the dialog's own view tree.
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
            BackendRule.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            // The row disappears only after the server's reply, hence the two waits.
            BackendRule.idleUntil(() -> !ScreenText.of(root).contains("收件人: 王小明"));
        }
        // The store held one consignee, so deleting it leaves none.
        assertEquals(0, backend.server.store.list("consignees").size());
    }

    /** A new consignee with the province / city / area wheels fed from the local region table, then edited. */
    @Test
    public void addAndEditConsigneeWithRegionWheels() {
        startApp();
        try (ActivityController<AddAddressActivity> c = Robolectric.buildActivity(AddAddressActivity.class).setup()) {
            AddAddressActivity form = c.get();
            ((EditText) form.findViewById(R.id.receive_user_name)).setText("李小红");
            ((EditText) form.findViewById(R.id.receive_user_phone)).setText("13900000001");
            ((EditText) form.findViewById(R.id.receive_user_detail)).setText("柳巷南路20号");
            ((EditText) form.findViewById(R.id.receive_user_zip)).setText("030000");
            // The region field opens the wheels for a result; the intent is taken to build that
            // screen.
            click(form.findViewById(R.id.receive_user_city));
            ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
            try (ActivityController<? extends Activity> w = Robolectric.buildActivity(REGION_WHEELS, pick.intent).setup()) {
                Activity wheels = w.get();
                WheelView province = (WheelView) wheels.findViewById(R.id.address_province);
                WheelView city = (WheelView) wheels.findViewById(R.id.address_city);
                WheelView area = (WheelView) wheels.findViewById(R.id.address_area);
                // Three provinces come from the region table that startApp filled.
                assertEquals(3, province.getViewAdapter().getItemsCount());
                // Province index 2 is 山西省; the city wheel then holds that province's two cities.
                province.setCurrentItem(2);
                assertEquals(2, city.getViewAdapter().getItemsCount());
                // City index 1 is 太原市 and area index 1 is 迎泽区, as the text checked after the
                // result shows.
                city.setCurrentItem(1);
                area.setCurrentItem(1);
                click(wheels.findViewById(R.id.choose_sure));
                assertTrue(wheels.isFinishing());
                // The wheels' result is fed back by hand so that the form fills its region field.
                shadowOf(form).receiveResult(pick.intent, shadowOf(wheels).getResultCode(), shadowOf(wheels).getResultIntent());
            }
            assertEquals("山西省 太原市 迎泽区", ((TextView) form.findViewById(R.id.receive_user_city)).getText().toString());
            click(form.findViewById(R.id.address_save));
            BackendRule.idleUntil(form::isFinishing);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        }
        JsonObject added = backend.server.store.find("consignees", "id", "2");
        assertEquals("李小红", added.get("consignee").getAsString());
        // region_lv3 42 is the city id, the same one the city chooser returns for 太原市; region_lv4
        // is the area's.
        assertEquals("42", added.get("region_lv3").getAsString());
        assertEquals("422", added.get("region_lv4").getAsString());
        assertEquals("迎泽区", added.get("area").getAsString());

        // edit from the list: the form starts with the row's values
        try (ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class).setup()) {
            View root = c.get().getWindow().getDecorView();
            tap(root, "收件人: 李小红");
            Intent edit = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<AddAddressActivity> e = Robolectric.buildActivity(AddAddressActivity.class, edit).setup()) {
                AddAddressActivity form = e.get();
                // The edit form starts with the row's region text.
                assertEquals("山西省 太原市 迎泽区", ((TextView) form.findViewById(R.id.receive_user_city)).getText().toString());
                ((EditText) form.findViewById(R.id.receive_user_detail)).setText("柳巷南路22号");
                // Checking is_default on the new consignee moves the default away from consignee
                // 1, as the last assertion shows.
                click(form.findViewById(R.id.is_default_address_check));
                click(form.findViewById(R.id.address_save));
                BackendRule.idleUntil(form::isFinishing);
                assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
            }
            waitFor(root, "【默认地址】山西省 太原市 迎泽区 柳巷南路22号");
        }
        assertEquals("0", backend.server.store.find("consignees", "id", "1").get("is_default").getAsString());
    }

    /** Rules: no regions in the local table yet; a field left empty. */
    @Test
    public void consigneeFormRefusesEmptyRegionTableAndMissingField() {
        // Only logIn, no startApp, so the local region table is still empty.
        BackendRule.logIn();
        // With an empty region table the wheels show a toast and finish during setup.
        try (ActivityController<? extends Activity> w = Robolectric.buildActivity(REGION_WHEELS).setup()) {
            assertEquals("数据尚未初始化，请重新打开App", ShadowToast.getTextOfLatestToast());
            assertTrue(w.get().isFinishing());
        }
        try (ActivityController<AddAddressActivity> c = Robolectric.buildActivity(AddAddressActivity.class).setup()) {
            AddAddressActivity form = c.get();
            ((EditText) form.findViewById(R.id.receive_user_name)).setText("李小红");
            ((EditText) form.findViewById(R.id.receive_user_phone)).setText("13900000001");
            ((EditText) form.findViewById(R.id.receive_user_detail)).setText("柳巷南路20号");
            ((EditText) form.findViewById(R.id.receive_user_zip)).setText("030000");
            // All fields but the region are filled, so saving is refused before any request.
            click(form.findViewById(R.id.address_save));
            assertEquals("请将数据填写完整", ShadowToast.getTextOfLatestToast());
            BackendRule.idleFor(200);
            assertFalse(form.isFinishing());
        }
        // Only the seeded consignee remains.
        assertEquals(1, backend.server.store.list("consignees").size());
    }

    /** The city chooser, started for a result: a city from the list, or the current one closes it. */
    @Test
    public void cityChooserReturnsCity() {
        // A bare Activity stands as the caller, so the chooser's own start helper and result can
        // be checked.
        try (ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup()) {
            ChooseCityActivity.startActivityForResult(host.get(), "阳泉市", 7);
            ShadowActivity.IntentForResult start = shadowOf(host.get()).getNextStartedActivityForResult();
            assertEquals(7, start.requestCode);
            try (ActivityController<ChooseCityActivity> c = Robolectric.buildActivity(ChooseCityActivity.class, start.intent).setup()) {
                ChooseCityActivity chooser = c.get();
                View root = chooser.getWindow().getDecorView();
                waitFor(root, "太原市");
                assertTrue(ScreenText.of(root).contains("阳泉市"));
                // Index 6 of 7 is the last band, so y = h × 6.5 / 7 falls in the bottom band,
                // which shows Y.
                touch(chooser.findViewById(R.id.letter_view), 6, 7);
                assertEquals("Y", ((TextView) chooser.findViewById(R.id.letter_choose)).getText().toString());
                tap(root, "太原市");
                assertTrue(chooser.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
                Intent result = shadowOf(chooser).getResultIntent();
                assertEquals("山西省", result.getStringExtra(ChooseCityActivity.INTENT_SHENG));
                assertEquals("太原市", result.getStringExtra(ChooseCityActivity.INTENT_SHI));
                // INTENT_CITYID is the city's region id; 太原市 is 42.
                assertEquals("42", result.getStringExtra(ChooseCityActivity.INTENT_CITYID));
            }
        }
    }

    /** The province / city / area wheels (a second ChooseCityActivity, under mine/useraddress). */
    private static final Class<com.solnonia.maidanmao.member.ui.mine.useraddress.ChooseCityActivity> REGION_WHEELS =
            com.solnonia.maidanmao.member.ui.mine.useraddress.ChooseCityActivity.class;

    /** The home page's location label opens the location screen. */
    private static ActivityController<ChangeAddressActivity> openFromHome(MainActivity main, TextView label) {
        // Tapping the home label starts ChangeAddressActivity; its intent is reused, so the screen
        // gets what MainActivity passed.
        click(label);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeAddressActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeAddressActivity.class, intent).setup();
    }

    /**
     * Starts the app the way a user does: Splash logs the stored account in, syncs the regions into the local table and
     * takes a location fix (the location stand-in's default point in 阳泉).
     */
    private SharedPreferencesUtil startApp() {
        // Storing the account under username and password makes Splash log in as a returning user.
        CatApp app = (CatApp) RuntimeEnvironment.getApplication();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
        prefs.putString("username", BackendRule.ACCOUNT);
        prefs.putString("password", BackendRule.PASSWORD);
        // Without the location permission, Splash would take no fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        try (ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup()) {
            // Splash starting its next screen marks the end of the login; the region sync may
            // still be running.
            BackendRule.idleUntil(() -> shadowOf(splash.get()).getNextStartedActivity() != null);
        }
        // The store's region count is what the local table must reach, so the wait ends only when
        // every row has been copied.
        int regions = backend.server.store.list("regions").size();
        BackendRule.idleUntil(() -> new CityDao(app).queryAll().size() == regions);
        // A user id proves that the stored account really logged in.
        assertFalse(app.getUserID().isEmpty());
        return prefs;
    }

    /** A finger on the letter bar at letter index of count. */
    private static void touch(View letters, int index, int count) {
        // The centre of band index out of count bands: with height 700 and count 7, index 0 gives
        // y = 50 and index 6 gives y = 650.
        float y = letters.getHeight() * (index + 0.5f) / count;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and no ACTION_UP, so the bar still sees the finger down when
        // the bubble is read.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, letters.getWidth() / 2f, y, 0));
    }
}
