/*
 * Exercises the member's message screens against the BackendRule backend. MessageActivity lists
 * messages in four tabs, one per type plus 全部, and each page is a fragment with its own
 * RecyclerView. Its options menu item 0 opens LeaveMessageActivity to write a new message. open()
 * waits until both the tabs and the visible menu item are in place, and tab() selects a tab and
 * waits for that page's rows or its empty text. The tests check rows, the stored "liuyans"
 * records, the delete prompt, the empty-input guard and the write screen rebuilt after process
 * death.
 */
package com.solnonia.maidanmao.mine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solnonia.maidanmao.BackendRule;
import com.solnonia.maidanmao.R;
import com.solnonia.maidanmao.member.ui.mine.leavemessage.LeaveMessageActivity;
import com.solnonia.maidanmao.member.ui.mine.leavemessage.MessageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My messages to the service by type, with their replies; writing one; deleting one. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void logIn() {
        BackendRule.logIn();
    }

    /**
     * Collects the tab titles in display order, for comparing against the expected list.
     */
    private static List<String> tabs(MessageActivity screen) {
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    /** The list of the tab, once the tab is tapped and its list has loaded. */
    private static RecyclerView tab(MessageActivity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        // The page fragment is fetched from the pager's adapter with the same index, and the wait
        // below polls that fragment's view.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        // Either rows or the 暂无数据 text ends the wait, so a tab with no messages still returns.
        BackendRule.idleUntil(() -> page.getView() != null && (list(page).getAdapter().getItemCount() > 0
                || Rows.texts(page.getView()).contains("暂无数据")));
        return list(page);
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.refresh_recycer);
    }

    private static ActivityController<MessageActivity> open() {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        // The screen counts as ready only when it has four tabs and menu item 0 is visible,
        // because tests press that item straight after.
        BackendRule.idleUntil(() -> ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabCount() == 4
                && shadowOf(c.get()).getOptionsMenu() != null && shadowOf(c.get()).getOptionsMenu().findItem(0).isVisible());
        return c;
    }

    @Test
    public void messagesByTypeShowTheirRepliesAndANewOneIsSent() {
        try (ActivityController<MessageActivity> c = open()) {
            MessageActivity screen = c.get();
            assertEquals(Arrays.asList("全部", "意见建议", "商家投诉", "账户问题"), tabs(screen));
            List<List<String>> all = Rows.all(tab(screen, 0));
            assertEquals(2, all.size());
            // Row 0 starts with the content, then the time that backend.seed resolves from the
            // seeded pattern, then 暂无回复内容 for an unanswered message; subList(0, 3) ignores
            // anything after those.
            assertEquals(Arrays.asList("提现申请三天了还没有到账，请帮忙查一下。", backend.seed("留言时间: {day:-5} 09:40:00"), "暂无回复内容"),
                    all.get(0).subList(0, 3));
            // The answered message shows its reply behind the 【回复内容】 prefix, followed by its 回复时间.
            assertTrue(all.get(1).containsAll(Arrays.asList("【回复内容】感谢您的建议，我们正在积极拓展本地商家。", backend.seed("回复时间: {day:-14} 15:30:00"))));
            List<List<String>> suggestions = Rows.all(tab(screen, 1));
            assertEquals(1, suggestions.size());
            assertEquals("希望能多上一些阳泉本地的美食商家。", suggestions.get(0).get(0));

            // 添加留言 (the menu item appears once the types are known)
            assertEquals("添加留言", shadowOf(screen).getOptionsMenu().findItem(0).getTitle().toString());
            // The item is triggered by calling onOptionsItemSelected with a RoboMenuItem of the
            // same id, 0, rather than by tapping a real menu.
            screen.onOptionsItemSelected(new RoboMenuItem(0));
            Intent write = shadowOf(screen).getNextStartedActivity();
            assertEquals(LeaveMessageActivity.class.getName(), write.getComponent().getClassName());
            try (ActivityController<LeaveMessageActivity> w = Robolectric.buildActivity(LeaveMessageActivity.class, write).setup()) {
                LeaveMessageActivity leave = w.get();
                AppCompatSpinner spinner = (AppCompatSpinner) leave.findViewById(R.id.spinner);
                assertEquals("全部 is no type to choose", 3, spinner.getAdapter().getCount());
                assertEquals("意见建议", spinner.getAdapter().getItem(0));
                // setSelection(1) picks the spinner's second entry; the stored type_id "2" and the
                // 商家投诉 tab below both confirm which type that is.
                spinner.setSelection(1);
                ((EditText) leave.findViewById(R.id.message_content)).setText("商家说好的赠品没有给。\n麻烦处理一下");
                Rows.tap(leave.findViewById(R.id.submit_message));
                BackendRule.idleUntil(() -> "留言成功，请等待回复".equals(ShadowToast.getTextOfLatestToast()));
                // A successful send shows a toast and closes the write screen.
                assertTrue(leave.isFinishing());
            }
            // The new record gets id "3", after the two seeded messages.
            JsonObject stored = backend.server.store.find("liuyans", "id", "3");
            assertEquals("2", Store.str(stored, "type_id"));
            // back on the list, the 商家投诉 tab shows it, line break kept
            c.pause().resume();
            RecyclerView complaints = tab(screen, 2);
            // tab() may return as soon as the empty text shows, so the single row gets a wait of
            // its own.
            BackendRule.idleUntil(() -> complaints.getAdapter().getItemCount() == 1);
            assertEquals("商家说好的赠品没有给。\n麻烦处理一下", Rows.all(complaints).get(0).get(0));
        }
    }

    /**
     * Cancelling must keep both records; confirming removes record "1" and the list drops to one
     * row.
     */
    @Test
    public void deletingAMessageAsksFirst() {
        try (ActivityController<MessageActivity> c = open()) {
            RecyclerView all = tab(c.get(), 0);
            Rows.with(all, "希望能多上一些阳泉本地的美食商家。").findViewById(R.id.message_delete).performClick();
            assertTrue(Rows.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("删除本留言?"));
            ShadowDialog.getLatestDialog().findViewById(R.id.action_cancel).performClick();
            // A short fixed wait, since after a cancel nothing should happen that could be waited
            // for.
            BackendRule.idleFor(200);
            assertEquals(2, backend.server.store.list("liuyans").size());

            Rows.with(all, "希望能多上一些阳泉本地的美食商家。").findViewById(R.id.message_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.action_ok).performClick();
            BackendRule.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(backend.server.store.find("liuyans", "id", "1"));
            BackendRule.idleUntil(() -> all.getAdapter().getItemCount() == 1);
        }
    }

    @Test
    public void writeScreenComesBackAfterTheProcessIsKilled() throws Exception {
        try (ActivityController<MessageActivity> c = open()) {
            c.get().onOptionsItemSelected(new RoboMenuItem(0));
            // The started intent is passed through BackendRule.afterProcessDeath with the "types"
            // key before the write screen is built from it; the spinner must still end up with the
            // three types.
            Intent write = BackendRule.afterProcessDeath(shadowOf(c.get()).getNextStartedActivity(), LeaveMessageActivity.class, "types");
            try (ActivityController<LeaveMessageActivity> w = Robolectric.buildActivity(LeaveMessageActivity.class, write).setup()) {
                AppCompatSpinner spinner = (AppCompatSpinner) w.get().findViewById(R.id.spinner);
                assertEquals("意见建议", spinner.getAdapter().getItem(0));
                assertEquals(3, spinner.getAdapter().getCount());
            }
        }
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        try (ActivityController<MessageActivity> c = open()) {
            c.get().onOptionsItemSelected(new RoboMenuItem(0));
            Intent write = shadowOf(c.get()).getNextStartedActivity();
            try (ActivityController<LeaveMessageActivity> w = Robolectric.buildActivity(LeaveMessageActivity.class, write).setup()) {
                Rows.tap(w.get().findViewById(R.id.submit_message));
                // With nothing typed, sending is refused with a toast, the screen stays open and
                // no third record is stored.
                assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
                BackendRule.idleFor(200);
                assertFalse(w.get().isFinishing());
                assertEquals(2, backend.server.store.list("liuyans").size());
            }
        }
    }
}
