/*
 * Holds one user row's widgets as public fields: four text views, an image view, a plain view and
 * a check box.
 */
package com.valrator.onesmartdiet.list_viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class UserViewHolder {
    public TextView id; // 사용자 아이디
    public TextView name;
    public TextView gender;
    public TextView birth;
    public ImageView img;
    public View select;
    public CheckBox chk;
}
