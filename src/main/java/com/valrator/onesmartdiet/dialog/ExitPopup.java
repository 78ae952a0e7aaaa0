/*
 * Asks yes or no about exiting and records the answer for the caller. Yes stores 1 and no stores
 * 0, and each then dismisses the dialog; getAction reports the answer after it closes.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.valrator.onesmartdiet.R;

/**
 * ExitPopup
 */
public class ExitPopup extends Dialog implements View.OnClickListener {
    private int mChoice = 0;

    public ExitPopup(Context context) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_exit);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Tapping outside does not close it.
        this.setCanceledOnTouchOutside(false);

        this.initLayout();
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
            case R.id.popup_no:
                mChoice = 0;
                dismiss();
                break;
            case R.id.popup_yes:
                mChoice = 1;
                dismiss();
                break;
        }
    }

    /**
     * A back press leaves the initial 0, so callers cannot tell it apart from an explicit no.
     */
    public int getAction() {
        return mChoice;
    }
}
