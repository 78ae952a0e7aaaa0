/*
 * Lets the user pick one of three body shapes, each shown as a clickable row that stores a letter
 * code and dismisses the dialog. The caller reads the code with getAction after the dialog closes.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.valrator.onesmartdiet.R;

/**
 * Choose one body type from three selections.
 */
public class FemaleBodyPopup extends Dialog implements View.OnClickListener {
    /**
     * Stays empty if the back key closes the dialog before a shape is picked.
     */
    private String mChoice = "";
    private LinearLayout mBtypPear, mBtypBanana, mBtypApple;

    public FemaleBodyPopup(Context context) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup_female_bodytype);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Outside taps do not close it, so only a row or the back key ends it.
        this.setCanceledOnTouchOutside(false);

        this.initLayout();
    }

    private void initLayout() {
        mBtypPear = (LinearLayout)findViewById(R.id.ll_btyp_pear);
        mBtypPear.setOnClickListener(this);

        mBtypBanana = (LinearLayout)findViewById(R.id.ll_btyp_banana);
        mBtypBanana.setOnClickListener(this);

        mBtypApple = (LinearLayout)findViewById(R.id.ll_btyp_apple);
        mBtypApple.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Pear maps to B, banana to A and apple to C; getAction returns these letters, not the row
        // names.
        switch (v.getId()) {
            case R.id.ll_btyp_pear:
                mChoice = "B";
                dismiss();
                break;
            case R.id.ll_btyp_banana:
                mChoice = "A";
                dismiss();
                break;
            case R.id.ll_btyp_apple:
                mChoice = "C";
                dismiss();
                break;
        }
    }

    public String getAction() {
        return mChoice;
    }
}
