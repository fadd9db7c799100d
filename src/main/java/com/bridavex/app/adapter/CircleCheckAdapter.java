/*
 * Renders Circle items as rows with an image, title, info text and a check box mirroring each
 * item's isChecked flag. New rows are inflated once and their children cached in a ViewHolder tag.
 * Every call reloads the image through Glide and resets the texts and check state, so a recycled
 * row always shows its current item.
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
import com.bridavex.app.bean.Circle;

import java.util.List;

public class CircleCheckAdapter extends ArrayAdapter<Circle> {
    
    private int resource;

    public CircleCheckAdapter(Context context, int resource, List<Circle> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Circle circle = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.id_circle_title);
            vh.imageView = (ImageView) convertView.findViewById(R.id.id_circle_img);
            vh.info = (TextView) convertView.findViewById(R.id.tv_circle_info);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.id_check);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = circle.getImage();
        // Only course1 is given, as the failure image; there is no placeholder.
        Glide.with(getContext())
                .load(url)
                .error(R.mipmap.course1)
                .into(vh.imageView);
        vh.title.setText(circle.getTitle());
        vh.info.setText(circle.getInfo());
        // Both branches are needed: a reused row's check box keeps the previous item's state
        // unless it is set explicitly. The box only displays the flag; nothing here writes back to
        // the Circle.
        if (circle.isChecked()) {
            vh.checkBox.setChecked(true);
        } else {
            vh.checkBox.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView info;
        TextView topic;
        CheckBox checkBox;
    }
}
