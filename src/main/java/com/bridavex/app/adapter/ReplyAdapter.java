/*
 * Binds each Reply to a row showing avatar, professor, time, title, content and reply text, and
 * wires two kinds of taps. Tapping id_view or the expand image runs ViewClick, which flips the
 * reply box and swaps which of those two controls is visible. Tapping the title or id_click runs
 * IntentClick, which opens ReplyDetailActivity with the reply's id. Expansion lives only in view
 * visibility, not in the Reply, so recycled rows must be reset on every bind.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.activity.ReplyDetailActivity;
import com.bridavex.app.bean.Reply;

import java.util.List;

public class ReplyAdapter extends ArrayAdapter<Reply> {
    private int resourceId;
    private Context context;
    /**
     * One holder reference shared across calls; each getView overwrites it before use, so it only
     * means the row currently being bound.
     */
    private ViewHolder vh;
    public ReplyAdapter(Context context, int resource, List<Reply> objects) {
        super(context, resource, objects);
        resourceId = resource;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Reply reply = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (convertView == null) {
            convertView = inflater.inflate(resourceId,null);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.id_reply_title);
            vh.content = (TextView) convertView.findViewById(R.id.id_reply_content);
            vh.recontent = (TextView) convertView.findViewById(R.id.id_reply_recontent);
            vh.retime =  (TextView) convertView.findViewById(R.id.id_reply_retime);
            vh.professor = (TextView) convertView.findViewById(R.id.id_reply_professor);
            vh.time = (TextView) convertView.findViewById(R.id.id_reply_time);
            vh.id_view = (TextView) convertView.findViewById(R.id.id_view);
            vh.id_reply_box = (LinearLayout) convertView.findViewById(R.id.id_reply_box);
            vh.imageView = (ImageView) convertView.findViewById(R.id.id_expand);
            vh.profile = (ImageView) convertView.findViewById(R.id.profile_image);
            vh.id_click = (LinearLayout) convertView.findViewById(R.id.id_click);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String url = reply.getHead_url();
        Glide.with(context).load(url).error(R.mipmap.head_portrait).into(vh.profile);
        vh.professor.setText(reply.getProfessor());
        vh.time.setText(reply.getTime());
        // retime is filled from getTime(), the same value shown in time.
        vh.retime.setText(reply.getTime());
        vh.title.setText(reply.getTitle());
        vh.content.setText(reply.getContent());
        vh.recontent.setText(reply.getRecontent());
        // imageView is hidden in both branches, and the reply box starts collapsed on every bind.
        vh.id_reply_box.setVisibility(View.GONE);
        // isExpand() only decides whether the id_view toggle is offered; when it is false neither
        // toggle control is visible, so the box cannot be opened from this row.
        if (reply.isExpand()){
            vh.id_view.setVisibility(View.VISIBLE);
            vh.imageView.setVisibility(View.GONE);
        }else {
            vh.id_view.setVisibility(View.GONE);
            vh.imageView.setVisibility(View.GONE);
        }

        // New listeners are attached on every bind so that they hold this row's views and reply
        // id, not those from the row's earlier use.
        vh.id_view.setOnClickListener(new ViewClick(vh.id_reply_box,vh.imageView,vh.id_view));
        vh.imageView.setOnClickListener(new ViewClick(vh.id_reply_box,vh.imageView,vh.id_view));

        vh.title.setOnClickListener(new IntentClick(reply.getId()));
        vh.id_click.setOnClickListener(new IntentClick(reply.getId()));

        return convertView;
    }

    class ViewHolder{
        TextView title;
        TextView content;
        TextView recontent;
        TextView retime;
        TextView professor;
        TextView time;
        TextView id_view;
        ImageView profile;
        LinearLayout id_reply_box;
        ImageView imageView;
        LinearLayout id_click;
    }

    // Toggles the reply box between expanded and collapsed
    class ViewClick implements View.OnClickListener{
        private LinearLayout reply_box;
        private TextView text;
        private ImageView img;
        public ViewClick(LinearLayout reply_box, ImageView img,TextView text) {
            this.reply_box = reply_box;
            this.img = img;
            this.text = text;
        }
        @Override
        public void onClick(View v) {
            // The box's own visibility is the only state. Example: box GONE, a tap shows box and
            // image and hides the text; the next tap, on the now-visible image, hides box and
            // image and shows the text again.
            if(reply_box.getVisibility() == View.GONE){
                reply_box.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
            }else {
                reply_box.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
            }
        }
    }

    class IntentClick implements View.OnClickListener{
        /**
         * The reply id captured at bind time.
         */
        private String id;

        public IntentClick(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), ReplyDetailActivity.class);
            // The id string is the only extra passed, under the key "id".
            intent.putExtra("id",id);
            getContext().startActivity(intent);
        }
    }

}
