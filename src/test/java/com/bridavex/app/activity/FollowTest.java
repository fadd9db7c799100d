/*
 * Robolectric tests for uid 1's follow lists: the people it follows, its followed professors and
 * experts, and its fans. These tests page with a real drag through the pull list's touch handling.
 * tap and pick address ListView positions, which are one past the adapter row because of the
 * header. Cancelling and following back go through the long-press dialog, and they change server
 * state, so later reloads show the result.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridavex.app.ApiTest;
import com.bridavex.app.R;
import com.bridavex.app.bean.Member;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// tall enough that a page's last row is on screen, so the list can be pulled up
@Config(qualifiers = "h1000dp")
public class FollowTest extends ApiTest {

    @Test
    public void focusListOpensCancelsAndHasTheThreeEntries() throws Exception {
        login("1", "1");
        MineFocusActivity a = Robolectric.buildActivity(MineFocusActivity.class).setup().get();
        PullToRefreshListView ptl = (PullToRefreshListView) a.findViewById(R.id.lv_member);
        final ListAdapter rows = rows(ptl);
        waitUntil(() -> rows.getCount() == 5);
        assertEquals("2,3,4,5,6", ids(rows));
        // A drag from y 400 up to y 0 pulls up and loads the next page.
        drag(ptl, 400, 0);
        waitUntil(() -> rows.getCount() > 5);
        assertEquals("7", id(rows, 5));
        int last = rows.getCount() - 1;
        // This is the last adapter row; tap adds 1 for the header.
        tap(ptl, last);
        assertEquals(id(rows, last), nextStarted(a, MemberDetailActivity.class).getStringExtra("userId"));

        // two cancels in flight at once: each answer removes its own member, not a position
        final int count = rows.getCount();
        // Each id is read just before its pick, while the row positions still match the list on
        // screen.
        String first = id(rows, 3);
        pick(ptl, 3, "取消关注");
        String second = id(rows, 4);
        pick(ptl, 4, "取消关注");
        waitUntil(() -> rows.getCount() == count - 2);
        assertFalse(ids(rows).contains(first) || ids(rows).contains(second));
        // A drag down from 0 to 400 reloads page 1.
        drag(ptl, 0, 400);
        waitUntil(() -> rows.getCount() == 5 && id(rows, 3).equals("7"));
        // Members 5 and 6 were the cancelled rows 3 and 4, so 7 and 8 move up into page 1.
        assertEquals("2,3,4,7,8", ids(rows));

        a.findViewById(R.id.id_mine_pro).performClick();
        // Type 1 opens followed professors, and type 2 opens followed experts.
        assertEquals(1, nextStarted(a, MineExpertActivity.class).getIntExtra("type", 0));
        a.findViewById(R.id.id_mine_expert).performClick();
        assertEquals(2, nextStarted(a, MineExpertActivity.class).getIntExtra("type", 0));
        a.findViewById(R.id.id_mine_org).performClick();
        nextStarted(a, MineOrgActivity.class);
    }

    @Test
    public void professorsAndExpertsOpenTheirDetailAndCancel() throws Exception {
        login("1", "1");
        MineFocusActivity focus = Robolectric.buildActivity(MineFocusActivity.class).setup().get();
        focus.findViewById(R.id.id_mine_pro).performClick();
        Intent pro = nextStarted(focus, MineExpertActivity.class);
        focus.findViewById(R.id.id_mine_expert).performClick();
        Intent expert = nextStarted(focus, MineExpertActivity.class);

        // The intents started from the focus screen are reused, so MineExpertActivity gets exactly
        // the extras that screen sends.
        MineExpertActivity a = Robolectric.buildActivity(MineExpertActivity.class, pro).setup().get();
        assertEquals("关注专家", ((TextView) a.findViewById(R.id.id_ac_title)).getText().toString());
        PullToRefreshListView ptl = (PullToRefreshListView) a.findViewById(R.id.lv_member);
        final ListAdapter profs = rows(ptl);
        waitUntil(() -> profs.getCount() == 2);
        // In the professor list, rows open ProfessorDetailActivity keyed by pf_id.
        tap(ptl, 1);
        assertEquals("12", nextStarted(a, ProfessorDetailActivity.class).getStringExtra("pf_id"));

        a = Robolectric.buildActivity(MineExpertActivity.class, expert).setup().get();
        assertEquals("关注达人", ((TextView) a.findViewById(R.id.id_ac_title)).getText().toString());
        ptl = (PullToRefreshListView) a.findViewById(R.id.lv_member);
        final ListAdapter experts = rows(ptl);
        waitUntil(() -> experts.getCount() == 2);
        assertEquals("9,10", ids(experts));
        tap(ptl, 1);
        assertEquals("10", nextStarted(a, ExpertDetailActivity.class).getStringExtra("userId"));
        // Cancelling expert 10 removes its row now and on the server too, as the reload below
        // shows.
        pick(ptl, 1, "取消关注");
        waitUntil(() -> experts.getCount() == 1);
        assertEquals("9", ids(experts));
        a = Robolectric.buildActivity(MineExpertActivity.class, expert).setup().get();
        final ListAdapter reloaded = rows((PullToRefreshListView) a.findViewById(R.id.lv_member));
        waitUntil(() -> reloaded.getCount() == 1);
        assertEquals("9", ids(reloaded));
    }

    @Test
    public void fansOpenTheTappedOneAndFollowBackOnce() throws Exception {
        login("1", "1");
        MineFansActivity a = Robolectric.buildActivity(MineFansActivity.class).setup().get();
        PullToRefreshListView ptl = (PullToRefreshListView) a.findViewById(R.id.lv_member);
        final ListAdapter rows = rows(ptl);
        waitUntil(() -> rows.getCount() == 5);
        assertEquals("2,3,4,5,9", ids(rows));
        // The pull up loads the second page, giving 7 fans in all.
        drag(ptl, 400, 0);
        waitUntil(() -> rows.getCount() == 7);
        tap(ptl, 4);
        assertEquals("9", nextStarted(a, MemberDetailActivity.class).getStringExtra("userId"));

        // uid 1 does not follow fan 13 (the last row) until this follow-back
        pick(ptl, 6, "关注");
        waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Following the same fan again gives the already-followed toast instead of a second
        // follow.
        pick(ptl, 6, "关注");
        waitUntil(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String id(ListAdapter rows, int i) {
        return ((Member) rows.getItem(i)).getId();
    }

    // the ListView's positions: the pull list's header row comes first
    private static void tap(PullToRefreshListView ptl, int row) {
        ListView lv = ptl.getRefreshableView();
        // The child index equals the position only while the list is scrolled to its top.
        lv.performItemClick(lv.getChildAt(row + 1), row + 1, lv.getItemIdAtPosition(row + 1));
    }

    // long-presses a row and picks the dialog's only item through its real row view
    private static void pick(PullToRefreshListView ptl, int row, String item) {
        ListView lv = ptl.getRefreshableView();
        // The long-click listener is called directly rather than through a timed long press.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(row + 1), row + 1,
                lv.getItemIdAtPosition(row + 1));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Each row's dialog offers exactly one item, checked here by its text.
        assertEquals("[" + item + "]", d.getItems().toString());
        // Idling lets the dialog's RecyclerView lay out its row before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the row view itself runs the dialog's own item handling.
        d.getRecyclerView().getChildAt(0).performClick();
    }

    private static void drag(PullToRefreshListView ptl, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        // Moves go in 10-pixel steps toward toY, and the loop stops after the move that reaches
        // toY, so fromY and toY must differ by a multiple of 10.
        int step = toY > fromY ? 10 : -10;
        // x stays at 100, so only vertical movement reaches the pull list.
        ptl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int y = fromY + step; y != toY + step; y += step) {
            ptl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
