/*
 * Backs a list of recommended Professor entries held in a caller-owned List, showing the
 * professor's name, a round avatar and a tag styled by isFocus(). It uses the same view ids as
 * RecCommunityAdapter but with the icon_ck drawables. As a BaseAdapter it reads the list live, so
 * after changing the list the caller must notify the adapter; rows are recycled through a
 * ViewHolder tag.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.bean.Professor;
import com.bridavex.app.view.CircleImageView;

import java.util.List;

public class RecProfessorAdapter extends BaseAdapter{
    private List<Professor>  list;
    private Context context;
    /**
     * Package-private and built once from the constructor's context; getView uses it for every new
     * row.
     */
    LayoutInflater inflater;
    private int resource;
    public RecProfessorAdapter(Context context, int resource, List<Professor> list) {
        inflater=LayoutInflater.from(context);
        this.context = context;
        this.resource = resource;
        this.list = list;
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
        final ViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(resource,null);
            viewHolder = new ViewHolder();
            viewHolder.tv = (TextView) convertView.findViewById(R.id.id_textView);
            viewHolder.image =  (CircleImageView) convertView.findViewById(R.id.id_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.id_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Professor professor = list.get(position);
        viewHolder.title.setText(professor.getProfessor());
        // Only a placeholder is set, so course1 shows while the image loads; no error image is
        // named for a failed load.
        Glide.with(context).load(professor.getImages()).placeholder(R.mipmap.course1).into(viewHolder.image);
        // Text colour, left icon and background switch together, so a recycled row fully takes on
        // the current professor's state.
        if (professor.isFocus()){
            viewHolder.tv.setTextColor(0xffeb6da5);
            viewHolder.tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_ck_pink, 0, 0, 0);
            viewHolder.tv.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_tag_pink));
        }else {
            viewHolder.tv.setTextColor(0xff919292);
            viewHolder.tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_ck_gray, 0, 0, 0);
            viewHolder.tv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_tag_gray));
        }
        return convertView;
    }
    class ViewHolder{
        CircleImageView image;
        TextView title;
        TextView tv;
    }

}
