/*
 * Shows the members of a community or the sign-ups of an activity, with the creator in a header
 * and everyone else in a pull-to-refresh list. onCreate shows the progress dialog, then initParam
 * reads the intent extras, picks the endpoint and labels, wires the list and makes the first
 * request, and pullToRefresh then adds paging. getData posts myMap plus the current page; its
 * callback fills the header, then replaces or extends list according to isRefresh. Tapping a row
 * opens a detail screen chosen by the member's type.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.HttpCallBack;
import com.bridavex.app.R;
import com.bridavex.app.adapter.MemberAdapter;
import com.bridavex.app.bean.Member;
import com.bridavex.app.common.LoadAsyncTask;
import com.bridavex.app.utils.DialogUtils;
import com.bridavex.app.utils.RequestUtils;
import com.bridavex.app.view.CircleImageView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @params1 社群ID(CCID参数）
 * @params2 活动ID(ACID参数）
 */

public class CommunityMemberActivity extends BaseActivity {
    /**
     * Backing list handed to MemberAdapter; it is cleared and extended in place, so the adapter
     * keeps the same instance.
     */
    private List<Member> list = new ArrayList<>();
    private PullToRefreshListView ptListView;
    private MemberAdapter memberAdapter;
    /**
     * Sent as the "page" parameter; pull-down resets it to 1 and pull-up moves it forward only
     * while it is below totalPage.
     */
    private int page = 1;
    /**
     * True after a pull-down, so the next response replaces list; false after a pull-up or on
     * first load, so rows are appended.
     */
    private boolean isRefresh = false;
    private ILoadingLayout endLayout;
    /**
     * Request parameters shared by every getData call: the ccid or acid set once in initParam,
     * plus "page", which each call overwrites.
     */
    private Map<String, Object> myMap = new ConcurrentHashMap<>();
    private Class<?> targetClass = null;
    private String url;
    private TextView nickName;
    private CircleImageView profile;
    private int totalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initParam, because initParam calls getData and that callback dismisses
        // md.
        md = DialogUtils.progressDialog(this);
        initParam();
        // Runs after initParam because it needs ptListView, which initParam assigns.
        pullToRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_member;
    }

    private void initParam() {

        String ccid = getIntent().getStringExtra("ccid");
        String acid = getIntent().getStringExtra("acid");
        TextView title = (TextView) findViewById(R.id.id_pf_name);
        TextView member = (TextView) findViewById(R.id.id_member);
        TextView creater = (TextView) findViewById(R.id.id_creater);
        // ccid wins when both extras are set; if neither is non-empty, url stays null and the
        // three labels keep their layout text.
        if (!"".equals(ccid) && ccid != null) {
            myMap.put("ccid", ccid);
            url = "http://api.circleapp.example/circleV2/member-all";
            title.setText("社群成员");
            creater.setText("群主");
            member.setText("成员");
        } else if (!"".equals(acid) && acid != null) {
            myMap.put("acid", acid);
            url = "http://api.circleapp.example/activityV2/activity-apply";
            title.setText("报名");
            creater.setText("发起人");
            member.setText("已报名");
        }
        nickName = (TextView) findViewById(R.id.tv_nickname);
        profile = (CircleImageView) findViewById(R.id.iv_profile);


        ptListView = (PullToRefreshListView) findViewById(R.id.lv_member);
        memberAdapter = new MemberAdapter(this, R.layout.adapter_member, list);
        ptListView.setAdapter(memberAdapter);

        ptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Subtracts one because the pull-to-refresh list reserves position 0 for its
                // header, so the first member arrives as position 1.
                Member member = list.get(position - 1);
                // Type "2" opens ExpertDetailActivity; "1" and any other value open
                // MemberDetailActivity.
                switch (member.getType()) {
                    case "1": //普通用户
                        targetClass = MemberDetailActivity.class;
                        break;
                    case "2": //教育专家
                        targetClass = ExpertDetailActivity.class;
                        break;
                    default:
                        targetClass = MemberDetailActivity.class;
                        break;
                }
                Intent intent = new Intent(CommunityMemberActivity.this, targetClass);
                intent.putExtra("userId", member.getId());
                startActivity(intent);
            }
        });
        // First load: page 1 and isRefresh false, so the rows are appended to the empty list.
        getData();
    }

    //下拉刷新
    private void pullToRefresh() {
        ptListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置上拉刷新文本
        endLayout = ptListView.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("上拉加载更多...");
        ptListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        ptListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        ptListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        ptListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Formats the current time as an abbreviated date and time for the top layout's
                // last-updated label.
                String updateTime = DateUtils.formatDateTime(CommunityMemberActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最后更新时间:" + updateTime);
                isRefresh = true;
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // With totalPage 3, pulls on pages 1 and 2 fetch pages 2 and 3; at page 3 no
                // request is made.
                if (page < totalPage) {
                    page++;
                    getData();
                } else {
                    // On the last page the footer shows a no-more-data label, and ptListView goes
                    // to LoadAsyncTask instead of a request.
                    endLayout.setReleaseLabel("没有数据了");
                    new LoadAsyncTask(ptListView).execute();
                }
            }
        });
    }


    //获取数据
    private void getData() {
        myMap.put("page", page);
        RequestUtils.xPost(url, myMap, new HttpCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                // Only code 100 updates header, totalPage and rows; any other code leaves them as
                // they were.
                if (jsonOb.getInt("code") == 100) {
                    totalPage = jsonOb.getInt("totalPage");
                    JSONObject data = jsonOb.getJSONObject("data");
                    JSONObject c = data.getJSONObject("creater");
                    //填充creater自定义view
                    Glide.with(getApplicationContext()).load(c.getString("user_head")).error(R.mipmap.head_portrait).into(profile);
                    nickName.setText(c.getString("creater"));
                    /**
                     * 填充成员列表listView adapter
                     */
                    JSONArray dataArr = data.getJSONArray("member");
                    List<Member> tmp = new ArrayList<Member>();
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject obj = dataArr.getJSONObject(i);
                        Member member = new Member(obj.getString("uid"), obj.getString("nick_name"), obj.getString("user_head"), obj.getString("utype"));
                        tmp.add(member);
                    }
                    // The whole page is parsed into tmp before list is touched, so a JSONException
                    // partway through leaves list unchanged.
                    if (isRefresh) list.clear();
                    list.addAll(tmp);
                    memberAdapter.notifyDataSetChanged();
                }
                // Runs for any code, ending the pull gesture and hiding the dialog even when
                // nothing was loaded.
                ptListView.onRefreshComplete();
                md.dismiss();
            }
        });
    }

    /**
     * Appends ten Members built from fixed values and refreshes the adapter, without any request.
     */
    private void initData() {
        for (int i = 0; i < 10; i++) {
            Member member = new Member("哈哈", "img", "" + i);
            list.add(member);
        }
        memberAdapter.notifyDataSetChanged();
    }

}
