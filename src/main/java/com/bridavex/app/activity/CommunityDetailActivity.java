/*
 * Shows one community, identified by the ccid intent extra: its name, description, counts, image,
 * member grid and topic list, all filled from the circle-view response. onCreate binds views and
 * listeners once through initParam. onResume calls getData each time the screen comes to the
 * front, so a login or a new post made on another screen shows up on return. Join and exit
 * requests reuse the shared parameter map; on success they flip is_in and the button label, then
 * call getData again to reload counts and lists. The is_in flag from the latest response decides
 * whether the button joins or exits and whether a new topic may be started.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.NetCallBack;
import com.bridavex.app.R;
import com.bridavex.app.adapter.MemberAdapter;
import com.bridavex.app.adapter.TopicHotAdapter;
import com.bridavex.app.bean.Images;
import com.bridavex.app.bean.Member;
import com.bridavex.app.bean.Topic;
import com.bridavex.app.utils.RequestUtils;
import com.bridavex.app.utils.SpUtils;
import com.bridavex.app.utils.T;
import com.bridavex.app.utils.ToolUtils;
import com.bridavex.app.view.CircleImageView;
import com.bridavex.app.view.NestedListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityDetailActivity extends BaseActivity{
    private TextView title, info, topics, members, join;
    private CircleImageView circleImageView;
    private GridView gridView;
    private NestedListView listView;
    private MemberAdapter memberAdapter;
    private TopicHotAdapter topicImgAdapter;
    /**
     * These are the backing lists shared by reference with the adapters built in initParam.
     * getData changes them in place with clear and addAll, so the adapters show the new rows after
     * notifyDataSetChanged.
     */
    private ArrayList<Member> memberList = new ArrayList<>();
    private List<Topic> list = new ArrayList<>();
    private String ccid;
    /**
     * Holds membership from the last circle-view response or the last successful join or exit. It
     * is false until the first response arrives, so before data loads the create-topic button
     * refuses and the join button joins.
     */
    private boolean is_in;
    // shared request parameters; ccid set by getData() is reused by join/exit requests
    private Map<String,Object> myMap = new ConcurrentHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume and the join handler read it again because the user may log in after this
        // screen was created.
        uid = SpUtils.getUserValue(this, "uid");
        // Identifies the community for every request and is forwarded to the member,
        // topic-creation and member-list screens.
        ccid = getIntent().getStringExtra("ccid");
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_widget);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        // Requesting focus on the outer container keeps focus on that layout when the screen opens
        // rather than on a child view.
        linearLayout.requestFocus();
        // Views must be bound here before onResume runs getData, because its callback writes into
        // them.
        initParam();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        uid = SpUtils.getUserValue(this, "uid");
        // Reloading on every resume refreshes membership and topics after returning from login,
        // the member list or the new-topic screen.
        getData();
    }

    private void initParam() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_banner_bg);
        ToolUtils.setHeight(this, linearLayout, 2.35f);

        title = (TextView)findViewById(R.id.id_circle_title);
        info = (TextView)findViewById(R.id.tv_circle_info);
        topics = (TextView)findViewById(R.id.tv_topic);
        members = (TextView)findViewById(R.id.tv_fav);

        join = (TextView)findViewById(R.id.tv_create);

        //查看全部成员
        TextView allBtn = (TextView)findViewById(R.id.id_recom_more);
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunityDetailActivity.this, CommunityMemberActivity.class);
                intent.putExtra("ccid", ccid);
                startActivity(intent);
            }
        });
        //发表新话题
        LinearLayout addBtn = (LinearLayout)findViewById(R.id.id_create_topic);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the last known membership, so a join made on another screen only counts
                // once getData has run again.
                if (!is_in) {
                    T.showToast(CommunityDetailActivity.this, "必须加入社群才能发表话题");
                } else {
                    Intent intent = new Intent(CommunityDetailActivity.this, ConsultingActivity.class);
                    intent.putExtra("ccid", ccid);
                    startActivity(intent);
                }
            }
        });

        circleImageView = (CircleImageView)findViewById(R.id.id_circle_img);

        gridView = (GridView)findViewById(R.id.grid_member);
        memberAdapter = new MemberAdapter(this, R.layout.adapter_gridview, memberList);
        gridView.setAdapter(memberAdapter);
        // Tapping any member opens the same full member list as the more button; the tapped
        // position is not used.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CommunityDetailActivity.this, CommunityMemberActivity.class);
                intent.putExtra("ccid", ccid);
                startActivity(intent);
            }
        });

        listView = (NestedListView)findViewById(R.id.listView_circle_topic);
        topicImgAdapter = new TopicHotAdapter(this, R.layout.adapter_topic_hot, list);
        listView.setAdapter(topicImgAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                Topic t = list.get(position);
                // Routes by linked ids, where "0" means no link: a non-zero activity id wins, then
                // a course id, otherwise the plain topic opens. For example, acid "0" and crid
                // "15" opens CourseDetailActivity with courseId "15".
                if (!"0".equals(t.getAcid())) {
                    Intent intent = new Intent(CommunityDetailActivity.this, ActiveDetailActivity.class);
                    intent.putExtra("acid", t.getAcid());
                    startActivity(intent);
                } else if (!"0".equals(t.getCrid())) {
                    Intent intent = new Intent(CommunityDetailActivity.this, CourseDetailActivity.class);
                    intent.putExtra("courseId", t.getCrid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CommunityDetailActivity.this, TopicDetailActivity.class);
                    intent.putExtra("ctid", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reread at tap time so a login done since onResume counts; an empty uid sends the
                // user to LoginActivity instead of posting.
                uid = SpUtils.getUserValue(CommunityDetailActivity.this, "uid");
                if (uid.equals("")) {
                    startActivity(new Intent(CommunityDetailActivity.this, LoginActivity.class));
                } else {
                    if (is_in) {
                        //退出
                        exitCircle();
                    } else {
                        //加入
                        joinCircle();
                    }
                }
            }
        });
    }

    //退出社群
    private void exitCircle() {
        // Only uid is refreshed here; ccid is present only if getData has already run at least
        // once.
        myMap.put("uid", uid);
        RequestUtils.xPost("http://api.service.example/circleV2/member-exit", myMap, new NetCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                Log.d("test123",""+jsonOb);
                int code = jsonOb.getInt("code");
                // Code 100 is the only success value checked. On success the label and flag change
                // at once, and getData reloads the counts and member grid from the server.
                if (code == 100) {
                    T.showToast(CommunityDetailActivity.this, "退出社群成功！");
                    join.setText("加入");
                    is_in = false;
                    getData();
                } else {
                    T.showToast(CommunityDetailActivity.this, "退出社群失败！");
                }
            }
        });
    }

    //加入社群
    private void joinCircle(){
        myMap.put("uid", uid);
        RequestUtils.xPost("http://api.service.example/circleV2/member-add", myMap, new NetCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                // Every code other than 100 takes the else branch with the same message, whatever
                // the server's reason.
                int code = jsonOb.getInt("code");
                if (code == 100) {
                    T.showToast(CommunityDetailActivity.this, "加入社群成功！");
                    join.setText("退出");
                    is_in = true;
                    getData();
                } else {
                    T.showToast(CommunityDetailActivity.this, "你已在该社群中！");
                }
            }
        });
    }

    //获取数据
    private void getData(){
        // Both keys are rewritten on each call, so the map carries the current uid even after a
        // login or logout.
        myMap.put("uid", uid);
        myMap.put("ccid", ccid);
        RequestUtils.xPost("http://api.service.example/circleV2/circle-view", myMap, new NetCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                Log.d("Community",""+jsonOb);
                // Every read uses the throwing getters, so a missing key raises JSONException and
                // stops the rest of this callback at that point.
                JSONObject data = jsonOb.getJSONObject("data");
                title.setText(data.getString("cc_name"));
                info.setText(data.getString("cc_desc"));
                // Counts are shown wrapped in parentheses; for example, cc_topics "12" becomes
                // "(12)".
                topics.setText("(" + data.getString("cc_topics") + ")");
                members.setText("(" + data.getString("cc_members") + ")");
                is_in = data.getBoolean("is_in");
                if (is_in) {
                    join.setText("退出");
                } else {
                    join.setText("加入");
                }
                // Loads with the application context; if the load fails, the course1 drawable is
                // shown instead.
                Glide.with(getApplicationContext()).load(data.getString("pic_url"))
                        .error(R.mipmap.course1).into(circleImageView);
                //成员
                JSONArray memberArr = data.getJSONArray("member");
                // Members are parsed into a temporary list and swapped in only after the whole
                // array is read, so a parse failure leaves the previous grid as it was. Each array
                // entry is a string passed as the second Member constructor argument.
                List<Member> tmp = new ArrayList<>();
                for (int i = 0; i < memberArr.length(); i++) {
                    Member member = new Member("", memberArr.getString(i), "");
                    tmp.add(member);
                }
                memberList.clear();
                memberList.addAll(tmp);
                memberAdapter.notifyDataSetChanged();
                //话题
                JSONArray topicArr = data.getJSONArray("topic");
                // Topics use the same build-then-swap pattern. Because members are swapped first,
                // a failure here leaves new members beside the old topics.
                List<Topic> tmpTopic = new ArrayList<>();
                for (int i = 0; i < topicArr.length(); i++) {
                    JSONObject t = topicArr.getJSONObject(i);
                    // The time gets the published-at prefix, and ct_content goes through
                    // Html.fromHtml and toString so tags and entities appear as plain text in the
                    // list.
                    Topic c = new Topic(t.getString("ctid"), t.getString("ct_title")
                            , t.getString("nick_name"), "发布于：" + t.getString("ct_time")
                            , Html.fromHtml(t.getString("ct_content")).toString());
                    // The favourite, like and reply counts get the same parentheses as the header
                    // counts, e.g. ct_like "3" becomes "(3)".
                    c.setFav("(" + t.getString("ct_favs") + ")");
                    c.setGood("(" + t.getString("ct_like") + ")");
                    c.setReply("(" + t.getString("ct_reply") + ")");

                    // These two ids drive the click routing in the topic list listener set up in
                    // initParam.
                    c.setAcid(t.getString("ct_acid"));
                    c.setCrid(t.getString("ct_cr_id"));
                    String userHead = t.getString("user_head");
                    c.setProfile(userHead);
                    // The poster is kept both as the profile URL string and as a Member holding
                    // nick name, head URL and uid.
                    Member member = new Member(t.getString("nick_name"), userHead, t.getString("uid"));
                    c.setMember(member);

                    // Each URL string in topic_pics becomes one Images entry appended to the
                    // topic's image list.
                    JSONArray pics  = t.getJSONArray("topic_pics");
                    if (pics != null) {
                        for (int j = 0; j <pics.length(); j++) {
                            Images m = new Images();
                            m.setUrl(pics.getString(j));
                            c.getImgs().add(m);
                        }
                    }
                    tmpTopic.add(c);
                }
                list.clear();
                list.addAll(tmpTopic);
                topicImgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the lists with eight placeholder members and five fixed topics carrying sample images.
     * It appends without clearing and notifies only the member adapter.
     */
    private void initData() {
        for (int j = 0; j < 8; j++) {
            Member member = new Member("测试", "", "");
            memberList.add(member);
        }
        memberAdapter.notifyDataSetChanged();

        Topic c1 = new Topic("", "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8", "小小", "发布于：2015-10-23 16:00",
                "你家宝贝动不动就发脾气吗？要稍微顺他得意，就一哭二丢东西打滚吗？小宝宝情绪能要稍微不顺他意，就一哭就一哭二丢东西打滚吗？");
        c1.setFav("(50)");
        c1.setGood("(50)");
        c1.setReply("(50)");
        // Shared prefix; each image URL is this prefix plus a file name.
        String p = "http://img.service.example/images/classroom/201512/";
        Images m = new Images();
        m.setUrl(p + "20151230173400-77184.jpg");
        c1.getImgs().add(m);
        list.add(c1);

        Topic c2 = new Topic("", "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8", "我是谁", "发布于：2015-10-23 16:00",
                "测试");
        c2.setFav("(50)");
        c2.setGood("(50)");
        c2.setReply("(50)");
        p = "http://img.service.example/images/classroom/201512/";
        Images m2 = new Images();
        m2.setUrl(p + "20151231102748-92077.jpg");
        c2.getImgs().add(m2);
        Images m3 = new Images();
        m3.setUrl(p + "20151230170731-54570.jpg");
        c2.getImgs().add(m3);
        list.add(c2);

        Topic c3 = new Topic("", "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8", "xiaohong", "发布于：2015-10-23 16:00",
                "1");
        c3.setFav("(50)");
        c3.setGood("(50)");
        c3.setReply("(50)");
        p = "http://img.service.example/images/classroom/201512/";
        Images m4 = new Images();
        m4.setUrl(p + "20151230170637-17243.jpg");
        c3.getImgs().add(m4);
        Images m5 = new Images();
        m5.setUrl(p + "20151230170637-17243.jpg");
        c3.getImgs().add(m5);
        Images m6 = new Images();
        m6.setUrl(p + "20151230172226-63220.jpg");
        c3.getImgs().add(m6);
        Images m7 = new Images();
        m7.setUrl(p + "20151230172226-63220.jpg");
        c3.getImgs().add(m7);
        list.add(c3);

        Topic c4 = new Topic("", "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8", "小明", "发布于：2015-10-23 16:00",
                "你家宝贝动不动就发脾气吗？要稍微顺他得意，就一哭二丢东西打滚吗？小宝宝情绪能要稍微不顺他意，就一哭就一哭二丢东西打滚吗？");
        c4.setFav("(50)");
        c4.setGood("(50)");
        c4.setReply("(50)");
        list.add(c4);

        Topic c5 = new Topic("", "\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8", "小小"
                , "发布于：2015-10-23 16:00", "测试");
        c5.setFav("(50)");
        c5.setGood("(50)");
        c5.setReply("(50)");
        list.add(c5);
    }

}
