/*
 * Renders Active items as list rows with a banner, title, time, area, fav count, eva count and the
 * number shown in id_apply_num. getView inflates new rows from the construction-time layout and
 * caches their children in a ViewHolder tag. On every call it reloads the thumbnail with Glide and
 * rewrites each text, so recycled rows never show a previous item. setList replaces the items and
 * redraws.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.bean.Active;
import com.bridavex.app.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveListAdapter extends ArrayAdapter<Active> {
    
    private int resource;
    private List<Active> data = new ArrayList<>();
    private Context context;

    public ActiveListAdapter(Context context, int resource, List<Active> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
    }

    /**
     * Copy first: ArrayAdapter clears the list it was given at construction, so passing that same
     * list here would otherwise leave addAll with nothing to add.
     */
    public void setList(List<Active> list) {
        this.data = new ArrayList<>(list);
        clear();
        addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Active active = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.id_active_title);
            vh.time = (TextView) convertView.findViewById(R.id.id_active_time);
            vh.area = (TextView) convertView.findViewById(R.id.id_active_area);
            vh.number = (TextView) convertView.findViewById(R.id.id_apply_num);
            vh.imageView = (ImageView) convertView.findViewById(R.id.id_active_banner);
            vh.fav = (TextView) convertView.findViewById(R.id.id_ac_fav);
            vh.eva = (TextView) convertView.findViewById(R.id.id_ac_eva);
            // The banner height is changed through ToolUtils with factor 2.5f only for the
            // adapter_listview_active layout, and only when a row is first inflated.
            if (this.resource == R.layout.adapter_listview_active) {
                ToolUtils.setImageHeight(context, vh.imageView, 2.5f);
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = active.getThumb();
        // course1 serves as placeholder and error image; a new into() on a reused ImageView
        // supersedes its pending load.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.course1)
                .placeholder(R.mipmap.course1)
                .into(vh.imageView);
        vh.title.setText(active.getTitle());
        vh.time.setText(active.getTime());
        vh.area.setText(active.getArea());
        vh.fav.setText(active.getFavNum());
        vh.eva.setText(active.getEvaNum());
        vh.number.setText(active.getNumber());

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView id;
        TextView title;
        TextView time;
        TextView area;
        TextView number;
        TextView price;
        TextView fav;
        TextView eva;
    }
}
