/*
 * Fills Course rows through CommonAdapter's convert hook, setting title, apply count and time, and
 * showing a type icon picked from the item's type string.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridavex.app.R;
import com.bridavex.app.bean.Course;

import java.util.List;

public class CourseCenterAdapter extends CommonAdapter<Course> {

    private Context context;

    public CourseCenterAdapter(Context context, int itemLayoutResId, List<Course> datas) {
        super(context, itemLayoutResId, datas);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, Course item) {
        viewHolder.<TextView>getView(R.id.id_course_title)
                .setText(item.getTitle());
        viewHolder.<TextView>getView(R.id.id_number)
                .setText(item.getApply());
        viewHolder.<TextView>getView(R.id.id_course_time)
                .setText(item.getTime());
        String type = item.getType();
        // The icon is made visible first so a row hidden for an earlier item shows again. Types
        // "1", "2" and "3" pick cr_a, cr_b and cr_c, and any other value, null included, hides it
        // with GONE; for example, type "4" leaves no icon.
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
