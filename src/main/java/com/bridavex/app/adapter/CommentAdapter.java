/*
 * Binds each Comment to a row inflated from the layout id passed in, reusing rows the list hands
 * back. When a row is first built its four views are found once and stored in a ViewHolder tag;
 * later passes read the tag instead of searching again. Glide loads the head picture on every bind
 * and falls back to head_portrait when the load fails.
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
import com.bridavex.app.bean.Comment;
import com.bridavex.app.view.CircleImageView;

import java.util.List;

/**
 * Comment row: round head, nickname, time and content.
 */
public class CommentAdapter extends ArrayAdapter<Comment> {

    private int resourceId;
    private Context context;

    public CommentAdapter(Context context, int resource, List<Comment> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Comment comment = getItem(position);
        ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(context);
        // convertView is null only for a new row; a recycled row already carries its ViewHolder in
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            vh = new ViewHolder();
            vh.profile = (CircleImageView) convertView.findViewById(R.id.comment_profile);
            vh.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            vh.time = (TextView) convertView.findViewById(R.id.comment_time);
            vh.content = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled row still shows the previous
        // comment's data.
        Glide.with(context)
                .load(comment.getHead())
                .error(R.mipmap.head_portrait)
                .into(vh.profile);
        vh.nickname.setText(comment.getNickname());
        vh.time.setText(comment.getTime());
        vh.content.setText(comment.getContent());

        return convertView;
    }

    class ViewHolder {
        CircleImageView profile;
        TextView nickname;
        TextView time;
        TextView content;
    }
}
