/*
 * Offers three tappable rows and returns a one-letter code for the row picked: the high row gives
 * "B", the normal row "A" and the low row "C". Any pick dismisses the dialog, and getAction
 * returns the empty string when the dialog closes without a pick.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.valrator.onesmartdiet.R;

public class UserStrengthPopup extends Dialog implements View.OnClickListener {
    private LinearLayout mStrHigh, mStrNormal, mStrLow;
    /**
     * Empty until a row is tapped, so an empty result means the dialog closed without a selection.
     */
    private String mChoice = "";

    public UserStrengthPopup(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_strength_picker);
        // setCanceledOnTouchOutside is not called here, so whether an outside touch closes the
        // dialog follows the theme default; in either case mChoice stays empty.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initLayout();
    }

    private void initLayout() {
        mStrHigh = findViewById(R.id.ll_str_high);
        mStrHigh.setOnClickListener(this);
        mStrNormal = findViewById(R.id.ll_str_normal);
        mStrNormal.setOnClickListener(this);
        mStrLow = findViewById(R.id.ll_str_low);
        mStrLow.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_str_high:
                mChoice = "B";
                dismiss();
                break;
            case R.id.ll_str_normal:
                mChoice = "A";
                dismiss();
                break;
            case R.id.ll_str_low:
                mChoice = "C";
                dismiss();
                break;
        }
    }

    public String getAction() {
        return mChoice;
    }
}
