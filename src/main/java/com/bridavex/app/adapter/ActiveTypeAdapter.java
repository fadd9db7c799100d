/*
 * Renders Active items as rows with a banner, a state badge, title, time, address and number.
 * getView inflates the row and caches its children in a ViewHolder tag the first time. On every
 * call it then loads the thumbnail with Glide, picks the badge from the item's state string and
 * sets the texts. setList replaces the items with the caller's and refreshes the list.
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

public class ActiveTypeAdapter extends ArrayAdapter<Active> {
    
    private int resource;
    private List<Active> data = new ArrayList<>();
    private Context context;

    public ActiveTypeAdapter(Context context, int resource, List<Active> objects) {
        super(context, resource, objects);
        this.resource = resource;
        this.context = context;
    }

    /**
     * The list is copied before clear() so a caller passing the adapter's own backing list does
     * not lose its items.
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
            vh.address = (TextView) convertView.findViewById(R.id.id_active_address);
            vh.number = (TextView) convertView.findViewById(R.id.id_number);
            vh.imageView = (ImageView) convertView.findViewById(R.id.id_active_banner);
            vh.state = (ImageView) convertView.findViewById(R.id.id_state);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = active.getThumb();
        Glide.with(context)
                .load(url)
                .error(R.mipmap.course1)
                .placeholder(R.mipmap.course1)
                .into(vh.imageView);
        // State "0" maps to active_a, "1" to active_b, and anything else to active_c, including
        // null, since equals is called on the literal; for example, state "2" shows active_c. The
        // badge is set on every bind so reused rows don't keep the last item's badge.
        int res;
        if ("0".equals(active.getState())) {
            res = R.mipmap.active_a;
        } else if ("1".equals(active.getState())) {
            res = R.mipmap.active_b;
        } else {
            res = R.mipmap.active_c;
        }
        vh.state.setImageResource(res);
        vh.title.setText(active.getTitle());
        vh.time.setText(active.getTime());
        vh.address.setText(active.getAddress());

        vh.number.setText(active.getNumber());

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView id;
        TextView title;
        TextView time;
        TextView address;
        TextView number;
        ImageView state;
    }
}
