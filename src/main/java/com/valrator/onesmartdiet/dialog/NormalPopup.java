/*
 * Builds a yes/no dialog from a title and message supplied by the caller, and records the tapped
 * button as an int: 3 for yes and 0 for no. The caller reads it with getAction once the dialog is
 * dismissed. Closing with back leaves it at 0, and touches outside the dialog don't close it.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valrator.onesmartdiet.R;

public class NormalPopup extends Dialog implements View.OnClickListener {
    private int mChoice = 0;

    public NormalPopup(@NonNull Context context, String title, String msg, String subMsg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_normal);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        ((TextView)findViewById(R.id.popup_title)).setText(title);
        // When subMsg is given, it sits on its own line above msg: subMsg "Note" and msg "Save?"
        // show as "Note" with "Save?" on the next line.
        if (subMsg == null) {
            ((TextView) findViewById(R.id.popup_msg)).setText(msg);
        } else {
            ((TextView) findViewById(R.id.popup_msg)).setText(subMsg + "\n" + msg);
        }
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

    public int getAction() {
        return mChoice;
    }
}
