/*
 * Shows a fixed help layout in an untitled dialog with a transparent window background, and
 * records whether the dialog was closed through its confirm button. Callers read getAction after
 * dismissal; it stays 0 unless confirm was tapped.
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

public class HelpBodyPopup extends Dialog implements View.OnClickListener {
    private int mChoice = 0;

    public HelpBodyPopup(@NonNull Context context) {
        super(context);
        // Must run before setContentView, because a window feature can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_help_body);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        initLayout();
    }

    private void initLayout() {
        findViewById(R.id.popup_confirm).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_confirm:
                mChoice = 3;
                dismiss();
                break;
        }
    }

    public int getAction() {
        return mChoice;
    }
}
