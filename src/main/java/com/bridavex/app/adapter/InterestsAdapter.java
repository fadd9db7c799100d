/*
 * Shows each Interests item's text in a cell from the given layout, recycling cells through a
 * ViewHolder tag. The background is picked from getIsCheck each time a cell is bound. After an
 * item's flag is flipped, the adapter must therefore be redrawn, for example with
 * notifyDataSetChanged, before the change shows.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bridavex.app.R;
import com.bridavex.app.bean.Interests;

import java.util.List;

/**
 * One interest tag per cell; pink background when checked, gray otherwise.
 */
public class InterestsAdapter extends ArrayAdapter<Interests> {

    private int resourceId;

    public InterestsAdapter(Context context, int resource, List<Interests> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Interests interests = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            vh = new ViewHolder();
            vh.text = (TextView) convertView.findViewById(R.id.id_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.text.setText(interests.getText());
        // Both branches set a background because a recycled cell may still carry the drawable for
        // the other state.
        if (interests.getIsCheck()) {
            vh.text.setBackgroundResource(R.drawable.shape_tag_pink);
        } else {
            vh.text.setBackgroundResource(R.drawable.shape_tag_gray);
        }

        return convertView;
    }

    class ViewHolder {
        TextView text;
    }
}
