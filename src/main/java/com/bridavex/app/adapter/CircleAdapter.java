/*
 * Renders Circle items as rows with an image, title and info text. A new row is inflated from the
 * layout given at construction and its three children cached in a ViewHolder tag. Each call then
 * loads the image with Glide and sets both texts, overwriting whatever a recycled row showed.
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
import com.bridavex.app.bean.Circle;

import java.util.List;

public class CircleAdapter extends ArrayAdapter<Circle> {
    
    /**
     * Layout resource inflated for every new row.
     */
    private int resource;

    public CircleAdapter(Context context, int resource, List<Circle> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Circle circle = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            // Passing null as the parent means the row layout's root layout params are ignored.
            convertView = inflater.inflate(resource, null);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.id_circle_title);
            vh.imageView = (ImageView) convertView.findViewById(R.id.id_circle_img);
            vh.info = (TextView) convertView.findViewById(R.id.tv_circle_info);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = circle.getImage();
        // Only an error image (course1) is given, with no placeholder for the time the load takes.
        Glide.with(getContext())
                .load(url)
                .error(R.mipmap.course1)
                .into(vh.imageView);
        vh.title.setText(circle.getTitle());
        vh.info.setText(circle.getInfo());

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView info;
        TextView topic;
    }
}
