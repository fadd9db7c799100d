/*
 * Shows a banner and six tiles, and each tap opens an activity chosen from the tile and the stored
 * login state. onClick reads uid and utype through SpUtils, a switch stores the chosen class in
 * targetClass, and one Intent starts it. Tiles that need a user send an empty uid to
 * LoginActivity, and the expert tile also branches on utype "2".
 */
package com.bridavex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridavex.app.R;
import com.bridavex.app.activity.ActivePostOneActivity;
import com.bridavex.app.activity.CenterAuthOneActivity;
import com.bridavex.app.activity.CenterExpertActivity;
import com.bridavex.app.activity.ConsultingActivity;
import com.bridavex.app.activity.CourseTodayActivity;
import com.bridavex.app.activity.LoginActivity;
import com.bridavex.app.activity.ProfessorActivity;
import com.bridavex.app.activity.RandomAddActivity;
import com.bridavex.app.utils.SpUtils;
import com.bridavex.app.utils.ToolUtils;

public class CustomFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Every id here gets this fragment as its click listener in init, so a new tile needs both an
	 * entry here and a case in onClick.
	 */
	private int[] ids = new int[] { R.id.id_reply,
			R.id.id_course, R.id.id_pro,
			R.id.id_expert, R.id.id_create_active, R.id.id_random };

	private Class<?> targetClass = null;

	private String uid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_custom, container, false);
		init(view);
		return view;
	}

	private void init(View view) {
		ImageView imageView = (ImageView) view.findViewById(R.id.id_nav_banner);
		ToolUtils.setImageHeight(getActivity(), imageView, 2.4f);
		for (int i = 0; i < ids.length; i++) {
			LinearLayout linearLayout = (LinearLayout) view.findViewById(ids[i]);
			linearLayout.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// uid and utype are read on every tap, so a login made after the view was built counts.
		uid = SpUtils.getUserValue(getActivity(), "uid");
		String utype = SpUtils.getUserValue(getActivity(), "utype");
		switch (v.getId()) {
		// 咨询回复
		case R.id.id_reply:
			// An empty uid is treated as not logged in.
			if ("".equals(uid)) {
				targetClass = LoginActivity.class;
			} else {
				targetClass = ConsultingActivity.class;
			}
			break;
		// 今日课表
		case R.id.id_course:
			// The course and tutor tiles open without any login check.
			targetClass = CourseTodayActivity.class;
			break;
		// 平台导师
		case R.id.id_pro:
			targetClass = ProfessorActivity.class;
			break;
		// 报名平台专家
		case R.id.id_expert:
			if ("".equals(uid)) {
				targetClass = LoginActivity.class;
			} else {
				if ("2".equals(utype)) {
					//utype为2表示用户是专家
					targetClass = CenterExpertActivity.class;
				} else {
					//报名身份验证
				    targetClass = CenterAuthOneActivity.class;
				}
			}
			break;
		// 创建活动
		case R.id.id_create_active:
			if ("".equals(uid)) {
				targetClass = LoginActivity.class;
			} else {
				targetClass = ActivePostOneActivity.class;
			}
			break;
		case R.id.id_random:
			if ("".equals(uid)) {
				targetClass = LoginActivity.class;
			} else {
				targetClass = RandomAddActivity.class;
			}
			break;

		default:
			break;
		}
		// targetClass is a field that each matched case overwrites before this Intent is built.
		Intent intent = new Intent(getActivity(), targetClass);
		startActivity(intent);
	}

}
