/*
 * Subclasses supply only convert; the adapter handles counting, lookup and row recycling over the
 * list it is given. getView inflates a row the first time, pins a ViewHolder to it as a tag, then
 * calls convert with that holder and the item at that position. The holder's getView finds child
 * views by id on first request and caches them per row. The constructor keeps the list reference
 * itself, so later changes to that list show once notifyDataSetChanged is called.
 */
package com.bridavex.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list with one row layout. Subclasses fill each row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    private int itemLayoutResId;
    private List<T> datas;

    public CommonAdapter(Context context, int itemLayoutResId, List<T> datas) {
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutResId = itemLayoutResId;
        this.datas = datas;
    }

    public abstract void convert(ViewHolder viewHolder, T item);

    @Override
    public int getCount() {
        // The list's size is read on every call, so a null list passed to the constructor throws
        // here.
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with false gives the row layout params from the parent without
            // attaching it; the ListView adds the row itself.
            convertView = inflater.inflate(itemLayoutResId, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        convert(viewHolder, getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private SparseArray<View> views = new SparseArray<>();
        private View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        // 按 id 查找并缓存子 View
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
