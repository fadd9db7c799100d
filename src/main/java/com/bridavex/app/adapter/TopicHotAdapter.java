/*
 * Renders each Topic in a hot-topics list: author avatar and nickname, time, title, content, the
 * fav, reply and good values, and an optional grid of attached images. It reads the caller's List
 * directly as a BaseAdapter and recycles rows through a ViewHolder tag. When a topic has images,
 * the grid gets a fresh ImgAdapter and a tap handler that opens ViewPagerPhotoActivity on the
 * tapped picture; topics without images hide the grid.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridavex.app.R;
import com.bridavex.app.activity.ViewPagerPhotoActivity;
import com.bridavex.app.bean.Topic;
import com.bridavex.app.view.GridViewWithoutScroll;

import java.util.List;

public class TopicHotAdapter extends BaseAdapter{
    private List<Topic>  list;
    private Context context;
    private int resource;

    public TopicHotAdapter(Context context, int  resource,List<Topic> list) {
        this.context = context;
        this.resource = resource;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the grid's click listener can capture the topic bound to this row.
        final Topic item;
        // A new inflater is obtained on each call from the stored context, but it is only used
        // when convertView is null.
        LayoutInflater inflater = LayoutInflater.from(context);
        final ViewHolder viewHolder;
        if (convertView == null){
            convertView = inflater.inflate(resource,null);
            viewHolder = new ViewHolder();
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.comment_nickname);
            viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.profile =  (ImageView) convertView.findViewById(R.id.comment_profile);
            viewHolder.title = (TextView) convertView.findViewById(R.id.topic_title);
            viewHolder.fav = (TextView) convertView.findViewById(R.id.tv_fav);
            viewHolder.good = (TextView) convertView.findViewById(R.id.tv_good);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.tv_reply);
            viewHolder.grid = (GridViewWithoutScroll) convertView.findViewById(R.id.img_gridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);
        if(list != null && list.size()>0){
            String url = item.getProfile();
            Glide.with(context).load(url).error(R.mipmap.head_portrait).into(viewHolder.profile);
            viewHolder.nickname.setText(item.getNickname());
            viewHolder.content.setText(item.getContent());
            viewHolder.time.setText(item.getTime());
            viewHolder.title.setText(item.getTitle());
            viewHolder.fav.setText(item.getFav());
            viewHolder.reply.setText(item.getReply());
            viewHolder.good.setText(item.getGood());
            // Both branches set visibility, so a recycled row that showed an earlier topic's
            // images hides its grid when the current topic has none.
            if(item.getImgs().size() > 0){
                viewHolder.grid.setVisibility(View.VISIBLE);
                // A new ImgAdapter on each bind points the grid at this topic's own image list.
                viewHolder.grid.setAdapter(new ImgAdapter(context, item.getImgs()));
                // Opens the tapped image in the full-screen photo pager
                viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                        // putParcelableArrayListExtra requires getImgs() to return an ArrayList of
                        // Parcelable values; the whole list is sent so the pager can page through
                        // every image of this topic.
                        intent.putParcelableArrayListExtra("files", item.getImgs());
                        intent.putExtra("currentIndex",position);
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHolder.grid.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    class ViewHolder{
        ImageView profile;
        TextView nickname;
        TextView time;
        TextView title;
        TextView fav;
        TextView reply;
        TextView good;
        TextView content;
        GridViewWithoutScroll grid;
    }
}
