/*
 * Holds a record row's widgets: three text views, a plain view and a check box.
 */
package com.valrator.onesmartdiet.list_viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class RecordViewHolder {
    public TextView date;
    public TextView id; // 사용자 아이디
    public View arr;
    public TextView fat;
    public CheckBox chk;
}
