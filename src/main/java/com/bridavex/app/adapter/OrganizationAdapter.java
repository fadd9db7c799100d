/*
 * Fills an organization row with name, business, address, the fav value and the getEva value, plus
 * a centre-cropped cover image. Child views are looked up once per inflated row and cached in a
 * ViewHolder tag. Every bind rewrites all five texts and starts a new image load, so a recycled
 * row shows nothing from the organization it held before. Images go through Glide as bitmaps into
 * MyBitmapImageViewTarget.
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

public class OrganizationAdapter extends ArrayAdapter<Organization> {
    private int resourceId;
    private Context context;

    public OrganizationAdapter (Context context, int resource, List<Organization> objects) {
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
            viewHolder.business = (TextView) convertView.findViewById(R.id.id_org_business);
            viewHolder.address = (TextView) convertView.findViewById(R.id.id_org_address);
            viewHolder.fav = (TextView)convertView.findViewById(R.id.id_org_fav);
            // The view under this id is filled from getEva() further down.
            viewHolder.num = (TextView) convertView.findViewById(R.id.id_org_textNumber);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageCourse);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String url = org.getImage();
        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder and error both use default_banner, so a slow or failing URL shows the banner
        // instead of the image from the row's earlier use.
        Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.default_banner).error(R.mipmap.default_banner).centerCrop().into(new MyBitmapImageViewTarget(viewHolder.imageView));
        viewHolder.name.setText(org.getName());
        viewHolder.business.setText(org.getBusiness());
        viewHolder.address.setText(org.getAddress());
        viewHolder.fav.setText(org.getFav());
        viewHolder.num.setText(org.getEva());
        return convertView;
    }

    class ViewHolder{
        TextView name;
        TextView business;
        TextView address;
        TextView fav;
        TextView num;
        ImageView imageView;
    }

}
