/*
 * Lists the users who applied to the activity given by the acid extra, one page at a time. getData
 * posts acid and page to the apply-list endpoint and appends the reply's members, clearing the
 * list first only when a pull-down has set isRefresh. pullToRefresh wires both pull directions:
 * pulling down resets page to 1, and pulling up advances page while it is below the server's
 * totalPage. Tapping a row opens that member's detail screen by uid.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridavex.app.HttpCallBack;
import com.bridavex.app.R;
import com.bridavex.app.adapter.MemberAdapter;
import com.bridavex.app.bean.Member;
import com.bridavex.app.common.LoadAsyncTask;
import com.bridavex.app.utils.DialogUtils;
import com.bridavex.app.utils.RequestUtils;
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

public class ActiveManageActivity extends BaseActivity {
    private String acid;
    private TextView total;
    private PullToRefreshListView ptListView;
    private MemberAdapter memberAdapter;
    private List<Member> list = new ArrayList<>();
    private int page = 1;
    private boolean isRefresh = false;
    /**
     * Request body: acid is put once in onCreate and page is overwritten before each request;
     * ConcurrentHashMap rejects null, so a missing acid extra throws on put.
     */
    private Map<String,Object> myMap = new ConcurrentHashMap<String, Object>();
    /*有多少页*/
    private int totalPage;
    private ILoadingLayout endLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acid = getIntent().getStringExtra("acid");
        md = DialogUtils.progressDialog(this);
        // acid must be in myMap before initParam runs, because initParam ends by sending the first
        // request.
        myMap.put("acid",acid);
        initParam();
        pullToRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_active_manage;
    }

    private void pullToRefresh() {
        // BOTH enables pull-down refresh at the top and pull-up loading at the bottom of the list.
        ptListView
                .setMode(PullToRefreshBase.Mode.BOTH);
        endLayout = ptListView.getLoadingLayoutProxy(false,
                true);
        endLayout.setPullLabel("上拉加载更多...");
        ptListView.getLoadingLayoutProxy(false,
                true).setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        ptListView.getLoadingLayoutProxy(false,
                true).setRefreshingLabel("正在加载...");// 刷新时
        ptListView.getLoadingLayoutProxy(false,
                true).setReleaseLabel("松开加载更多...");// 上拉达到一定距离时，显示的提示
        ptListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        final String updateTime = DateUtils
                                .formatDateTime(ActiveManageActivity.this, System
                                                .currentTimeMillis(),
                                        DateUtils.FORMAT_SHOW_TIME
                                                | DateUtils.FORMAT_SHOW_DATE
                                                | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy(
                                true, false)
                                .setLastUpdatedLabel(
                                        "最后更新时间:" + updateTime);
                        // isRefresh makes the callback clear the list before adding page 1,
                        // replacing the rows instead of appending them.
                        isRefresh = true;
                        page = 1;
                        getData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isRefresh = false;
                        // totalPage is 0 until the first successful reply, so an early pull-up
                        // requests nothing; with totalPage 3 and page 3, the else branch runs.
                        if (page < totalPage){
                            page ++;
                            getData();
                        }else {
//                            没有更多内容了
                            endLayout.setReleaseLabel("没有数据了");
                            // No request is made here; LoadAsyncTask is handed the list view in
                            // place of a load.
                            new LoadAsyncTask(ptListView).execute();
                        }
                    }
                });
    }

    private void initParam() {
        total = (TextView)findViewById(R.id.id_apply_num);
        ptListView = (PullToRefreshListView)findViewById(R.id.lv_member);
        memberAdapter = new MemberAdapter(this, R.layout.adapter_member, list);
        ptListView.setAdapter(memberAdapter);
        ptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActiveManageActivity.this,MemberDetailActivity.class);
                // The pull-to-refresh list counts its header as position 0, so tapping the row at
                // position 1 reads list index 0.
                intent.putExtra("uid",list.get(position -1).getId());
                startActivity(intent);
            }
        });
        // The first load uses page 1 with isRefresh false, so it appends to the still-empty list.
        getData();
    }

    private void getData() {
        myMap.put("page",page);
        RequestUtils.xPost("http://api.sample-host.example/centerV2/apply-list", myMap, new HttpCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                Log.d("test123",""+jsonOb);
                int code = jsonOb.getInt("code");
                if (code == 100){
                    // totalPage and the rows are only updated when code is 100.
                    totalPage = jsonOb.getInt("totalPage");
                    JSONObject data = jsonOb.getJSONObject("data");
                    total.setText("已报名（" + data.getString("total") + "）");
                    JSONArray apply = data.getJSONArray("apply");
                    List<Member> tmp = new ArrayList<>();
                    for (int i = 0; i < apply.length(); i++) {
                        JSONObject obj = apply.getJSONObject(i);
                        Member member = new Member(obj.getString("nick_name"),obj.getString("user_head"),obj.getString("uid"));
                        tmp.add(member);
                    }
                    if (isRefresh){
                        list.clear();
                    }
                    list.addAll(tmp);
                    memberAdapter.notifyDataSetChanged();

                }
                // Completing the refresh and the final call run for any code, but only when a
                // reply reaches onResult.
                ptListView.onRefreshComplete();
                md.dismiss();
            }
        });
    }


}
