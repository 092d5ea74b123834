package com.solnonia.maidanmao.shop;

import android.content.Context;

import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

/** M5: the product's share goes to the one-key share with the product's title, text, link and picture. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.sharesdk.onekeyshare", shadows = ShareTest.ShadowOnekeyShare.class)
public class ShareTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Notes what the app hands to the one-key share. */
    @Implements(OnekeyShare.class)
    public static class ShadowOnekeyShare {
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
            shared.put("shown", context.getClass().getSimpleName());
        }
    }

    @Test
    public void sharesTheProduct() {
        try (ActivityController<ProductDetailActivity> c = open("1")) {
            c.get().onOptionsItemSelected(new RoboMenuItem(1));
        }
        assertEquals("ProductDetailActivity", ShadowOnekeyShare.shared.get("shown"));
        assertEquals("锅底+8道菜", ShadowOnekeyShare.shared.get("title"));
        assertEquals("http://shop.example/deal/1.html", ShadowOnekeyShare.shared.get("url"));
        assertTrue(ShadowOnekeyShare.shared.get("image").endsWith("/img/deal1.png"));
    }
}
