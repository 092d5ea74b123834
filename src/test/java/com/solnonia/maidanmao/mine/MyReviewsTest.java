/*
 * Robolectric tests of the member's review list. One test opens DiscussActivity on the seeded data
 * and checks the three rows, newest first, including the merchant reply, the rating, the photo
 * strip and where each tap leads. The other first deletes those reviews from the stub store and
 * expects the empty state. BackendRule logs in before each test and owns the store both tests read
 * or change.
 */
package com.solnonia.maidanmao.mine;

import android.content.Intent;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnonia.imagepacker.PhotoViewActivity;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.ScreenText;
import com.solnonia.maidanmao.member.ui.home.ProductDetailActivity;
import com.solnonia.maidanmao.member.ui.home.StoreDetailActivity;
import com.solnonia.maidanmao.member.ui.mine.discuss.DiscussActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My reviews, opening what was reviewed. */
@RunWith(RobolectricTestRunner.class)
public class MyReviewsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        BackendRule.logIn();
    }

    @Test
    public void myReviewsShowNewestFirstWithRepliesPhotosAndOpenWhatWasReviewed() {
        try (ActivityController<DiscussActivity> c = Robolectric.buildActivity(DiscussActivity.class).setup()) {
            DiscussActivity screen = c.get();
            RecyclerView list = (RecyclerView) screen.findViewById(R.id.refresh_recycer);
            // Waits for all three seeded reviews before reading any row, since the list is filled
            // only after the load completes.
            BackendRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
            List<List<String>> rows = Rows.all(list);
            // Expected times come from backend.seed relative-day templates 8, 14 and 15 days back.
            // That spacing is also what makes the newest-first order checkable.
            assertEquals(Arrays.asList("阳光影城", "IMAX效果震撼，座椅舒服。", backend.seed("{day:-8} 21:45")), rows.get(0));
            assertEquals(Arrays.asList("双人火锅套餐", "双人套餐分量足，两个人吃得很饱。", backend.seed("{day:-14} 18:30")), rows.get(1));
            // Only the oldest row has a merchant reply, shown after the review text with its 掌柜回复
            // prefix.
            assertEquals(Arrays.asList("老院子火锅", "锅底很香，毛肚新鲜，服务员很热情。", "掌柜回复: 感谢光临，欢迎再来！", backend.seed("{day:-15} 19:20")), rows.get(2));
            View withPhotos = Rows.at(list, 2);
            assertEquals(5f, ((AppCompatRatingBar) withPhotos.findViewById(R.id.discuss_score)).getRating(), 0);
            RecyclerView photos = (RecyclerView) withPhotos.findViewById(R.id.discount_image);
            assertEquals(2, photos.getAdapter().getItemCount());
            // The newest review has no photos, so its photo list is hidden rather than shown
            // empty.
            assertEquals(View.GONE, Rows.at(list, 0).findViewById(R.id.discount_image).getVisibility());

            // Tapping the second photo opens the viewer with both image URLs and index 1, the
            // tapped position. An intent_index of -1 would mean the extra was missing.
            Rows.at(photos, 1).performClick();
            Intent viewer = shadowOf(screen).getNextStartedActivity();
            assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals(2, viewer.getStringArrayListExtra("intent_images").size());
            assertEquals(1, viewer.getIntExtra("intent_index", -1));

            // A product review opens the product detail with the product id, while a shop review
            // opens the shop detail with its store id.
            Rows.at(list, 1).performClick();
            Intent product = shadowOf(screen).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
            assertEquals("1", product.getStringExtra(ProductDetailActivity.INTENT_ID));
            Rows.at(list, 0).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
            assertEquals("4", store.getStringExtra(StoreDetailActivity.INTENT_STORE_ID));
        }
    }

    @Test
    public void noReviewsShowsTheEmptyState() {
        // Removing reviews 1, 4 and 6 leaves none for the logged-in user, so the list loads empty.
        backend.server.store.list("reviews").remove(backend.server.store.find("reviews", "id", "1"));
        backend.server.store.list("reviews").remove(backend.server.store.find("reviews", "id", "4"));
        backend.server.store.list("reviews").remove(backend.server.store.find("reviews", "id", "6"));
        try (ActivityController<DiscussActivity> c = Robolectric.buildActivity(DiscussActivity.class).setup()) {
            BackendRule.idleUntil(() -> ScreenText.of(c.get().getWindow().getDecorView()).contains("暂无数据"));
            // The empty text alone is not enough: a seeded shop name must also be gone from the
            // window.
            assertFalse(ScreenText.of(c.get().getWindow().getDecorView()).contains("阳光影城"));
        }
    }
}
