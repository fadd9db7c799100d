/*
 * Renders Expert items as rows with a round profile picture, the expert text and the area. New
 * rows are inflated from the layout given at construction, using the stored context, and their
 * children cached in a ViewHolder tag. Every call loads the profile URL through Glide and sets
 * both texts.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.bean.Expert;
import com.bridavex.app.view.CircleImageView;

import java.util.List;

public class ExpertAdapter extends ArrayAdapter<Expert> {
    
    private int resourceId;
    private Context context;

    public ExpertAdapter(Context context, int resource, List<Expert> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Expert expert = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            vh = new ViewHolder();
            vh.area = (TextView) convertView.findViewById(R.id.id_area);

            vh.expert = (TextView) convertView.findViewById(R.id.id_professor);
            vh.profile = (CircleImageView) convertView.findViewById(R.id.profile_image);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = expert.getProfile();
        // head_portrait is shown only if loading fails; no placeholder is given for the time the
        // load takes.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.head_portrait)
                .into(vh.profile);
        // Both texts are rewritten on every call, since a reused row still holds the last expert's
        // values.
        vh.expert.setText(expert.getExpert());
        vh.area.setText(expert.getArea());

        return convertView;
    }

    class ViewHolder {
        CircleImageView profile;
        TextView area;
        TextView expert;
        TextView field;
    }
}
