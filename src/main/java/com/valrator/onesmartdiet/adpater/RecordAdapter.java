/*
 * Adapter for measurement rows, with check boxes for picking rows in edit mode. Ticks live in the
 * map returned by Singleton.getMap(), keyed and valued by each row's DATE. The constructor clears
 * that map and getView reads and writes it, so other code can read the picked dates from the same
 * map. Constants.EDIT_CHK is read on each bind and chooses between the check box and the arrow, so
 * a change to it shows once the rows are bound again.
 */
package com.valrator.onesmartdiet.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.list_item.RecordItem;
import com.valrator.onesmartdiet.list_viewholder.RecordViewHolder;
import com.valrator.onesmartdiet.util.Utils;

import java.util.ArrayList;
import java.util.Map;

// Measurement rows; in edit mode a check box puts the row's DATE into Singleton.getMap()
public class RecordAdapter extends ArrayAdapter<RecordItem> {
    private LayoutInflater mInflater;
    /**
     * The map comes from Singleton and is not owned here; UserListAdapter uses and clears the same
     * map.
     */
    private Map<String, String> mMap;

    public RecordAdapter(Context context, ArrayList<RecordItem> items) {
        // Resource 0 is passed because getView inflates the rows itself.
        super(context, 0, items);
        mInflater = LayoutInflater.from(context);
        mMap = Singleton.getMap();
        mMap.clear(); // a list starts with nothing ticked
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        // Views are looked up once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_record, parent, false);
            holder = new RecordViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.arr = convertView.findViewById(R.id.iv_arr);
            holder.fat = (TextView) convertView.findViewById(R.id.tv_fat);
            holder.chk = (CheckBox) convertView.findViewById(R.id.ch_select);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        final RecordItem item = getItem(position);
        // Converts the stored DATE to the displayed format.
        holder.date.setText(Utils.convertDate(item.getDate(), "yyyy. MM. dd a HH:mm"));
        holder.id.setText(item.getId());
        holder.fat.setText(getContext().getString(R.string.record_fat, item.getInfo()));

        // EDIT_CHK is a static flag, so every row switches together.
        holder.chk.setVisibility(Constants.EDIT_CHK ? View.VISIBLE : View.GONE);
        holder.arr.setVisibility(Constants.EDIT_CHK ? View.GONE : View.VISIBLE);
        // A recycled box still carries the listener of the row it showed before. Clearing it first
        // stops setChecked from adding or removing that other row's date.
        holder.chk.setOnCheckedChangeListener(null);
        // The ticked state comes from the map, so it survives scrolling, and rows with the same
        // DATE share one tick.
        holder.chk.setChecked(mMap.containsKey(item.getDate()));
        holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    // The date is both key and value, so ticking the same date again overwrites
                    // the same entry.
                    mMap.put(item.getDate(), item.getDate());
                } else {
                    mMap.remove(item.getDate());
                }
            }
        });
        return convertView;
    }
}
