/*
 * Binds Member items to cells inflated from whichever layout id the caller passes. The same
 * adapter serves rows and grid cells as long as both layouts contain iv_profile and tv_nickname.
 * Those two views are found once per new cell and kept in a ViewHolder tag. Glide loads the pic
 * url and falls back to head_portrait on failure; the text shown is getUsername.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.bean.Member;
import com.bridavex.app.view.CircleImageView;

import java.util.List;

/**
 * Member row (adapter_member) or grid cell (adapter_gridview): round head and nickname.
 */
public class MemberAdapter extends ArrayAdapter<Member> {

    private int resourceId;
    private Context context;

    public MemberAdapter(Context context, int resource, List<Member> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Member member = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params from the XML; the
            // ListView or GridView applies its own.
            convertView = inflater.inflate(resourceId, null);
            vh = new ViewHolder();
            vh.profile = (CircleImageView) convertView.findViewById(R.id.iv_profile);
            vh.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Glide.with(context)
                .load(member.getPic())
                .error(R.mipmap.head_portrait)
                .into(vh.profile);
        vh.nickname.setText(member.getUsername());

        return convertView;
    }

    class ViewHolder {
        CircleImageView profile;
        TextView nickname;
    }
}
