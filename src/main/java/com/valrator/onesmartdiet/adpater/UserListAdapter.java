/*
 * Adapter for the user list, with check boxes for picking users in edit mode. Each UserItem keeps
 * its own ticked flag. The map from Singleton.getMap(), cleared in the constructor and shared with
 * RecordAdapter, collects the ticked USER_IDs, keyed and valued by id. getView reuses recycled
 * rows through a UserViewHolder and fills in the text and photo. It shows the check box instead of
 * the select mark when Constants.EDIT_CHK is set.
 */
package com.valrator.onesmartdiet.adpater;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;
import com.valrator.onesmartdiet.common.App;
import com.valrator.onesmartdiet.common.Constants;
import com.valrator.onesmartdiet.common.Singleton;
import com.valrator.onesmartdiet.list_item.UserItem;
import com.valrator.onesmartdiet.list_viewholder.UserViewHolder;

import java.util.ArrayList;
import java.util.Map;

// Users of the list screen; in edit mode (Constants.EDIT_CHK) the checked USER_IDs are kept in Singleton.getMap()
public class UserListAdapter extends ArrayAdapter<UserItem> {

    /**
     * Shared with RecordAdapter through Singleton and not owned here.
     */
    private Map<String, String> mMap;

    public UserListAdapter(Context context, ArrayList<UserItem> users) {
        super(context, R.layout.list_user_item, users);
        mMap = Singleton.getMap();
        mMap.clear(); // a list starts with nothing ticked
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_user_item, parent, false);
            holder = new UserViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.tv_user_id);
            holder.name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.gender = (TextView) convertView.findViewById(R.id.tv_user_gender);
            holder.birth = (TextView) convertView.findViewById(R.id.tv_user_birth);
            holder.img = (ImageView) convertView.findViewById(R.id.iv_user_photo);
            holder.select = convertView.findViewById(R.id.tv_user_select);
            holder.chk = (CheckBox) convertView.findViewById(R.id.ch_select);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        final UserItem item = getItem(position);
        holder.id.setText(item.getId());
        holder.name.setText(item.getName());
        // App converts the stored gender value to display text.
        holder.gender.setText(((App) getContext().getApplicationContext()).convertGender(item.getGender()));
        holder.birth.setText(item.getBirth());
        // A null or empty image path gives the default thumbnail. Otherwise the bitmap is decoded
        // from the path on every bind.
        if (item.getImg() == null || "".equals(item.getImg())) {
            holder.img.setImageResource(R.drawable.user_pf_thumb);
        } else {
            holder.img.setImageBitmap(BitmapFactory.decodeFile(item.getImg()));
        }

        // The check box and the select mark both flip on the one static flag.
        holder.chk.setVisibility(Constants.EDIT_CHK ? View.VISIBLE : View.GONE);
        holder.select.setVisibility(Constants.EDIT_CHK ? View.GONE : View.VISIBLE);
        // Replaces the listener of the row this recycled view showed before, so the next steps no
        // longer touch that other item.
        holder.chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item flag and the map change together, so ticks survive scrolling.
                item.setChk(isChecked);
                if (isChecked) mMap.put(item.getId(), item.getId());
                else mMap.remove(item.getId());
            }
        });
        // Runs after the listener is set, so if this changes the box, the listener puts or removes
        // this item's id and the map matches the item's flag. For example, a recycled ticked row
        // bound to an unticked item fires with false and removes that item's id, which does
        // nothing if the id is absent.
        holder.chk.setChecked(item.isChk());
        return convertView;
    }
}
