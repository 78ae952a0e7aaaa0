/*
 * Shows a weight value and its unit, both passed in as strings, with the value underlined. Two
 * buttons store the choice as 1 for change and 2 for next. Callers read getAction after dismissal,
 * and a result of 0 means neither button was tapped, as when back closes the dialog.
 */
package com.valrator.onesmartdiet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrator.onesmartdiet.R;

public class WeightChangePopup extends Dialog implements View.OnClickListener {
    private Button mChange, mNext;
    /**
     * Starts at 0, a value neither button writes, so 0 marks a close without a choice.
     */
    private int mChoice = 0;
    private TextView mWeightVal, mWeightUnit;

    public WeightChangePopup(Context context, String weight, String unit) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_weight);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        mWeightVal = findViewById(R.id.tv_weight_val);
        // 밑줄 긋기
        mWeightVal.setPaintFlags(mWeightVal.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mWeightVal.setText(weight);
        mWeightUnit = findViewById(R.id.tv_weight_unit);
        mWeightUnit.setText(unit);
        initLayout();
    }

    private void initLayout() {
        mChange = findViewById(R.id.popup_change);
        mChange.setOnClickListener(this);
        mNext = findViewById(R.id.popup_next);
        mNext.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_change:
                mChoice = 1;
                dismiss();
                break;
            case R.id.popup_next:
                mChoice = 2;
                dismiss();
                break;
        }
    }

    public int getAction() {
        return mChoice;
    }
}
