/*
 * Backs a list of recommended Circle entries held in a caller-owned List, showing each circle's
 * title, a round image and a follow tag whose colour, icon and background switch on circle.isIn().
 * As a plain BaseAdapter it reads the list directly, so count and items reflect whatever the list
 * holds when the widget asks, and the caller must call notifyDataSetChanged after changing it.
 * Rows are recycled through a ViewHolder tag.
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
import com.bridavex.app.bean.Circle;
import com.bridavex.app.view.CircleImageView;

import java.util.List;

public class RecCommunityAdapter extends BaseAdapter{
    private List<Circle>  list;
    private Context context;
    /**
     * Created once in the constructor from the given context and reused for every new row.
     */
    LayoutInflater inflater;
    private int resource;

    public RecCommunityAdapter(Context context, int resource, List<Circle> list) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed ahead of
        // a row.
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
        Circle circle = list.get(position);
        viewHolder.title.setText(circle.getTitle());
        Glide.with(context).load(circle.getImage()).error(R.mipmap.course1).into(viewHolder.image);
        // Colour, icon and background are set together in both branches, so a recycled tag never
        // mixes the two states.
        if (circle.isIn()){
            viewHolder.tv.setTextColor(0xffeb6da5);
            viewHolder.tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_focus_pink, 0, 0, 0);
            viewHolder.tv.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_tag_pink));
        }else {
            viewHolder.tv.setTextColor(0xff919292);
            viewHolder.tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_focus_gray, 0, 0, 0);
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
