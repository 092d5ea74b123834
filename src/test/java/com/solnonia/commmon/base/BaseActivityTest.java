/*
 * Checks under Robolectric, with the backend rule running, that MainActivity's toolbar field is
 * the toolbar view and that the screen's own layout is the only child of root_view.
 */
package com.solnonia.commmon.base;

import android.view.ViewGroup;

import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void subclassLayoutFillsTheRootUnderTheToolbar() {
        // Try-with-resources closes the activity controller once the checks finish.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            ViewGroup root = (ViewGroup) activity.findViewById(R.id.root_view);

            assertSame(activity.findViewById(R.id.toolbar), activity.mToolbar);
            assertEquals(1, root.getChildCount());
            // The subclass layout is identified as the grandparent of the tab_home view.
            assertSame(root.getChildAt(0), activity.findViewById(R.id.tab_home).getParent().getParent());
        }
    }
}
