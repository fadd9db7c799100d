/*
 * Renders Course items as rows with a cover image, type icon, title, professor, time, number,
 * score and apply count. getView inflates the construction-time layout only for new rows and
 * caches the eight children in a ViewHolder tag. On every call it then chooses the type icon,
 * loads the image through Glide and rewrites every text.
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
import com.bridavex.app.bean.Course;

import java.util.List;

public class CourseListAdapter extends ArrayAdapter<Course> {
    
    private int resourceId;

    public CourseListAdapter(Context context, int resource, List<Course> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Course course = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            vh = new ViewHolder();
            vh.courseTitle = (TextView) convertView.findViewById(R.id.courseTitle);
            vh.professor = (TextView) convertView.findViewById(R.id.professor);
            vh.textTime = (TextView) convertView.findViewById(R.id.textTime);
            vh.textNumber = (TextView) convertView.findViewById(R.id.textNumber);
            vh.textScore = (TextView) convertView.findViewById(R.id.textScore);
            vh.imageCourse = (ImageView) convertView.findViewById(R.id.imageCourse);
            vh.ivType = (ImageView) convertView.findViewById(R.id.iv_course_type);
            vh.applyNum = (TextView) convertView.findViewById(R.id.id_apply_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String type = course.getType();
        // Only "1" and "2" are tested, so any other type, including "3", null or an unknown value,
        // falls to cr_c and the icon is never hidden; for example, type "5" shows cr_c.
        if ("1".equals(type)) {
            vh.ivType.setImageResource(R.mipmap.cr_a);
        } else if ("2".equals(type)) {
            vh.ivType.setImageResource(R.mipmap.cr_b);
        } else {
            vh.ivType.setImageResource(R.mipmap.cr_c);
        }
        String url = course.getImage();
        // Each course supplies its own placeholder resource via getImageId, shown while loading;
        // course1 is used only when the load fails.
        Glide.with(getContext())
                .load(url)
                .placeholder(course.getImageId())
                .error(R.mipmap.course1)
                .into(vh.imageCourse);
        // All texts are reset each call so a recycled row cannot keep the previous course's
        // values.
        vh.courseTitle.setText(course.getTitle());
        vh.professor.setText(course.getProfessor());
        vh.textTime.setText(course.getTime());
        vh.textNumber.setText(course.getNumber());
        vh.textScore.setText(course.getScore());
        vh.applyNum.setText(course.getApply());

        return convertView;
    }

    /**
     * Holds the eight looked-up children of one row so findViewById runs once per inflated view.
     */
    class ViewHolder {
        ImageView imageCourse;
        TextView courseTitle;
        TextView professor;
        TextView textTime;
        TextView textNumber;
        TextView textScore;
        ImageView ivType;
        TextView applyNum;
    }
}
