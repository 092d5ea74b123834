/*
 * Checks the invite screen against the backend held by BackendRule. The first tab shows a share
 * link that the copy button puts on the system clipboard, and the 邀请明细 tab lists invitees as a
 * tree. The test adds user 4 (小赵, tjr_id "2") so that 小李 has an invitee of their own. It reads the
 * join times of users 2 and 3 from the store instead of fixing them, and compares whole rows built
 * by rows() before and after a row is expanded.
 */
package com.solnonia.maidanmao.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.userinvite.UserInviteActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** My invitations: the share link and its QR, and the tree of the users I invited. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        BackendRule.logIn();
    }

    /** What the tree list shows, a row per entry: its +/- (for rows with invitees), name (type) and time. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        // Each row is built with the adapter's getView(i, null, list), so it reflects what the
        // adapter would show for every position, on screen or not, without a layout pass.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(Rows.texts(list.getAdapter().getView(i, null, list)));
        return out;
    }

    @Test
    public void linkIsCopiedAndTheInviteeTreeOpensDownwards() {
        // 小李 (invited by the user) has since invited 小赵
        JsonObject zhao = new JsonObject();
        zhao.addProperty("user_id", "4");
        zhao.addProperty("user_name", "小赵");
        // A tjr_id of "2" puts 小赵 under user 2, 小李, which is what makes 小李's row expandable.
        zhao.addProperty("tjr_id", "2");
        zhao.addProperty("invite_type", "A");
        zhao.addProperty("group", "普通会员");
        zhao.addProperty("create_time", "2026-12-15 09:00:00");
        backend.server.store.list("users").add(zhao);
        // The expected rows take their times from the store, so they match whatever the backend
        // was seeded with.
        String liJoined = Store.str(backend.server.store.find("users", "user_id", "2"), "create_time");
        String zhangJoined = Store.str(backend.server.store.find("users", "user_id", "3"), "create_time");

        try (ActivityController<UserInviteActivity> c = Robolectric.buildActivity(UserInviteActivity.class).setup()) {
            UserInviteActivity screen = c.get();
            BackendRule.idleUntil(() -> screen.findViewById(R.id.share_link) != null
                    && ((TextView) screen.findViewById(R.id.share_link)).getText().length() > 0);
            TextView link = (TextView) screen.findViewById(R.id.share_link);
            assertEquals("http://sale.shop.example/jiekou/index.php?app=register&r=1", link.getText().toString());
            Rows.tap(screen.findViewById(R.id.copy));
            assertEquals("内容已经复制到剪贴板了", ShadowToast.getTextOfLatestToast());
            ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(link.getText().toString(), clipboard.getText().toString());

            TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
            assertEquals("邀请明细", tabs.getTabAt(1).getText().toString());
            tabs.getTabAt(1).select();
            BackendRule.idleUntil(() -> screen.findViewById(R.id.refresh_list) != null
                    && ((ListView) screen.findViewById(R.id.refresh_list)).getAdapter() != null);
            ListView tree = (ListView) screen.findViewById(R.id.refresh_list);
            // Before expanding, only 小李, who has an invitee, carries the + marker; 小张 has none, so
            // that row has two texts.
            assertEquals(Arrays.asList(Arrays.asList("+", "小李(A类)", liJoined), Arrays.asList("小张(B类)", zhangJoined)), rows(tree));

            // Clicking position 0 flips 小李's marker to - and inserts 小赵 directly below it, which
            // pushes 小张 down to the third row.
            tree.performItemClick(null, 0, 0);
            assertEquals(Arrays.asList(Arrays.asList("-", "小李(A类)", liJoined), Arrays.asList("小赵(A类)", "2026-12-15 09:00:00"),
                    Arrays.asList("小张(B类)", zhangJoined)), rows(tree));
        }
    }
}
