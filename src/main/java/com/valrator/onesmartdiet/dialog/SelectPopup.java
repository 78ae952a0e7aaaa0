/*
 * Presents a fixed user-selection layout as a yes/no dialog and stores the answer as an int, 3 for
 * yes and 0 for no, for the caller to read through getAction after dismissal.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.valrator.onesmartdiet.R;

public class SelectPopup extends Dialog implements View.OnClickListener {
    private int mChoice = 0;

    public SelectPopup(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_user_select);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches don't close the dialog, so the only ways out are the two buttons or
        // back, and back leaves the result at its initial 0.
        setCanceledOnTouchOutside(false);
        initLayout();
    }

    private void initLayout() {
        findViewById(R.id.popup_yes).setOnClickListener(this);
        findViewById(R.id.popup_no).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_yes:
                mChoice = 3;
                dismiss();
                break;
            case R.id.popup_no:
                mChoice = 0;
                dismiss();
                break;
        }
    }

    /**
     * Meaningful only after dismissal; before any tap it returns 0.
     */
    public int getAction() {
        return mChoice;
    }
}
