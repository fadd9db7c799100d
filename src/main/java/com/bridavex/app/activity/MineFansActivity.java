/*
 * Lists, page by page, the users who follow the signed-in user, and lets a long press follow one
 * of them back. onCreate sets the endpoint and uid, initParam wires the list and sends the first
 * request, and pullToRefresh adds pull-down reload and pull-up paging. getData and focus post the
 * same myMap. getData's callback is the only place that fills list and totalPage, replacing the
 * rows on a refresh and appending them otherwise.
 */
package com.bridavex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.bridavex.app.utils.T;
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
 * 我的粉丝
 */
public class MineFansActivity extends BaseActivity{
    private PullToRefreshListView ptListView;
    private MemberAdapter memberAdapter;
    private List<Member> list= new ArrayList<>();
    private int page=1,totalPage;
    private ILoadingLayout endLayout;
    private boolean isRefresh=false;//是否刷新
    private Map<String,Object> myMap=new ConcurrentHashMap<>();
    private String[] items = {"关注"};
    private String uid;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        md=DialogUtils.progressDialog(this);
        url="http://api.app.example/centerV2/my-fans";
        uid= SpUtils.getUserValue(this, "uid");
        // initParam must run before pullToRefresh, which uses the ptListView that initParam
        // assigns.
        initParam();
        pullToRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_fans;
    }

    private void initParam() {
        ptListView=(PullToRefreshListView) findViewById(R.id.lv_member);
        memberAdapter=new MemberAdapter(this,R.layout.adapter_member,list);
        ptListView.setAdapter(memberAdapter);
        ptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MineFansActivity.this,MemberDetailActivity.class);
                // The pull-to-refresh header takes position 0, so position 1 is the first fan, at
                // list index 0.
                intent.putExtra("userId", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        ListView listView= ptListView.getRefreshableView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the id is kept because following someone back does not change this list, so
                // no row is removed afterwards.
                final String eid = list.get(position - 1).getId();
                DialogUtils.ListDialog(MineFansActivity.this, items, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (which == 0) {
                            // These join the page and uid left by the last getData, and all four
                            // are posted. ConcurrentHashMap throws if uid or eid is null.
                            myMap.put("uid_from", uid);
                            myMap.put("uid_to", eid);
                            focus();
                        }
                    }
                });
                // Returning true consumes the long press, so the context menu registered below is
                // not opened by it.
                return true;
            }
        });
        registerForContextMenu(listView);
        getData();
    }

    private void pullToRefresh() {
        // BOTH allows dragging at either end, and each end triggers one of the two callbacks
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
                final String lastUpdate = DateUtils.formatDateTime(MineFansActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新时间:" + lastUpdate);
                // With isRefresh set, the response clears list and shows page 1 alone instead of
                // appending to the old rows.
                isRefresh = true;
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Before any reply totalPage is 0; then, or once page equals totalPage, no request
                // is sent and only the end label changes.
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

    private void focus() {
        RequestUtils.xPost("http://api.app.example/userV2/user-focus",myMap,new HttpCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                int code=jsonOb.getInt("code");
                if(code==100){
                    T.showToast(MineFansActivity.this, "关注成功");
                }else{
                    T.showToast(MineFansActivity.this, "已关注");
                }
            }
        });
    }

    private void getData() {
        // Clearing removes the uid_from and uid_to that a follow request left in the map.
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
                        // Each row is a fan, so the id comes from uid_from. Building into tmp
                        // first keeps list unchanged if a getString throws on a missing key.
                        Member member=new Member(obj.getString("nick_name"),obj.getString("user_head"),obj.getString("uid_from"));
                        tmp.add(member);
                    }
                    if (isRefresh) {
                        list.clear();
                    }
                    list.addAll(tmp);
                    memberAdapter.notifyDataSetChanged();
                }
                // These run whatever the code, so a failed reply still closes the dialog and ends
                // the refreshing state, unless parsing threw above.
                md.dismiss();
                ptListView.onRefreshComplete();
            }
        });
    }
}
