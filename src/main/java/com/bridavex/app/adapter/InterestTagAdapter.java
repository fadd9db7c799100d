/*
 * Shows interest groups as rows, each with a label and a non-scrolling grid of that group's
 * Interests. Tapping a grid cell toggles the tag's isCheck flag and keeps two running selections
 * in step: checkList of ids, which getTags returns to callers, and tagList of the tag objects.
 * Both selections live in this adapter and persist across rebinds, while the check flags live on
 * the Interests objects themselves.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridavex.app.R;
import com.bridavex.app.bean.Interests;
import com.bridavex.app.bean.InterestsTag;
import com.bridavex.app.view.GridViewWithoutScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择兴趣标签
 */
public class InterestTagAdapter extends BaseAdapter {

    private List<InterestsTag> list;
    private ArrayList<Interests> tagList = new ArrayList<>();
    private List<String> checkList = new ArrayList<>();
    private int resource;
    private Context context;

    public InterestTagAdapter(Context context, int resource, List<InterestsTag> list) {
        this.context = context;
        this.resource = resource;
        this.list = list;
    }

    /**
     * Returns the live selection list, not a copy, so later taps change what the caller holds; ids
     * appear in the order they were checked.
     */
    public List<String> getTags() {
        return checkList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            vh = new ViewHolder();
            vh.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
            vh.grid = (GridViewWithoutScroll) convertView.findViewById(R.id.tag_gridView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final InterestsTag item = list.get(position);
        vh.tvTag.setText(item.getText());
        // A fresh InterestsAdapter and click listener are built on every bind, so the grid follows
        // this row's group; a group without tags empties the grid.
        if (item.getTags().size() > 0) {
            final InterestsAdapter adapter = new InterestsAdapter(context,
                    R.layout.adapter_interests, item.getTags());
            vh.grid.setAdapter(adapter);
            vh.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener's position is the cell index inside this group's grid, not the
                    // row position, and the captured final item makes each grid's listener resolve
                    // against its own group. Unchecking removes the first matching id and object;
                    // if they were not in the lists, the lists stay unchanged.
                    Interests interests = item.getTags().get(position);
                    if (interests.getIsCheck()) {
                        interests.setIsCheck(false);
                        checkList.remove(interests.getId());
                        tagList.remove(interests);
                    } else {
                        interests.setIsCheck(true);
                        checkList.add(interests.getId());
                        tagList.add(interests);
                    }
                    // Redraws the grid so the toggled cell shows its new check state.
                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            vh.grid.setAdapter(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTag;
        GridViewWithoutScroll grid;
    }
}
