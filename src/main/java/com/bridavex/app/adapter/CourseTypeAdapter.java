/*
 * Fills Course rows through CommonAdapter's convert hook: loads the cover through Glide, sets
 * title, professor and time, and shows a type icon chosen from the type string.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bridavex.app.R;
import com.bridavex.app.bean.Course;

import java.util.List;

public class CourseTypeAdapter extends CommonAdapter<Course> {

    private Context context;

    public CourseTypeAdapter(Context context, int itemLayoutResId, List<Course> datas) {
        super(context, itemLayoutResId, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, Course item) {
        String url = item.getImage();
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so rows
        // scrolled back into view can reload without refetching; course1 covers loading and
        // failure.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.course1)
                .error(R.mipmap.course1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.<ImageView>getView(R.id.imageCourse));
        viewHolder.<TextView>getView(R.id.courseTitle)
                .setText(item.getTitle());
        viewHolder.<TextView>getView(R.id.coursePro)
                .setText(item.getProfessor());
        viewHolder.<TextView>getView(R.id.textTime)
                .setText(item.getTime());
        String type = item.getType();
        // Visibility is restored before the checks so a row hidden for an earlier item can show
        // its icon. "1" to "3" map to cr_a to cr_c, and anything else hides it; for example, null
        // or "0" gives GONE.
        viewHolder.<ImageView>getView(R.id.iv_course_type).setVisibility(View.VISIBLE);
        if ("1".equals(type)) {
            viewHolder.<ImageView>getView(R.id.iv_course_type)
                    .setImageResource(R.mipmap.cr_a);
        } else if ("2".equals(type)){
            viewHolder.<ImageView>getView(R.id.iv_course_type)
                    .setImageResource(R.mipmap.cr_b);
        } else if ("3".equals(type)) {
            viewHolder.<ImageView>getView(R.id.iv_course_type)
                    .setImageResource(R.mipmap.cr_c);
        } else {
            viewHolder.<ImageView>getView(R.id.iv_course_type)
                    .setVisibility(View.GONE);
        }
    }
}
