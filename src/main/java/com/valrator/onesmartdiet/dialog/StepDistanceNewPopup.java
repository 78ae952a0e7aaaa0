/*
 * Shows the step-distance registration layout with a title and message supplied by the caller, and
 * records confirm as 3 and cancel as 0 before dismissing itself. Callers read getAction after the
 * dialog closes. Pressing back cancels without changing the result, so it also reads 0, the same
 * as an explicit cancel.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;

public class StepDistanceNewPopup extends Dialog implements View.OnClickListener {
    private int mChoice = 0;

    public StepDistanceNewPopup(Context context, String title, String msg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Has to follow requestWindowFeature and come before the findViewById calls below, which
        // find nothing until this layout is inflated.
        setContentView(R.layout.popup_step_distance_reg);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        ((TextView)findViewById(R.id.popup_title)).setText(title);
        ((TextView)findViewById(R.id.popup_msg)).setText(msg);
        initLayout();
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
        switch (v.getId()) {
            case R.id.popup_confirm:
                mChoice = 3;
                dismiss();
                break;
            case R.id.popup_cancel:
                mChoice = 0;
                dismiss();
                break;
        }
    }

    public int getAction() {
        return mChoice;
    }
}
