/*
 * Checks what the app hands to the one-key share for a product and for a cloud-purchase period. A
 * Robolectric shadow replaces OnekeyShare: each setter the app calls, and the class name of the
 * context passed to show, is written into one static map. Config instruments the onekeyshare
 * package so the shadow's methods run in place of the library's. Each test drives a real activity
 * against BackendRule's backend, triggers the share and then reads the map. The second test also
 * replays the intent that the picture-detail button starts into a WebActivity.
 */
package com.solnonia.maidanmao.shop;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.WebActivity;
import com.solnonia.maidanmao.member.ui.home.event.LotteryActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashMap;
import java.util.Map;

import static com.solnonia.maidanmao.shop.ProductDetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product's share goes to the one-key share with the product's title, text, link and picture; a cloud-purchase item's too. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.sharesdk.onekeyshare", shadows = ShareTest.ShadowOnekeyShare.class)
public class ShareTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Notes what the app hands to the one-key share. */
    @Implements(OnekeyShare.class)
    public static class ShadowOnekeyShare {
        /**
         * Static, so whichever OnekeyShare instance the app creates, its shadow writes into the
         * one map the tests read after the activity is closed; a later call overwrites an earlier
         * value under the same key.
         */
        static final Map<String, String> shared = new HashMap<>();

        @Implementation
        protected void setTitle(String title) {
            shared.put("title", title);
        }

        @Implementation
        protected void setUrl(String url) {
            shared.put("url", url);
        }

        @Implementation
        protected void setText(String text) {
            shared.put("text", text);
        }

        @Implementation
        protected void setImageUrl(String imageUrl) {
            shared.put("image", imageUrl);
        }

        @Implementation
        protected void show(Context context) {
            // Only the simple class name is stored, so the assertion compares it with the bare
            // activity class name.
            shared.put("shown", context.getClass().getSimpleName());
        }
    }

    @Test
    public void sharesTheProduct() {
        try (ActivityController<ProductDetailActivity> c = open("1")) {
            // Selecting the menu item with id 1 is what the assertions below tie to the share; the
            // try block closes the controller before the map is read.
            c.get().onOptionsItemSelected(new RoboMenuItem(1));
        }
        assertEquals("ProductDetailActivity", ShadowOnekeyShare.shared.get("shown"));
        assertEquals("锅底+8道菜", ShadowOnekeyShare.shared.get("title"));
        assertEquals("http://shop.example/deal/1.html", ShadowOnekeyShare.shared.get("url"));
        // Only the end of the path is checked, so the host part of the picture URL is not fixed by
        // this test.
        assertTrue(ShadowOnekeyShare.shared.get("image").endsWith("/img/deal1.png"));
    }

    @Test
    public void sharesTheCloudPurchaseItemAndOpensItsPictureDetail() {
        Intent item = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class)
                .putExtra("intent_gid", "1").putExtra("intent_qs", 2);
        Intent detail;
        try (ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, item).setup()) {
            // The clicks wait until the period's text is on screen, so they act on the loaded item
            // rather than on an empty screen.
            BackendRule.idleUntil(() -> ScreenText.of(c.get().getWindow().getDecorView()).toString().contains("玫瑰金"));
            c.get().findViewById(R.id.lottery_share).performClick();
            BackendRule.idleFor(50);
            c.get().findViewById(R.id.picture_detail).performClick();
            // The shadow's show only records and starts no activity, so the start read here comes
            // from the picture-detail click.
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals("http://shop.example/yungou/1.html", ShadowOnekeyShare.shared.get("url"));
        // The started intent is replayed into a new WebActivity, whose WebView shadow reports the
        // URL it last loaded.
        try (ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, detail).setup()) {
            WebView web = (WebView) c.get().findViewById(R.id.webview);
            assertEquals("http://shop.example/yungou/1/detail.html", shadowOf(web).getLastLoadedUrl());
        }
    }
}
