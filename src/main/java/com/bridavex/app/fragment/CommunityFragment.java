/*
 * Shows a pull-to-refresh list of circles for one tag id, fetched page by page from a server.
 * getInstance puts the id in the arguments, and onCreateView copies it into myMap as "tag", resets
 * the paging state, wires the list through initParam (which also sends the first request) and then
 * sets up pulling. A pull-down sets isRefresh and page 1 so the next response replaces the list,
 * while a pull-up asks for the next page only while page is below the totalPage of the last
 * response. listCircle, page, totalPage, isRefresh and myMap are shared between the pull listeners
 * and the getData callback.
 */
package com.bridavex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridavex.app.HttpCallBack;
import com.bridavex.app.R;
import com.bridavex.app.activity.CommunityDetailActivity;
import com.bridavex.app.adapter.CircleAdapter;
import com.bridavex.app.bean.Circle;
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

/**
 * *同城社群
 */
public class CommunityFragment extends Fragment {
    private PullToRefreshListView ptListView;
    private ILoadingLayout endLayout;

    /**
     * This list is handed to CircleAdapter and is only changed in place here (clear, addAll), each
     * time followed by notifyDataSetChanged.
     */
    private List<Circle> listCircle = new ArrayList<>();

    private CircleAdapter circleAdapter;

    private String id;

    /**
     * Pages count from 1, and totalPage is replaced by each response.
     */
    private int page = 1;
    private int totalPage;
    private MaterialDialog md;
    /**
     * Request parameters reused for every post: "tag" is set once per view and "page" is
     * overwritten just before each request.
     */
    private Map<String, Object> myMap = new ConcurrentHashMap<>();
    /**
     * Chooses replace or append when a response arrives; the pull listeners set it before calling
     * getData.
     */
    private boolean isRefresh = false;

    /**
     * The id goes into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, so onCreateView can always read it back.
     */
    public static CommunityFragment getInstance(String id) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle b = new Bundle();
        b.putString("id", id);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_category,
                container, false);
        id = this.getArguments().getString("id");
        myMap.put("tag", id);
        // A rebuilt view loads page 1 again into an empty list, though this fragment kept both.
        page = 1;
        listCircle.clear();
        md = DialogUtils.progressDialog(getActivity());
        initParam(view);
        pullToRefresh();
        return view;
    }

    private void initParam(View view) {
        ptListView = (PullToRefreshListView) view.findViewById(R.id.lv_circle);
        circleAdapter = new CircleAdapter(getActivity(),
                R.layout.adapter_listview_circle, listCircle);
        ptListView.setAdapter(circleAdapter);
        ptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                // The list view counts its pull header row as a position, so the first circle
                // arrives as position 1 and maps to index 0.
                intent.putExtra("ccid", listCircle.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // The first request runs with page 1 and isRefresh false, so it appends to the list that
        // onCreateView just cleared.
        getData();
    }

    private void pullToRefresh() {
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        ptListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 设置标签
        endLayout = ptListView.getLoadingLayoutProxy(false, true);
        endLayout.setPullLabel("上拉加载更多...");
        ptListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        ptListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载...");
        ptListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开加载更多...");
        ptListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // str is computed at each pull-down, so the label shows the time of this refresh.
                String str = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel("最后更新时间:" + str);
                isRefresh = true;
                page = 1;
                getData();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                // Example: with totalPage 3, a pull-up on page 2 loads page 3, and the next
                // pull-up makes no request; it changes the footer label and runs LoadAsyncTask
                // with the list view instead.
                if (page < totalPage) {
                    page++;
                    getData();
                } else {

                    endLayout.setReleaseLabel("没有数据了");
                    new LoadAsyncTask(ptListView).execute();
                }
            }

        });
    }

    private void getData() {
        // The page is written into the shared map right before posting, so the request carries the
        // page chosen by the listener.
        myMap.put("page", page);
        RequestUtils.xPost("http://api.app.example/circleV2/circle-list",
                myMap, new HttpCallBack(getActivity()) {

                    @Override
                    public void onResult(JSONObject jsonOb) throws JSONException {
                        jsonOb.getInt("code");
                        JSONArray data = jsonOb.getJSONArray("data");
                        totalPage = jsonOb.getInt("totalPage");
                        // Rows are parsed into a temporary list first, so if any getString throws
                        // JSONException, listCircle is left untouched.
                        List<Circle> tmpCircle = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject c = data.getJSONObject(i);
                            Circle circle = new Circle(c.getString("ccid"), c.getString("cc_img"), c.getString("cc_name"), c.getString("cc_desc"));
                            tmpCircle.add(circle);
                        }
                        // 如果点击刷新
                        if (isRefresh) {
                            listCircle.clear();
                        }
                        listCircle.addAll(tmpCircle);
                        circleAdapter.notifyDataSetChanged();
                        ptListView.onRefreshComplete();

                        md.dismiss();
                    }
                });
    }

    /**
     * Appends ten locally built circles with ids "0" to "9", named with the current id, without
     * any request.
     */
    private void initData() {
        List<Circle> tmpCircle = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Circle circle = new Circle("" + i, "cc_img", "同城社群" + id, "同城社群，一起玩耍吧");
            tmpCircle.add(circle);
        }
        listCircle.addAll(tmpCircle);
        circleAdapter.notifyDataSetChanged();
    }
}
