/*
 * Shows each Professor as a row with a round avatar plus the professor's name, field and area.
 * Rows are inflated once and their views cached in a ViewHolder tag. Each bind reloads the avatar
 * with Glide and resets all three texts, so recycled rows carry nothing over.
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
import com.bridavex.app.bean.Professor;
import com.bridavex.app.view.CircleImageView;

import java.util.List;

public class ProfessorAdapter extends ArrayAdapter<Professor> {
    private int resourceId;
    private Context context;

    public ProfessorAdapter(Context context, int resource, List<Professor> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Professor professor = getItem(position);
        ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        if(convertView == null){
            convertView = inflater.inflate(resourceId,null);
            viewHolder = new ViewHolder();
            viewHolder.area = (TextView) convertView.findViewById(R.id.id_area);
            viewHolder.field = (TextView) convertView.findViewById(R.id.id_field);
            viewHolder.professor = (TextView) convertView.findViewById(R.id.id_professor);
            // The cast requires the layout passed in as resource to declare a CircleImageView
            // under profile_image, or it throws ClassCastException.
            viewHolder.profile = (CircleImageView) convertView.findViewById(R.id.profile_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The URL comes from getImages(); when the load fails Glide shows head_portrait.
        String url = professor.getImages();
        Glide.with(context).load(url).error(R.mipmap.head_portrait).into(viewHolder.profile);
        viewHolder.professor.setText(professor.getProfessor());
        viewHolder.field.setText(professor.getField());
        viewHolder.area.setText(professor.getArea());
        return convertView;
    }
    class ViewHolder{
        CircleImageView profile;
        TextView professor;
        TextView field;
        TextView area;
    }
}
