/*
 * Shows, in pages, the users the signed-in user follows, with a long press to unfollow one. Three
 * header rows open MineExpertActivity with type 1 or 2, or MineOrgActivity. onCreate sets the
 * endpoint and uid, initParam wires the header rows and the list and sends the first request, and
 * pullToRefresh adds reload and paging. getData and cancel post the shared myMap. getData's
 * callback replaces list on a pull-down and appends to it on a pull-up, and cancel removes one row
 * after the server confirms.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridavex.app.HttpCallBack;
import com.bridavex.app.R;
import com.bridavex.app.adapter.MemberAdapter;
import com.bridavex.app.bean.Member;
import com.bridavex.app.common.LoadAsyncTask;
import com.bridavex.app.utils.DialogUtils;
import com.bridavex.app.utils.RequestUtils;
import com.bridavex.app.utils.SpUtils;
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
 * 我的关注
 */
public class MineFocusActivity extends BaseActivity{
    private PullToRefreshListView ptListView;
    private MemberAdapter memberAdapter;
    private List<Member> list= new ArrayList<>();
    private int page=1,totalPage;
    private ILoadingLayout endLayout;
    private boolean isRefresh=false;//是否刷新
    private Map<String,Object> myMap=new ConcurrentHashMap<>();
    private String[] items = {"取消关注"};
    private String uid;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        md=DialogUtils.progressDialog(this);
        url="http://api.app.example/centerV2/focus-normal";
        uid= SpUtils.getUserValue(this, "uid");
        initParam();
        // initParam must come first because pullToRefresh dereferences the ptListView that
        // initParam assigns.
        pullToRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_focus;
    }
    private void pullToRefresh() {
        // BOTH lets the list be dragged at either end, which is what fires the two callbacks
        // below.
        ptListView.setMode(PullToRefreshBase.Mode.BOTH);
        endLayout = ptListView.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("上拉加载更多...");// 刚下拉时，显示的提示
        ptListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        ptListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        ptListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开加载更多...");
        ptListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // This is formatted at each pull-down, so the label shows the time of this refresh.
                final String lastUpdate = DateUtils.formatDateTime(MineFocusActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新时间:" + lastUpdate);
                // The flag makes the reply clear list before adding page 1, so old rows do not
                // stay above the new ones.
                isRefresh = true;
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // totalPage is 0 until a reply arrives, so an early pull-up sends nothing. With
                // totalPage 2 and page 2, the end label changes instead of a request going out.
                if (page < totalPage) {
                    page += 1;
                    getData();
                } else {
                    endLayout.setReleaseLabel("没有数据了");
                    new LoadAsyncTask(ptListView).execute();
                }
            }
        });
    }

    private void initParam() {
        LinearLayout proBtn=(LinearLayout) findViewById(R.id.id_mine_pro);
        proBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineFocusActivity.this,MineExpertActivity.class);
                // Type 1 makes MineExpertActivity load its first endpoint and open
                // ProfessorDetailActivity on a tap.
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        LinearLayout expertBtn=(LinearLayout) findViewById(R.id.id_mine_expert);
        expertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineFocusActivity.this,MineExpertActivity.class);
                // MineExpertActivity treats any value other than 1 as its second case; this row
                // sends 2.
                intent.putExtra("type",2);
                startActivity(intent);
            }
        });
        LinearLayout orgBtn=(LinearLayout) findViewById(R.id.id_mine_org);
        orgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goActivity(MineOrgActivity.class);
            }
        });
        ptListView=(PullToRefreshListView) findViewById(R.id.lv_member);
        memberAdapter=new MemberAdapter(this,R.layout.adapter_member,list);
        ptListView.setAdapter(memberAdapter);
        ptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MineFocusActivity.this,MemberDetailActivity.class);
                // The pull-to-refresh header holds position 0, so position 1 maps to list index 0.
                intent.putExtra("userId",list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        ListView listView= ptListView.getRefreshableView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The Member object is captured now so that cancel can remove this exact instance
                // once the server replies.
                final Member member = list.get(position - 1);
                final String eid = member.getId();
                DialogUtils.ListDialog(MineFocusActivity.this, items, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            // These join the page and uid still in the map from getData, so the
                            // cancel posts all four. ConcurrentHashMap throws on a null value.
                            myMap.put("uid_from", uid);
                            myMap.put("uid_to", eid);
                            cancel(member);
                        }
                    }
                });
                // Returning true consumes the long press, so the context menu registered below is
                // not shown for it.
                return true;
            }
        });
        registerForContextMenu(listView);
        // This is the first load: page is 1 and isRefresh is false, so the rows are appended to
        // the empty list.
        getData();
    }
    private void cancel(final Member member) {
        // Any code other than 100 leaves the row where it was.
        RequestUtils.xPost("http://api.app.example/userV2/focus-cancel",myMap,new HttpCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                int code=jsonOb.getInt("code");
                if(code==100){
                    // This removes the member that the cancel was sent for, only after the server
                    // answers code 100.
                    list.remove(member);
                    // Removing by object rather than by row index means rows that shifted since
                    // the long press do not change which member goes.
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    private void getData() {
        // Clearing drops the uid_from and uid_to a cancel put here, so only page and uid are sent.
        myMap.clear();
        myMap.put("page", page);
        myMap.put("uid", uid);
        RequestUtils.xPost(url,myMap,new HttpCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                int code=jsonOb.getInt("code");
                if(code==100){
                    totalPage=jsonOb.getInt("totalPage");
                    JSONObject dataOb=jsonOb.getJSONObject("data");
                    JSONArray dataArr=dataOb.getJSONArray("data");
                    List<Member> tmp=new ArrayList<>();
                    for(int i=0;i<dataArr.length();i++){
                        JSONObject obj=dataArr.getJSONObject(i);
                        // The id is uid_to, the followed user, which the click and cancel handlers
                        // use. Rows are built in tmp first, so a getString that throws on a
                        // missing key leaves list untouched.
                        Member member=new Member(obj.getString("nick_name"),obj.getString("user_head"),obj.getString("uid_to"));
                        tmp.add(member);
                    }
                    if (isRefresh) {
                        list.clear();
                    }
                    list.addAll(tmp);
                    memberAdapter.notifyDataSetChanged();
                }
                // These run for any code, so a non-100 reply still closes the dialog and ends the
                // refreshing state; a parse exception above skips them.
                md.dismiss();
                ptListView.onRefreshComplete();
            }
        });
    }
}
