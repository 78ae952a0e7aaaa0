/*
 * List adapter that turns HistoryItem entries into rows of the walk history. getView inflates a
 * row only when no recycled view is given, and keeps that row's child views in a HistoryViewHolder
 * stored as the view's tag. It then fills every field from the item at that position. The list is
 * held by reference, so changes to it show once the adapter is notified.
 */
package com.valrator.onesmartdiet.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.list_item.HistoryItem;
import com.valrator.onesmartdiet.list_viewholder.HistoryViewHolder;

import java.util.ArrayList;

// Rows of the walk history
public class HistoryListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself, not a copy; its size is the row count.
     */
    private ArrayList<HistoryItem> mItems;

    public HistoryListAdapter(Context context, ArrayList<HistoryItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public HistoryItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;

        // Only a new row pays for inflation and view lookups; a recycled row reuses its tag.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_history, parent, false);
            holder = new HistoryViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_city);
            holder.name = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_walk_distance);
            holder.time = (TextView) convertView.findViewById(R.id.tv_walk_time);
            holder.date_st = (TextView) convertView.findViewById(R.id.tv_date_st);
            holder.date_ed = (TextView) convertView.findViewById(R.id.tv_date_ed);
            holder.comp = (ImageButton) convertView.findViewById(R.id.ib_complete);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Every field is set on each call, because a recycled row still shows the previous item's
        // values.
        HistoryItem item = mItems.get(position);
        holder.pic.setImageResource(item.getCityImg());
        holder.name.setText(item.getCityName());
        holder.distance.setText(item.getDistance());
        holder.time.setText(item.getTime());
        holder.date_st.setText(item.getStartDate());
        holder.date_ed.setText(item.getEndDate());
        // the completed mark shows only on finished walks
        holder.comp.setVisibility(item.isComplete() ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }
}
