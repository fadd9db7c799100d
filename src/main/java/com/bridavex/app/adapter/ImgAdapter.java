/*
 * Fills each grid cell with one picture from the Images list, always inflating adapter_img. The
 * ImageView is found once per new cell and kept in a ViewHolder tag for recycled cells. Glide
 * shows course1 while the url loads and again if the load fails.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.bean.Images;

import java.util.ArrayList;

/**
 * Picture grid of a topic (adapter_img cells).
 */
public class ImgAdapter extends ArrayAdapter<Images> {

    private Context context;

    public ImgAdapter(Context context, ArrayList<Images> objects) {
        super(context, R.layout.adapter_img, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Images img = getItem(position);
        ViewHolder vh;
        // Only new cells inflate; recycled ones reuse the tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_img, null);
            vh = new ViewHolder();
            vh.image = (ImageView) convertView.findViewById(R.id.id_image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The placeholder covers the cell while loading, so a recycled cell does not keep showing
        // its earlier picture.
        Glide.with(context)
                .load(img.getUrl())
                .error(R.mipmap.course1)
                .placeholder(R.mipmap.course1)
                .into(vh.image);

        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
