/*
 * Checks the app's list adapters by calling getView directly with a bare Robolectric activity as
 * context, then reading the bound row back. texts flattens a row's TextViews, image and look read
 * which drawable and colour a view got, and started pops the intent that a click launched. Many
 * tests bind one item, then pass the same row back as convertView for another item. That proves
 * visibility, drawables and check state are reset on rebinding instead of being left from the
 * previous item. Items are built from short lenient JSON through fastjson or from bean
 * constructors.
 */
package com.bridavex.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.bridavex.app.activity.*;
import com.bridavex.app.bean.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static com.bridavex.app.R.id.*;
import static com.bridavex.app.R.layout.*;
import static com.bridavex.app.R.mipmap.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets a fresh activity. It is
     * both the adapters' context and the activity whose launches started checks.
     */
    private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

    /** The texts of the row's TextViews in layout order. */
    private static String texts(View v) {
        // Each TextView adds its text and a bar, so an empty one shows as a bare bar. In
        // "Hike|05-01|Xuhui|30|12||5||" the sixth and eighth TextViews are blank. CheckBoxes add a
        // bar too, being TextViews.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        String s = "";
        // Views that are neither TextViews nor groups, such as ImageViews, add nothing to the
        // string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private Intent started(Class<?> target) {
        // getNextStartedActivity consumes the recorded intent, so consecutive calls check launches
        // in order. When nothing was started it returns null, and the next line then fails with a
        // NullPointerException.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    private static View second(Adapter adapter) {
        // Position 1 with no convertView inflates a fresh row. The tests put a different, often
        // empty, item at position 0, so a row bound from the wrong item would show other texts.
        return adapter.getView(1, null, null);
    }

    private static int image(View row, int id) {
        ImageView v = (ImageView) row.findViewById(id);
        // A hidden view (GONE or INVISIBLE) reads as 0, which no resource id takes, so a test can
        // assert that an icon is hidden. Otherwise the result is the R.mipmap id the drawable was
        // loaded from.
        return v.getVisibility() != View.VISIBLE ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String look(View row) {
        TextView tv = (TextView) row.findViewById(id_textView);
        // Joins the text colour as ARGB hex with the resource id of the left compound drawable.
        // One string, such as "ffeb6da5" followed by icon_ck_pink, then checks colour and icon
        // together.
        return Integer.toHexString(tv.getCurrentTextColor()) + shadowOf(tv.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static boolean checked(View row) {
        return ((CheckBox) row.findViewById(id_check)).isChecked();
    }

    private static Active active(String title, String state) {
        // The input is lenient fastjson with unquoted keys and single-quoted strings. state is
        // spliced in raw, so "0" becomes a number. Every other field is fixed, and the expected
        // row strings depend on those fixed values.
        return JSON.parseObject("{title:'" + title + "',time:'05-01',area:'Xuhui',address:'Road',price:'30',"
                + "number:'12',favNum:'5',evaNum:'3',state:" + state + "}", Active.class);
    }

    private static Course course(String title, String type) {
        // As in active, type is spliced in raw as a number. professor, time, number, score and
        // apply are fixed, and the expected strings depend on them.
        return JSON.parseObject("{title:'" + title + "',professor:'Wang',time:'Sat',number:'8',score:'4.5',"
                + "apply:'20',type:" + type + "}", Course.class);
    }

    @Test
    public void rowsShowTheirTexts() {
        List<Active> acts = asList(active("Craft", "0"), active("Hike", "1"));
        // ActiveAdapter shows the price 30, ActiveListAdapter leaves two blanks there and adds
        // evaNum 3, and ActiveItemAdapter shows only title, time, area and one blank.
        assertEquals("Hike|05-01|Xuhui|30|12||5||", texts(second(new ActiveAdapter(a, adapter_listview_active, acts))));
        assertEquals("Hike|05-01|Xuhui|||12|5|3|", texts(second(new ActiveListAdapter(a, adapter_listview_active, acts))));
        assertEquals("Hike|05-01|Xuhui||", texts(second(new ActiveItemAdapter(a, adapter_active_item, acts))));
        Expert e = JSON.parseObject("{expert:'Li',area:'Early'}", Expert.class);
        assertEquals("Li|Early|", texts(second(new ExpertAdapter(a, adapter_expert, asList(new Expert(), e)))));
        Professor p = JSON.parseObject("{professor:'Zhang',field:'Mind',area:'Hz'}", Professor.class);
        assertEquals("Zhang|Mind|Hz|", texts(second(new ProfessorAdapter(a, adapter_professor, asList(new Professor(), p)))));
        Organization o = JSON.parseObject("{name:'Sprout',business:'Paint',address:'Cn',fav:'9',eva:'4'}", Organization.class);
        List<Organization> orgs = asList(new Organization(), o);
        assertEquals("Sprout|", texts(second(new OrgTypeAdapter(a, adapter_org_type, orgs))));
        assertEquals("Sprout|Paint|Cn|9|4|", texts(second(new OrganizationAdapter(a, adapter_organization, orgs))));
        List<Circle> circles = asList(new Circle("1", null, "Kids", "a"), new Circle("2", null, "Books", "Read"));
        assertEquals("Books|Read|", texts(second(new CircleAdapter(a, adapter_listview_circle, circles))));
    }

    @Test
    public void setListReplacesTheRows() {
        List<Active> fresh = asList(active("Swim", "0"), active("Run", "1"));
        ActiveAdapter all = new ActiveAdapter(a, adapter_listview_active, new ArrayList<Active>());
        ActiveItemAdapter item = new ActiveItemAdapter(a, adapter_active_item, new ArrayList<Active>());
        ActiveListAdapter list = new ActiveListAdapter(a, adapter_listview_active, new ArrayList<Active>());
        // ActiveTypeAdapter starts with one item, so a count of 2 afterwards shows that setList
        // replaces the rows rather than appending to them.
        ActiveTypeAdapter type = new ActiveTypeAdapter(a, adapter_active_type, new ArrayList<>(fresh.subList(0, 1)));
        all.setList(fresh);
        item.setList(fresh);
        list.setList(fresh);
        type.setList(fresh);
        for (ArrayAdapter<?> adapter : new ArrayAdapter<?>[]{all, item, list, type}) {
            assertEquals(2, adapter.getCount());
            // Only the first ten characters, "Run|05-01|", are compared, because each layout's
            // later TextViews differ.
            assertEquals("Run|05-01|", texts(adapter.getView(1, null, null)).substring(0, 10));
        }
    }

    @Test
    public void badgeAndIconFollowStateOrType() {
        ActiveTypeAdapter types = new ActiveTypeAdapter(a, adapter_active_type,
                asList(active("Craft", "0"), active("Hike", "1"), active("Camp", "2")));
        // The row from position 0 is reused as convertView for later positions, and the image
        // checks read that same row. They pass only if the adapter rebinds the view it is given
        // rather than inflating a new one. States 0, 1 and 2 map to active_a, active_b and
        // active_c.
        View row = types.getView(0, null, null);
        assertEquals(active_a, image(row, id_state));
        types.getView(1, row, null);
        assertEquals(active_b, image(row, id_state));
        assertEquals("Camp|05-01|Road|12|", texts(types.getView(2, row, null)));
        assertEquals(active_c, image(row, id_state));

        CourseListAdapter list = new CourseListAdapter(a, adapter_course_list, asList(course("Art", "1"), course("Piano", "4")));
        row = list.getView(0, null, null);
        // CourseListAdapter gives type 1 the icon cr_a and type 4 the icon cr_c.
        assertEquals(cr_a, image(row, iv_course_type));
        assertEquals("Piano|Wang|Sat|8|4.5|20|", texts(list.getView(1, row, null)));
        assertEquals(cr_c, image(row, iv_course_type));

        // an unknown type hides the icon; the recycled row shows it again for a known type
        CourseCenterAdapter center = new CourseCenterAdapter(a, adapter_course_center, asList(course("Art", "5"), course("Piano", "2")));
        row = center.getView(0, null, null);
        assertEquals(0, image(row, iv_course_type));
        assertEquals("Piano|20|Sat|", texts(center.getView(1, row, null)));
        assertEquals(cr_b, image(row, iv_course_type));
        // In this grid adapter type 0 hides the icon and type 3 shows cr_c, again on the recycled
        // row.
        CourseTypeAdapter grid = new CourseTypeAdapter(a, adapter_course_type, asList(course("Art", "0"), course("Piano", "3")));
        row = grid.getView(0, null, null);
        assertEquals(0, image(row, iv_course_type));
        assertEquals("Piano|Wang|Sat|", texts(grid.getView(1, row, null)));
        assertEquals(cr_c, image(row, iv_course_type));
    }

    @Test
    public void focusAndJoinedLooks() {
        // p1 is parsed from focus alone and p2 from a name alone. A focused professor gets the
        // same text colour as a joined circle, and an unfocused professor the same colour as a
        // circle not joined. Only the icons differ between the two adapters.
        Professor p1 = JSON.parseObject("{focus:true}", Professor.class), p2 = JSON.parseObject("{professor:'Zhang'}", Professor.class);
        RecProfessorAdapter pros = new RecProfessorAdapter(a, adapter_rec, asList(p1, p2));
        View row = pros.getView(0, null, null);
        assertEquals("ffeb6da5" + icon_ck_pink, look(row));
        assertEquals("Zhang|关注|", texts(pros.getView(1, row, null)));
        assertEquals("ff919292" + icon_ck_gray, look(row));

        Circle c1 = new Circle("1", null, "Kids", ""), c2 = new Circle("2", null, "Books", "");
        c2.setIn(true);
        RecCommunityAdapter circles = new RecCommunityAdapter(a, adapter_rec, asList(c1, c2));
        row = circles.getView(0, null, null);
        assertEquals("ff919292" + icon_focus_gray, look(row));
        assertEquals("Books|关注|", texts(circles.getView(1, row, null)));
        assertEquals("ffeb6da5" + icon_focus_pink, look(row));
    }

    @Test
    public void checkMirrorsTheItem() {
        Member m1 = new Member("Ming", null, "1"), m2 = new Member("Hong", null, "2");
        m1.setChecked(true);
        MemberCheckAdapter members = new MemberCheckAdapter(a, adapter_member_check, asList(m1, m2));
        // The first member is checked and the second is not, so reading the reused row after
        // binding the second shows that the box is cleared, not only set. The trailing empty bar
        // in "Hong||" is the check box's empty text.
        View row = members.getView(0, null, null);
        assertTrue(checked(row));
        assertEquals("Hong||", texts(members.getView(1, row, null)));
        assertFalse(checked(row));

        Circle c1 = new Circle("1", null, "Kids", "a"), c2 = new Circle("2", null, "Books", "Read");
        c2.setChecked(true);
        CircleCheckAdapter circles = new CircleCheckAdapter(a, adapter_listview_circle_check, asList(c1, c2));
        row = circles.getView(0, null, null);
        assertFalse(checked(row));
        assertEquals("Books|Read||", texts(circles.getView(1, row, null)));
        assertTrue(checked(row));
    }

    private static void tapItem(View row, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) row.findViewById(gridId);
        // performItemClick runs the AdapterView's item click listener with a child built from its
        // own adapter, and passes the position as the id too. No layout pass is needed, and the
        // boolean result is ignored.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void interestTagsCollectTappedIds() {
        List<InterestsTag> groups = JSON.parseArray("[{text:'Sport',tags:[{id:'s0'},{id:'s1'}]},"
                + "{text:'Arts',tags:[{id:'a0'},{id:'a1'},{id:'a2'}]}]", InterestsTag.class);
        // Tags from both groups' rows collect into one list in tap order, and tapping a selected
        // tag again removes it. After that second tap, the tag bean's isCheck flag ends false as
        // well.
        InterestTagAdapter adapter = new InterestTagAdapter(a, adapter_interest_tag, groups);
        View art = second(adapter);
        assertEquals("Arts|", texts(art));
        tapItem(art, tag_gridView, 2);
        tapItem(art, tag_gridView, 0);
        tapItem(adapter.getView(0, null, null), tag_gridView, 1);
        assertEquals(asList("a2", "a0", "s1"), adapter.getTags());
        tapItem(art, tag_gridView, 2);
        assertEquals(asList("a0", "s1"), adapter.getTags());
        assertFalse(groups.get(1).getTags().get(2).getIsCheck());
    }

    private static Reply reply(String id, boolean expand) {
        // The title becomes "Meals" followed by the id, and expand is spliced in raw as a JSON
        // boolean.
        return JSON.parseObject("{id:'" + id + "',title:'Meals" + id + "',content:'How',recontent:'Small',"
                + "professor:'Li',time:'06-01',expand:" + expand + "}", Reply.class);
    }

    private static List<Integer> shown(View... views) {
        List<Integer> s = new ArrayList<>();
        for (View v : views) {
            s.add(v.getVisibility());
        }
        return s;
    }

    @Test
    public void replyExpandsCollapsesAndOpensDetail() {
        ReplyAdapter adapter = new ReplyAdapter(a, adapter_reply, asList(reply("31", false), reply("32", true)));
        // An item with expand false hides id_view, the view whose click opens the reply box.
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(id_view).getVisibility());
        View row = second(adapter);
        // texts ignores visibility, so the string also holds the TextViews inside the closed reply
        // box.
        assertEquals("Meals32|How|06-01|展开|Li|Small|06-01|", texts(row));
        // The three views are looked up once and reused after the rebind. This works only because
        // getView(1, row, null) rebinds this same row.
        View more = row.findViewById(id_view), box = row.findViewById(id_reply_box), less = row.findViewById(id_expand);
        more.performClick();
        assertEquals(asList(View.GONE, View.VISIBLE, View.VISIBLE), shown(more, box, less));
        less.performClick();
        assertEquals(asList(View.VISIBLE, View.GONE, View.GONE), shown(more, box, less));
        // an open box closes when the row is bound again
        more.performClick();
        adapter.getView(1, row, null);
        assertEquals(asList(View.VISIBLE, View.GONE, View.GONE), shown(more, box, less));
        row.findViewById(id_reply_title).performClick();
        // Clicking the title passes the item's id to ReplyDetailActivity as the "id" extra.
        assertEquals("32", started(ReplyDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void topicPicturesOpenThePhotoPager() {
        Topic t1 = new Topic("1", "Weekend", "Ming", "07-01", "Where"), t2 = new Topic("2", "Books", "Hong", "07-02", "Tips");
        // t2 gets counts and two pictures while t1 has none, so one recycled row covers both a
        // shown grid and a hidden grid.
        t2.setFav("6");
        t2.setGood("7");
        t2.setReply("8");
        t2.getImgs().addAll(JSON.parseArray("[{url:'/1.jpg'},{url:'/2.jpg'}]", Images.class));
        TopicHotAdapter adapter = new TopicHotAdapter(a, adapter_topic_hot, asList(t1, t2));
        View row = second(adapter);
        assertEquals("Hong|07-02|Books|Tips|6|7|8|", texts(row));
        // Tapping picture 1 launches the photo pager with that index as currentIndex. The whole
        // picture list goes with it, in order, as the "files" parcelable extra.
        tapItem(row, img_gridView, 1);
        Intent i = started(ViewPagerPhotoActivity.class);
        assertEquals(1, i.getIntExtra("currentIndex", -1));
        List<Images> files = i.getParcelableArrayListExtra("files");
        assertEquals("/2.jpg", files.get(1).getUrl());
        // a topic without pictures hides the recycled row's grid
        assertEquals(View.GONE, adapter.getView(0, row, null).findViewById(img_gridView).getVisibility());
    }
}
