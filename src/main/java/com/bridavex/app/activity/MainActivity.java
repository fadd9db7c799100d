/*
 * On start it wires the three tab buttons to onClick and shows the find tab. Every tap, even on
 * the tab already shown, builds a fresh fragment and replaces whatever sits in id_content, so tabs
 * keep no state between switches. The community tab is created through
 * CommunityFragment.getInstance with the argument "1".
 */
package com.bridavex.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bridavex.app.R;
import com.bridavex.app.fragment.CommunityFragment;
import com.bridavex.app.fragment.CustomFragment;
import com.bridavex.app.fragment.FindFragment;

/**
 * Launcher: hosts the three tabs, one button each.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.id_tab_find).setOnClickListener(this);
        findViewById(R.id.id_tab_custom).setOnClickListener(this);
        findViewById(R.id.id_tab_community).setOnClickListener(this);
        // Runs after super.onCreate has set activity_main, so the tab views and id_content already
        // exist.
        show(new FindFragment());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tab_find:
                show(new FindFragment());
                break;
            case R.id.id_tab_custom:
                show(new CustomFragment());
                break;
            case R.id.id_tab_community:
                show(CommunityFragment.getInstance("1"));
                break;
            default:
                break;
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.id_content, fragment).commit();
    }
}
