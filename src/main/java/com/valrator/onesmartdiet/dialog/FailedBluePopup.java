/*
 * Shows a Bluetooth failure notice with one confirm button. The title and message text come from
 * string resources passed to setTitle and setMsg after construction, and getAction always returns
 * 3.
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
 * Popup which shows a bluetooth failure
 */
public class FailedBluePopup extends Dialog implements View.OnClickListener {
    /**
     * Starts at 3, the same value confirm sets, so a dismissal by the back key reads the same as
     * confirm.
     */
    private int mChoice = 3;
    private TextView popup_tv_title;
    private TextView popup_tv_msg;

    public FailedBluePopup(Context context) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_blue_failure);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);

        this.initLayout();
    }

    private void initLayout() {
        popup_tv_title = ((TextView) findViewById(R.id.popup_tv_title));
        popup_tv_msg = (TextView)findViewById(R.id.popup_tv_msg);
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

    /**
     * Overrides Dialog.setTitle to write into the layout's TextView, because the window title bar
     * was removed. The views are bound in the constructor, so this works at any time after
     * construction.
     */
    @Override
    public void setTitle(int title) {
        popup_tv_title.setText(title);
    }

    public void setMsg(int msg) {
        popup_tv_msg.setText(msg);
    }
}
