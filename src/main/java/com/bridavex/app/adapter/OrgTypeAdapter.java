/*
 * Renders each Organization as a row with its name and a cover image, reusing recycled rows
 * through a ViewHolder kept in the view's tag. Glide loads the image as a centre-cropped bitmap
 * into a MyBitmapImageViewTarget, with default_banner shown while loading and when the load fails.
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
import com.bridavex.app.MyBitmapImageViewTarget;
import com.bridavex.app.R;
import com.bridavex.app.bean.Organization;

import java.util.List;

public class OrgTypeAdapter extends ArrayAdapter<Organization> {
    private int resourceId;
    /**
     * Held separately from the ArrayAdapter's context and used for both inflation and the Glide
     * request.
     */
    private Context context;

    public OrgTypeAdapter(Context context, int resource, List<Organization> objects) {
        super(context, resource, objects);
        resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Organization org = getItem(position);
        ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(resourceId,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.id_org_name);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageCourse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String url = org.getImage();
        // Set on every bind so a recycled row crops the same way, matching the centerCrop asked of
        // Glide.
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.default_banner).error(R.mipmap.default_banner).centerCrop().into(new MyBitmapImageViewTarget(viewHolder.imageView));
        viewHolder.name.setText(org.getName());
        return convertView;
    }

    class ViewHolder{
        TextView name;
        ImageView imageView;
    }
}
