/*
 * Robolectric tests for the circle screens. They cover MainActivity's circle list tab with its
 * paging, CommunityDetailActivity with its topics, members and join/leave button, and
 * CommunityMemberActivity, which lists a circle's members or an activity's applicants. Paging goes
 * through the screens' own pull listeners in pageToEnd and pullDown. tap builds a row view from
 * the adapter, so the tapped row need not be laid out. Join and leave change server state, so
 * those tests read the current state first and check the flip rather than a fixed value.
 */
package com.bridavex.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridavex.app.ApiTest;
import com.bridavex.app.R;
import com.bridavex.app.bean.Images;
import com.bridavex.app.bean.Member;
import com.bridavex.app.bean.Topic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class CommunityTest extends ApiTest {

    @Test
    public void circleListPagesAndOpensTheTappedCircle() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The circle list exists only after switching to the community tab, hence the wait below.
        a.findViewById(R.id.id_tab_community).performClick();
        waitUntil(() -> a.findViewById(R.id.lv_circle) != null);
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.lv_circle);
        final ListAdapter rows = rows(p);
        // A page holds 5 rows, and the ids are circle ids in server order.
        waitUntil(() -> rows.getCount() == 5);
        assertEquals("1,2,3,4,5", ids(rows));
        // Position 3 opens circle 3: the header takes position 0, so position n is adapter row
        // n-1, whose id here is n.
        tap(p.getRefreshableView(), 3);
        assertEquals("3", nextStarted(a, CommunityDetailActivity.class).getStringExtra("ccid"));
        tap(p.getRefreshableView(), 5);
        assertEquals("5", nextStarted(a, CommunityDetailActivity.class).getStringExtra("ccid"));
        // Page 2 adds two circles, and one more pull shows the end label.
        pageToEnd(p, "1,2,3,4,5,6,7");
        tap(p.getRefreshableView(), 7);
        assertEquals("7", nextStarted(a, CommunityDetailActivity.class).getStringExtra("ccid"));
        // a rebuilt view of the same fragment lists page 1 again
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.id_content);
        // commitNow applies each change at once, so the view is destroyed and recreated before the
        // next lookup.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // The list is looked up again because the old one belonged to the destroyed view.
        p = (PullToRefreshListView) a.findViewById(R.id.lv_circle);
        final ListAdapter again = rows(p);
        waitUntil(() -> "1,2,3,4,5".equals(ids(again)));
        // A pull down must still reload page 1 after the rebuild.
        pullDown(p, "1,2,3,4,5");
    }

    @Test
    public void circleDetailShowsTheCircleAndOpensItsTopics() throws Exception {
        // There is no login, so join leads to LoginActivity and posting a topic is refused.
        final CommunityDetailActivity a = detail("1");
        ListView topics = (ListView) a.findViewById(R.id.listView_circle_topic);
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.grid_member);
        assertEquals("亲子阅读", text(a, R.id.id_circle_title));
        assertEquals("一起给孩子读书", text(a, R.id.tv_circle_info));
        // The topic count label must match the number of topics actually listed.
        assertEquals("(" + topics.getCount() + ")", text(a, R.id.tv_topic));
        assertEquals("(8)", text(a, R.id.tv_fav));
        assertEquals(8, grid.getCount());
        // Position 7 is the eighth member, the last of the 8 that the label counts.
        assertEquals("http://img.service.example/head/9.jpg", ((Member) grid.getItemAtPosition(7)).getPic());
        assertEquals("加入", text(a, R.id.tv_create));

        // topic finds the row by topic id, so server order does not matter; tap returns the built
        // row so its fields can be read.
        View row = tap(topics, topic(topics, "4"));
        assertEquals("4", nextStarted(a, TopicDetailActivity.class).getStringExtra("ctid"));
        String[] shown = {"读书角照片", "阿强", "发布于：2016-03-04 18:00", "我家的读书角", "(2)", "(6)", "(3)"};
        int[] ids = {R.id.topic_title, R.id.comment_nickname, R.id.comment_time, R.id.comment_content,
                R.id.tv_fav, R.id.tv_good, R.id.tv_reply};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) row.findViewById(ids[i])).getText().toString().trim());
        }
        AdapterView<?> pics = (AdapterView<?>) row.findViewById(R.id.img_gridView);
        // Clicking the second picture passes all the topic's pictures, plus index 1, to the photo
        // pager.
        pics.performItemClick(null, 1, 1);
        Intent photo = nextStarted(a, ViewPagerPhotoActivity.class);
        ArrayList<Images> files = photo.getParcelableArrayListExtra("files");
        assertEquals(2, files.size());
        assertEquals("http://img.service.example/topic/4b.jpg", files.get(1).getUrl());
        assertEquals(1, photo.getIntExtra("currentIndex", -1));

        // Topics that link an activity or a course open that item's screen instead of the topic.
        tap(topics, topic(topics, "2"));
        assertEquals("1", nextStarted(a, ActiveDetailActivity.class).getStringExtra("acid"));
        tap(topics, topic(topics, "3"));
        assertEquals("5", nextStarted(a, CourseDetailActivity.class).getStringExtra("courseId"));

        a.findViewById(R.id.tv_create).performClick();
        nextStarted(a, LoginActivity.class);
        a.findViewById(R.id.id_create_topic).performClick();
        assertEquals("必须加入社群才能发表话题", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.id_recom_more).performClick();
        assertEquals("1", nextStarted(a, CommunityMemberActivity.class).getStringExtra("ccid"));
        // Tapping any member in the grid opens the full member list, not that member's page.
        tap(grid, 2);
        assertEquals("1", nextStarted(a, CommunityMemberActivity.class).getStringExtra("ccid"));
    }

    @Test
    public void joinAndLeaveFlipTheButtonAndReloadTheCounts() throws Exception {
        login("13", "1");
        final CommunityDetailActivity a = detail("4");
        // Circle 4 may start joined or not, so each pass reads the button first; two passes cover
        // both directions.
        for (int i = 0; i < 2; i++) {
            final boolean in = "退出".equals(text(a, R.id.tv_create));
            final String n = text(a, R.id.tv_fav);
            // Posting a topic opens ConsultingActivity only for members; for others it shows a
            // refusal toast.
            a.findViewById(R.id.id_create_topic).performClick();
            if (in) {
                assertEquals("4", nextStarted(a, ConsultingActivity.class).getStringExtra("ccid"));
            } else {
                assertEquals("必须加入社群才能发表话题", ShadowToast.getTextOfLatestToast());
            }
            a.findViewById(R.id.tv_create).performClick();
            // The member count changes once the answer is handled, which marks when the button and
            // toast can be checked.
            waitUntil(() -> !n.equals(text(a, R.id.tv_fav)));
            assertEquals(in ? "加入" : "退出", text(a, R.id.tv_create));
            assertEquals(in ? "退出社群成功！" : "加入社群成功！", ShadowToast.getTextOfLatestToast());
            // Example: "(8)" gives 8, so leaving expects "(7)" and joining expects "(9)".
            int count = Integer.parseInt(n.replaceAll("\\D", ""));
            assertEquals("(" + (in ? count - 1 : count + 1) + ")", text(a, R.id.tv_fav));
        }
    }

    @Test
    public void joinOrLeaveFromAStaleScreenFailsAndKeepsItsButton() throws Exception {
        login("13", "1");
        final CommunityDetailActivity a = detail("4");
        // Two screens show the same circle; b changes the membership, leaving a with the old
        // button.
        final CommunityDetailActivity b = detail("4");
        final String in = text(a, R.id.tv_create);
        final String n = text(b, R.id.tv_fav);
        b.findViewById(R.id.tv_create).performClick();
        waitUntil(() -> !n.equals(text(b, R.id.tv_fav)));
        a.findViewById(R.id.tv_create).performClick();
        // A stale leave fails with one message, and a stale join fails with the already-a-member
        // message.
        final String failed = "退出".equals(in) ? "退出社群失败！" : "你已在该社群中！";
        waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The failed request leaves a's button as it was.
        assertEquals(in, text(a, R.id.tv_create));
        // b changes back, returning circle 4 to its starting membership.
        b.findViewById(R.id.tv_create).performClick();
        waitUntil(() -> n.equals(text(b, R.id.tv_fav)));
    }

    @Test
    public void memberListOfCircleOrActivityOpensTheTappedMember() throws Exception {
        // The key ccid lists a circle's members, and acid lists an activity's applicants with
        // other labels.
        final CommunityMemberActivity a = members("ccid", "1");
        assertEquals("社群成员 群主 成员 小明", labels(a));
        PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.lv_member);
        assertEquals("1,2,3,4,5", ids(rows(p)));
        tap(p.getRefreshableView(), 3);
        assertEquals("3", nextStarted(a, MemberDetailActivity.class).getStringExtra("userId"));
        // The last page brings the list to 8 members.
        pageToEnd(p, "1,2,3,4,5,6,7,9");
        // Position 8 is the eighth row; this member opens ExpertDetailActivity rather than
        // MemberDetailActivity.
        tap(p.getRefreshableView(), 8);
        assertEquals("9", nextStarted(a, ExpertDetailActivity.class).getStringExtra("userId"));
        pullDown(p, "1,2,3,4,5");

        CommunityMemberActivity b = members("acid", "1");
        assertEquals("报名 发起人 已报名 王老师", labels(b));
        assertEquals("2", ((Member) rows((PullToRefreshListView) b.findViewById(R.id.lv_member)).getItem(0)).getId());
    }

    // pull up to the last page, then once more for the end label
    private static void pageToEnd(PullToRefreshListView p, String all) throws Exception {
        // The adapter object stays the same across loads, so it is read once and then waited on.
        final ListAdapter rows = rows(p);
        pull(p).onPullUpToRefresh(p);
        waitUntil(() -> all.equals(ids(rows)));
        pull(p).onPullUpToRefresh(p);
        // mFooterLayout and mReleaseLabel are the library's private fields, read by name.
        assertEquals("没有数据了", ReflectionHelpers.getField(ReflectionHelpers.getField(p, "mFooterLayout"), "mReleaseLabel").toString());
    }

    private static void pullDown(PullToRefreshListView p, String first) throws Exception {
        final ListAdapter rows = rows(p);
        pull(p).onPullDownToRefresh(p);
        // The list held more than 5 rows, so a count of 5 shows that the reload replaced them.
        waitUntil(() -> rows.getCount() == 5);
        assertEquals(first, ids(rows));
    }

    private static CommunityDetailActivity detail(String ccid) throws Exception {
        Intent i = new Intent().putExtra("ccid", ccid);
        final CommunityDetailActivity a = Robolectric.buildActivity(CommunityDetailActivity.class, i).setup().get();
        // The title stays empty until the circle answer arrives.
        waitUntil(() -> text(a, R.id.id_circle_title).length() > 0);
        return a;
    }

    private static CommunityMemberActivity members(String key, String id) throws Exception {
        Intent i = new Intent().putExtra(key, id);
        final CommunityMemberActivity a = Robolectric.buildActivity(CommunityMemberActivity.class, i).setup().get();
        // Waits until the first page has at least one row.
        waitUntil(() -> rows((PullToRefreshListView) a.findViewById(R.id.lv_member)).getCount() > 0);
        return a;
    }

    /**
     * Joins the four labels with spaces so they can be compared as one string.
     */
    private static String labels(Activity a) {
        return text(a, R.id.id_pf_name) + " " + text(a, R.id.id_creater) + " " + text(a, R.id.id_member)
                + " " + text(a, R.id.tv_nickname);
    }

    private static int topic(ListView topics, String ctid) {
        // The loop has no end bound, so the ctid must be in the list.
        for (int i = 0; ; i++) {
            if (ctid.equals(((Topic) topics.getItemAtPosition(i)).getId())) {
                return i;
            }
        }
    }

    private static View tap(AdapterView<?> list, int position) {
        // The row view is built from the adapter rather than taken from laid-out children, so any
        // row can be tapped and its fields read.
        View v = list.getAdapter().getView(position, null, list);
        // Passing the adapter's item id gives the listener the same arguments as a real click.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        return v;
    }
}
