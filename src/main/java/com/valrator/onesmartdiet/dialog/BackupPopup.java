/*
 * Shows a one-button notice about the outcome of an export or import. The constructor maps the
 * from key to a code, then maps that code to a string resource. The confirm button records 3 and
 * dismisses, so the caller can read getAction once the dialog has closed.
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
 * Backup Popup Layout
 */
public class BackupPopup extends Dialog implements View.OnClickListener {
    private TextView mTvText;
    private int mChoice = 0;

    public BackupPopup(Context context, String from) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.popup_backup);

        mTvText = (TextView) findViewById(R.id.tv_text);

        // An unknown key keeps -1, which matches no case below, so tv_text keeps whatever text the
        // layout gives it. A null from throws NullPointerException in the String switch.
        int fromInt = -1;

        switch (from) {
            case "export_success":
                fromInt = 0;
                break;
            case "export_fail":
                fromInt = 1;
                break;
            case "import_success":
                fromInt = 2;
                break;
            case "import_fail":
                fromInt = 3;
                break;
            default :
                fromInt = -1;
                break;
        }

        switch (fromInt) {
            case 0:
                mTvText.setText(R.string.backup_popup);
                break;
            case 1 :
                mTvText.setText(R.string.backup_fail);
                break;
            case 2 :
                mTvText.setText(R.string.import_success);
                break;
            case 3 :
                mTvText.setText(R.string.import_fail);
                break;
        }

        // The transparent window background lets the layout's own shape show, and touches outside
        // the dialog do not cancel it.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);
        this.initLayout();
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

    /**
     * Returns 0 if the back key dismissed the dialog and 3 after confirm.
     */
    public int getAction() {
        return mChoice;
    }
}
