package com.valrator.onesmartdiet.adpater;

import android.content.Context;

import com.valrator.onesmartdiet.list_item.UserItem;

import java.util.ArrayList;

// Users of the coupon event: shown as in the user list
public class EventUserListAdapter extends UserListAdapter {

    public EventUserListAdapter(Context context, ArrayList<UserItem> users) {
        super(context, users);
    }
}
