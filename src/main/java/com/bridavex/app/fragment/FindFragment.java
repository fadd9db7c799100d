/*
 * Shows a banner and six buttons, and each tap opens an activity chosen from the button and the
 * stored login state. onClick reads uid and utype through SpUtils, a switch stores the chosen
 * class in TargetClass, and one Intent starts it. Buttons a, b, c and e open directly. Buttons d
 * and f first send a user with an empty uid to LoginActivity, then pick an expert or organisation
 * screen from utype. init_list is filled only by initData with three fixed tags.
 */
package com.bridavex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bridavex.app.R;
import com.bridavex.app.activity.ActiveActivity;
import com.bridavex.app.activity.ActivePostOneActivity;
import com.bridavex.app.activity.CenterAuthOneActivity;
import com.bridavex.app.activity.CenterExpertActivity;
import com.bridavex.app.activity.CenterOrgActivity;
import com.bridavex.app.activity.CenterOrgOneActivity;
import com.bridavex.app.activity.ExpertActivity;
import com.bridavex.app.activity.LoginActivity;
import com.bridavex.app.activity.OrgActivity;
import com.bridavex.app.bean.ActiveTag;
import com.bridavex.app.utils.SpUtils;
import com.bridavex.app.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds ActiveTag entries only once initData has run; nothing else here adds to it.
     */
    private List<ActiveTag> init_list = new ArrayList<>();
    private int[] buttonId = new int[]{R.id.id_find_a, R.id.id_find_b, R.id.id_find_c,
            R.id.id_find_d, R.id.id_find_e, R.id.id_find_f};
    /**
     * Buttons are added in the same order as buttonId, so index i here matches buttonId[i].
     */
    private ArrayList<Button> buttons = new ArrayList<Button>();

    private Class<?> TargetClass;
    private String uid,utype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_find, container, false);
        initParam(view);
        return view;
    }

    private void initParam(View view) {
        ImageView banner = (ImageView) view.findViewById(R.id.find_banner);
        ToolUtils.setImageHeight(getActivity(), banner, 2.9f);
        for (int i = 0; i < buttonId.length; i++) {
            Button button = (Button) view.findViewById(buttonId[i]);
            button.setOnClickListener(this);
            buttons.add(button);
        }
    }

    private void initData() {
        // Each tag carries a string id ("0", "-1", "-2"), a label, an icon and two colour
        // resources.
        ActiveTag ac = new ActiveTag("0", "附近活动", R.mipmap.ic_ac_a, R.color.colorA, R.color.tvA);
        init_list.add(ac);
        ActiveTag ac1 = new ActiveTag("-1", "亲子达人", R.mipmap.ic_ac_g, R.color.colorG, R.color.tvG);
        init_list.add(ac1);
        ActiveTag ac2 = new ActiveTag("-2", "发起活动", R.mipmap.ic_ac_d, R.color.colorD, R.color.tvD);
        init_list.add(ac2);
    }


    @Override
    public void onClick(View v) {
        // Both values are read on every tap, so a login made after the view was built counts.
        uid = SpUtils.getUserValue(getActivity(), "uid");
        utype = SpUtils.getUserValue(getActivity(), "utype");
        switch (v.getId()) {
            case R.id.id_find_a:
                TargetClass = ActiveActivity.class;
                break;
            case R.id.id_find_b:
                TargetClass = ActivePostOneActivity.class;
                break;
            case R.id.id_find_c:
                TargetClass = ExpertActivity.class;
                break;
            case R.id.id_find_d:
                // Example: with uid "" this button opens LoginActivity whatever utype holds; with
                // a uid and utype "2" it opens CenterExpertActivity.
                if ("".equals(uid)) {
                    TargetClass = LoginActivity.class;
                } else {
                    if ("2".equals(utype)) {
                        //utype为2表示用户是专家
                        TargetClass = CenterExpertActivity.class;
                    } else {
                        //报名身份验证
                        TargetClass = CenterAuthOneActivity.class;
                    }
                }
                break;
            case R.id.id_find_e:
                TargetClass = OrgActivity.class;
                break;
            case R.id.id_find_f:
                // A logged-in user with utype "4" gets CenterOrgActivity, and every other
                // logged-in user goes to CenterOrgOneActivity.
                if ("".equals(uid)) {
                    TargetClass = LoginActivity.class;
                } else {
                    if ("4".equals(utype)) {
                        TargetClass = CenterOrgActivity.class;
                    } else {
                        TargetClass = CenterOrgOneActivity.class;
                    }
                }
                break;
            default:
                break;
        }
        // TargetClass is a field that each matched case overwrites before this Intent is built.
        Intent intent = new Intent(getActivity(), TargetClass);
        startActivity(intent);
    }

}
