/*
 * Keeps public references to one history row's text, image and button widgets so callers can fill
 * them directly.
 */
package com.valrator.onesmartdiet.list_viewholder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class HistoryViewHolder {
    public TextView name;
    public ImageView pic;
    public TextView date_st;
    public TextView date_ed; // 종료일자
    public TextView time;
    public TextView distance;
    public ImageButton comp;
}
