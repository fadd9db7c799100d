/*
 * Lets the user choose several communities, from those they created and those they joined, and
 * share to them in one request. onCreate puts the stored uid and either acid or cr_id into myMap,
 * then initParam wires both check lists, starts the load and hooks the submit button. Tapping a
 * row in either list toggles its checkbox and adds or removes the circle's id in the shared
 * checkList. Submit joins checkList into "ccids" and posts myMap, closing the screen on success.
 */
package com.bridavex.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bridavex.app.HttpCallBack;
import com.bridavex.app.R;
import com.bridavex.app.adapter.CircleCheckAdapter;
import com.bridavex.app.bean.Circle;
import com.bridavex.app.utils.DialogUtils;
import com.bridavex.app.utils.RequestUtils;
import com.bridavex.app.utils.SpUtils;
import com.bridavex.app.utils.T;
import com.bridavex.app.utils.ToolUtils;
import com.bridavex.app.view.NestedListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySelectActivity extends BaseActivity {
    /**
     * Circles the user joined, shown by joinListView through circleAdapter.
     */
    private List<Circle> listCircle = new ArrayList<>();
    /**
     * Circles the user created, shown by createListView through createAdapter.
     */
    private List<Circle> createCircle = new ArrayList<>();
    private NestedListView joinListView;
    private NestedListView createListView;
    private CircleCheckAdapter circleAdapter, createAdapter;
    private ILoadingLayout endLayout;
    private int page = 1;
    private String field;
    /**
     * Parameters shared by both requests, so the share post also carries uid, the acid or cr_id,
     * and the last page value.
     */
    private Map<String, Object> myMap = new ConcurrentHashMap<>();
    private boolean isRefresh = false;
    private MaterialDialog md;
    private int totalPage;
    /**
     * Ids selected across both lists; it is the only selection state share sends.
     */
    private List<String> checkList = new ArrayList<>();
    /**
     * Circle objects kept in step with checkList on every toggle.
     */
    private List<Circle> tmpList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        md = DialogUtils.progressDialog(this);
        uid = SpUtils.getUserValue(this, "uid");
        myMap.put("uid", uid);
        String acid = getIntent().getStringExtra("acid");
        String cr_id = getIntent().getStringExtra("cr_id");
        // acid takes precedence; cr_id is sent only when acid is absent, and neither is sent when
        // both are absent.
        if (acid != null) {
            myMap.put("acid", acid);
        } else if (cr_id != null) {
            myMap.put("cr_id", cr_id);
        }
        initParam();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_select;
    }

    private void initParam() {


        createListView = (NestedListView) findViewById(R.id.id_create);
        joinListView = (NestedListView) findViewById(R.id.id_join);

        circleAdapter = new CircleCheckAdapter(this, R.layout.adapter_listview_circle_check, listCircle);
        joinListView.setAdapter(circleAdapter);
        joinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Indexes listCircle with the position as given, without any header offset.
                Circle circle = listCircle.get(position);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.id_check);
                // The checkbox's current state decides the toggle, and the id list, object list
                // and the Circle's own checked flag all flip together, so they stay consistent.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    // List.remove(Object) drops the first equal id, so a circle that appears in
                    // both lists removes only one copy at a time.
                    checkList.remove(circle.getId());
                    tmpList.remove(circle);
                    circle.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                    checkList.add(circle.getId());
                    tmpList.add(circle);
                    circle.setChecked(true);
                }
                circleAdapter.notifyDataSetChanged();
            }
        });

        createAdapter = new CircleCheckAdapter(this, R.layout.adapter_listview_circle_check, createCircle);
        createListView.setAdapter(createAdapter);
        createListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same toggle as for joined circles, but over createCircle; both handlers write
                // into the same checkList and tmpList.
                Circle circle = createCircle.get(position);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.id_check);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    checkList.remove(circle.getId());
                    tmpList.remove(circle);
                    circle.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                    checkList.add(circle.getId());
                    tmpList.add(circle);
                    circle.setChecked(true);
                }
                createAdapter.notifyDataSetChanged();
            }
        });


        // Starts the load before the submit listener exists; tapping submit before any selection
        // sends an empty ccids value.
        getData();

        TextView submit = (TextView) findViewById(R.id.tv_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

    }


    //分享群体成员 插入社群成员列表
    private void share() {
        // Replaces ccids on every tap, so it always carries the selection as it stands.
        myMap.put("ccids", ToolUtils.listToString(checkList));
        RequestUtils.xPost("http://api.circleapp.example/userV2/user-share", myMap, new HttpCallBack(this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                // Only code 100 shows the success toast and closes the screen; any other code
                // leaves it open with the selection kept.
                if (jsonOb.getInt("code") == 100) {
                    T.showToast(CommunitySelectActivity.this, "分享成功");
                    finish();
                }
            }
        });


    }

    //获取数据
    private void getData() {
        // page stays 1 in this screen, so one page of created and joined circles is requested.
        myMap.put("page", page);
        RequestUtils.xPost("http://api.circleapp.example/centerV2/circle-share", myMap, new HttpCallBack(CommunitySelectActivity.this) {
            @Override
            public void onResult(JSONObject jsonOb) throws JSONException {
                Log.d("test123", jsonOb + "");
                // code is read but not checked, so both lists are filled whenever data, create,
                // join and totalPage are present; a missing key throws JSONException before any
                // list changes.
                int code = jsonOb.getInt("code");
                JSONObject data = jsonOb.getJSONObject("data");
                JSONArray create = data.getJSONArray("create");
                JSONArray join = data.getJSONArray("join");
                totalPage = jsonOb.getInt("totalPage");

                List<Circle> tmpCircle = new ArrayList<Circle>();
                for (int i = 0; i < create.length(); i++) {
                    JSONObject c = create.getJSONObject(i);
                    Circle circle = new Circle(c.getString("ccid"), c.getString("cc_img"), c.getString("cc_name"), c.getString("cc_desc"));
                    // Every loaded circle starts unchecked, regardless of what checkList already
                    // holds.
                    circle.setChecked(false);
                    tmpCircle.add(circle);
                }
                List<Circle> tmpJoin = new ArrayList<Circle>();

                for (int i = 0; i < join.length(); i++) {
                    JSONObject c = join.getJSONObject(i);
                    Circle circle = new Circle(c.getString("ccid"), c.getString("cc_img"), c.getString("cc_name"), c.getString("cc_desc"));
                    circle.setChecked(false);
                    tmpJoin.add(circle);
                }
                // With isRefresh false, as it is at load, the parsed circles are appended to both
                // lists.
                if (isRefresh) {
                    listCircle.clear();
                    createCircle.clear();
                }
                createCircle.addAll(tmpCircle);
                listCircle.addAll(tmpJoin);
                circleAdapter.notifyDataSetChanged();
                createAdapter.notifyDataSetChanged();
                // Dismissed only after parsing succeeds; a JSONException above leaves the dialog
                // showing.
                md.dismiss();
            }
        });
    }



}
