/*
 * Opens activities that no other screen launches and checks what each shows on its own. Each is
 * built with buildActivity(...).setup() inside try-with-resources, so the controller closes it at
 * the end of its block. Shown text is read through Rows.texts over the window's decor view.
 */
package com.solnonia.maidanmao.mine;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.TestActivity;
import com.solnonia.maidanmao.member.ui.guide.NormalWlecomFragment;
import com.solnonia.maidanmao.member.ui.home.GiftsActivity;
import com.solnonia.maidanmao.member.ui.home.NoticActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the tree starts open when started. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void testScreenSplitsTheWidthAndHostsTheGuidePage() {
        try (ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class).setup()) {
            TestActivity screen = c.get();
            assertTrue(Rows.texts(screen.getWindow().getDecorView()).contains("测试"));
            int width = screen.getResources().getDisplayMetrics().widthPixels;
            // The classify column gets a quarter of the screen width and the fragment area gets
            // the rest. For a width of 1080, that is 270 and 810. Integer division keeps their sum
            // exactly equal to the width.
            assertEquals(width / 4, screen.findViewById(R.id.classify).getLayoutParams().width);
            assertEquals(width - width / 4, screen.findViewById(R.id.fragment).getLayoutParams().width);

            NormalWlecomFragment guide = new NormalWlecomFragment();
            guide.setImageView(R.mipmap.ic_launcher);
            // commitNow attaches the fragment synchronously, so guide.getView() is non-null on the
            // next line.
            screen.getSupportFragmentManager().beginTransaction().add(R.id.fragment, guide).commitNow();
            ImageView page = (ImageView) guide.getView();
            // Checks that the page's background was created from the resource id passed to
            // setImageView.
            assertEquals(R.mipmap.ic_launcher, shadowOf(page.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void promotionAndNoticeScreensOpen() {
        try (ActivityController<GiftsActivity> c = Robolectric.buildActivity(GiftsActivity.class).setup()) {
            assertTrue(Rows.texts(c.get().getWindow().getDecorView()).contains("促销列表"));
            RecyclerView list = (RecyclerView) c.get().findViewById(R.id.promotion_list);
            // The promotion list starts with ten rows. The first visible text of the first row is
            // its address line.
            assertEquals(10, list.getAdapter().getItemCount());
            assertEquals("示例街道东200米", Rows.texts(Rows.at(list, 0)).get(0));
        }
        try (ActivityController<NoticActivity> c = Robolectric.buildActivity(NoticActivity.class).setup()) {
            // The notice screen is checked only for its title text.
            assertTrue(Rows.texts(c.get().getWindow().getDecorView()).contains("站点公告"));
        }
    }
}
