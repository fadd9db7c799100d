/*
 * Renders Active items as list rows showing a banner, title, time and area. New rows are inflated
 * from the layout given at construction and their children cached in a ViewHolder tag. Reused rows
 * read that tag back, and every call reloads the thumbnail through Glide and resets the three
 * texts. setList replaces the adapter's items with the caller's and refreshes the list.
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

import java.util.ArrayList;
import java.util.List;

public class ActiveItemAdapter extends ArrayAdapter<Active> {

    private int resource;
    private List<Active> data = new ArrayList<>();
    private Context context;

    public ActiveItemAdapter(Context context, int resource, List<Active> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
    }

    /**
     * Copying before clear() keeps the items if the caller passes the same list the adapter was
     * built with, since ArrayAdapter clears that list in place.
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

            vh.imageView = (ImageView) convertView.findViewById(R.id.id_active_banner);
            vh.status = (TextView) convertView.findViewById(R.id.id_status);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = active.getThumb();
        // course1 is both the placeholder and the error image.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.course1)
                .placeholder(R.mipmap.course1)
                .into(vh.imageView);
        // Texts are set on every bind because a reused row still holds the previous item's values.
        vh.title.setText(active.getTitle());
        vh.time.setText(active.getTime());
        vh.area.setText(active.getArea());


        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView id;
        TextView title;
        TextView time;
        TextView area;
        TextView status;
    }
}
