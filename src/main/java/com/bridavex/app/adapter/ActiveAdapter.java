/*
 * Renders Active items as list rows with a banner, title, time, area, price, number and fav count.
 * getView inflates the construction-time layout only when no row is offered for reuse, keeps the
 * looked-up children in a ViewHolder stored as the row's tag, then loads the thumbnail through
 * Glide and sets every text on each call. setList swaps the adapter's items and redraws.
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

public class ActiveAdapter extends ArrayAdapter<Active> {

    private int resource;
    private List<Active> data = new ArrayList<>();
    private Context context;

    public ActiveAdapter(Context context, int resource, List<Active> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
    }

    /**
     * The copy is taken before clear() because ArrayAdapter clears the list it was built with; if
     * the caller passes that same list, its items still survive for addAll.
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
            vh.price = (TextView) convertView.findViewById(R.id.id_active_price);
            vh.number = (TextView) convertView.findViewById(R.id.id_number);
            vh.fav = (TextView) convertView.findViewById(R.id.id_ac_fav);
            vh.imageView = (ImageView) convertView.findViewById(R.id.id_active_banner);
            // Only the adapter_listview_active layout gets its banner height set through ToolUtils
            // with factor 2.5f, once per inflated row.
            if (this.resource == R.layout.adapter_listview_active) {
                ToolUtils.setImageHeight(context, vh.imageView, 2.5f);
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // course1 shows while loading and when loading fails; into() on a recycled ImageView
        // replaces the load still pending for its earlier item.
        String url = active.getThumb();
        Glide.with(context)
                .load(url)
                .error(R.mipmap.course1)
                .placeholder(R.mipmap.course1)
                .into(vh.imageView);
        vh.title.setText(active.getTitle());
        vh.time.setText(active.getTime());
        vh.area.setText(active.getArea());
        vh.price.setText(active.getPrice());
        vh.number.setText(active.getNumber());
        vh.fav.setText(active.getFavNum());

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
    }
}
