/*
 * Robolectric tests for the activity screens against the API server. They cover the detail
 * screen's fields, links, favourite toggle and login-dependent buttons, sharing an activity into
 * circles from CommunitySelectActivity, and ActiveManageActivity's paged applicant list. detail
 * and select build a screen and wait for its first answer. click idles the looper before tapping a
 * row. shared counts the topics of a circle that link an activity, using a freshly built
 * CommunityDetailActivity. The server data gives uid 1 an unapplied activity 1 and an applied
 * activity 2.
 */
package com.bridavex.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridavex.app.ApiTest;
import com.bridavex.app.R;
import com.bridavex.app.bean.Circle;
import com.bridavex.app.bean.Comment;
import com.bridavex.app.bean.Member;
import com.bridavex.app.bean.Topic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActiveTest extends ApiTest {

    @Test
    public void detailShowsTheActivityAndOpensItsLinks() throws Exception {
        login("1", "1");
        final ActiveDetailActivity a = detail("1");
        // ids and want run in parallel: want[i] is the text expected in the view ids[i].
        int[] ids = {R.id.id_ac_name, R.id.id_ac_cost, R.id.id_ac_manage, R.id.id_ac_address, R.id.id_ac_contact,
                R.id.id_ac_suit, R.id.id_ac_time, R.id.id_ac_status, R.id.id_ac_apply, R.id.id_ac_end_time,
                R.id.id_ac_fav, R.id.id_user_name, R.id.id_user_area, R.id.id_user_desc};
        String[] want = {"亲子读书会", "免费", "阳光书屋", "北京市朝阳区书香路1号", "010-00000001", "3-6岁",
                "2016-04-02 09:00", "报名中", "已报名（7)", "2016-03-30", "(2)", "王老师", "北京", "亲子教育达人"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(want[i], text(a, ids[i]));
        }
        // The description is not covered by the name-based wait in detail, so it gets its own
        // wait.
        waitUntil(() -> text(a, R.id.id_ac_desc).trim().equals("和孩子一起读绘本，做手工。"));
        assertEquals(7, ((GridView) a.findViewById(R.id.grid_member)).getAdapter().getCount());
        ListAdapter comments = ((ListView) a.findViewById(R.id.lv_comment)).getAdapter();
        assertEquals(2, comments.getCount());
        assertEquals("组织得很好", ((Comment) comments.getItem(1)).getContent());

        // The contact line starts a dial intent with a tel: URI rather than a screen, so the
        // intent is checked by its action and data.
        a.findViewById(R.id.id_ac_contact).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000001", dial.getDataString());
        // Each click is followed at once by nextStarted, which takes that launch, so the clicks
        // and checks stay paired.
        a.findViewById(R.id.id_enter).performClick();
        assertEquals("9", nextStarted(a, MemberDetailActivity.class).getStringExtra("userId"));
        a.findViewById(R.id.id_more).performClick();
        assertEquals("1", nextStarted(a, CommunityMemberActivity.class).getStringExtra("acid"));
        a.findViewById(R.id.tv_comment_more).performClick();
        assertEquals("1", nextStarted(a, ProEvaActivity.class).getStringExtra("acid"));
        a.findViewById(R.id.id_apply_btn).performClick();
        assertEquals("1", nextStarted(a, ActiveApplyActivity.class).getStringExtra("acid"));

        a.findViewById(R.id.id_share).performClick();
        // The share sheet is the latest AlertDialog; the loop clicks its row that opens circle
        // selection.
        ListView sheet = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < sheet.getCount(); i++) {
            if ("社群".equals(sheet.getItemAtPosition(i))) {
                sheet.performItemClick(sheet.getChildAt(i), i, i);
            }
        }
        assertEquals("1", nextStarted(a, CommunitySelectActivity.class).getStringExtra("acid"));
    }

    @Test
    public void favouriteFlipsIconToastAndCount() throws Exception {
        login("1", "1");
        final ActiveDetailActivity a = detail("2");
        final TextView fav = (TextView) a.findViewById(R.id.id_ac_fav);
        // The starting state is read from the icon's resource id, so the test works whichever way
        // the favourite currently stands.
        boolean faved = shadowOf(fav.getCompoundDrawables()[0]).getCreatedFromResId() == R.mipmap.icon_faved;
        // All non-digits are stripped: "(2)" gives 2, so the expected text is "(3)" after adding a
        // favourite and "(1)" after removing one.
        int count = Integer.parseInt(text(a, R.id.id_ac_fav).replaceAll("\\D", ""));
        final String after = "(" + (count + (faved ? -1 : 1)) + ")";
        a.findViewById(R.id.id_fav_btn).performClick();
        // The count text changes once the answer is handled, which marks when the toast and icon
        // can be checked.
        waitUntil(() -> text(a, R.id.id_ac_fav).equals(after));
        assertEquals(faved ? "取消收藏" : "收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(faved ? R.mipmap.icon_fav : R.mipmap.icon_faved,
                shadowOf(fav.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void applyCommentAndShareFollowLoginAndApplyState() throws Exception {
        // Without a login, apply and share both send the user to LoginActivity instead of acting.
        ActiveDetailActivity a = detail("1");
        a.findViewById(R.id.id_apply_btn).performClick();
        nextStarted(a, LoginActivity.class);
        a.findViewById(R.id.id_share).performClick();
        nextStarted(a, LoginActivity.class);

        login("1", "1");
        // The screen is built again so that it loads with the logged-in user.
        a = detail("1");
        assertEquals("报名", text(a, R.id.apply));
        a.findViewById(R.id.id_eva).performClick();
        assertEquals("只有已报名的用户才能评论", ShadowToast.getTextOfLatestToast());
        // A refused comment starts no screen; only the toast is shown.
        assertNull(shadowOf(a).getNextStartedActivity());

        a = detail("2");
        assertEquals("已报名", text(a, R.id.apply));
        a.findViewById(R.id.id_eva).performClick();
        assertEquals("2", nextStarted(a, CommentFormActivity.class).getStringExtra("acid"));
    }

    @Test
    public void selectSharesIntoTheCheckedCircle() throws Exception {
        login("1", "1");
        final CommunitySelectActivity s = select("2");
        ListView create = (ListView) s.findViewById(R.id.id_create);
        ListView join = (ListView) s.findViewById(R.id.id_join);
        // Circles that uid 1 created and circles it joined are listed separately.
        assertEquals("1,8", ids(create.getAdapter()));
        assertEquals("2,3", ids(join.getAdapter()));
        // A click toggles the row's checked state; row 1 of the created list is circle 8.
        click(create, 1);
        assertTrue(((Circle) create.getAdapter().getItem(1)).isChecked());
        s.findViewById(R.id.tv_submit).performClick();
        waitUntil(s::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // shared builds circle 8's detail screen; at least one of its topics now links activity 2.
        assertTrue(shared("8", "2") > 0);
    }

    @Test
    public void uncheckingACircleTakesItOutOfTheShare() throws Exception {
        login("1", "1");
        // The count is taken before sharing, so the check holds however many earlier shares the
        // server keeps.
        int before = shared("8", "1");
        final CommunitySelectActivity s = select("1");
        ListView create = (ListView) s.findViewById(R.id.id_create);
        click(create, 1);
        click(create, 1);
        assertFalse(((Circle) create.getAdapter().getItem(1)).isChecked());
        // The third click leaves the row checked again: checked, then unchecked as asserted above,
        // then checked.
        click(create, 1);
        s.findViewById(R.id.tv_submit).performClick();
        waitUntil(s::isFinishing);
        // One added topic shows that toggling the row three times shares once.
        assertEquals(before + 1, shared("8", "1"));
    }

    @Test
    public void manageListsApplicantsByPageAndOpensTheTappedOne() throws Exception {
        // There is no login here; the applicant list loads by acid alone.
        ActiveManageActivity a = Robolectric.buildActivity(ActiveManageActivity.class,
                new Intent().putExtra("acid", "1")).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.lv_member);
        final ListAdapter rows = rows(list);
        waitUntil(() -> rows.getCount() == 5);
        // The first page holds 5 rows, while the label counts all 7 applicants.
        assertEquals("已报名（7）", text(a, R.id.id_apply_num));
        // This loads the next page without a drag, bringing the total to 7 rows.
        pull(list).onPullUpToRefresh(list);
        waitUntil(() -> rows.getCount() == 7);
        assertEquals("静静", ((Member) rows.getItem(6)).getUsername());
        // ListView position 7 is adapter row 6, because the pull list's header takes position 0.
        list.getRefreshableView().performItemClick(null, 7, 7);
        assertEquals("8", nextStarted(a, MemberDetailActivity.class).getStringExtra("uid"));
        // A pull down reloads page 1 and replaces the rows, so the count drops back to 5.
        pull(list).onPullDownToRefresh(list);
        waitUntil(() -> rows.getCount() == 5);
        assertEquals("小红", ((Member) rows.getItem(0)).getUsername());

        // a pull that the server refuses still ends, so the list can be pulled again
        final PullToRefreshListView refused = (PullToRefreshListView) Robolectric.buildActivity(ActiveManageActivity.class,
                new Intent().putExtra("acid", "99")).setup().get().findViewById(R.id.lv_member);
        // The argument false means no scrolling; the list enters the refreshing state, so the wait
        // below shows that the refused answer ends it.
        refused.setRefreshing(false);
        pull(refused).onPullDownToRefresh(refused);
        waitUntil(() -> !refused.isRefreshing());
    }

    private static ActiveDetailActivity detail(String acid) throws Exception {
        final ActiveDetailActivity a = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent().putExtra("acid", acid)).setup().get();
        // The name view stays empty until the detail answer arrives, so a non-empty name marks a
        // loaded screen.
        waitUntil(() -> !text(a, R.id.id_ac_name).isEmpty());
        return a;
    }

    private static CommunitySelectActivity select(String acid) throws Exception {
        final CommunitySelectActivity s = Robolectric.buildActivity(CommunitySelectActivity.class,
                new Intent().putExtra("acid", acid)).setup().get();
        final ListView join = (ListView) s.findViewById(R.id.id_join);
        // Only the joined list is waited on.
        waitUntil(() -> join.getAdapter().getCount() > 0);
        return s;
    }

    private static void click(ListView list, int position) {
        // Idling lets the list lay out its rows first; getChildAt returns null for rows not yet
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // The child index equals the position only while the list is scrolled to its top, as it is
        // here.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Topics of circle ccid that link activity acid, as CommunityDetailActivity lists them. */
    private static int shared(String ccid, String acid) throws Exception {
        // A new screen is built for each call, so the count reflects the server's current topics.
        CommunityDetailActivity d = Robolectric.buildActivity(CommunityDetailActivity.class,
                new Intent().putExtra("ccid", ccid)).setup().get();
        final ListAdapter topics = ((ListView) d.findViewById(R.id.listView_circle_topic)).getAdapter();
        final TextView count = (TextView) d.findViewById(R.id.tv_topic);
        // A non-empty topic count marks a loaded screen.
        waitUntil(() -> count.getText().length() > 0);
        int n = 0;
        for (int i = 0; i < topics.getCount(); i++) {
            // Adds 1 for each topic whose acid matches; a null acid compares as false.
            n += acid.equals(((Topic) topics.getItem(i)).getAcid()) ? 1 : 0;
        }
        return n;
    }
}
