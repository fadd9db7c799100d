/*
 * Binds each Member to a row with a nickname, an avatar loaded through Glide and a checkbox whose
 * tick mirrors member.isChecked(). Rows are inflated once and their child views cached in a
 * ViewHolder stored as the view's tag, so recycled rows are only rebound. The constructor also
 * writes a false entry per list index into the class-wide checkStatusMap.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.bean.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberCheckAdapter extends ArrayAdapter<Member> {

    private int resourceId;
    /**
     * Static, so every instance shares one map; each constructor call writes keys 0 to size-1 and
     * overwrites what those keys held, e.g. a 3-item list sets keys 0, 1 and 2 to false.
     */
    public static Map<Integer, Boolean> checkStatusMap = new HashMap<>();//存放状态集合
    private ArrayList<Member> tagList=new ArrayList<>();
    private List<String> checkList=new ArrayList<>();

    public MemberCheckAdapter(Context context, int resource, List<Member> objects) {
        super(context, resource, objects);
        resourceId = resource;
        int i=0;
        while (i<objects.size()){
            checkStatusMap.put(i++, false);//初始化checkbox
        }
    }

    /**
     * Returns the checkList field itself, so the caller holds the same list instance as the
     * adapter.
     */
    public List<String> getTags(){
        return checkList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Member member = getItem(position);
        ViewHolder viewHolder;
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(resourceId,null);
            viewHolder.username = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.profile = (ImageView) convertView.findViewById(R.id.iv_profile);
            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.id_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Both branches set the tick because a recycled row keeps the state of the member it
        // showed before.
        if (member.isChecked()){
            viewHolder.checkBox.setChecked(true);
        }else {
            viewHolder.checkBox.setChecked(false);
        }


        viewHolder.username.setText(member.getUsername());
        String url = member.getPic();
        Glide.with(getContext()).load(url).error(R.mipmap.head_portrait).into(viewHolder.profile);
        return convertView;
    }

    class ViewHolder{
        TextView username;
        ImageView profile;
        CheckBox checkBox;
    }

}
