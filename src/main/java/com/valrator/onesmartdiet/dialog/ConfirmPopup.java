/*
 * Asks the user to confirm or cancel, showing a title and message supplied by the caller. Either
 * button records a code and dismisses the dialog, and the caller reads that code through
 * getAction.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;

/*
 * Popup with a title and message to confirm or cancel
 */
public class ConfirmPopup extends Dialog implements View.OnClickListener {
    private int mChoice = 0;

    public ConfirmPopup(Context context, String title, String msg) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_confirm);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Tapping outside does nothing, so only the buttons or the back key close it.
        this.setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.popup_title)).setText(title);
        ((TextView) findViewById(R.id.popup_msg)).setText(msg);

        this.initLayout();
    }

    private void initLayout() {
        findViewById(R.id.popup_confirm).setOnClickListener(this);
        findViewById(R.id.popup_cancel).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss, so the dialog closes after a single choice.
        switch (v.getId()) {
            case R.id.popup_cancel:
                mChoice = 0;
                dismiss();
                break;
            case R.id.popup_confirm:
                mChoice = 3;
                dismiss();
                break;
        }
    }

    /**
     * Returns 3 for confirm and 0 for cancel, and also 0 after a back press because back leaves
     * the initial value.
     */
    public int getAction() {
        return mChoice;
    }
}
